package cn.galdetix.acommon.event;

/**
 * 请求重新向服务器获取 SIP 账号并初始化。
 */
public class SipEvent {
}

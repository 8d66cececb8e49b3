package cn.galdetix.acommon.event;

/**
 * SIP 保活服务被移除时发出，请求重新启动 SIP 服务。
 */
public class StartSipServiceEvent {
}

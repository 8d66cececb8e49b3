package cn.galdetix.abase.event;

/**
 * EC登出事件
 */
public class EventECLogout {
}

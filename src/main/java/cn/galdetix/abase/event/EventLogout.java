package cn.galdetix.abase.event;

/**
 * APP登出事件
 */
public class EventLogout {
}

/*
 * Empty EventBus message that makes MqttService clear the MQTT user and disconnect.
 */
package cn.galdetix.mqtt;

public class EventMqttLogout {
}

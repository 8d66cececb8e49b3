/*
 * EventBus message telling whether the MQTT client has just connected or lost its connection.
 */
package cn.galdetix.mqtt;

public class EventMqttConnect {

    public boolean isConnect;

    public EventMqttConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }
}

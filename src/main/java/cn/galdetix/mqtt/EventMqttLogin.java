/*
 * EventBus message carrying the user id that MqttService records for MQTT.
 */
package cn.galdetix.mqtt;

public class EventMqttLogin {
    public String user_id;

    public EventMqttLogin(String user_id) {
        this.user_id = user_id;
    }
}

/*
 * Immutable holder for one raw response text, set in the constructor and read through getMessage.
 */
package cn.galdetix.mqtt.vensi;

/**
 * RN 发布时收到的 MQTT 服务器原始响应（JSON 文本）。
 */
public class EventMqttVensiRN {
    private String message;

    public EventMqttVensiRN(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

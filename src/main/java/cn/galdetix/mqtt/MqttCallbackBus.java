/*
 * Receives Paho client callbacks, turns them into EventBus events, and steers MqttManager's shared
 * watchdog counter.
 */
package cn.galdetix.mqtt;

import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.EventMqttVensiRN;
import cn.galdetix.mqtt.vensi.mainBean.Message;

import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * MQTT客户端:相当于手机端。
 * QoS(Quality of Service) 服务质量。Qos为0：信息最多发送一次或由于网络异常等原因导致丢失。Qos为1：信息到达至少一次。Qos为2：信息到达一次且仅仅到达一次。
 */
public class MqttCallbackBus implements MqttCallback {

    /**
     * Setting the counter to RE_ConnectTimeCount means MqttManager.run, ticking every
     * RE_ConnectTime, reaches zero after three ticks (about 9 seconds) and rebuilds the client.
     * The method also marks the connection down and announces it.
     */
    @Override
    public void connectionLost(Throwable cause) {
        // 连接丢失后，一般在这里面进行重连
        MqttManager.timeCount = MqttManager.RE_ConnectTimeCount;
        ContantMqtt.mqttConnect = false;
        EventBus.getDefault().post(new EventMqttConnect(false));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token){
    }

    @Override
    public void messageArrived(String topic, MqttMessage message){
        // isRNPublish holds whatever the latest publish call set, so a reply is routed by the kind
        // of the last request, not by its topic. The native branch parses the payload as JSON into
        // Message.
        if (ContantMqtt.isRNPublish) {//RN发布
            EventBus.getDefault().post(new EventMqttVensiRN(message.toString()));
        } else {//原生发布
            EventBus.getDefault().post(new EventMqttVensi(new Gson().fromJson(message.toString(), Message.class)));
        }
        // Any arriving message counts as a server response and stops the countdown that would
        // otherwise force a rebuild.
        MqttManager.timeCount = -1;
    }
}

/*
 * Publishes a device list request for a gateway through a singleton that is created on first use.
 */
package cn.galdetix.mqtt.vensi.publish;

import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceList;
import cn.galdetix.mqtt.vensi.mainBean.Message;

import com.google.gson.Gson;

public class RNPublish {
    private static RNPublish mInstance = null;

    public static RNPublish getInstance() {
        if (mInstance == null) {
            mInstance = new RNPublish();
        }
        return mInstance;
    }

    public void deviceListGet(String host_id) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        // Unlike Device.deviceListGet, which builds the same cmd "1010" request, this sends the
        // account ContantMqtt.session_id rather than session_id_host; the body and publish target
        // are the same.
        message.getHead().setSession_id(ContantMqtt.session_id);
        RequestDeviceList request = new RequestDeviceList();
        request.setHost_id(host_id);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();

        MqttManager.getInstance().publish(host_id, b);
    }
}

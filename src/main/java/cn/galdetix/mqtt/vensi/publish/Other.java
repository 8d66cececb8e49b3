/*
 * Publishes a device history request. deviceHistoryStatusGet sends cmd "1010" with
 * ContantMqtt.session_id_host, puts host_id and device_id into the request bean, serializes it
 * with Gson and publishes to host_id through MqttManager.
 */
package cn.galdetix.mqtt.vensi.publish;

import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.dateBean.other.request.RequestDeviceHistoryStatus;
import cn.galdetix.mqtt.vensi.mainBean.Message;

import com.google.gson.Gson;

public class Other {
    private static Other mInstance = null;

    public static Other getInstance() {
        if (mInstance == null) {
            mInstance = new Other();
        }
        return mInstance;
    }

    public void deviceHistoryStatusGet(String host_id, String device_id) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceHistoryStatus request = new RequestDeviceHistoryStatus();
        request.setHost_id(host_id);
        // device_id goes into the bean's id field, the same setter name that deviceDelete uses.
        request.setId(device_id);
        message.getBody().setDatas(request);

        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }
}

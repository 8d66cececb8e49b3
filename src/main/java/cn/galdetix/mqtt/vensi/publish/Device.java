/*
 * Builds gateway device requests and publishes them over MQTT. Every method sends head cmd "1010"
 * with ContantMqtt.session_id_host, so the request bean placed in body datas is the only thing
 * that tells the operations apart. Each serializes the Message with Gson and passes host_id with
 * the bytes to MqttManager.publish. Apart from deviceRename, each method also copies host_id into
 * its request bean.
 */
package cn.galdetix.mqtt.vensi.publish;

import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceAdd;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceDelete;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceDeleteAll;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceList;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceOnOff;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceOnOffAll;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceRename;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceSearchStart;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceSearchStop;
import cn.galdetix.mqtt.vensi.dateBean.device.request.RequestDeviceStatusGet;
import cn.galdetix.mqtt.vensi.mainBean.Message;

import com.google.gson.Gson;

import java.util.List;

public class Device {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static Device mInstance = null;

    public static Device getInstance() {
        if (mInstance == null) {
            mInstance = new Device();
        }
        return mInstance;
    }

    public void deviceListGet(String host_id) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        // Reads session_id_host at call time, so a later change to that field affects only
        // requests sent afterwards.
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceList request = new RequestDeviceList();
        request.setHost_id(host_id);
        message.getBody().setDatas(request);

        // A new Gson is built per call; field names of the request bean become the JSON keys.
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * deviceSearchStart and deviceSearchStop are independent messages; nothing here tracks whether
     * a search is running, so stop without start just publishes another request.
     */
    public void deviceSearchStart(String host_id) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceSearchStart request = new RequestDeviceSearchStart();
        request.setHost_id(host_id);
        message.getBody().setDatas(request);

        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    public void deviceSearchStop(String host_id) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceSearchStop request = new RequestDeviceSearchStop();
        request.setHost_id(host_id);
        message.getBody().setDatas(request);

        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * Takes only host_id; no device is named, so the request bean alone defines the scope.
     */
    public void deviceDeleteAll(String host_id) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceDeleteAll request = new RequestDeviceDeleteAll();
        request.setHost_id(host_id);
        message.getBody().setDatas(request);

        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * host_id is used only as the publish target here; no host_id is set on the request bean.
     */
    public void deviceRename(String host_id, String devid, String devname) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceRename request = new RequestDeviceRename();
        // devid and devname go to device_id and device_name, while deviceDelete and deviceOnOff
        // name their device with setId.
        request.setDevice_id(devid);
        request.setDevice_name(devname);
        message.getBody().setDatas(request);

        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    public void deviceDelete(String host_id, String id) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceDelete request = new RequestDeviceDelete();
        request.setHost_id(host_id);
        // id is passed through unchecked; an empty or unknown id is still published.
        request.setId(id);
        message.getBody().setDatas(request);

        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    public void deviceOnOff(String host_id, String id, String onoff) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceOnOff request = new RequestDeviceOnOff();
        request.setHost_id(host_id);
        request.setId(id);
        // onoff is sent as given; no value range is checked here.
        request.setOnoff(onoff);
        message.getBody().setDatas(request);

        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * Takes only host_id, with no id or onoff argument as in deviceOnOff.
     */
    public void deviceOnOffAll(String host_id) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceOnOffAll request = new RequestDeviceOnOffAll();
        request.setHost_id(host_id);
        message.getBody().setDatas(request);

        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    public void deviceStatusGet(String host_id, List<RequestDeviceStatusGet.Dev> dev_list) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceStatusGet request = new RequestDeviceStatusGet();
        request.setHost_id(host_id);
        // dev_list is handed to the request bean unchecked here, so null or an empty list reaches
        // Gson as given.
        request.setDev_list(dev_list);
        message.getBody().setDatas(request);

        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * Takes only host_id; any further details of the add come from RequestDeviceAdd itself.
     */
    public void deviceAdd(String host_id) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestDeviceAdd request = new RequestDeviceAdd();
        request.setHost_id(host_id);
        message.getBody().setDatas(request);

        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }
}

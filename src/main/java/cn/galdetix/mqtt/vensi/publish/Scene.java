/*
 * Builds scene requests (list, detail, delete, rename, execute and add) for one host and publishes
 * them over MQTT. Each method puts a request object carrying host_id, plus scene_id and scene_name
 * where the method takes them, into a Message. The Message head holds command "1012" and the
 * current ContantMqtt.session_id. The Message is serialized to JSON with Gson and handed as bytes,
 * together with host_id, to the MqttManager singleton. All six methods use the same command code,
 * so only the body's request type tells the operations apart.
 */
package cn.galdetix.mqtt.vensi.publish;

import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.dateBean.scene.request.RequestSceneAdd;
import cn.galdetix.mqtt.vensi.dateBean.scene.request.RequestSceneDelete;
import cn.galdetix.mqtt.vensi.dateBean.scene.request.RequestSceneDetail;
import cn.galdetix.mqtt.vensi.dateBean.scene.request.RequestSceneExecution;
import cn.galdetix.mqtt.vensi.dateBean.scene.request.RequestSceneList;
import cn.galdetix.mqtt.vensi.dateBean.scene.request.RequestSceneRename;
import cn.galdetix.mqtt.vensi.mainBean.Message;

import com.google.gson.Gson;

/**
 * Function:场景
 */
public class Scene {
    /**
     * Created on first use by getInstance; the class keeps no other state, so one instance can
     * serve every caller.
     */
    private static Scene mInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static Scene getInstance() {
        if (mInstance == null) {
            mInstance = new Scene();
        }
        return mInstance;
    }

    /**
     * 获取场景列表
     *
     * @param host_id
     */
    public void sceneListGet(String host_id) {
        Message message = new Message();
        message.getHead().setCmd("1012");
        // The session id is read each time a message is built, so it has to be set in ContantMqtt
        // before any scene call is made.
        message.getHead().setSession_id(ContantMqtt.session_id);
        RequestSceneList request = new RequestSceneList();
        request.setHost_id(host_id);
        // The request object becomes the body's datas, and its class is what separates this
        // operation from the other five.
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        // getBytes with no charset argument encodes the JSON in the platform default charset.
        final byte[] b = json.getBytes();
        // host_id is used twice: as a field inside the request and as the first argument to
        // publish.
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * 获取场景详情
     *
     * @param host_id
     * @param scene_id
     */
    public void sceneDetailGet(String host_id,String scene_id) {
        Message message = new Message();
        // Uses the same "1012" code as the list request; here the body is a RequestSceneDetail
        // carrying scene_id as well.
        message.getHead().setCmd("1012");
        message.getHead().setSession_id(ContantMqtt.session_id);
        RequestSceneDetail request = new RequestSceneDetail();
        request.setHost_id(host_id);
        request.setScene_id(scene_id);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        final byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * 删除场景
     * @param host_id
     * @param scene_id
     */
    public void sceneDelete(String host_id,String scene_id) {
        Message message = new Message();
        message.getHead().setCmd("1012");
        message.getHead().setSession_id(ContantMqtt.session_id);
        RequestSceneDelete request = new RequestSceneDelete();
        request.setHost_id(host_id);
        request.setScene_id(scene_id);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        final byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * 场景重命名
     * @param host_id
     * @param scene_id
     * @param scene_name
     */
    public void sceneRename(String host_id,String scene_id,String scene_name) {
        Message message = new Message();
        message.getHead().setCmd("1012");
        message.getHead().setSession_id(ContantMqtt.session_id);
        RequestSceneRename request = new RequestSceneRename();
        request.setHost_id(host_id);
        request.setScene_id(scene_id);
        // By default Gson leaves null fields out, so a null scene_name produces JSON with no
        // scene_name key.
        request.setScene_name(scene_name);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        final byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * 执行场景
     *
     * @param host_id
     * @param scene_id
     */
    public void sceneExecution(String host_id,String scene_id) {
        Message message = new Message();
        message.getHead().setCmd("1012");
        message.getHead().setSession_id(ContantMqtt.session_id);
        // Execution sends only host_id and scene_id, so the target scene is chosen by scene_id
        // alone.
        RequestSceneExecution request = new RequestSceneExecution();
        request.setHost_id(host_id);
        request.setScene_id(scene_id);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        final byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * 添加场景
     * @param host_id
     * @param scene_id
     * @param scene_name
     */
    public void sceneAdd(String host_id, String scene_id, String scene_name) {
        Message message = new Message();
        message.getHead().setCmd("1012");
        message.getHead().setSession_id(ContantMqtt.session_id);
        RequestSceneAdd request = new RequestSceneAdd();
        request.setHost_id(host_id);
        // The caller supplies scene_id when adding a scene; this method does not generate it.
        request.setScene_id(scene_id);
        request.setScene_name(scene_name);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        final byte[] b = json.getBytes();
        MqttManager.getInstance().publish(host_id, b);
    }
}

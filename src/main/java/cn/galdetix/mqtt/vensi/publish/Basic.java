/*
 * Builds and publishes account and gateway requests over MQTT. Each method fills a new Message
 * with a command code in its head, a request bean as body datas and, except for register and
 * doLogin, a session id, then turns it into JSON with Gson and hands the bytes to MqttManager.
 * Account calls use the boolean publish overload, while gateway calls pass host_id instead. The
 * session id sent is whatever ContantMqtt.session_id or session_id_host holds at call time.
 */
package cn.galdetix.mqtt.vensi.publish;

import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.dateBean.basic.request.RequestAuthorization;
import cn.galdetix.mqtt.vensi.dateBean.basic.request.RequestHostDoLogin;
import cn.galdetix.mqtt.vensi.dateBean.basic.request.RequestHostList;
import cn.galdetix.mqtt.vensi.dateBean.basic.request.RequestHostRegister;
import cn.galdetix.mqtt.vensi.dateBean.basic.request.RequestHostRename;
import cn.galdetix.mqtt.vensi.dateBean.basic.request.RequestHostTransfer;
import cn.galdetix.mqtt.vensi.dateBean.basic.request.RequestHostUserDelete;
import cn.galdetix.mqtt.vensi.dateBean.basic.request.RequestHostUserList;
import cn.galdetix.mqtt.vensi.dateBean.basic.request.RequestRegister;
import cn.galdetix.mqtt.vensi.mainBean.Message;

import com.google.gson.Gson;

public class Basic {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static Basic mInstance = null;

    public static Basic getInstance() {
        if (mInstance == null) {
            mInstance = new Basic();
        }
        return mInstance;
    }

    /**
     * 注册操作。
     */
    public void register() {
        // No session id is set here; publish(true, ...) is the same overload hostListGet uses.
        Message message = new Message();
        message.getHead().setCmd("3001");
        message.getBody().setDatas(new RequestRegister());
        // Gson serializes Message reflectively and, by default, leaves out null fields, so unset
        // values do not appear as keys.
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();

        MqttManager.getInstance().publish(true, b);
    }

    /**
     * 登录操作。
     */
    public void doLogin() {
        // Sent with cmd "3002" to "Server001" like register; the reply (session_id, or 10001 for
        // an unregistered user) is handled in MqttService.
        Message message = new Message();
        message.getHead().setCmd("3002");
        // Reuses RequestRegister as the body, so the login payload carries the same fields as
        // registration; only the cmd and the publish flag (false here, true in register) differ.
        message.getBody().setDatas(new RequestRegister());
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();

        MqttManager.getInstance().publish(false, b);
    }

    /**
     * 获取网关列表操作。
     */
    public void hostListGet() {
        Message message = new Message();
        message.getHead().setCmd("3010");
        // Uses the account session_id, not session_id_host.
        message.getHead().setSession_id(ContantMqtt.session_id);
        message.getBody().setDatas(new RequestHostList());
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();

        MqttManager.getInstance().publish(true, b);
    }

    /**
     * 注册网关操作。
     */
    public void hostRegister(String host_id) {
        Message message = new Message();
        message.getHead().setCmd("1001");
        message.getHead().setSession_id(ContantMqtt.session_id);
        RequestHostRegister request = new RequestHostRegister();
        // host_id is used twice, in the request body and as the publish target, and one parameter
        // feeds both so they always match.
        request.setHost_id(host_id);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();

        // The String overload of publish takes host_id, unlike the boolean overload used by
        // register, doLogin and hostListGet.
        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * 网关登录操作。
     */
    public void hostDoLogin(String host_id) {
        Message message = new Message();
        message.getHead().setCmd("1002");
        // hostRegister, hostDoLogin and hostTransfer send the account session_id; the other
        // gateway calls below send session_id_host.
        message.getHead().setSession_id(ContantMqtt.session_id);
        RequestHostDoLogin request = new RequestHostDoLogin();
        request.setHost_id(host_id);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();

        MqttManager.getInstance().publish(host_id, b);
    }

    public void hostRename(String host_id, String host_name) {
        Message message = new Message();
        message.getHead().setCmd("1010");
        // Switches to session_id_host, as do hostUserList, hostAuthorization and hostUserDelete.
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestHostRename request = new RequestHostRename();
        request.setHost_id(host_id);
        request.setHost_name(host_name);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        // getBytes() uses the platform default charset, so a non-ASCII host_name is encoded in
        // that charset.
        byte[] b = json.getBytes();

        MqttManager.getInstance().publish(host_id, b);
    }

    public void hostUserList(String host_id, String own_id) {
        Message message = new Message();
        message.getHead().setCmd("1019");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestHostUserList request = new RequestHostUserList();
        request.setHost_id(host_id);
        // own_id is passed through unchecked, as is every argument here.
        request.setOwn_id(own_id);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();

        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * @param sspen   1 或者 0 用来表示 同意或者拒绝授权
     * @param user_id 要操作的用户id
     */
    public void hostAuthorization(String host_id, String sspen, String user_id) {
        Message message = new Message();
        message.getHead().setCmd("1014");
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestAuthorization request = new RequestAuthorization();
        request.setHost_id(host_id);
        // sspen is sent as given; no check limits it to "1" or "0".
        request.setSspen(sspen);
        request.setUser_id(user_id);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();

        MqttManager.getInstance().publish(host_id, b);
    }

    /**
     * @param transfer_user_id 转让对象的用户id
     * @param type             0：接受转让  1：拒绝转让
     */
    public void hostTransfer(String host_id, String transfer_user_id, String type) {
        Message message = new Message();
        message.getHead().setCmd("1017");
        message.getHead().setSession_id(ContantMqtt.session_id);
        RequestHostTransfer request = new RequestHostTransfer();
        request.setHost_id(host_id);
        request.setTransfer_user_id(transfer_user_id);
        // type is stored as given; the values listed above are not enforced here.
        request.setType(type);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();

        MqttManager.getInstance().publish(host_id, b);
    }

    public void hostUserDelete(String host_id, String user_id) {
        Message message = new Message();
        message.getHead().setCmd("1018");
        // Like hostRename, this reads session_id_host at call time, so it sends whatever that
        // field holds, even if unset.
        message.getHead().setSession_id(ContantMqtt.session_id_host);
        RequestHostUserDelete request = new RequestHostUserDelete();
        request.setHost_id(host_id);
        request.setUser_id(user_id);
        message.getBody().setDatas(request);
        String json = new Gson().toJson(message);
        byte[] b = json.getBytes();

        MqttManager.getInstance().publish(host_id, b);
    }
}

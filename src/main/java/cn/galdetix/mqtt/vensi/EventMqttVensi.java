/*
 * Wraps one Message received from the MQTT server and reads the command, error code and data from
 * it. Each body accessor uses only element 0 of the attributes or datas list and round-trips it
 * through Gson to reach the needed type, so an empty list throws.
 */
package cn.galdetix.mqtt.vensi;

import android.text.TextUtils;

import cn.galdetix.mqtt.vensi.mainBean.Message;
import cn.galdetix.mqtt.vensi.mainBean.attributes.StatusAttribute;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 接收MQTT服务器响应的数据。
 */
public class EventMqttVensi {

    private Message message;

    public EventMqttVensi(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }


    public String getCmd() {
        return message.getHead().getCmd();
    }

    public String getOpcmd() {
        // Parses the first data entry as a JSON object; if it has no opcmd key, get returns null
        // and getAsString throws.
        JsonElement jsonElement = new Gson().fromJson(getData(), JsonObject.class).get("opcmd");
        return jsonElement.getAsString();
    }

    public boolean getSucceed() {
        String errcode = getErrcode();
        return getSucceed(errcode);
    }

    public boolean getSucceed(String errcode) {
        // Any run of one to five zeros counts as success: "000" passes, while "000000", "" and
        // null fail.
        return TextUtils.equals(errcode, "0") || TextUtils.equals(errcode, "00") ||
                TextUtils.equals(errcode, "000") || TextUtils.equals(errcode, "0000") ||
                TextUtils.equals(errcode, "00000");
    }

    public boolean isLogin(String errcode) {
        // Error code 10014 is also accepted as a logged-in result.
        return getSucceed(errcode) || TextUtils.equals(errcode, "10014");
    }

    public String getErrcode() {
        // Serializing and reparsing turns the generic first attribute into a StatusAttribute.
        return new Gson().fromJson(new Gson().toJson(message.getBody().getAttributes().get(0)), StatusAttribute.class).getStatus().getErrcode();
    }

    public String getData() {
        return new Gson().toJson(message.getBody().getDatas().get(0));
    }

    public Object getDataObj() {
        return message.getBody().getDatas().get(0);
    }

    public <T> T getData(Class<T> clazz) {
        return new Gson().fromJson(getData(), clazz);
    }


}

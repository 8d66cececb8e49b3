/*
 * Builds the envelope for an MQTT message. A new Message has a Head stamped with the current time
 * and protocol version, and a Body holding one info attribute and no data. Callers set cmd on the
 * head, put a request in through setDatas, and get the JSON text from toString.
 */
package cn.galdetix.mqtt.vensi.mainBean;

import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.mainBean.attributes.InfoAttribute;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * MQTT 报文：{"head":{cmd, session_id, time_stamp, version}, "body":{attributes:[...], datas:[...]}}。
 * 新建的报文带协议版本、当前时间戳和一个设备信息属性 {infos}。
 */
public class Message {
    private Head head;
    private Body body;

    public Message() {
        head = new Head();
        body = new Body();
    }

    public Head getHead() {
        return head;
    }

    public Body getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Gson uses the field names as keys, so head, body and the snake_case field names make up
        // the wire format; renaming a field changes the JSON.
        return new Gson().toJson(this);
    }

    public static class Head {
        private String cmd;
        private String session_id = "";
        /**
         * Seconds since the epoch, taken when the Head is created rather than when the message is
         * sent; for example, 1700000123456 ms becomes "1700000123".
         */
        private String time_stamp = String.valueOf(System.currentTimeMillis() / 1000);
        private String version = ContantMqtt.head_version;

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getTime_stamp() {
            return time_stamp;
        }
    }

    public static class Body {
        private List<Object> attributes = new ArrayList<>();
        private List<Object> datas = new ArrayList<>();

        public Body() {
            // Every new Body therefore starts with one item in attributes, ahead of anything a
            // caller adds.
            attributes.add(new InfoAttribute());
        }

        public List<Object> getAttributes() {
            return attributes;
        }

        public List<Object> getDatas() {
            return datas;
        }

        /** 报文数据：一条请求，作为 datas 的唯一一项。 */
        public void setDatas(Object data) {
            // Replaces the list instead of adding to it, so a second call discards the first
            // request.
            datas = new ArrayList<>();
            datas.add(data);
        }
    }
}

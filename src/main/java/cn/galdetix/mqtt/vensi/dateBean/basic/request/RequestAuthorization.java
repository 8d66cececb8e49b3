/*
 * Request body for authorizing a host. It starts with empty opcmd and opcode, subtype zigbee and
 * type app, so callers only need to fill in sspen, user_id and host_id.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic.request;

import cn.galdetix.mqtt.vensi.ContantMqtt;

//授权主机
public class RequestAuthorization {
    /**
     * Empty strings rather than null, so Gson's default settings still write these keys when they
     * are unset.
     */
    private String opcmd = "";
    private String opcode = "";
    /**
     * Copied from ContantMqtt.user_id at construction; later changes to that static field do not
     * reach an existing instance.
     */
    private String own_id = ContantMqtt.user_id;
    private String sspen;
    private String subtype = "zigbee";
    private String type = "app";
    private String user_id;
    private String host_id;

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getOpcmd() {
        return opcmd;
    }

    public void setOpcmd(String opcmd) {
        this.opcmd = opcmd;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getOwn_id() {
        return own_id;
    }

    public void setOwn_id(String own_id) {
        this.own_id = own_id;
    }

    public String getSspen() {
        return sspen;
    }

    public void setSspen(String sspen) {
        this.sspen = sspen;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

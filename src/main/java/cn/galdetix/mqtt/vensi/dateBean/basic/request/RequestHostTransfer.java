/*
 * Request body for moving a host from the current user to another user. current_user_id is copied
 * from ContantMqtt.user_id when the object is built, while host_id, transfer_user_id and type
 * start null and must be set by the caller.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic.request;

import cn.galdetix.mqtt.vensi.ContantMqtt;

//转移主机
public class RequestHostTransfer {
    private String opcmd = "";
    private String opcode = "";
    private String current_user_id = ContantMqtt.user_id;
    private String host_id;
    private String transfer_user_id;
    /**
     * Unlike in RequestAuthorization, type has no default, so Gson's default settings leave it out
     * unless it is set.
     */
    private String type;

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

    public String getCurrent_user_id() {
        return current_user_id;
    }

    public void setCurrent_user_id(String current_user_id) {
        this.current_user_id = current_user_id;
    }

    public String getTransfer_user_id() {
        return transfer_user_id;
    }

    public void setTransfer_user_id(String transfer_user_id) {
        this.transfer_user_id = transfer_user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Request body for a gateway login, with the host id set by the caller.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic.request;

import cn.galdetix.mqtt.vensi.ContantMqtt;

/**
 * 网关登录（cmd 1002）：user_id 让网关把回复发到该用户的 topic。
 */
public class RequestHostDoLogin {
    private String host_id;
    private String opcmd = "";
    private String opcode = "";
    /**
     * Copies ContantMqtt.user_id when the object is built, so a later change to that static value
     * does not reach existing requests; opcmd and opcode start empty and are left to the caller.
     */
    private String user_id = ContantMqtt.user_id;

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

/*
 * Request body for fetching the host list, with empty opcmd and opcode ready to be set.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic.request;

import cn.galdetix.mqtt.vensi.ContantMqtt;

//获取主机列表
public class RequestHostList {
    private String opcmd = "";
    private String opcode = "";
    /**
     * Snapshot of ContantMqtt.user_id taken at construction; it is an empty string if setUser_id
     * has not run yet.
     */
    private String user_id = ContantMqtt.user_id;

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

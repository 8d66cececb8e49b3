/*
 * Request body carrying the user id and the device info, with opcmd and opcode starting empty.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic.request;

import cn.galdetix.mqtt.vensi.ContantMqtt;

/**
 * 注册APP（cmd 3001）与登录（cmd 3002）：用户与设备信息。
 */
public class RequestRegister {
    private String opcmd = "";
    private String opcode = "";
    /**
     * user_id, os and type copy the ContantMqtt values when the object is created. os and type
     * therefore match Info's defaults unless a setter changes them.
     */
    private String user_id = ContantMqtt.user_id;
    private String os = ContantMqtt.infos_os;
    private String type = ContantMqtt.infos_type;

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

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

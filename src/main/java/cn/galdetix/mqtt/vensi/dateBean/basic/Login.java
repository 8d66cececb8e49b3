/*
 * Holds a user login's opcmd, opcode and session id as plain strings with getters and setters.
 * These are the same three fields as Register and CommandBean, all null until set.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic;

/**
 * 用户登录
 */
public class Login {

    private String opcmd;
    private String opcode;
    private String session_id;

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

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}

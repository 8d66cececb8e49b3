/*
 * Holds the opcmd, opcode and session id sent when uploading app information, as plain strings
 * with getters and setters. These are the same fields as Login, all null until set.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic;

/**
 * 上传APP信息
 */

public class Register {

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

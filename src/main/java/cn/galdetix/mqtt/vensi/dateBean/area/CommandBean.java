/*
 * Plain data holder for a command: the opcmd and opcode strings plus a session id, read and
 * written through getters and setters, with every field null until set.
 */
package cn.galdetix.mqtt.vensi.dateBean.area;

/**
 * 命令
 */
public class CommandBean {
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

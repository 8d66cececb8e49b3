/*
 * Data holder for host registration with the same six string fields as HostLogin: opcmd, opcode,
 * session id, user rights, sspen and host id. Each stays null until set, and nothing here
 * validates or fills defaults, so a fresh instance carries only what callers set.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic;

/**
 * 主机注册
 */

public class HostRegister {

    private String opcmd;
    private String opcode;
    private String session_id;
    private String user_rights;
    private String sspen;
    private String host_id;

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

    public String getUser_rights() {
        return user_rights;
    }

    public void setUser_rights(String user_rights) {
        this.user_rights = user_rights;
    }

    public String getSspen() {
        return sspen;
    }

    public void setSspen(String sspen) {
        this.sspen = sspen;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }
}

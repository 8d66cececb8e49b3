/*
 * Data holder for a host login: the opcmd and opcode pair, host id, session id, user rights and
 * the sspen value. All six are strings that stay null until set, with plain getters and setters
 * and no checks. It has the same fields as HostRegister, in a different order.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic;

public class HostLogin {

    private String opcmd;
    private String opcode;
    private String host_id;
    private String session_id;
    private String user_rights;
    private String sspen;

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

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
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
}

/*
 * Request body for removing one user's authorization on a host, with opcmd and opcode starting as
 * empty strings.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic.request;

//删除主机授权用户
public class RequestHostUserDelete {
    private String host_id;
    private String opcmd = "";
    private String opcode = "";
    /**
     * Not pre-filled from ContantMqtt.user_id, unlike RequestHostList, so both host_id and user_id
     * must be set by the caller.
     */
    private String user_id;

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

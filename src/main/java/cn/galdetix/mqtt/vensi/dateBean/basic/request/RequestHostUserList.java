/*
 * Request body for listing a host's authorized users, with opcmd and opcode starting as empty
 * strings.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic.request;

//获取主机授权用户列表
public class RequestHostUserList {
    private String opcmd = "";
    private String opcode = "";
    private String host_id;
    /**
     * Not pre-filled from ContantMqtt.user_id, unlike RequestAuthorization, so callers must set it
     * along with host_id or it stays null.
     */
    private String own_id;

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

    public String getOwn_id() {
        return own_id;
    }

    public void setOwn_id(String own_id) {
        this.own_id = own_id;
    }
}

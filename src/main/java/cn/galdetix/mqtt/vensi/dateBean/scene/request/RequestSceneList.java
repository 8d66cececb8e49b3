/*
 * Holds a request that names only a host. host_id is set by the caller, and unlike the other scene
 * beans there is no scene_id; the remaining fields default to fixed strings.
 */
package cn.galdetix.mqtt.vensi.dateBean.scene.request;

public class RequestSceneList {
    private String host_id;
    private String opcmd = "00014";
    /**
     * opcode "r" also appears in RequestSceneDetail, paired there with opcmd "10015", so only the
     * pair separates the two.
     */
    private String opcode = "r";
    private String subtype = "lmiot-config";
    private String type = "config";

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

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Holds the fields of a scene request keyed by host and scene. It has the same shape as
 * RequestSceneDelete but without config: host_id and scene_id are set by the caller, and the other
 * four fields default to fixed strings.
 */
package cn.galdetix.mqtt.vensi.dateBean.scene.request;

public class RequestSceneDetail {
    private String host_id;
    /**
     * Apart from the missing config field, opcmd "10015" and opcode "r" are the only defaults that
     * differ from RequestSceneDelete's.
     */
    private String opcmd = "10015";
    private String opcode = "r";
    private String scene_id;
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

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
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

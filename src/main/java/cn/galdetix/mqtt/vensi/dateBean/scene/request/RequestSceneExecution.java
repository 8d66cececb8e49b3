/*
 * Holds the fields of a scene request with host_id and scene_id set by the caller. opcmd, opcode,
 * subtype and type start at fixed defaults that the setters can replace.
 */
package cn.galdetix.mqtt.vensi.dateBean.scene.request;

public class RequestSceneExecution {
    private String host_id;
    /**
     * opcmd "00014" is shared with RequestSceneList, so the two beans are told apart by opcode
     * ("x" here, "r" there) and by the scene_id field that RequestSceneList lacks.
     */
    private String opcmd = "00014";
    private String opcode = "x";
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

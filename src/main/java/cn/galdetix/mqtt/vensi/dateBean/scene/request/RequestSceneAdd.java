/*
 * Request body that adds a scene to a gateway, given host_id, scene_id and scene_name; the scene
 * id comes from the caller and is not generated here.
 */
package cn.galdetix.mqtt.vensi.dateBean.scene.request;

/**
 * 添加场景（opcmd 10014，opcode a）。
 */
public class RequestSceneAdd {
    private String host_id;
    private String scene_id;
    private String scene_name;
    /**
     * Shares opcmd 10014 with RequestSceneRename, and only the opcode default separates the two (a
     * here, w there). Changing opcode through its setter therefore changes which of the two
     * operations the request expresses.
     */
    private String opcmd = "10014";
    private String opcode = "a";
    private String subtype = "lmiot-config";
    private String type = "config";

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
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

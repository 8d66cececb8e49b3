/*
 * Holds the fields of a scene delete request. host_id and scene_id stay null until the caller sets
 * them, while config, opcmd, opcode, subtype and type start with fixed defaults that the setters
 * can still overwrite. A field-based serializer such as Gson writes the field names as keys, so
 * renaming a field changes the payload.
 */
package cn.galdetix.mqtt.vensi.dateBean.scene.request;

/**
 * host_id	主机 id
 * opcmd	操作码
 * opcode	操作码
 * scene_id	场景 id
 * subtype	类型 固定为 lmiot-config
 * type	类型 固定为 config
 */

public class RequestSceneDelete {
    /**
     * Starts as an empty string rather than null, so it is present even when never set;
     * RequestSceneDetail, RequestSceneExecution and RequestSceneList have no such field.
     */
    private String config = "";
    private String host_id;
    private String opcmd = "10014";
    private String opcode = "d";
    /**
     * Null until setScene_id is called; no check here that it was set.
     */
    private String scene_id;
    private String subtype = "lmiot-config";
    private String type = "config";

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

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

/*
 * Request body that renames a gateway; only host_id and host_name need to be set, because the
 * command fields come preset.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic.request;

/**
 * 网关改名（opcmd 10017）。
 */
public class RequestHostRename {
    private String host_id;
    private String host_name;
    /**
     * opcmd, opcode, subtype and type are preset for the rename command, and the setters can
     * overwrite them, so a caller that changes one sends a different command code. The field names
     * double as JSON keys when the object is serialized by field name, as Gson does.
     */
    private String opcmd = "10017";
    private String opcode = "w";
    private String subtype = "lmiot-config";
    private String type = "config";

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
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

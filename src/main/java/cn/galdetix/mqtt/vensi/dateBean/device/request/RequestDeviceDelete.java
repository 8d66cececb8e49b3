/*
 * Request body that removes one sub-device from a gateway, identified by host_id and id; the
 * command fields come preset.
 */
package cn.galdetix.mqtt.vensi.dateBean.device.request;

/**
 * 删除子设备（opcmd 01004）。
 */
public class RequestDeviceDelete {
    private String host_id;
    private String id;
    /**
     * These four preset values select the delete command on the zigbee app channel. opcmd keeps
     * its leading zero because it is a String, and an int field would drop it.
     */
    private String opcmd = "01004";
    private String opcode = "x";
    private String subtype = "zigbee";
    private String type = "app";

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

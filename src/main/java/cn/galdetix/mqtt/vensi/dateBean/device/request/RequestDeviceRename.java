/*
 * Request body that renames one sub-device. Unlike the gateway and scene requests, it carries no
 * host_id, so the device is addressed by device_id alone.
 */
package cn.galdetix.mqtt.vensi.dateBean.device.request;

/**
 * 子设备改名（opcmd 10026）。
 */
public class RequestDeviceRename {
    private String device_id;
    private String device_name;
    /**
     * opcmd, opcode, subtype and type come preset for the config channel; only device_id and
     * device_name have no default and stay null until set.
     */
    private String opcmd = "10026";
    private String opcode = "w";
    private String subtype = "lmiot-config";
    private String type = "config";

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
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

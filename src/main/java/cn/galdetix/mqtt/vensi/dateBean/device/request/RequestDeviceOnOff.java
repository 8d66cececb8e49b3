/*
 * Request body that switches one sub-device, addressed by host_id and id, with the command fields
 * preset.
 */
package cn.galdetix.mqtt.vensi.dateBean.device.request;

/**
 * 子设备开关（opcmd 01005）：onoff 为 on/off 或窗帘的 open/stop/close。
 */
public class RequestDeviceOnOff {
    private String host_id;
    private String id;
    /**
     * onoff is not checked here; whatever string a caller sets is carried as is.
     */
    private String onoff;
    /**
     * Uses the same preset channel fields as the delete request and differs only in opcmd; because
     * it is a String, the leading zero of 01005 is kept.
     */
    private String opcmd = "01005";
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

    public String getOnoff() {
        return onoff;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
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

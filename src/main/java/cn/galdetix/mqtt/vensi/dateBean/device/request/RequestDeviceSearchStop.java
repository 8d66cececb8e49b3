/*
 * Request body preset to opcmd 01002, opcode x, subtype zigbee and type app, and it differs from
 * RequestDeviceSearchStart only in opcmd. host_id starts null and has to be set before use. Each
 * setter can override a preset, for instance changing subtype away from zigbee.
 */
package cn.galdetix.mqtt.vensi.dateBean.device.request;

public class RequestDeviceSearchStop {

    /**
     * host_id : zigbee-net-1
     * opcmd : 01002
     * opcode : x
     * subtype : zigbee
     * type : app
     */



    private String host_id;
    private String opcmd="01002";
    private String opcode="x";
    private String subtype="zigbee";
    private String type="app";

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

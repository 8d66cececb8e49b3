/*
 * Request body with the presets opcmd 01001, opcode x, subtype zigbee and type app, exactly the
 * same as RequestDeviceAdd. An instance of either class with the same host_id therefore holds
 * identical values. host_id begins null and must be set, and every preset can be replaced through
 * its setter.
 */
package cn.galdetix.mqtt.vensi.dateBean.device.request;

public class RequestDeviceSearchStart {

    /**
     * host_id : zigbee-net-1
     * opcmd : 01001
     * opcode : x
     * subtype : zigbee
     * type : app
     */



    private String host_id;
    private String opcmd="01001";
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

/*
 * Request body with opcmd preset to 0100A, subtype zigbee and type app, plus config and opcode
 * that default to empty strings rather than null. Only host_id starts null.
 */
package cn.galdetix.mqtt.vensi.dateBean.device.request;

public class RequestDeviceOnOffAll {

    /**
     * config :
     * host_id : zigbee-net-1
     * opcmd : 0100A
     * opcode :
     * subtype : zigbee
     * type : app
     */



    private String host_id;
    /**
     * Starts as an empty string, so it is non-null even when never set, and a serializer that
     * skips nulls would still emit it. Here config is a single String, unlike the List in
     * DeviceList.
     */
    private String config ="";
    private String opcmd = "0100A";
    /**
     * Empty by default, unlike the x or r preset in the other requests, so a caller that needs a
     * value must set it.
     */
    private String opcode ="";
    private String subtype = "zigbee";
    private String type = "app";

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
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

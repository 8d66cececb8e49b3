/*
 * Request body whose presets differ from the app/zigbee requests: opcmd 10012, opcode r, subtype
 * lmiot-config and type config. These match RequestDeviceHistoryStatus except for opcmd. The
 * caller supplies host_id, which otherwise stays null, and no other field selects devices, so the
 * body names only the host.
 */
package cn.galdetix.mqtt.vensi.dateBean.device.request;

public class RequestDeviceList {


    /**
     * host_id : zigbee-net-1
     * opcmd : 10012
     * opcode : r
     * subtype : lmiot-config
     * type : config
     */



    private String host_id;
    private String opcmd = "10012";
    private String opcode = "r";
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

/*
 * Request body preset to opcmd 10033, opcode r, subtype lmiot-config and type config. It adds id
 * for the device and opt, which defaults to all. host_id and id start null and must be set by the
 * caller.
 */
package cn.galdetix.mqtt.vensi.dateBean.other.request;

public class RequestDeviceHistoryStatus {

    /**
     * host_id : zigbee-net-1
     * opcmd : 10033
     * opcode : r
     * subtype : lmiot-config
     * type : config
     * id : <device id>
     */



    private String host_id;
    private String opcmd="10033";
    private String opcode="r";
    private String subtype="lmiot-config";
    private String type="config";

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    /**
     * Declared after the opt accessors that use the fields below it. Java lets a method use a
     * field declared later in the class, so this order has no effect.
     */
    private String id;
    private String opt="all";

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Request body preset to opcmd 0100C, opcode r, subtype zigbee and type app, with an onoff field
 * defaulting to empty and a dev_list naming the devices to query. Each Dev entry carries a single
 * devID. host_id and dev_list both start null, so a caller fills in the host and builds the list
 * before sending.
 */
package cn.galdetix.mqtt.vensi.dateBean.device.request;

import java.util.List;

public class RequestDeviceStatusGet {

    /**
     * host_id : zigbee-net-1
     * onoff :
     * opcmd : 0100C
     * opcode : r
     * subtype : zigbee
     * type : app
     * dev_list : [{"devID": "<device id>"}]
     */

    private String host_id;
    private String onoff ="";
    private String opcmd = "0100C";
    private String opcode = "r";
    private String subtype = "zigbee";
    private String type = "app";
    /**
     * Null until setDev_list is called. The setter stores the caller's list reference, so later
     * edits to that list change this request.
     */
    private List<Dev> dev_list;

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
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

    public List<Dev> getDev_list() {
        return dev_list;
    }

    public void setDev_list(List<Dev> dev_list) {
        this.dev_list = dev_list;
    }

    public static class Dev {
        /**
         * devID : <device id>
         */

        public String devID;

        public String getDevID() {
            return devID;
        }

        public void setDevID(String devID) {
            this.devID = devID;
        }
    }
}

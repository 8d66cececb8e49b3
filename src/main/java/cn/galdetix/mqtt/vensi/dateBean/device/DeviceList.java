/*
 * Holds a parsed device-list reply: the envelope fields retcode, opcode, type, subtype, opcmd and
 * host_id, plus a config list of per-device entries. The nested Config class describes one device
 * entry with identity, network addressing, two levels of area, image, creation time and online
 * state, all kept as strings. Nothing here validates or converts values. Getters return exactly
 * what the setters or a deserializer stored, and every field starts null.
 */
package cn.galdetix.mqtt.vensi.dateBean.device;

import java.util.List;

/**
 * 设备列表
 */

public class DeviceList {



    /**
     * The reply's result code is kept as raw text, so callers that test it must compare strings or
     * parse it themselves.
     */
    private String retcode;
    private String opcode;
    private String type;
    private String subtype;
    private String opcmd;
    /**
     * The underscore carries through to getHost_id/setHost_id, so bean-style introspection sees
     * the property as host_id, the same name the request classes use.
     */
    private String host_id;
    /**
     * Elements are typed only as Object, so nothing in this class ties them to Config. Code
     * reading the list has to check or convert each element's runtime type before using Config
     * getters. The field is null until set, which is distinct from an empty list.
     */
    private List<Object> config;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getOpcmd() {
        return opcmd;
    }

    public void setOpcmd(String opcmd) {
        this.opcmd = opcmd;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<Object> getConfig() {
        return config;
    }

    /**
     * Stores the given reference without copying, so the caller and this object share the same
     * list afterwards.
     */
    public void setConfig(List<Object> config) {
        this.config = config;
    }

    /**
     * One device record. It is static nested, so instances can be created without a DeviceList,
     * and every field is a nullable String.
     */
    public static class Config {
        private String device_id;
        private String device_name;
        private String device_type;
        private String commun_mode;
        private String nwk;
        private String mac;
        private String zone_id;
        private String cluster_id;
        private String ep;
        private String area_one_id;
        private String area_one_name;
        private String area_two_id;
        private String area_two_name;
        /**
         * status and onoffline are separate fields, and this class neither interprets them nor
         * keeps them consistent with each other.
         */
        private String status;
        private String device_img;
        /**
         * Creation time is stored as unparsed text, so ordering or date arithmetic requires the
         * caller to parse it in whatever format the sender used.
         */
        private String create_time;
        private String onoffline;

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

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getCommun_mode() {
            return commun_mode;
        }

        public void setCommun_mode(String commun_mode) {
            this.commun_mode = commun_mode;
        }

        public String getNwk() {
            return nwk;
        }

        public void setNwk(String nwk) {
            this.nwk = nwk;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getZone_id() {
            return zone_id;
        }

        public void setZone_id(String zone_id) {
            this.zone_id = zone_id;
        }

        public String getCluster_id() {
            return cluster_id;
        }

        public void setCluster_id(String cluster_id) {
            this.cluster_id = cluster_id;
        }

        public String getEp() {
            return ep;
        }

        public void setEp(String ep) {
            this.ep = ep;
        }

        public String getArea_one_id() {
            return area_one_id;
        }

        public void setArea_one_id(String area_one_id) {
            this.area_one_id = area_one_id;
        }

        public String getArea_one_name() {
            return area_one_name;
        }

        public void setArea_one_name(String area_one_name) {
            this.area_one_name = area_one_name;
        }

        public String getArea_two_id() {
            return area_two_id;
        }

        public void setArea_two_id(String area_two_id) {
            this.area_two_id = area_two_id;
        }

        public String getArea_two_name() {
            return area_two_name;
        }

        public void setArea_two_name(String area_two_name) {
            this.area_two_name = area_two_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDevice_img() {
            return device_img;
        }

        public void setDevice_img(String device_img) {
            this.device_img = device_img;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOnoffline() {
            return onoffline;
        }

        public void setOnoffline(String onoffline) {
            this.onoffline = onoffline;
        }

    }
}

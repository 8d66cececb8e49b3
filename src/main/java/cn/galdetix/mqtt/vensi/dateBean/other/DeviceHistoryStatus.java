/*
 * Reply model for a device's status history. It holds the gateway id, the command code and a list
 * of Config entries. Each entry pairs an execution time with a status and also has local fields
 * that are used for display.
 */
package cn.galdetix.mqtt.vensi.dateBean.other;

import java.util.List;

/**
 * 设备历史状态（opcmd 10033 的回复）：exec_time 与十六进制 status；下划线开头的字段由列表填写（日期分组、当天条数、时间、状态说明）。
 */
public class DeviceHistoryStatus {
    private String host_id;
    private String opcmd;
    /**
     * config is null when the reply has no config array, so callers need to check it before
     * iterating.
     */
    private List<Config> config;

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

    public List<Config> getConfig() {
        return config;
    }

    public void setConfig(List<Config> config) {
        this.config = config;
    }

    /**
     * Declared as a static nested class, so reflection-based JSON parsing can create it without an
     * outer instance.
     */
    public static class Config {
        private String exec_time;
        private String status;
        /**
         * processed defaults to false and changes only through setProcessed; nothing in this class
         * sets it.
         */
        private boolean processed;
        /**
         * The underscore fields are not derived here. They stay null or 0 until set, and they
         * would map to the JSON keys _data, _num, _time and _status_dec if those keys appeared in
         * a reply.
         */
        private String _data;
        private int _num;
        private String _time;
        private String _status_dec;

        public String getExec_time() {
            return exec_time;
        }

        public void setExec_time(String exec_time) {
            this.exec_time = exec_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isProcessed() {
            return processed;
        }

        public void setProcessed(boolean processed) {
            this.processed = processed;
        }

        public String get_data() {
            return _data;
        }

        public void set_data(String _data) {
            this._data = _data;
        }

        public int get_num() {
            return _num;
        }

        public void set_num(int _num) {
            this._num = _num;
        }

        public String get_time() {
            return _time;
        }

        public void set_time(String _time) {
            this._time = _time;
        }

        public String get_status_dec() {
            return _status_dec;
        }

        public void set_status_dec(String _status_dec) {
            this._status_dec = _status_dec;
        }
    }
}

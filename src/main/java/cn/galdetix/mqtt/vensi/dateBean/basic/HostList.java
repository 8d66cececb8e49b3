/*
 * Data holder for a host list, wrapping a list of HostListItem entries. When the class is used
 * with Gson, JSON keys map to these field names exactly, so renaming a field changes which key it
 * reads.
 */
package cn.galdetix.mqtt.vensi.dateBean.basic;

import java.util.List;

//获取主机列表
public class HostList {
    /**
     * Null until set or parsed; the getter hands back the stored list itself, so changes to it
     * show up here.
     */
    private List<HostListItem> hostlist;

    public List<HostListItem> getHostlist() {
        return hostlist;
    }

    public void setHostlist(List<HostListItem> hostlist) {
        this.hostlist = hostlist;
    }

    /**
     * Static, so an entry can be created without an enclosing HostList.
     */
    public static class HostListItem {

        private String host_id;
        private String host_name;
        private String user_type_code;
        /**
         * The flags and account count stay strings; nothing here parses or checks their values, so
         * callers must convert them themselves.
         */
        private String usable_flag;
        private String online_flag;
        private String account_count;

        public String getHost_id() {
            return host_id;
        }

        public void setHost_id(String host_id) {
            this.host_id = host_id;
        }

        public String getHost_name() {
            return host_name;
        }

        public void setHost_name(String host_name) {
            this.host_name = host_name;
        }

        public String getUser_type_code() {
            return user_type_code;
        }

        public void setUser_type_code(String user_type_code) {
            this.user_type_code = user_type_code;
        }

        public String getUsable_flag() {
            return usable_flag;
        }

        public void setUsable_flag(String usable_flag) {
            this.usable_flag = usable_flag;
        }

        public String getOnline_flag() {
            return online_flag;
        }

        public void setOnline_flag(String online_flag) {
            this.online_flag = online_flag;
        }

        public String getAccount_count() {
            return account_count;
        }

        public void setAccount_count(String account_count) {
            this.account_count = account_count;
        }
    }
}

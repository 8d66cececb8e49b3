/*
 * Request envelope that extends RequestListBean and carries its own businessParams object. The
 * nested static BusinessParamsBean holds the action and a set of string fields, each set
 * individually through a setter. Every field starts null, and only what a caller sets is filled.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;

public class RequestPropertyBean extends RequestListBean {
    /**
     * Starts null; getBusinessParams returns null until setBusinessParams is called.
     */
    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    /**
     * Static, unlike RequestBean's nested bean, so it can be created with a no-argument new on its
     * own. Here action also has a setter and may be changed after creation.
     */
    public static class BusinessParamsBean {
        private String action;
        private String cmnt_c;
        private String fid;
        private String name;
        private String phone;
        private String roomDir;
        private String des;
        /**
         * A single String, not a list, so several fids must already be combined into one string by
         * the caller.
         */
        private String fids;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getCmnt_c() {
            return cmnt_c;
        }

        public void setCmnt_c(String cmnt_c) {
            this.cmnt_c = cmnt_c;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRoomDir() {
            return roomDir;
        }

        public void setRoomDir(String roomDir) {
            this.roomDir = roomDir;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        /**
         * Returns exactly what setFids stored, or null if nothing was set.
         */
        public String getFids() {
            return fids;
        }

        public void setFids(String fids) {
            this.fids = fids;
        }
    }
}

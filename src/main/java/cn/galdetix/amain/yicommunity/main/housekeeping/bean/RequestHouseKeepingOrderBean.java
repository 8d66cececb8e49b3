/*
 * Request body for booking a housekeeping service: the inherited RequestBean fields plus a nested
 * BusinessParamsBean that carries the booking details. The nested bean has setters only, so
 * nothing in this class reads the booking fields back once they are set.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

/**
 * Tag：家政服务预约下单
 */
public class RequestHouseKeepingOrderBean extends RequestBean {

    /**
     * Stays null until setBusinessParams is called, and the getter returns whatever was last set.
     */
    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    /**
     * startTime 形如 "yyyy-MM-dd HH:mm"；message 为空时不发送。
     */
    public static class BusinessParamsBean {
        /**
         * Each field starts as null and stays null unless its setter is called.
         */
        private String action;
        private String commodityFid;
        private String communityFid;
        private String startTime;
        private String address;
        private String name;
        private String phone;
        private String message;

        public void setAction(String action) {
            this.action = action;
        }

        public void setCommodityFid(String commodityFid) {
            this.commodityFid = commodityFid;
        }

        public void setCommunityFid(String communityFid) {
            this.communityFid = communityFid;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}

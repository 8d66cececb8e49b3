/*
 * Carries one booking's details: the order's identity and status, the booked service, the start
 * time, the contact address, name, phone and message, and the merchant. orderType uses the 0 to 5
 * scale in DataBean's comment.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

/**
 * Tag：预约订单详情
 */
public class HouseKeepingOrderDetailsBean extends BaseBean {

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    /**
     * orderType：0待接单 1待服务 2服务中 3服务完成 4服务关闭 5订单已评价
     */
    public static class DataBean {
        private String orderFid;
        private String orderNo;
        private String createTime;
        /**
         * Under that scale, a value of 3 means 服务完成 and 5 means the order has already been
         * reviewed.
         */
        private int orderType;
        private String commodityFid;
        private String commodityUrl;
        private String commodityTitle;
        private String commodityPrice;
        private String startTime;
        private String address;
        private String name;
        private String phone;
        private String message;
        /**
         * Same MerchantApiBean type as in the service details, so it can be handed whole to the
         * merchant page.
         */
        private MerchantApiBean merchantApiBean;

        public String getOrderFid() {
            return orderFid;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getOrderType() {
            return orderType;
        }

        /**
         * orderType is the only field with a setter, so a caller can change a loaded order's
         * status locally without reading the order again.
         */
        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getCommodityFid() {
            return commodityFid;
        }

        public String getCommodityUrl() {
            return commodityUrl;
        }

        public String getCommodityTitle() {
            return commodityTitle;
        }

        public String getCommodityPrice() {
            return commodityPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getMessage() {
            return message;
        }

        public MerchantApiBean getMerchantApiBean() {
            return merchantApiBean;
        }
    }
}

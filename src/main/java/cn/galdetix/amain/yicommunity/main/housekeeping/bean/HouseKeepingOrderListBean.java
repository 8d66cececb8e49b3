/*
 * Carries the user's list of housekeeping bookings. Each DataBean holds the order's fid, the
 * booked service's commodityFid, a title, the start time, a url and the status. Because fid and
 * commodityFid are kept apart, a row can lead either to its order or to its service.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * Tag：我的预约列表
 */
public class HouseKeepingOrderListBean extends BaseBean {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    /**
     * orderType：0待接单 1待服务 2服务中 3服务完成 4服务关闭 5订单已评价
     */
    public static class DataBean {
        private String fid;
        private String commodityFid;
        private String title;
        private String startTime;
        private String url;
        private int orderType;

        public String getFid() {
            return fid;
        }

        public String getCommodityFid() {
            return commodityFid;
        }

        public String getTitle() {
            return title;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getUrl() {
            return url;
        }

        public int getOrderType() {
            return orderType;
        }

        /**
         * Writable so that a row's status can be updated in place; for example, setting 4 marks
         * the row 服务关闭 under the scale above.
         */
        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }
    }
}

/*
 * Carries one housekeeping service's detail response. getData returns a DataBean with the
 * service's fields, its merchant as a MerchantApiBean and its latest comment as a
 * CommodityCommentApiBean. Code reading commentApiBean must handle null, which stands for a
 * service with no comments.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

/**
 * Tag：家政服务详情：服务、商家和最新一条评论。
 */
public class HouseKeepingDetailsBean extends BaseBean {

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    /**
     * The price is kept as a String while payNo is an int, so only payNo can be used as a number
     * without parsing.
     */
    public static class DataBean {
        private String fid;
        private String url;
        private String commodityTitle;
        private String commodityPrice;
        private int payNo;
        private String commodityMerit;
        private String commodityServiceFlow;
        private String duration;
        private String coverageArea;
        /**
         * The same MerchantApiBean type appears in order details, so the merchant page can be fed
         * from either response.
         */
        private MerchantApiBean merchantApiBean;
        /**
         * 最新一条评论，没有评论时为 null。
         */
        private CommodityCommentApiBean commentApiBean;

        public String getFid() {
            return fid;
        }

        public String getUrl() {
            return url;
        }

        public String getCommodityTitle() {
            return commodityTitle;
        }

        public String getCommodityPrice() {
            return commodityPrice;
        }

        public int getPayNo() {
            return payNo;
        }

        public String getCommodityMerit() {
            return commodityMerit;
        }

        public String getCommodityServiceFlow() {
            return commodityServiceFlow;
        }

        public String getDuration() {
            return duration;
        }

        public String getCoverageArea() {
            return coverageArea;
        }

        public MerchantApiBean getMerchantApiBean() {
            return merchantApiBean;
        }

        public CommodityCommentApiBean getCommentApiBean() {
            return commentApiBean;
        }
    }
}

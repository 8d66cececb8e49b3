/*
 * Paged request, built on RequestListBean, for the comment list of one housekeeping item; the
 * nested businessParams names the action and the item by its commodityFid.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;

/**
 * Tag：家务评论列表请求
 */
public class RequestHouseKeepingCommentListBean extends RequestListBean {

    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        /**
         * action : qData
         * commodityFid : 3530363562313736663135376230666100004a0505030001
         */

        private String action;
        /**
         * Same field name as in the comment-submit request, so one item fid can be used both to
         * post and to list its comments.
         */
        private String commodityFid;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getCommodityFid() {
            return commodityFid;
        }

        public void setCommodityFid(String commodityFid) {
            this.commodityFid = commodityFid;
        }
    }
}

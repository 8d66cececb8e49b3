/*
 * Request for submitting a comment on a housekeeping item: it extends RequestBean and adds one
 * nested businessParams object. That object carries a star rating, the comment text, the fid of
 * the item being commented on and an action name. Nothing is checked here; each field is sent as
 * set, and fields left unset stay null.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

/**
 * Tag：家务-评论
 */
public class RequestHouseKeepingCommentBean extends RequestBean{

    /**
     * Null until set; callers fill a BusinessParamsBean and attach it here before the request is
     * sent.
     */
    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    /**
     * Plain holder with no validation; values in the sample comment show the expected shape only.
     */
    public static class BusinessParamsBean {
        /**
         * starLevel : 9
         * content : s
         * commodityFid : 3530363562313736663135376230666100004c0505020004
         * action : add
         */

        private Integer starLevel;
        private String content;
        private String commodityFid;
        private String action;

        /**
         * Integer rather than int, so an unset rating stays null instead of becoming 0.
         */
        public Integer getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(Integer starLevel) {
            this.starLevel = starLevel;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCommodityFid() {
            return commodityFid;
        }

        public void setCommodityFid(String commodityFid) {
            this.commodityFid = commodityFid;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}

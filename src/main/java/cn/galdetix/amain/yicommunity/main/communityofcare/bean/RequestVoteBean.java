/*
 * Vote request built on the realty RequestBean; the constructor copies Constants.token() at
 * construction, and the separate businessParams field stays null until setBusinessParams supplies
 * a BusinessParamsBean. That nested bean holds the action and two pairs of a condition id with a
 * people id list, one pair under the apply names and one under the same names.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.amain.yicommunity.common.Constants;

import java.util.List;

/**
 * 投票
 */
public class RequestVoteBean extends cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean {
    public RequestVoteBean() {
        setToken(Constants.token());
    }

    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    /**
     * Static nested holder; all five fields start null, and both lists are kept by reference
     * exactly as passed to their setters, so later edits to the caller's list show up here.
     */
    public static class BusinessParamsBean {
        private String action;
        private String applyConditionFid;
        private List<String> applyPeopleFids;
        private String sameConditionFid;
        private List<String> samePeopleFids;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getApplyConditionFid() {
            return applyConditionFid;
        }

        public void setApplyConditionFid(String applyConditionFid) {
            this.applyConditionFid = applyConditionFid;
        }

        public List<String> getApplyPeopleFids() {
            return applyPeopleFids;
        }

        public void setApplyPeopleFids(List<String> applyPeopleFids) {
            this.applyPeopleFids = applyPeopleFids;
        }

        public String getSameConditionFid() {
            return sameConditionFid;
        }

        public void setSameConditionFid(String sameConditionFid) {
            this.sameConditionFid = sameConditionFid;
        }

        public List<String> getSamePeopleFids() {
            return samePeopleFids;
        }

        public void setSamePeopleFids(List<String> samePeopleFids) {
            this.samePeopleFids = samePeopleFids;
        }
    }
}

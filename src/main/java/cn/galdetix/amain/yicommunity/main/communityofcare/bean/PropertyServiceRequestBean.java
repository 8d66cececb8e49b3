/*
 * Builds a request made of a token plus a nested BusinessParamsBean that holds an action and the
 * ids it acts on. Each of the three filling constructors creates a fresh BusinessParamsBean,
 * copies its arguments in through the setters and attaches it with setBusinessParams. Any field
 * that a constructor does not take stays null.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import java.util.List;

public class PropertyServiceRequestBean {

    /**
     * Fills all six business fields; the applyPeopleFids list is stored by reference, so later
     * changes to the caller's list show up in this request.
     */
    public PropertyServiceRequestBean(String token, String action, String communityCode, String applyOpenFid, String applyConditionFid, List<String> applyPeopleFids, String satisfactionActivityFid) {
        this.token = token;
        BusinessParamsBean businessParamsBean = new BusinessParamsBean();
        businessParamsBean.setAction(action);
        businessParamsBean.setCommunityCode(communityCode);
        businessParamsBean.setApplyOpenFid(applyOpenFid);
        businessParamsBean.setApplyConditionFid(applyConditionFid);
        businessParamsBean.setApplyPeopleFids(applyPeopleFids);
        businessParamsBean.setSatisfactionActivityFid(satisfactionActivityFid);
        setBusinessParams(businessParamsBean);
    }

    /**
     * Shortest form: only action and applyOpenFid are set, leaving communityCode,
     * applyConditionFid, applyPeopleFids and satisfactionActivityFid null; for example ("t", "a",
     * "f") yields token "t" and business params with action "a" and applyOpenFid "f".
     */
    public PropertyServiceRequestBean(String token, String action, String applyOpenFid) {
        this.token = token;
        BusinessParamsBean businessParamsBean = new BusinessParamsBean();
        businessParamsBean.setAction(action);
        businessParamsBean.setApplyOpenFid(applyOpenFid);
        setBusinessParams(businessParamsBean);
    }

    /**
     * Same as the three-argument form plus communityCode, so only applyConditionFid,
     * applyPeopleFids and satisfactionActivityFid stay null.
     */
    public PropertyServiceRequestBean(String token, String action, String communityCode, String applyOpenFid) {
        this.token = token;
        BusinessParamsBean businessParamsBean = new BusinessParamsBean();
        businessParamsBean.setAction(action);
        businessParamsBean.setCommunityCode(communityCode);
        businessParamsBean.setApplyOpenFid(applyOpenFid);
        setBusinessParams(businessParamsBean);
    }

    /**
     * Leaves both token and businessParams null; getBusinessParams returns null until
     * setBusinessParams is called, so callers must set it before reading nested fields.
     */
    public PropertyServiceRequestBean() {
    }

    private String token;
    private BusinessParamsBean businessParams;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    /**
     * Static nested holder, so it can be created without an outer instance; every field starts
     * null and changes only through its setter.
     */
    public static class BusinessParamsBean {

        private String action;
        private String communityCode;
        private String applyOpenFid;
        private String applyConditionFid;
        private List<String> applyPeopleFids;
        private String satisfactionActivityFid;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public String getApplyOpenFid() {
            return applyOpenFid;
        }

        public void setApplyOpenFid(String applyOpenFid) {
            this.applyOpenFid = applyOpenFid;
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

        public String getSatisfactionActivityFid() {
            return satisfactionActivityFid;
        }

        public void setSatisfactionActivityFid(String satisfactionActivityFid) {
            this.satisfactionActivityFid = satisfactionActivityFid;
        }
    }
}

/*
 * Questionnaire submission request built on the realty RequestBean. Its constructor reads
 * Constants.token() once, so the token in effect at construction is the one kept. Its own
 * businessParams field starts null and must be given a BusinessParamsBean carrying the action, the
 * satisfaction activity id and a QueryByFidResultBean.DataBean.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.amain.yicommunity.common.Constants;

/**
 * 满意度调查
 */
public class RequestQuestionaireSubmitBean extends cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean {
    public RequestQuestionaireSubmitBean() {
        setToken(Constants.token());
    }

    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;
        private String satisfactionActivityFid;
        /**
         * Uses the DataBean type from QueryByFidResultBean, so an object taken from that query
         * result can be stored here directly without conversion.
         */
        private QueryByFidResultBean.DataBean testResponseBean;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getSatisfactionActivityFid() {
            return satisfactionActivityFid;
        }

        public void setSatisfactionActivityFid(String satisfactionActivityFid) {
            this.satisfactionActivityFid = satisfactionActivityFid;
        }

        public QueryByFidResultBean.DataBean getTestResponseBean() {
            return testResponseBean;
        }

        public void setTestResponseBean(QueryByFidResultBean.DataBean testResponseBean) {
            this.testResponseBean = testResponseBean;
        }
    }
}

/*
 * Request whose business parameter type is fixed to its own inner BusinessParamsBean through the
 * BaseRequestBean type argument. The constructor takes only the action and stores a new parameter
 * object through the inherited setBusinessParams. The other parameter fields stay null until their
 * setters are called.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

import java.util.List;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    public RequestBean(String action) {
        // BusinessParamsBean is a non-static inner class, so this creation binds the new parameter
        // object to the RequestBean being built.
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * Being an inner class, each instance holds a reference to an enclosing RequestBean, so code
     * outside this class has to create it as outer.new BusinessParamsBean(action).
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        private String action;
        private String communityCode;
        private String applyOpenFid;
        private String applyConditionFid;
        private List<String> applyPeopleFids;
        private String satisfactionActivityFid;
        /**
         * Holds a whole QuestionnaireDetailBean rather than an id, carried alongside the id
         * fields.
         */
        private QuestionnaireDetailBean testResponseBean;

        public BusinessParamsBean(String action) {
            this.action = action;
        }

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

        public QuestionnaireDetailBean getTestResponseBean() {
            return testResponseBean;
        }

        public void setTestResponseBean(QuestionnaireDetailBean testResponseBean) {
            this.testResponseBean = testResponseBean;
        }
    }
}

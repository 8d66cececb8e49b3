/*
 * Generic request envelope whose business parameters always carry an action string, plus the
 * optional appType and cmnt_c. Both constructors attach a fresh BusinessParamsBean, so
 * getBusinessParams returns a non-null object right after construction.
 */
package cn.galdetix.amain.yicommunity.main.home.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {
    public RequestBean() {
        // With the no-argument constructor, action stays null, and only appType and cmnt_c can be
        // filled in afterwards.
        setBusinessParams(new BusinessParamsBean(null));
    }

    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing RequestBean and
     * can only be created through one, as the constructors do.
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        // Serialized into the request body; no getter needed.
        private String action;
        private String appType;
        private String cmnt_c;


        public BusinessParamsBean(String action) {
            this.action = action;
        }

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getCmnt_c() {
            return cmnt_c;
        }

        public void setCmnt_c(String cmnt_c) {
            this.cmnt_c = cmnt_c;
        }
    }
}

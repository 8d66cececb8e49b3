/*
 * Holds the request sent to the house endpoints. A new RequestBean always starts with an empty
 * BusinessParamsBean, so businessParams can be filled straight away. Callers set only the fields
 * their endpoint needs: communityCode for the house list, fid for the members, and fid, identity,
 * name and phone for an application.
 */
package cn.galdetix.amain.yicommunity.main.house.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    public RequestBean() {
        setBusinessParams(new BusinessParamsBean());
    }

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String fid;
        private String communityCode;
        private String identity;
        private String name;
        private String phone;

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}

package cn.galdetix.amain.yicommunity.main.goout.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

import java.util.List;

/**
 * Request of the going-out pages. The pages hold it as a raw type (new RequestBean<>(null)), which
 * would give the inherited businessParams only the base's type, so the same object is kept here
 * under its own type as well; transient, so Gson writes it once, as the base's field.
 */
public class RequestBean<T> extends BaseRequestBean<RequestBean.BusinessParamsBean> {
    public transient BusinessParamsBean businessParams = new BusinessParamsBean();

    public RequestBean() {
        setBusinessParams(businessParams);
    }

    /**
     * @param action 接口ID
     */
    public RequestBean(String action) {
        this();
        businessParams.action = action;
    }

    public static class BusinessParamsBean implements BaseBusinessParamsBean {
        private String action;
        private String communityCode;
        private String fid;
        private String inhabitantFid;
        private String des;
        private List<String> fids;

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setInhabitantFid(String inhabitantFid) {
            this.inhabitantFid = inhabitantFid;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setFids(List<String> fids) {
            this.fids = fids;
        }
    }
}

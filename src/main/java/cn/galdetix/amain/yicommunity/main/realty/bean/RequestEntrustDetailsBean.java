/*
 * Request body for one entrust's details, keyed by fid and flag.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

/**
 * 委托详情请求：flag 1 买房，2 租房。
 */
public class RequestEntrustDetailsBean extends RequestBean {
    private BusinessParamsBean businessParams;

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;
        /**
         * Text like the list row's flag, so pass that value through unchanged rather than
         * converting it to a number.
         */
        private String flag;
        private String fid;

        public void setAction(String action) {
            this.action = action;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }
    }
}

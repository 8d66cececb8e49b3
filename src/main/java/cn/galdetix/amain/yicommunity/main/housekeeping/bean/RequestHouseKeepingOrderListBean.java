/*
 * Paged request for the user's housekeeping orders. RequestListBean supplies the paging part, and
 * the nested bean carries only an action string, set through its single setter.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;

/**
 * Tag：我的预约列表请求（分页）
 */
public class RequestHouseKeepingOrderListBean extends RequestListBean {

    /**
     * Stays null until setBusinessParams is called.
     */
    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;

        public void setAction(String action) {
            this.action = action;
        }
    }
}

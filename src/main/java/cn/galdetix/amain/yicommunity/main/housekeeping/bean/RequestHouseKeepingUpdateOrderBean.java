/*
 * Request that changes a housekeeping order's state, extending RequestBean with a businessParams
 * object that holds the order fid, an action name and an int type code. The type value picks which
 * state change is asked for.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

/**
 * Tag：家务-更新订单状态
 */
public class RequestHouseKeepingUpdateOrderBean extends RequestBean{

    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        /**
         * orderFid : 353034376331643037313065666435630000471b0c030006
         * action : uState
         * type : 2
         *
         * type 1普通订单结束 2普通订单取消 4续约订单开始1  8续约订单结束 16续约订单取消 32周期订单结束 64周期订单取消
         *
         */

        private String orderFid;
        private String action;
        /**
         * A primitive int, so an unset bean sends 0, which is none of the listed codes; each
         * listed code is a distinct power of two.
         */
        private int type;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getOrderFid() {
            return orderFid;
        }

        public void setOrderFid(String orderFid) {
            this.orderFid = orderFid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

/*
 * Carries the start-payment reply and can also be put together by hand, since every field has a
 * setter. The nested data holds what the pay-centre request needs. Its envelope is flat: code and
 * msg sit at the top level, unlike the BaseBean replies with their nested other object.
 */
package cn.galdetix.amain.yicommunity.common.pay;

/**
 * 发起支付所需的参数（物业缴费、车卡充值由服务器返回；临时停车由 PayCenterPresenter 在本地拼出）。
 * payChannel："1" 自有支付平台，"2" 第三方支付中心（农行等）。
 */
public class PaySponsorBean {
    /**
     * Top-level status, read directly rather than through an other object.
     */
    private int code;
    private String msg;
    /**
     * Null if the reply has no data object, so check it before reading the payment fields.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Lets a bean be filled in locally when no server reply supplies it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field has a namesake in PayCenterParamsBean: fromSys goes on the outer object there and
     * the rest go into its data.
     */
    public static class DataBean {
        private String payChannel;
        private String fromSys;
        private String bizType;
        private String bizSubType;
        private String paymentType;
        private String orderNo;
        private String authCode;
        private String storeKey;

        /**
         * A string, so compare it with "1" or "2" by string equality, not as an int.
         */
        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public String getFromSys() {
            return fromSys;
        }

        /**
         * Setters on every field let a locally built bean match a parsed one field for field.
         */
        public void setFromSys(String fromSys) {
            this.fromSys = fromSys;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getBizSubType() {
            return bizSubType;
        }

        public void setBizSubType(String bizSubType) {
            this.bizSubType = bizSubType;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        /**
         * orderNo, authCode and storeKey also have namesakes in Params and in
         * PayCenterParamsBean.DataBean.
         */
        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getStoreKey() {
            return storeKey;
        }

        public void setStoreKey(String storeKey) {
            this.storeKey = storeKey;
        }
    }
}

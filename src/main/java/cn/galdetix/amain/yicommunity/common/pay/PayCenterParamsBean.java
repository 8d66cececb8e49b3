/*
 * A request object that is built field by field and then serialized. Callers set fromSys on the
 * outer object and copy the rest into data through its setters. Only setters exist, because the
 * object is written and sent, never read back.
 */
package cn.galdetix.amain.yicommunity.common.pay;

/**
 * 支付中心取支付参数的请求（整个对象转成 JSON 作为 params 发送），字段来自发起支付的应答。
 */
public class PayCenterParamsBean {
    private String fromSys;
    /**
     * Created up front so getData() never returns null and setters can be chained onto it at once.
     */
    private DataBean data = new DataBean();

    public void setFromSys(String fromSys) {
        this.fromSys = fromSys;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Its fields match PaySponsorBean.DataBean except fromSys, which moves here to the outer
     * object.
     */
    public static class DataBean {
        private String payChannel;
        private String bizType;
        private String bizSubType;
        private String paymentType;
        private String orderNo;
        private String authCode;
        private String storeKey;

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public void setBizSubType(String bizSubType) {
            this.bizSubType = bizSubType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public void setStoreKey(String storeKey) {
            this.storeKey = storeKey;
        }
    }
}

/*
 * Reply of the pay centre. It has getters only, so its values come from parsing the JSON reply.
 */
package cn.galdetix.amain.yicommunity.common.pay;

/**
 * 支付中心的应答：payUrl 为支付页或支付应用的地址，outTradeNo2 为银行侧订单号（农行掌银用）。
 */
public class PayCenterBean {
    private int code;
    private String message;
    /**
     * Null when the reply has no data object; check it before reading payUrl or outTradeNo2.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String payUrl;
        private String outTradeNo2;

        public String getPayUrl() {
            return payUrl;
        }

        public String getOutTradeNo2() {
            return outTradeNo2;
        }
    }
}

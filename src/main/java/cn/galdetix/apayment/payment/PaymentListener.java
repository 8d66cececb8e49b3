package cn.galdetix.apayment.payment;

/**
 * 支付四个阶段的回调：1 请求订单，2 解析订单，3 支付，4 确认。都在主线程回调。
 */
public interface PaymentListener {

    interface OnRequestListener {
        void onStart();

        /**
         * @param result 服务器返回的订单原文
         */
        void onSuccess(String result);

        /**
         * @param errorCode HTTP 状态码，网络不通时为 -1
         */
        void onError(int errorCode);
    }

    interface OnParseListener {
        void onStart(String result);

        void onSuccess(PayParams params);

        /**
         * @param errorCode 服务器返回的 code，订单无法解析时为 -1
         */
        void onError(int errorCode);
    }

    interface OnPayListener {
        void onStart(int payType, String outTradeNo);

        void onSuccess(int payType);

        void onFailure(int payType, int errorCode);

        void onFailure(int payType, String errorMsg);
    }

    interface OnVerifyListener {
        void onStart();

        void onSuccess();

        /**
         * @param errorCode 服务器返回的 code；查询成功但订单未支付时为订单状态（0）；网络不通时为 -1
         */
        void onFailure(int errorCode);
    }
}

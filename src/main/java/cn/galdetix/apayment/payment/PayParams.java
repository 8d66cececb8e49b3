/*
 * Holds what Payment.parse reads from the order reply: the pay type (0 when the reply leaves it
 * out), the merchant order number, and the pay info that the IPayable opens as an address.
 */
package cn.galdetix.apayment.payment;

/**
 * 解析后的订单：支付方式、商户订单号和交给支付应用的支付信息（H5 支付页地址或支付应用的调起地址）。
 */
public class PayParams {
    private int payType;
    private String outTradeNo;
    private String payInfo;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}

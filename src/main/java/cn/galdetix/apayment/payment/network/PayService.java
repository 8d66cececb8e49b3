/*
 * Fixed addresses on the payment platform: one order endpoint per business plus one order-status
 * query, all built on BASE. The comments list the parameters each one expects.
 */
package cn.galdetix.apayment.payment.network;

/**
 * 支付平台的下单地址（按业务）和订单确认地址。
 */
public interface PayService {
    String BASE = "https://m.pay.example/pay/api/v2/order/";

    //物业缴费下单：token、billFids、payMethod
    String requestPropertyOrder = BASE + "property";

    //车卡充值下单：token、parkCardFid、monthName、monthCount、payMethod
    String requestCarCardOrder = BASE + "carCard";

    //临时停车下单：token、carNo、parkPlaceFid、payMethod
    String requestTempParkOrder = BASE + "tempPark";

    //订单确认：outTradeNo，返回订单状态（1 已支付）
    String requestOrderStatus = BASE + "status";
}

/*
 * One way of paying: pay hands the order in params to an outside app or page and tells the
 * listener whether the handoff worked.
 */
package cn.galdetix.apayment.payment.pay;

import android.app.Activity;

import cn.galdetix.apayment.payment.PayParams;
import cn.galdetix.apayment.payment.PaymentListener;

/**
 * 一种支付方式：把订单交给支付应用或支付页。交出后回调 onSuccess，交不出去回调 onFailure；
 * 是否真正付款由 Payment 随后向支付平台确认。
 */
public interface IPayable {
    void pay(Activity activity, PayParams params, PaymentListener.OnPayListener listener);
}

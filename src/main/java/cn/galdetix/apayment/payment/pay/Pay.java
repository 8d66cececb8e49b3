/*
 * Provides two IPayable implementations, and both open the order's payInfo as an address with
 * ACTION_VIEW. Before opening, each can check by package name that the payment app is installed
 * and fail with a message if it is not; the WeChat one checks only when asked. Success means only
 * that some activity accepted the intent.
 */
package cn.galdetix.apayment.payment.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.galdetix.apayment.payment.PayParams;
import cn.galdetix.apayment.payment.PaymentListener;

/**
 * 支付方式。订单的 payInfo 是要打开的地址：微信 H5 支付为支付页（页面再调起微信），
 * 支付宝 App 支付为调起支付宝的 alipays:// 地址。
 */
public final class Pay {
    private static final String WECHAT = "com.tencent.mm";
    private static final String ALIPAY = "com.eg.android.AlipayGphone";

    private Pay() {
    }

    /**
     * 微信 H5 支付，在浏览器中打开支付页。
     *
     * @param checkWeChat 为 true 时先确认已安装微信，未安装即失败
     */
    public static IPayable weChatH5xPay(boolean checkWeChat) {
        return (activity, params, listener) -> {
            // With checkWeChat false, the page opens in whatever app handles the address, even if
            // WeChat is missing.
            if (checkWeChat && !installed(activity, WECHAT)) {
                listener.onFailure(params.getPayType(), "未安装微信");
            } else {
                open(activity, params, listener, "无法打开支付页面");
            }
        };
    }

    /**
     * 支付宝 App 支付，需已安装支付宝。
     */
    public static IPayable aliAppPay() {
        return (activity, params, listener) -> {
            if (!installed(activity, ALIPAY)) {
                listener.onFailure(params.getPayType(), "未安装支付宝");
            } else {
                open(activity, params, listener, "无法调起支付宝");
            }
        };
    }

    private static void open(Activity activity, PayParams params, PaymentListener.OnPayListener listener, String failure) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params.getPayInfo())));
            // Success is reported as soon as startActivity returns, before the user has acted in
            // the payment app.
            listener.onSuccess(params.getPayType());
        } catch (ActivityNotFoundException e) {
            listener.onFailure(params.getPayType(), failure);
        }
    }

    private static boolean installed(Activity activity, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Opens the Alipay app through its own URI schemes. It first checks that some installed app can
 * handle the URI, and if none can it shows an error snackbar on the fragment's view.
 */
package cn.galdetix.amain.yicommunity.common.ali;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import cn.galdetix.abase.common.DialogHelper;

/**
 * Description:支付宝跳转的逻辑入口（WxStart 的支付宝版）
 */
public class AliStart {

    /**
     * 打开支付宝扫一扫；没有安装支付宝时提示。
     */
    public static void showAlipayScan(Fragment fragment) {
        startAlipay(fragment, "alipayqr://platformapi/startapp?saId=10000007");
    }

    /**
     * 打开支付宝扫一扫并识别收款码 url（商家收款码）；没有安装支付宝时提示。
     */
    public static void showAliScanAndReadQrcode(Fragment fragment, String url) {
        // Uri.encode escapes the url's ?, & and =, so they stay inside the qrcode value instead of
        // breaking the outer query.
        startAlipay(fragment, "alipays://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(url));
    }

    private static void startAlipay(Fragment fragment, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The fragment must be attached, because getActivity() is dereferenced; a null result
        // means no app on the device can open the URI.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) == null) {
            DialogHelper.errorSnackbar(fragment.getView(), "打开失败，请检查是否安装了支付宝");
        } else {
            fragment.startActivity(intent);
        }
    }
}

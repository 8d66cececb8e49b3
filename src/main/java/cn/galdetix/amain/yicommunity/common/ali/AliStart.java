package cn.galdetix.amain.yicommunity.common.ali;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import cn.galdetix.abase.common.DialogHelper;

/**
 * Description:支付宝跳转的逻辑入口（WxStart 的对应类）。用支付宝公开的 URL Scheme 打开支付宝，不经 SDK；
 * 打不开（未安装支付宝）时提示。
 */
public class AliStart {

    /**
     * 打开支付宝扫一扫。
     */
    public static void showAlipayScan(Fragment fragment) {
        start(fragment, "alipayqr://platformapi/startapp?saId=10000007");
    }

    /**
     * 打开支付宝扫一扫并直接识别二维码内容 url（如付款码地址）。
     */
    public static void showAliScanAndReadQrcode(Fragment fragment, String url) {
        start(fragment, "alipays://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(url));
    }

    private static void start(Fragment fragment, String uri) {
        try {
            fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            DialogHelper.errorSnackbar(fragment.getView(), "打开失败，请检查是否安装了支付宝");
        }
    }
}

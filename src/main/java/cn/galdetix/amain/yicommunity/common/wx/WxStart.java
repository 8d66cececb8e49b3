/*
 * Static helpers that hand the user off to the WeChat app. Two methods open WeChat's scanner
 * through an Android intent. Two methods launch WeChat mini programs through the WeChat open SDK,
 * but only after the user confirms in a dialog and `isWeixinAvilible` finds the WeChat package.
 * One method shows a custom dialog whose typed URL is sent to WeChat's web view. Each SDK call
 * creates its own `IWXAPI` from the app id, so no state is kept between methods. Failures are
 * reported as an error snackbar on the fragment's view.
 */
package cn.galdetix.amain.yicommunity.common.wx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.home.view.WebLinkQRCodeActivity;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * Description:微信跳转的逻辑入口
 */
public class WxStart {

    /**
     * 打开微信扫一扫
     * 能打开就打开没有就提示。
     *
     * @param fragment
     */
    public static void startWxAndShowScan(final Fragment fragment) {
        // If WeChat is not installed, `getLaunchIntentForPackage` returns null, so the next line
        // throws `NullPointerException`; the catch turns that into the install hint.
        try {
            Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);//extra即为我们要打开的页面的标示
            fragment.getActivity().startActivity(intent);//启动微信
        } catch (Exception e) {
            DialogHelper.errorSnackbar(fragment.getView(), "打开失败，请检查是否安装了微信");
        }
    }

    /**
     * 打开微信扫一扫
     *
     * @param fragment
     */
    public static void startWxAndShowScan2(BaseFragment fragment) {
        // Targets WeChat's `LauncherUI` component directly instead of asking the package manager.
        // If WeChat is missing, `startActivity` throws `ActivityNotFoundException`, which lands in
        // the catch.
        try {
            //FLAG_ACTIVITY_CLEAR_TOP = 0x04000000
            //FLAG_ACTIVITY_NEW_TASK = 0x10000000
            //FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS = 0x00800000
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cmp);
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);//extra即为我们要打开的页面的标示
            // `NEW_TASK` starts WeChat in its own task, `CLEAR_TOP` removes activities stacked
            // above `LauncherUI` if it is already running, and `EXCLUDE_FROM_RECENTS` keeps that
            // task out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setAction(Intent.ACTION_VIEW);
            fragment.getActivity().startActivity(intent);//启动微信
        } catch (Exception e) {
            DialogHelper.errorSnackbar(fragment.getView(), "打开失败，请检查是否安装了微信");
        }
    }

    /**
     * 跳转到微信小程序缴费。
     */
    public static void showWxMiniProgramYsqPaythefees(final Fragment fragment, final String params) {
        // Nothing is sent until the positive button is pressed; the negative button has a null
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("提示")
                .setMessage("即将跳转微信小程序，是否跳转？")
                .setPositiveButton("确定", (dialog, which) -> {
                    // The install check runs at click time, not when the dialog is built, so
                    // installing WeChat while the dialog is open is still detected.
                    if (isWeixinAvilible(fragment.getContext())) {
                        String appId = "YOUR_WX_APP_ID"; // 填应用AppId
                        IWXAPI api = WXAPIFactory.createWXAPI(fragment.getContext(), appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        // The query string is fixed except for the current `UserHelper.token` and
                        // the caller's `params`, which are appended verbatim. For example, params
                        // "a=1" gives "...&token=<token>&params=a=1".
                        req.path = "pages/payFromApp/payFromApp?osType=Android&fromType=Ysq&attion=Pay&token=" + UserHelper.token
                                + "&params=" + params;
                        // Always opens the released build, never the development or trial build.
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } else {
                        DialogHelper.errorSnackbar(fragment.getView(), "跳转失败，请检查是否安装了微信");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 跳转到微信小程序-农行。
     */
    public static void showWxMiniProgramAbcPaythefees(final Fragment fragment) {
        // Same confirm-then-check flow as the payment method above, but no path is set, so the
        // mini program opens at its default page.
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("提示")
                .setMessage("即将跳转微信小程序，是否跳转？")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (isWeixinAvilible(fragment.getContext())) {
                        String appId = "YOUR_WX_APP_ID"; // 填应用AppId
                        IWXAPI api = WXAPIFactory.createWXAPI(fragment.getContext(), appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_ABC_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } else {
                        DialogHelper.errorSnackbar(fragment.getView(), "跳转失败，请检查是否安装了微信");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 判断微信是否安装 -- 通用
     *
     * @param context 当前页面的Context。
     * @return 安装了微信就返回true，反之为false。
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package and compares names exactly against WeChat's package. It
        // returns false when the list is null or has no match.
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // A flags value of 0 requests only basic package info, which is all that the name
        // comparison needs.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 直接跳转网页
     */
    public static void requestToWxLink(final Fragment fragment) {
        // The convert listener runs once the layout is inflated, and wires the input field and the
        // three clickable views through the holder.
        new BaseDialogFragment()
                .setLayoutId(R.layout.dialog_agricultural_bank_test)
                .setConvertListener((holder, dialog) -> {
                    final EditText editText = holder.getView(R.id.et_describe);
                    // A tap on the root layout dismisses the dialog.
                    holder.setText(R.id.tv_content, "请输入链接或点击扫描二维码链接")
                            .setOnClickListener(R.id.ll_root_layout, v1 -> dialog.dismiss())
                            .setOnClickListener(R.id.btn_qrcode, v1 -> {
                                // The QR path hands off to `WebLinkQRCodeActivity`, tagged with
                                // fromType "WxWeb", and closes this dialog.
                                Intent intent = new Intent(fragment.getActivity(), WebLinkQRCodeActivity.class);
                                intent.putExtra("fromType", "WxWeb");
                                fragment.getActivity().startActivity(intent);
                                dialog.dismiss();
                            })
                            .setOnClickListener(R.id.btn_comfirm, v1 -> {
                                // Empty input only shows a toast and keeps the dialog open so the
                                // user can type a link.
                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                    ToastUtils.showToast(fragment.getContext(), "请输入链接");
                                } else {
                                    // Unlike the mini-program methods, this branch does not check
                                    // that WeChat is installed. The raw text is sent as the URL,
                                    // and the dialog stays open after sending.
                                    String appId = "YOUR_WX_APP_ID"; // 填应用AppId
                                    IWXAPI api = WXAPIFactory.createWXAPI(fragment.getContext(), appId);
                                    OpenWebview.Req req = new OpenWebview.Req();
                                    req.url = editText.getText().toString();
                                    api.sendReq(req);
                                }
                            });
                })
                .setDimAmount(0.3f)
                .setMargin(40)
                .setGravity(Gravity.CENTER)
                .show(fragment.getChildFragmentManager());
    }
}

/*
 * Shows one scan-choice menu, built from home_scan_popup_down, in one of two ways: as a dialog
 * fragment at the bottom of the screen or as a drop-down popup anchored to a view. In both, the
 * smart, parking and door entries open QRCodeActivity for a result, the WeChat entry calls WxStart
 * and the Alipay entry calls AliStart, each given the fragment. The popup version dims the window
 * by putting a translucent foreground on the decor view. It keeps the popup in a field so its
 * click handlers can dismiss it, and its dismiss listener removes the dimming.
 */
package cn.galdetix.amain.yicommunity.main.home.view.scan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.ali.AliStart;
import cn.galdetix.amain.yicommunity.common.wx.WxStart;
import cn.galdetix.amain.yicommunity.qrcode.QRCodeActivity;
import cn.galdetix.amain.yicommunity.utils.UiUtils;
import cn.galdetix.view.popupwindow.CommonPopupWindow;

/**
 * 扫描二维码
 */
public class ScanSelect {

    /**
     * Set only by showPopUpWindow and cleared in its dismiss listener, so after a dismiss it stays
     * null until the next popup; the dialog path never touches it.
     */
    private CommonPopupWindow popupWindow;

    // Dialog的方式
    public void showDialogFragment(BaseFragment fragment) {
        BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
        // The dialog dims its background by 0.3, slides in from the bottom and is shown on the
        // fragment's child fragment manager, so it belongs to that fragment rather than to the
        // activity.
        baseDialogFragment.setLayoutId(R.layout.home_scan_popup_down)
                .setConvertListener((holder, dialog) -> {
                    // The three scan entries launch the same activity; which entry was tapped is
                    // not passed on, and the result returns to the activity under request code 1.
                    holder.setOnClickListener(R.id.ll_smart_scan, v -> startQRCodeActivity(fragment.getActivity()));
                    holder.setOnClickListener(R.id.ll_temppark_scan, v -> startQRCodeActivity(fragment.getActivity()));
                    holder.setOnClickListener(R.id.ll_opendoor_scan, v -> startQRCodeActivity(fragment.getActivity()));
                    holder.setOnClickListener(R.id.ll_weixin_scan, v -> WxStart.startWxAndShowScan(fragment));
                    holder.setOnClickListener(R.id.ll_ali_scan, v -> AliStart.showAlipayScan(fragment));
                })
                .setDimAmount(0.3f)
                .setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .show(fragment.getChildFragmentManager());
    }

    // PopupWindow的方式
    public void showPopUpWindow(View view, final Fragment fragment) {
        // One dp in pixels; it is passed below as a negative y offset, so the popup overlaps the
        // anchor's bottom edge by 1dp.
        int yoff = UiUtils.dip2px(1);
        // The cast throws ClassCastException if the decor view is not a FrameLayout; the
        // FrameLayout type is what the setForeground call below is made through.
        final FrameLayout decorView = (FrameLayout) fragment.getActivity().getWindow().getDecorView();
        // The whole window stays dimmed until onDismiss puts back a transparent foreground, so a
        // popup that never dismisses leaves the screen dark.
        decorView.setForeground(new ColorDrawable(fragment.getContext().getResources().getColor(R.color.black_38_percent_alpha)));
        // Fixed size of 145 by 220 dp; outside touches are allowed, which dismiss the popup and so
        // run the listener below.
        popupWindow = new CommonPopupWindow.Builder(fragment.getContext())
                .setView(R.layout.home_scan_popup_down)
                .setWidthAndHeight(UiUtils.dip2px(145), UiUtils.dip2px(220))
                .setOutsideTouchable(true)
                .setViewOnclickListener((popupView, layoutResId) -> {
                    // Each handler reads the popupWindow field only when tapped, by which point
                    // create() has returned and the field holds this popup; it dismisses only
                    // after starting the next screen.
                    popupView.findViewById(R.id.ll_smart_scan).setOnClickListener(v -> {
                        startQRCodeActivity(fragment.getActivity());
                        popupWindow.dismiss();
                    });
                    popupView.findViewById(R.id.ll_temppark_scan).setOnClickListener(v -> {
                        startQRCodeActivity(fragment.getActivity());
                        popupWindow.dismiss();
                    });
                    popupView.findViewById(R.id.ll_opendoor_scan).setOnClickListener(v -> {
                        startQRCodeActivity(fragment.getActivity());
                        popupWindow.dismiss();
                    });
                    popupView.findViewById(R.id.ll_weixin_scan).setOnClickListener(v -> {
                        WxStart.startWxAndShowScan(fragment);
                        popupWindow.dismiss();
                    });
                    popupView.findViewById(R.id.ll_ali_scan).setOnClickListener(v -> {
                        AliStart.showAlipayScan(fragment);
                        popupWindow.dismiss();
                    });
                }).create();
        // The dismiss listener is attached just after showing; both happen in one call, so no
        // dismiss can come in between.
        popupWindow.showAsDropDown(view, 0, -yoff);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                decorView.setForeground(new ColorDrawable(Color.TRANSPARENT));
                // Clearing the field drops the popup reference; a later showPopUpWindow builds a
                // new one.
                popupWindow = null;
            }
        });
    }

    /**
     * The activity, not the fragment, starts the scanner, so the result with request code 1 is
     * delivered to the activity's onActivityResult.
     */
    private void startQRCodeActivity(FragmentActivity mActivity) {
        Intent intent = new Intent(mActivity, QRCodeActivity.class);
        mActivity.startActivityForResult(intent, 1);
    }

}

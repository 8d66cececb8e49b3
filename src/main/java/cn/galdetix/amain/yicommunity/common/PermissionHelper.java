package cn.galdetix.amain.yicommunity.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The permissions the app asks for, explained; and the way to the app's page in the system settings.
 */
public class PermissionHelper {
    private static final String MORE_PERMISSIONS = "位置：寻找附近社区、停车场、商铺、优惠等服务信息。\n\n"
            + "相册存储：报修、投诉、发布邻里圈、更换头像时选图。\n\n"
            + "相机：扫描二维码、放行申请拍照、开门人脸拍照、发布邻里圈。\n\n"
            + "麦克风：门禁通话。\n\n"
            + "您可以在系统设置的应用权限里随时开启或关闭它们。";

    /**
     * The explanation in a dialog: the positive button opens the settings, the negative one closes it.
     */
    public static void showMorePermissions(Activity activity, String title, String positive, String negative, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(MORE_PERMISSIONS)
                .setPositiveButton(positive, (dialog, which) -> openAppDetailSetting(activity))
                .setNegativeButton(negative, null)
                .setCancelable(cancelable)
                .show();
    }

    public static void openAppDetailSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}

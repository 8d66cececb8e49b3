package cn.galdetix.dropdownmenu.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import cn.galdetix.abase.utils.DensityUtils;

/**
 * Screen helpers for the drop-down menu.
 */
public class DeviceUtils {

    public static int dpTpPx(float dp, Context context) {
        return DensityUtils.dp2px(context, dp);
    }

    /**
     * Screen width and height in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}

/*
 * Selector-local wrapper that passes dp-to-pixel conversion straight to DensityUtils.
 */
package cn.galdetix.selector;

import android.content.Context;

import cn.galdetix.abase.utils.DensityUtils;

/**
 * dp 转 px，同 abase DensityUtils。
 */
public class DevUtils {
    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}

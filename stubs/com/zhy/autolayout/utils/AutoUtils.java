// Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout, not served by any registry). The library
// scales a view's sizes from a design size to the screen; this project's layouts are in dp, so the
// scale is 1 and sizes stay as they are.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    public static void autoSize(View view) {
    }
}

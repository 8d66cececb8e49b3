/*
 * Shows a one-time tip over the current activity's whole window by adding a text view straight
 * into the decor view. A stored flag keeps it from showing again.
 */
package cn.galdetix.amain.yicommunity.main.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galdetix.abase.cache.SPCache;

/**
 * The first start's hints over the home page; a tap closes them, and they don't come again.
 */
public class GuideHelper {
    public static void showHomeGuide(Activity activity) {
        // The flag is written before the view is added, so the tip counts as shown even if the
        // user never taps it, and every later call returns at once.
        if ((boolean) SPCache.get(activity, "showedHomeGuide", false)) return;
        SPCache.put(activity, "showedHomeGuide", true);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        TextView tips = new TextView(activity);
        tips.setText("点右上角扫一扫：扫码开门、停车缴费\n摇一摇手机：一键开门\n（点此关闭）");
        tips.setTextColor(Color.WHITE);
        tips.setBackgroundColor(0xCC000000);
        // Sizes are given in dp and converted to pixels with the screen density; at density 3, for
        // example, the 12 dp side padding becomes 36 px and the 80 dp top margin 240 px.
        tips.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.topMargin = (int) (80 * density);
        params.rightMargin = (int) (8 * density);
        // The tip stays on top of the window until it is tapped; the tap takes it out of the decor
        // view.
        tips.setOnClickListener(v -> decorView.removeView(tips));
        decorView.addView(tips, params);
    }
}

/*
 * Builds a popup menu in code each time it is shown: a vertical LinearLayout of centred TextViews
 * inside a focusable PopupWindow that fits its content and drops below the anchor view. An empty
 * titles array gives an empty popup.
 */
package cn.galdetix.amain.yicommunity.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;

/**
 * Drop-down menu under a toolbar item: one row per title; a tap closes the menu and reports the
 * row's position.
 */
public class ToolbarMenuManager {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void showPopUpWindow(Activity activity, View anchor, String[] titles, OnItemClickListener listener) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ContextCompat.getColor(activity, R.color.default_white));
        // The last argument makes the window focusable, so the back key and touches elsewhere can
        // close it.
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Converting from dp gives the same physical padding on every screen density.
        int padH = DensityUtils.dp2px(activity, 20);
        int padV = DensityUtils.dp2px(activity, 12);
        for (int i = 0; i < titles.length; i++) {
            // A final copy of the loop index for the lambda; the position reported is the index
            // into titles.
            final int position = i;
            TextView item = new TextView(activity);
            item.setText(titles[i]);
            item.setTextColor(ContextCompat.getColor(activity, R.color.base_black));
            item.setGravity(Gravity.CENTER);
            item.setPadding(padH, padV, padH, padV);
            item.setOnClickListener(v -> {
                // Dismissed before the callback runs, so the menu is already closed when the
                // listener opens something else; with a null listener a tap only closes the menu.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            });
            content.addView(item);
        }
        // Setting a background drawable is what lets touches outside close the window on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.default_white)));
        popupWindow.setOutsideTouchable(true);
        // Shown at the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor);
    }
}

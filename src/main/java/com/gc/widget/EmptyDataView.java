/*
 * Builds a placeholder view for empty content. Three overloads fill in the default ic_nodata icon,
 * a default message or no listener, and pass to the four-argument method, which inflates the
 * layout and fills its text and icon.
 */
package com.gc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.R;

public class EmptyDataView {
    public static View emptyDataView(Context context) {
        return emptyDataView(R.drawable.ic_nodata, "暂无数据", context, null);
    }

    public static View emptyDataView(String msg, Context context) {
        return emptyDataView(R.drawable.ic_nodata, msg, context, null);
    }

    public static View emptyDataView(String msg, Context context, View.OnClickListener listener) {
        return emptyDataView(R.drawable.ic_nodata, msg, context, listener);
    }

    public static View emptyDataView(int resId, String msg, Context context, View.OnClickListener listener) {
        // Inflated with a null parent, so the root's XML layout params are not applied and the
        // caller must attach the view.
        View emptyData = LayoutInflater.from(context).inflate(R.layout.view_empty_data, null);
        TextView tvMsg = (TextView) emptyData.findViewById(R.id.tv_empty_data_msg);
        tvMsg.setText(msg);
        ImageView ivIcon = (ImageView) emptyData.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(resId);
        // With no listener, view_no_data gets no click listener at all.
        if (listener != null) {
            emptyData.findViewById(R.id.view_no_data).setOnClickListener(listener);
        }
        return emptyData;
    }
}

/*
 * View holder that rescales its item view with AutoUtils.autoSize as soon as it is constructed.
 */
package com.gc.base;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

public class GCViewHodler extends BaseViewHolder {

    public GCViewHodler(View view) {
        super(view);
        AutoUtils.autoSize(itemView);
    }
}

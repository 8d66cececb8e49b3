/*
 * Draws each device row for SelectDeviceActivity: its icon, its name and a check mark that follows
 * the item's choose flag.
 */
package com.gc.module.room.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.SubListModel;

public class DeviceSelectAdapter extends BaseQuickAdapter<SubListModel.DataBean, GCViewHodler> {

    public DeviceSelectAdapter() {
        super(R.layout.item_device_select);
    }

    @Override
    protected void convert(GCViewHodler helper, SubListModel.DataBean item) {

        ImageView ivIcon = helper.getView(R.id.iv_device_icon);
        Glide.with(ivIcon).load(item.getIcon()).into(ivIcon);

        helper.setText(R.id.tv_home_name, item.getName());

        // The check mark is visible only while choose is true and is removed from the layout
        // otherwise.
        helper.setGone(R.id.iv_choose, item.isChoose());

    }
}

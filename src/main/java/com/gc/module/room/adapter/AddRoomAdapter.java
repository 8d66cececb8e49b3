/*
 * Draws one device row, with its icon loaded by URL and its name. Taps on the content area and on
 * the delete area are sent as separate child clicks.
 */
package com.gc.module.room.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.SubListModel;

public class AddRoomAdapter extends BaseQuickAdapter<SubListModel.DataBean, GCViewHodler> {

    public AddRoomAdapter() {
        super(R.layout.item_add_room);
    }

    @Override
    protected void convert(GCViewHodler helper, SubListModel.DataBean item) {

        ImageView ivIcon = helper.getView(R.id.iv_device_icon);
        Glide.with(ivIcon).load(item.getIcon()).into(ivIcon);

        helper.setText(R.id.tv_device_name, item.getName());

        // Registering both ids lets the adapter's child-click listener tell a tap on the row apart
        // from a tap on delete.
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.right_delete);
    }
}

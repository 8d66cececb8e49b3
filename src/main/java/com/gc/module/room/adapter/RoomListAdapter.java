/*
 * Draws one room row, showing its icon, its name, a device count and the name of the residence it
 * belongs to. Taps on the content and delete areas are reported as separate child clicks.
 */
package com.gc.module.room.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.RoomListModel;

public class RoomListAdapter extends BaseQuickAdapter<RoomListModel.DataBean, GCViewHodler> {

    public RoomListAdapter() {
        super(R.layout.item_room_list_new);
    }

    @Override
    protected void convert(GCViewHodler helper, RoomListModel.DataBean item) {

        ImageView ivIcon = helper.getView(R.id.iv_room_icon);
        Glide.with(ivIcon).load(item.getIcon()).into(ivIcon);
        helper.setText(R.id.tv_room_name, item.getName());
        // Example: two devices in residence "Home" gives "2个设备  Home". getDeviceList() and
        // getResidence() must be non-null, or this line throws.
        helper.setText(R.id.tv_room_detail, (item.getDeviceList().isEmpty() ? 0 : item.getDeviceList().size()) + "个设备" + "  " + item.getResidence().getName());

        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.right_delete);

    }
}

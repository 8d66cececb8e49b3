/*
 * Binds room rows for selection: a Glide-loaded icon, the name, the size of the room's device list
 * followed by "个设备", and a check icon shown only when the item's isChoose is true. Selection state
 * lives on the items, and the adapter keeps none itself.
 */
package com.gc.module.device.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.RoomListModel;

public class SelectRoomAdapter extends BaseQuickAdapter<RoomListModel.DataBean,GCViewHodler> {


    public SelectRoomAdapter() {
        super(R.layout.item_select_home);
    }

    @Override
    protected void convert(GCViewHodler helper, RoomListModel.DataBean item) {
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_device_icon);
        Glide.with(ivIcon).load(item.getIcon()).into(ivIcon);
        helper.setText(R.id.tv_home_name,item.getName());
        helper.setText(R.id.tv_home_detail,item.getDeviceList().size()+"个设备");
        helper.setGone(R.id.iv_choose,item.isChoose());
    }
}

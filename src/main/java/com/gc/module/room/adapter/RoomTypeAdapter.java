/*
 * Draws each room-type choice as a name with an icon loaded by URL.
 */
package com.gc.module.room.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.RoomTypeModel;

public class RoomTypeAdapter extends BaseQuickAdapter<RoomTypeModel.DataBean, GCViewHodler> {

    public RoomTypeAdapter() {
        super(R.layout.item_room_type_new);
    }

    @Override
    protected void convert(GCViewHodler helper, RoomTypeModel.DataBean item) {

        helper.setText(R.id.tv_name, item.getName());
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // Glide ties the image request to the view, so a recycled row gets the new item's icon.
        Glide.with(ivIcon).load(item.getIcon()).into(ivIcon);
    }
}

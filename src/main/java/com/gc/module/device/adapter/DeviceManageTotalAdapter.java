/*
 * Lists devices and highlights one row, at index mClickItem, with a white background, while the
 * other rows get gc_bg. The first row starts highlighted. clickItem stores a new index and redraws
 * every row. The share icon is shown only when the item's isManager is not 1.
 */
package com.gc.module.device.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.SubListModel;

public class DeviceManageTotalAdapter extends BaseQuickAdapter<SubListModel.DataBean, GCViewHodler> {

    private int mClickItem = 0;

    public DeviceManageTotalAdapter() {
        super(R.layout.item_total_devices);
    }

    @Override
    protected void convert(GCViewHodler helper, SubListModel.DataBean item) {
        helper.setGone(R.id.iv_device_share, item.getIsManager() != 1);

        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_device_icon);
        Glide.with(ivIcon).load(item.getIcon()).into(ivIcon);

        helper.setText(R.id.tv_device_name,item.getName());

        // indexOf scans the list on each bind and returns the first equal entry's index, so any
        // later equal duplicates share that entry's highlight state.
        if (mData.indexOf(item) == mClickItem)
            helper.setBackgroundColor(R.id.view_root,mContext.getResources().getColor(R.color.white));
        else helper.setBackgroundColor(R.id.view_root,mContext.getResources().getColor(R.color.gc_bg));
    }

    public void clickItem(int index){
        mClickItem = index;
        notifyDataSetChanged();
    }
}

/*
 * Binds sub-device rows: a Glide-loaded icon, the name, and a detail line. When
 * ServiceApi.fromPoint equals "YsqApp", the detail line is hidden. Otherwise it shows the room
 * name in gray if the device has a house with a non-empty fid, or "未归属房间" in red if not.
 * Child-click listeners are registered on the content and right_delete views.
 */
package com.gc.module.device.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gc.R;
import com.gc.model.SubListModel;
import com.gc.network.ServiceApi;

public class DeviceManageSubAdapter extends BaseQuickAdapter<SubListModel.DataBean, BaseViewHolder> {

    public DeviceManageSubAdapter() {
        super(R.layout.item_sub_devices);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubListModel.DataBean item) {
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_device_icon);
        Glide.with(ivIcon).load(item.getIcon()).into(ivIcon);

        helper.setText(R.id.tv_device_name,item.getName());
        if (TextUtils.equals(ServiceApi.fromPoint, "YsqApp")) {
            helper.setGone(R.id.tv_device_detail, false);
        }else {
            // A house object whose fid is empty is treated the same as having no room.
            if (item.getHouse() != null && !TextUtils.isEmpty(item.getHouse().getFid())){
                helper.setText(R.id.tv_device_detail,item.getHouse().getName());
                helper.setTextColor(R.id.tv_device_detail,mContext.getResources().getColor(R.color.base_gray_9));
            }else {
                helper.setText(R.id.tv_device_detail,"未归属房间");
                helper.setTextColor(R.id.tv_device_detail,mContext.getResources().getColor(R.color.material_red_100));
            }
        }

        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.right_delete);
    }
}

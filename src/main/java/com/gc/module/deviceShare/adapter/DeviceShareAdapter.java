/*
 * Fills one item_devices_share row per shared device. Each row shows the device's icon through
 * Glide, its name and its residence name. It also shows a mark when some member of the device is
 * still waiting for approval (status "0").
 */
package com.gc.module.deviceShare.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.DeviceApplyingModel;
import com.gc.model.MembersModel;

public class DeviceShareAdapter extends BaseQuickAdapter<DeviceApplyingModel.DataBean, GCViewHodler> {

    public DeviceShareAdapter() {
        super(R.layout.item_devices_share);
    }

    @Override
    protected void convert(GCViewHodler helper, DeviceApplyingModel.DataBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_device_icon);
        Glide.with(ivIcon).load(item.getIcon()).into(ivIcon);
        helper.setText(R.id.tv_device_name, item.getDeviceInfo().getName());
        // The details text shows the residence when present and is cleared otherwise. A trailing space is appended
        // to its name.
        if (item.getDeviceInfo().getResidence() != null)
            helper.setText(R.id.tv_device_details, item.getDeviceInfo().getResidence().getName() + " ");
        else
            helper.setText(R.id.tv_device_details, "");

        // A single member with status "0" is enough to set the flag; an empty member list leaves
        // it false.
        boolean hasRequest = false;
        for (MembersModel member : item.getMembers()) {
            if (TextUtils.equals(member.getStatus(), "0")) {//有状态为待同意的成员
                hasRequest = true;
            }
        }

        // hasRequest is passed as the visible flag, so the mark is GONE when no member is waiting.
        helper.setGone(R.id.view_share_mark, hasRequest);
    }
}

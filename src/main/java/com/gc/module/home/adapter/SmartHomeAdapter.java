/*
 * Fills each cell of the device grid from one device entry: icon and name for every entry, and for
 * sub-devices also a room label and a status line. The room label further depends on the static
 * ServiceApi.fromPoint and on whether the device has a named house.
 */
package com.gc.module.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.SubListModel;
import com.gc.network.ServiceApi;

public class SmartHomeAdapter extends BaseQuickAdapter <SubListModel.DataBean, GCViewHodler> {

    public SmartHomeAdapter() {
        super(R.layout.item_smart_home_devices);
    }

    @Override
    protected void convert(GCViewHodler helper, SubListModel.DataBean item) {
        //设备
        ImageView devices_icon = helper.getView(R.id.iv_device_icon);
        Glide.with(devices_icon).load(item.getIcon()).into(devices_icon);
        helper.setText(R.id.tv_device_name, item.getName());

        //1代表主设备，2代表子设备
        if (item.getMainOrSub() == 2) {
            //YsqApp 则不用显示所属房间
            if (TextUtils.equals(ServiceApi.fromPoint, "YsqApp")) {
                // setGone with false hides the label, so nothing about rooms is shown in this
                // mode.
                helper.setGone(R.id.tv_room_name, false);
            } else {

                helper.setGone(R.id.tv_room_name, true);
                // A missing house and a house with an empty name both fall to the unassigned text
                // in a red tone.
                if (item.getHouse() != null && !TextUtils.isEmpty(item.getHouse().getName())) {
                    helper.setText(R.id.tv_room_name, item.getHouse().getName());
                    helper.setTextColor(R.id.tv_room_name, mContext.getResources().getColor(R.color.base_gray_9));
                } else {
                    helper.setText(R.id.tv_room_name, "未归属房间");
                    helper.setTextColor(R.id.tv_room_name, mContext.getResources().getColor(R.color.material_red_100));
                }
            }
            // Online state wins over switch state: isOnline 1 with status 1 shows lights on,
            // isOnline 1 with status 0 shows light off, and isOnline 0 shows offline whatever the
            // status.
            helper.setText(R.id.tv_device_status,
                    item.getIsOnline() == 1 ?
                            (item.getStatus() == 1 ? "已开灯" : "灯关闭")
                            : "设备离线");
        } else {//主设备不显示所属房间
            // Every mainOrSub value other than 2 lands here, and hiding the label also clears any
            // label a recycled cell kept from a sub-device.
            helper.setGone(R.id.tv_room_name, false);
        }

    }
}

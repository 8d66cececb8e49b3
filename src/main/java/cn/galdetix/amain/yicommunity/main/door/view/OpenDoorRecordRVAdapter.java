/*
 * Binds each open record to a row of item_rv_open_door_record, turning its numeric unlockWay into
 * text through OpenRecordConstants.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.text.TextUtils;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.bean.OpenDoorRecordBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One row per opening: door, unlock way (Hik codes for "hik_vision" communities, Qst codes for the
 * others) and time.
 */
public class OpenDoorRecordRVAdapter extends BaseRecyclerViewAdapter<OpenDoorRecordBean.RecordBean, BaseViewHolder> {

    public OpenDoorRecordRVAdapter() {
        super(R.layout.item_rv_open_door_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDoorRecordBean.RecordBean item) {
        helper.setText(R.id.tv_name, item.getDeviceName())
                .setText(R.id.tv_way, TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")
                        ? OpenRecordConstants.getHikOpenDoorWay(item.getUnlockWay())
                        : OpenRecordConstants.getQstOpenDoorWay(item.getUnlockWay()))
                .setText(R.id.tv_time, item.getOpenTime());
    }
}

/*
 * Renders history entries of one sub-device, each row showing a time and a status text decoded
 * from a hex status code. On an item's first bind, convert splits exec_time at a space into date
 * and time. When the date differs from the previous entry's date, the item is marked as the head
 * of a day group and given a count of following entries that share that date. The results are
 * cached on the item as a processed flag, date, count, time and status text, so later rebinds
 * reuse them. Grouping only works when same-date entries are adjacent in the data.
 */
package com.gc.module.device.adapter;

import android.text.TextUtils;

import cn.galdetix.mqtt.vensi.dateBean.other.DeviceHistoryStatus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gc.R;
import com.gc.model.SubListModel;

public class DeviceHistoryAdapter extends BaseQuickAdapter<DeviceHistoryStatus.Config, BaseViewHolder> {


    private String mDate = null;
    /**
     * Index in the data of the item currently being bound for the first time.
     */
    private int position = -1;
    SubListModel.DataBean subDevice;
    public DeviceHistoryAdapter(SubListModel.DataBean subDevice) {
        super(R.layout.item_device_history_status);
        this.subDevice = subDevice;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceHistoryStatus.Config item) {
        if (!item.isProcessed()){
            // Layout position minus the header count gives the index into getData(). At index 0,
            // mDate is null, so the first item always starts a group.
            position = helper.getLayoutPosition() - getHeaderLayoutCount();
            mDate = position > 0 ? getData().get(position - 1).getExec_time().split(" ")[0] : null;
            //取出时间：
            item.setProcessed(true);
            String[] thisTime = item.getExec_time().split(" ");
            for (int i = 0; i < thisTime.length; i++) {
                if (i == 0){
                    //日期
                    if (!TextUtils.equals(thisTime[0],mDate)){
                        //日期和上次不同
                        mDate = thisTime[0];
                        item.set_data(mDate);
                        // Counting starts at this item's own index and stops at the first entry
                        // whose exec_time does not contain the date. With dates A, A, B, the item
                        // at index 0 has its count raised twice.
                        for (int n = position; n < getData().size(); n++) {
                            if (getData().get(n).getExec_time().contains(thisTime[0])){
                                item.set_num(item.get_num()+1);
                            }else {
                                break;
                            }
                        }
                    }
                }else if (i == 1){
                    // If exec_time has no space, only the date is handled and the item's time
                    // stays unset.
                    item.set_time(thisTime[1]);
                }
            }

        }

        if (!TextUtils.isEmpty(item.get_data())){
            helper.setGone(R.id.arl_day_tips,true);
            helper.setText(R.id.tv_date,item.get_data());
            helper.setText(R.id.tv_day_num,""+item.get_num());
        }else {
            helper.setGone(R.id.arl_day_tips,false);
        }

        helper.setText(R.id.tv_time,item.get_time());

        // Upper-casing makes lowercase hex digits decode the same as uppercase ones, and the
        // result is stored so decoding runs once per item.
        if (TextUtils.isEmpty(item.get_status_dec())){
            String code = item.getStatus().toUpperCase();
            byte[] codeByte = code.getBytes();
            item.set_status_dec(getStatus_dec(codeByte,subDevice));
        }

        helper.setText(R.id.tv_status,item.get_status_dec());
    }

    /**
     * Turns the last two characters of the code into nibble values. Bytes above 0x40 have 0x37
     * subtracted, so 'A' becomes 10, and digits have 0x30 subtracted, so '7' becomes 7. The last
     * character is bit0 and the one before it is bit1. The code must have at least two bytes, or
     * indexing fails.
     */
    public static String getStatus_dec(byte[] codeByte,SubListModel.DataBean subDevice){
        byte bit0;
        byte bit1;
        //得到最后一位
        bit0 = (byte) (codeByte[codeByte.length - 1] - (codeByte[codeByte.length - 1] > 0x40 ? 0x37 : 0x30));
        //得到倒数第二位
        bit1 = (byte) (codeByte[codeByte.length - 2] - (codeByte[codeByte.length - 2] > 0x40 ? 0x37 : 0x30));

        String status_dec = null;
        //判定
        System.out.println(bit0);
        System.out.println(bit1);
        System.out.println(bit0 & 0x01);
        // As an example, "1D" gives bit0 = 13 (binary 1101) and bit1 = 1. Bits 0x01, 0x04 and 0x08
        // of bit0 are set, while bit1 adds nothing. For a non-infrared device, the result is "报警
        // 防拆报警 低电量".
        if ((bit0 & 0x01) == 0x01){
            status_dec = getAlarmedDecByType(true, subDevice);
        }else {
            status_dec = getAlarmedDecByType(false, subDevice);
        }
        if ((bit0 & 0x04) == 0x04){
            status_dec += " 防拆报警";
        }
        if ((bit0 & 0x08) == 0x08){
            status_dec += " 低电量";

        }
        if ((bit1 & 0x04) == 0x04){
            status_dec += " 故障";
        }
        if ((bit1 & 0x08) == 0x08){
            status_dec += " 电源故障";
        }

        return status_dec;
    }

    /**
     * 人体红外传感器：显示 检测有人/无人
     * 其他：显示 报警/无报警
     * @param isAlarmed
     * @param subDevice
     * @return
     */
    private static String getAlarmedDecByType(boolean isAlarmed, SubListModel.DataBean subDevice) {
        // The occupancy wording is chosen only when the subtype equals "humanBodyInfrared";
        // subDevice and its nested getters must be non-null.
        if (TextUtils.equals(subDevice.getSubDeviceType().getExtParams().getApp_device_subtype(), "humanBodyInfrared")){
            return isAlarmed ? "检测有人" : "检测无人";
        }else {
            return isAlarmed ? "报警" : "无报警";
        }
    }
}

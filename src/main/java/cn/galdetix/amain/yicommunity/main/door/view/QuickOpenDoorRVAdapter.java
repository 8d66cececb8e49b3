/*
 * Binds each door to a row of item_rv_quick_open_door and routes taps on its check box and open
 * button to the fragment's item-child listener.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.graphics.Color;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorListBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One row per door: its one-key check box, name, online state and an open button.
 */
public class QuickOpenDoorRVAdapter extends BaseRecyclerViewAdapter<DoorListBean.DataBean, BaseViewHolder> {

    public QuickOpenDoorRVAdapter() {
        super(R.layout.item_rv_quick_open_door);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorListBean.DataBean item) {
        // The check box is set from the model on each bind, so a recycled row shows its own door's
        // choice; online text is grey and offline text red.
        helper.setChecked(R.id.cb_quick_open, item.isQuickOpen())
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_online, item.isOnline() ? "在线" : "离线")
                .setTextColor(R.id.tv_online, item.isOnline() ? Color.parseColor("#999999") : Color.parseColor("#FF0000"))
                .addOnClickListener(R.id.cb_quick_open)
                .addOnClickListener(R.id.bt_open);
    }
}

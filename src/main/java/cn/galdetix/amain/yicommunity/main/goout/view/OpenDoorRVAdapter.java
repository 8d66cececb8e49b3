/*
 * Binds one row per door of an approved application: the device name plus an open button whose
 * background and label come from two flags. An already-opened door, where isOpenValid is false,
 * takes priority over the online check. Otherwise an offline door gets the neutral style and an
 * online door the green style. Clicks on the button are forwarded to the child-click listener set
 * in GoOutDetailFragment.
 */
package cn.galdetix.amain.yicommunity.main.goout.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.goout.bean.GoOutDetailBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OpenDoorRVAdapter extends BaseRecyclerViewAdapter<GoOutDetailBean.DeviceListBean, BaseViewHolder> {
    public OpenDoorRVAdapter(List<GoOutDetailBean.DeviceListBean> deviceList) {
        super(R.layout.item_goout_opendoor,deviceList);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoOutDetailBean.DeviceListBean item) {
        helper.setText(R.id.tv_name, item.getDeviceName())
                .addOnClickListener(R.id.ll_open);

        LinearLayout ll_open = helper.getView(R.id.ll_open);
        TextView tv_open = helper.getView(R.id.tv_open);
        // The flags are checked in a fixed order. A door that was already opened gets the orange
        // "opened" look even when it is offline.
        if (!item.isOpenValid()) {
            ll_open.setBackground(ll_open.getResources().getDrawable(R.drawable.shape_bg_frame_radius_orange_orange));
            tv_open.setText("已开");
        } else {
            // Being offline changes only the look here. The click handler in GoOutDetailFragment
            // checks isOpenValid, not isOnline.
            if (!item.isOnline()) {
                ll_open.setBackground(ll_open.getResources().getDrawable(R.drawable.shape_bg_frame_radius_def_text));
                tv_open.setText("离线");
            } else {
                ll_open.setBackground(ll_open.getResources().getDrawable(R.drawable.shape_bg_frame_radius_8dd73b));
                tv_open.setText("可开");
            }
        }
    }
}

/*
 * Binds each car card to item_car_card. An empty or null validity date is shown as "未开通" instead
 * of the "有效期至" prefix. The recharge button is registered as a child click, which CarCardFragment
 * turns into the recharge dialog.
 */
package cn.galdetix.amain.yicommunity.main.parking.view;

import android.text.TextUtils;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.parking.bean.ParkingBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * <pre>
 *     desc   : 我的车卡：车牌、停车场、有效期和充值按钮（bt_recharge 交给页面的子项点击）
 * </pre>
 */
public class CarCardRVAdapter extends BaseRecyclerViewAdapter<ParkingBean.CarCardBean, BaseViewHolder> {

    public CarCardRVAdapter() {
        super(R.layout.item_car_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParkingBean.CarCardBean item) {
        // TextUtils.isEmpty treats both null and "" as not opened.
        helper.setText(R.id.tv_car_no, item.getCarNo())
                .setText(R.id.tv_park_name, item.getParkName())
                .setText(R.id.tv_valid_to, TextUtils.isEmpty(item.getValidTo()) ? "未开通" : "有效期至 " + item.getValidTo())
                .addOnClickListener(R.id.bt_recharge);
    }
}

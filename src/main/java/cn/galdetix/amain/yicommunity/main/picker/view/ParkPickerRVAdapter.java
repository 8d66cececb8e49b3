/*
 * Binds one car park per row: name, address and free over total spaces. For example, 12 free out
 * of 80 shows "空余车位 12/80". No child views are registered, so ParkPickerFragment handles taps as
 * whole-row clicks.
 */
package cn.galdetix.amain.yicommunity.main.picker.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.parking.bean.ParkingBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * <pre>
 *     desc   : 停车场：名称、地址和空余车位
 * </pre>
 */
public class ParkPickerRVAdapter extends BaseRecyclerViewAdapter<ParkingBean.ParkBean, BaseViewHolder> {

    public ParkPickerRVAdapter() {
        super(R.layout.item_park_place);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParkingBean.ParkBean item) {
        helper.setText(R.id.tv_park_name, item.getName())
                .setText(R.id.tv_park_address, item.getAddress())
                .setText(R.id.tv_park_free, "空余车位 " + item.getFree() + "/" + item.getTotal());
    }
}

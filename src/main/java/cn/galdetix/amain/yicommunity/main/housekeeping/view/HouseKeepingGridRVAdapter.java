/*
 * Binds each housekeeping commodity in the grid layout: its image through Glide with loading and
 * error drawables, the title, a price prefixed with ¥ and a payment count followed by 人付款. The
 * binding matches the linear adapter's; only the item layout differs.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 功能：网格布局家政服务列表Adapter
 */

public class HouseKeepingGridRVAdapter extends BaseRecyclerViewAdapter<HouseKeepingListBean.DataBean, BaseViewHolder> {

    public HouseKeepingGridRVAdapter() {
        super(R.layout.item_housekeeping_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseKeepingListBean.DataBean item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // The two RequestOptions are applied one after the other and Glide merges them, so both
        // the placeholder and the error drawable take effect.
        Glide.with(iv_icon.getContext()).load(item.getUrl()).apply(new RequestOptions().placeholder(R.drawable.ic_img_loading)).apply(new RequestOptions().error(R.drawable.ic_img_error)).into(iv_icon);

        // For example, price 50 with 3 payers shows ¥50 and 3人付款; a null price would show as
        // ¥null.
        helper.setText(R.id.tv_title, item.getTitil())
                .setText(R.id.tv_price, "¥" + item.getPrice())
                .setText(R.id.tv_payment, item.getPayNo() + "人付款");
    }
}

/*
 * Binds each entrust entry to one list row. It loads a buy or rent icon through Glide according to
 * the entry's flag, fills in the title, price and a layout line, and registers the two click
 * targets that QuickEntrustListFragment tells apart by view id in its item-child listener.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;

public class QuickEntrustListRVAdapter extends BaseRecyclerViewAdapter<EntrustListBean.DataBean, BaseViewHolder> {

    private HashMap<String, Integer> mTypeResMap;
    public QuickEntrustListRVAdapter() {
        super(R.layout.item_realty_quick_entrust_list_rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntrustListBean.DataBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_img_item_realty_entrust);
        Glide.with(ivIcon.getContext())
                .load(getResFromFlag(item.getFlag()))
                .apply(new RequestOptions().error(R.drawable.ic_img_error).placeholder(R.drawable.ic_img_loading))
                .into(ivIcon);

        // The row body opens the edit screen and the delete text opens the confirmation dialog,
        // both in the fragment's listener. Room, area and fitment are joined with four spaces into
        // one line.
        helper.addOnClickListener(R.id.rl_click)
                .addOnClickListener(R.id.tv_delete_item_realty_entrust)
                .setText(R.id.tv_title_item_realty_entrust, item.getCitys())
                .setText(R.id.tv_price_item_realty_entrust, item.getPrice())
                .setText(R.id.tv_shape_item_realty_entrust, item.getRoom() + "    " + item.getArea() + "    " + item.getFitmentHouse());
    }

    private Integer getResFromFlag(String flag) {
        // Flag "1" selects the buy icon and any other value the rent icon. The same rule is used
        // in the fragment.
        return flag.equals("1") ? R.drawable.ic_realty_entrust_buy_70x76px : R.drawable.ic_realty_entrust_rent_70x76px;
    }
}

/*
 * Binds each of the user's sale listings into a row. Each row has a horizontal tag strip, a cover
 * image loaded with Glide, a title, a yuan-prefixed price and a layout line. Two child views are
 * registered so the fragment's child-click listener can tell the edit tap from the delete tap.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedHouseListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;

public class SaleHouseListRVAdapter extends BaseRecyclerViewAdapter<UsedHouseListBean.DataBean,BaseViewHolder> {

    private HashMap<String, Integer> mTypeResMap;

    public SaleHouseListRVAdapter() {
        super(R.layout.item_realty_sale_house_list_rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, UsedHouseListBean.DataBean item) {
        // A new tag adapter and layout manager are set on every bind, so a recycled row never
        // keeps the previous item's tags.
        TagsRVAdapter tagsRVAdapter = new TagsRVAdapter(item.getTagList());
        RecyclerView recyclerView = helper.getView(R.id.rv_tags);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(tagsRVAdapter);
        ImageView ivIcon = helper.getView(R.id.iv_img_item_realty_sale);
        // The loading image shows while the cover downloads, and the error image replaces it if
        // the load fails.
        Glide.with(App.mContext)
                .load(item.getUsedUrl()).apply(new RequestOptions()
                .error(R.drawable.ic_img_error)
                .placeholder(R.drawable.ic_img_loading))
                .into(ivIcon);
        // Registering these ids routes their taps to the fragment's item-child listener, which
        // opens the edit screen for rl_click and asks for confirmation for the delete button.
        helper
                .addOnClickListener(R.id.rl_click)
                .addOnClickListener(R.id.tv_delete_item_realty_sale)
                .setText(R.id.tv_title_item_realty_sale, item.getName())
                .setText(R.id.tv_price_item_realty_sale, "¥" + item.getPrice())
                .setText(R.id.tv_shape_item_realty_sale, item.getRoom() + "室" + item.getHall() + "厅" + item.getToilet() + "卫" + "   " + item.getArea() + "㎡" + "   " + item.getFitmentHouse());
    }
}

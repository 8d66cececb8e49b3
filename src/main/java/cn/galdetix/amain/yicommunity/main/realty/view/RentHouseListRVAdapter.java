/*
 * Binds one rental listing per row: title, town and community name, layout with area, monthly
 * price, a horizontal tag strip and a cover photo. Clicks on the row's rl_click view are
 * registered as child clicks. The hosting screen therefore handles them through the adapter's
 * child-click listener, and nothing here reacts to them. Rows can be recycled, so every bind
 * resets each view from the current item and leaves nothing from the row's earlier listing.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentHouseListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class RentHouseListRVAdapter extends BaseRecyclerViewAdapter<RentHouseListBean.DataBean, BaseViewHolder> {
    public RentHouseListRVAdapter() {
        super(R.layout.item_realty_house_list_rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentHouseListBean.DataBean item) {
        // Example: room 3, hall 2, toilet 1 and area 89 give "3室2厅1卫 89㎡"; price 2000 gives
        // "2000元/月". The town and community name are joined by one space.
        helper.addOnClickListener(R.id.rl_click)
                .setText(R.id.tv_title_item_realty_houselist, item.getName())
                .setText(R.id.tv_address_item_realty_houselist, item.getTown() + " " + item.getCommunityName())
                .setText(R.id.tv_shape_item_realty_houselist,
                        item.getRoom() + "室" +
                                item.getHall() + "厅" +
                                item.getToilet() + "卫 " +
                                item.getArea() + "㎡"
                )
                .setText(R.id.tv_price_item_realty_houselist, item.getPrice() + "元/月");
        // A new tag adapter and layout manager are created on every bind, including when a
        // recycled row is rebound, so the strip always shows this item's tags.
        TagsRVAdapter tagsRVAdapter = new TagsRVAdapter(item.getTagList());
        RecyclerView recyclerView = helper.getView(R.id.rv_tags);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(tagsRVAdapter);

        ImageView ivPhoto = helper.getView(R.id.iv_photo_item_realty_houselist);
        // The same default image serves as placeholder while loading and as fallback when the
        // cover URL fails to load.
        Glide.with(ivPhoto.getContext())
                .load(item.getRentUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_img_120px)
                        .placeholder(R.drawable.ic_default_img_120px))
                .into(ivPhoto);
    }
}

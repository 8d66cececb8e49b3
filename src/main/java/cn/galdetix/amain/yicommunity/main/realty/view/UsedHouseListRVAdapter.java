/*
 * Binds public second-hand house listings into rows showing title, town and community, room layout
 * with area, a price in 万, a horizontal tag strip and a photo. Only the row body registers a
 * click, so the host can open details but no delete action exists here.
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

public class UsedHouseListRVAdapter extends BaseRecyclerViewAdapter<UsedHouseListBean.DataBean, BaseViewHolder> {

    public UsedHouseListRVAdapter() {
        super(R.layout.item_realty_house_list_rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, UsedHouseListBean.DataBean item) {
        // The address joins town and community with one space; room 3, hall 2, toilet 1 and area
        // 89 gives "3室2厅1卫 89㎡".
        helper
                .addOnClickListener(R.id.rl_click)
                .setText(R.id.tv_title_item_realty_houselist, item.getName())
                .setText(R.id.tv_address_item_realty_houselist, item.getTown() + " " + item.getCommunityName())
                .setText(R.id.tv_shape_item_realty_houselist, item.getRoom() + "室" + item.getHall() + "厅" + item.getToilet() + "卫 "+ item.getArea()+"㎡")
                .setText(R.id.tv_price_item_realty_houselist, item.getPrice() +"万");

        // A fresh tag adapter is set on every bind, so a recycled row shows only this item's tags.
        TagsRVAdapter tagsRVAdapter = new TagsRVAdapter(item.getTagList());
        RecyclerView recyclerView = helper.getView(R.id.rv_tags);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(tagsRVAdapter);
        ImageView ivPhoto = helper.getView(R.id.iv_photo_item_realty_houselist);
        // Glide is bound to the image view's own context, and the same default image serves as
        // both placeholder and error image.
        Glide.with(ivPhoto.getContext()).load(item.getUsedUrl()).apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px)).into(ivPhoto);
    }
}

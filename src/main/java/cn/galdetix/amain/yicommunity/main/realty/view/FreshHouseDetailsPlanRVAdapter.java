/*
 * Binds one floor plan per item of the horizontal plan list on the details screen. Each item shows
 * rooms, halls and toilets as "3室2厅1卫", plus price, area with "㎡", sell type, and an image loaded
 * by Glide. rl_click_plan is registered as a child click view, so taps reach the fragment's
 * item-child listener with the item position.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshDetailsBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class FreshHouseDetailsPlanRVAdapter extends BaseRecyclerViewAdapter<FreshDetailsBean.PlanBean, BaseViewHolder> {
    /**
     * Kept only to read the list's width in convert.
     */
    private RecyclerView rv;

    public FreshHouseDetailsPlanRVAdapter(RecyclerView rv) {
        super(R.layout.item_realty_fresh_details_plan_rv);
        this.rv = rv;
    }

    @Override
    protected void convert(BaseViewHolder helper, FreshDetailsBean.PlanBean item) {
        helper.addOnClickListener(R.id.rl_click_plan)
                .setText(R.id.tv_room_item_realty_plan, item.getRoom() + "室" + item.getHall() + "厅" + item.getToilet() + "卫")
                .setText(R.id.tv_price_item_realty_plan, item.getPrice())
                .setText(R.id.tv_area_item_realty_plan, item.getArea() + "㎡")
                .setText(R.id.tv_sales_statu_item_realty_plan, item.getSellType());

        // 每个户型条目占列表宽度的一半
        LinearLayout ll_plan_item = helper.getView(R.id.ll_plan_item);
        // Integer halving, so a 1081 px wide list gives 540 px items and exactly two fit across;
        // the value comes from the list's current width at bind time.
        int width = rv.getWidth() / 2;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_plan_item.setLayoutParams(params);
        ImageView ivPhoto = helper.getView(R.id.iv_photo_item_realty_plan);
        Glide.with(ivPhoto.getContext())
                .load(item.getRoomUrl())
                .apply(new RequestOptions().error(R.drawable.ic_realty_img_error).placeholder(R.drawable.ic_realty_img_loading))
                .into(ivPhoto);
    }
}

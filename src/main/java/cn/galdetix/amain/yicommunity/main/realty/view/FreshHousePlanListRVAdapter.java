/*
 * Binds each plan in the given list to one row of the plan list layout. Each row shows the
 * room/hall/toilet label, the price, the area in ㎡ and the sale type, and the photo is loaded with
 * Glide. Taps on the row's rl_click_plan view are registered as child clicks, so the owner of the
 * adapter handles them through its item-child click listener.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshDetailsBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FreshHousePlanListRVAdapter extends BaseRecyclerViewAdapter<FreshDetailsBean.PlanBean, BaseViewHolder> {

    public FreshHousePlanListRVAdapter(List<FreshDetailsBean.PlanBean> planList) {
        super(R.layout.item_realty_fresh_plan_list_rv, planList);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreshDetailsBean.PlanBean item) {
        // addOnClickListener returns the helper, so the text setters chain on it. The click is
        // reported per child view id, not as a whole-item click.
        helper.addOnClickListener(R.id.rl_click_plan)
                .setText(R.id.tv_room_item_realty_plan, item.getRoom()+"室"+item.getHall()+"厅"+item.getToilet()+"卫")
                .setText(R.id.tv_price_item_realty_plan, item.getPrice())
                .setText(R.id.tv_area_item_realty_plan, item.getArea()+"㎡")
                .setText(R.id.tv_sales_statu_item_realty_plan, item.getSellType());
        ImageView ivPhoto = helper.getView(R.id.iv_photo_item_realty_plan);
        // Using the image view's own context means the adapter needs no reference to the Activity.
        // The placeholder and error drawables match those on the details screen.
        Glide.with(ivPhoto.getContext())
                .load(item.getRoomUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_realty_img_error)
                        .placeholder(R.drawable.ic_realty_img_loading))
                .into(ivPhoto);
    }
}

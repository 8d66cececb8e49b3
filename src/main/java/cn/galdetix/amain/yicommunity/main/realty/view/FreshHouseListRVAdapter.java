/*
 * Binds one item of the new-house list: name, "county-town" address, floor-area range, price per
 * square metre, a horizontal tag list and a cover image. The area range is put in ascending order
 * before display. rl_click is registered as a child click view so that taps report the item
 * position.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshHouseListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class FreshHouseListRVAdapter extends BaseRecyclerViewAdapter<FreshHouseListBean.DataBean, BaseViewHolder> {

    public FreshHouseListRVAdapter() {
        super(R.layout.item_realty_house_list_rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreshHouseListBean.DataBean item) {
        String big = "";
        String least = "";
        // 面积非数字时保持为空
        try {
            // Orders the two area strings numerically whatever their field names say: areaBig "90"
            // and areaLeast "120" give least "90" and big "120". Equal values take the else branch
            // with the same result. A value that fails to parse leaves both strings empty.
            if (Integer.parseInt(item.getAreaBig()) > Integer.parseInt(item.getAreaLeast())) {
                big = item.getAreaBig();
                least = item.getAreaLeast();
            } else {
                least = item.getAreaBig();
                big = item.getAreaLeast();
            }
        } catch (Exception e) {

        }

        helper.addOnClickListener(R.id.rl_click).setText(R.id.tv_title_item_realty_houselist, item.getHousesName())
                .setText(R.id.tv_address_item_realty_houselist, item.getCounty() + "-" + item.getTown())
                .setText(R.id.tv_shape_item_realty_houselist, "建面" + least + "-" + big + "㎡")
                .setText(R.id.tv_price_item_realty_houselist, item.getPrice() + "元/㎡");
        // Every bind creates a new tag adapter and layout manager for the recycled row, so no tags
        // carry over from a previous item.
        TagsRVAdapter tagsRVAdapter = new TagsRVAdapter(item.getTags());
        RecyclerView recyclerView = helper.getView(R.id.rv_tags);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(tagsRVAdapter);
        ImageView ivPhoto = helper.getView(R.id.iv_photo_item_realty_houselist);
        // The same default picture is shown while loading and when the load fails.
        Glide.with(ivPhoto.getContext())
                .load(item.getFreshUrl())
                .apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px))
                .into(ivPhoto);
    }
}

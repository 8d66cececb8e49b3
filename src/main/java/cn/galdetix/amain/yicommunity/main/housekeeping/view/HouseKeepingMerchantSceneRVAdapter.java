/*
 * Fills the merchant's scene image row, loading each URL string into the item's iv_pic with Glide
 * and showing the default image while loading and on error. Unlike the license adapter, it sets no
 * size, so each image's size comes from the item layout.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class HouseKeepingMerchantSceneRVAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder> {

    public HouseKeepingMerchantSceneRVAdapter() {
        super(R.layout.item_rv_housekeeping_merchant_scene);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivPics = helper.getView(R.id.iv_pic);
        Glide.with(App.mContext)
                .load(item)
                .apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px))
                .into(ivPics);
    }
}

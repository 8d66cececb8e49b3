/*
 * Fills the merchant's license image row, loading one URL string per item with Glide, using the
 * default image as both placeholder and error. Each image is sized as a square a quarter of the
 * width of the fragment's license RecyclerView, which the adapter reads through the fragment on
 * every bind.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class HouseKeepingMerchantLicenseRVAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder> {

    /**
     * Only used to reach the license RecyclerView so its width can be measured.
     */
    private HouseKeepingMerchantFragment fragment;

    public HouseKeepingMerchantLicenseRVAdapter(HouseKeepingMerchantFragment fragment) {
        super(R.layout.item_rv_housekeeping_merchant_license);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_pic = helper.getView(R.id.iv_pic);
        // Integer division; a 1080-pixel-wide list gives 270 × 270 images.
        int width = fragment.getRecyclerView().getWidth() / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        iv_pic.setLayoutParams(params);
        Glide.with(App.mContext)
                .load(item)
                .apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px))
                .into(iv_pic);
    }
}

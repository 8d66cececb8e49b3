/*
 * Binds a headline's image URLs into a grid of ImageViews and shows no more than three of them.
 * Each cell's size is computed from the screen width and the total image count, then Glide loads
 * the URL with loading and error placeholders.
 */
package cn.galdetix.amain.yicommunity.main.headlines.presenter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HeadLinesPosterRVAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder> {

    public HeadLinesPosterRVAdapter(List<String> strings) {
        super(R.layout.item_image, strings);
    }

    // Show at most three images
    @Override
    public int getItemCount() {
        return getData().size() <= 3 ? getData().size() : 3;
    }

    /**
     * This is read once when the adapter is created, so App.mContext must already be set by then.
     */
    int displayWidth = DensityUtils.getDisplayWidth(App.mContext);

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.image_item_image);
        ImageView iv = helper.getView(R.id.image_item_image);

        int width;
        int height;
        // Sizing uses the full list size, so four or more images still get the three-column size.
        // On a 1080 px screen at density 3, three images give (1080 - 150) / 3 = 310 px squares,
        // two give (1080 - 120) / 2 = 480 px squares, and one gives 990 x 495.
        int imgSize = getData().size();
        if (imgSize >= 3) {
            width = (displayWidth - DensityUtils.dp2px(App.mContext, 50)) / 3;
            height = width;
        } else if (imgSize == 2) {
            width = (displayWidth - DensityUtils.dp2px(App.mContext, 40)) / 2;
            height = width;
        } else {
            width = displayWidth - DensityUtils.dp2px(App.mContext, 30);
            height = width / 2;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        iv.setLayoutParams(layoutParams);
        Glide.with(App.mContext)
                .load(item)
                .apply(new RequestOptions()
                        .error(R.drawable.ic_img_error)
                        .placeholder(R.drawable.ic_img_loading))
                .into(iv);
    }
}

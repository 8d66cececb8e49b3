/*
 * Binds each grid tile of the release form: a square image loaded with Glide from the item's path,
 * plus a delete button hidden when the item has no mime type. Clicks on both the image and the
 * delete button go to the item-child listener that the fragment sets. Tile size is derived from
 * the screen width read once when the adapter is created.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArticlesReleaseAddRVAdapter extends BaseRecyclerViewAdapter<BaseMedia, BaseViewHolder> {

    /**
     * Read once at construction, so each tile's size is computed from the same screen width.
     */
    int displayWidth = DensityUtils.getDisplayWidth(App.mContext);

    public ArticlesReleaseAddRVAdapter(List<BaseMedia> data) {
        super(R.layout.item_articles_release_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMedia item) {
        // setGone hides the delete button when the item's mime type is empty.
        helper.setGone(R.id.ib_item_articles_release_add, !TextUtils.isEmpty(item.getMimeType()));
        helper.addOnClickListener(R.id.iv_item_articles_release_add);
        helper.addOnClickListener(R.id.ib_item_articles_release_add);
        ImageView iv = helper.getView(R.id.iv_item_articles_release_add);
        // Screen width minus 60dp, split into four columns. For example, a 1080px screen at 3x
        // density gives (1080 - 180) / 4 = 225px per side.
        int width = (displayWidth - DensityUtils.dp2px(App.mContext, 60)) / 4;

        int height = width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);
        int margin = DensityUtils.dp2px(App.mContext, 5);
        // Each tile gets the same 5dp margin on all four sides.
        params.setMargins(margin, margin, margin, margin);
        iv.setLayoutParams(params);
        Glide.with(App.mContext).load(item.getPath()).into(iv);
    }
}

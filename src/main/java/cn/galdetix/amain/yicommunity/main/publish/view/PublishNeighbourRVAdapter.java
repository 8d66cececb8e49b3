/*
 * Binds each BaseMedia to an item_image_add cell as a square whose side is a third of the screen
 * width less 70 dp, and loads the media path into it with Glide.
 */
package cn.galdetix.amain.yicommunity.main.publish.view;

import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 描述：发布动态适配器
 */
public class PublishNeighbourRVAdapter extends BaseRecyclerViewAdapter<BaseMedia, BaseViewHolder> {
    /**
     * Pixel width of the display, read once at construction and reused on every bind.
     */
    int displayWidth;

    public PublishNeighbourRVAdapter(List<BaseMedia> list) {
        super(R.layout.item_image_add, list);
        displayWidth = DensityUtils.getDisplayWidth(App.mContext);
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseMedia o) {
        // Makes the image a child click target, so taps go to the adapter's item-child click
        // listener.
        holder.addOnClickListener(R.id.iv_img_item_image_add);
        ImageView imageView = holder.getView(R.id.iv_img_item_image_add);
        // 三列正方形图片
        int width = (displayWidth - DensityUtils.dp2px(App.mContext, 70.0F)) / 3;
        // With a 1080 px screen and 70 dp converting to 210 px, each side is (1080 - 210) / 3 =
        // 290 px; integer division drops any remainder.
        int height = width;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        imageView.setLayoutParams(layoutParams);
        Glide.with(App.mContext)
                .load(o.getPath())
                .into(imageView);
    }
}

package cn.galdetix.amain.yicommunity.main.realty.view;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid of picked images, each drawn as a square one fifth of the list width.
 */
public class SaleHouseImgRVAdapter extends BaseRecyclerViewAdapter<BaseMedia, BaseViewHolder> {

    /**
     * Kept so item size can follow the list's current width.
     */
    RecyclerView recyclerView;

    public SaleHouseImgRVAdapter(List<BaseMedia> datas, RecyclerView recyclerView) {
        super(R.layout.item_realty_image_add, datas);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMedia item) {
        // Taps on the image are reported as child clicks.
        helper.addOnClickListener(R.id.iv_img_item_image_add);
        ImageView iv_img_item_image_add = helper.getView(R.id.iv_img_item_image_add);
        // A 1000 px wide list gives 200 × 200 px images. The layout manager holds the list's width
        // from its measure on, so items bound in the first measure pass are sized too.
        int width = recyclerView.getLayoutManager().getWidth() / 5;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        iv_img_item_image_add.setLayoutParams(params);

        ImageView image = helper.getView(R.id.iv_img_item_image_add);
        Glide.with(App.mContext)
                .load(item.getPath())
                .into(image);
    }
}

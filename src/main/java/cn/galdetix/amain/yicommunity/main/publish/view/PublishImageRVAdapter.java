package cn.galdetix.amain.yicommunity.main.publish.view;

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
 * Grid of picked images for a form, four square tiles a row; the form appends its "add" tile
 * (a resource URI) while more may be picked. A tap on any tile reaches the form's child-click
 * listener.
 */
public class PublishImageRVAdapter extends BaseRecyclerViewAdapter<BaseMedia, BaseViewHolder> {

    public PublishImageRVAdapter(List<BaseMedia> data) {
        super(R.layout.item_publish_image_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMedia item) {
        helper.addOnClickListener(R.id.iv_img);
        ImageView iv = helper.getView(R.id.iv_img);
        int width = (DensityUtils.getDisplayWidth(App.mContext) - DensityUtils.dp2px(App.mContext, 60)) / 4;
        iv.getLayoutParams().width = width;
        iv.getLayoutParams().height = width;
        Glide.with(App.mContext).load(item.getPath()).into(iv);
    }
}

/*
 * Binds each picture of a neighbourhood moment to a fixed-size square cell and loads its URL
 * through Glide, center-cropped, with loading and error drawables; taps on the picture are passed
 * on as child clicks.
 */
package cn.galdetix.amain.yicommunity.main.sociality.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.entity.bean.SocialityListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 邻里动态的多图（两张以上）：边长 80dp 的正方形图片，点击图片交给子项点击监听（打开预览）。
 */
public class ImagesNeighbourRVAdapter extends BaseRecyclerViewAdapter<SocialityListBean.DataBean.PicsBean, BaseViewHolder> {

    public ImagesNeighbourRVAdapter(List<SocialityListBean.DataBean.PicsBean> data) {
        super(R.layout.item_images_neighbour, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SocialityListBean.DataBean.PicsBean item) {
        helper.addOnClickListener(R.id.iv_images_neighbour);
        ImageView imageView = helper.getView(R.id.iv_images_neighbour);
        // The 80dp side is converted to pixels for the screen's density (240px at density 3.0) and
        // written into the view's existing layout params on every bind, so a recycled cell always
        // gets the same size.
        int side = DensityUtils.dp2px(App.mContext, 80);
        imageView.getLayoutParams().width = side;
        imageView.getLayoutParams().height = side;
        Glide.with(App.mContext)
                .load(item.getUrl())
                .apply(new RequestOptions().centerCrop().error(R.drawable.ic_img_error).placeholder(R.drawable.ic_img_loading))
                .into(imageView);
    }
}

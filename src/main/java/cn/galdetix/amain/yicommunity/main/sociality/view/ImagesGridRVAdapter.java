/*
 * Binds each picture of a moment to one grid cell: convert registers the image view as a clickable
 * child and has Glide load the picture's URL into it, center-cropped, with a loading drawable
 * shown meanwhile and an error drawable if the load fails.
 */
package cn.galdetix.amain.yicommunity.main.sociality.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.entity.bean.SocialityListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 动态的图片九宫格（普通动态）：正方形图片，点击图片交给子项点击监听（打开预览）。
 */
public class ImagesGridRVAdapter extends BaseRecyclerViewAdapter<SocialityListBean.DataBean.PicsBean, BaseViewHolder> {

    public ImagesGridRVAdapter(List<SocialityListBean.DataBean.PicsBean> data) {
        super(R.layout.item_images_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SocialityListBean.DataBean.PicsBean item) {
        // Registering the child on every bind is what routes a tap on the picture to the owner's
        // item-child-click listener, with this cell's position.
        helper.addOnClickListener(R.id.iv_images_grid);
        ImageView imageView = helper.getView(R.id.iv_images_grid);
        Glide.with(App.mContext)
                .load(item.getUrl())
                .apply(new RequestOptions().centerCrop().error(R.drawable.ic_img_error).placeholder(R.drawable.ic_img_loading))
                .into(imageView);
    }
}

/*
 * Binds one comment per row in a commodity's comment list: the author's avatar cropped to a
 * circle, star rating, rating label, name, content and creation time. The avatar view is
 * registered as a child click target, so taps on it reach the adapter's child click listener.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.widget.ImageView;
import android.widget.RatingBar;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.CommodityCommentApiBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 功能：家政服务评论列表Adapter
 */

public class HouseKeepingCommentRVAdapter extends BaseRecyclerViewAdapter<CommodityCommentApiBean, BaseViewHolder> {

    public HouseKeepingCommentRVAdapter() {
        super(R.layout.item_housekeeping_comment_rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityCommentApiBean item) {
        helper.addOnClickListener(R.id.iv_user_head);

        ImageView iv_photo = helper.getView(R.id.iv_user_head);
        // The same default image serves as both placeholder and error drawable, so a missing
        // avatar looks like one still loading.
        Glide.with(iv_photo.getContext()).load(item.getHeadUrl()).apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px).circleCrop()).into(iv_photo);

        int level = item.getStarLevel();
        RatingBar rb_star = helper.getView(R.id.rb_star);
        rb_star.setRating(level);
        // Only 0 and 1 have their own labels; any other level, such as 2 or 5, shows 好评. The
        // RatingBar still receives the raw number, so level 0 shows no stars.
        helper.setText(R.id.tv_comment, level == 0 ? "差评" : (level == 1 ? "中评" : "好评"));

        helper.setText(R.id.tv_user_name, item.getName())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getCreateTime());
    }
}

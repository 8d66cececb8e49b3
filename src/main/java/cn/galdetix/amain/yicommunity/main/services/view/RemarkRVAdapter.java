/*
 * Binds each CommentBean to one row, formatting createTime with DateUtils.formatCommentDate and
 * loading the avatar URL from getAvator with Glide.
 */
package cn.galdetix.amain.yicommunity.main.services.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DateUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.entity.bean.CommentBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 商家点评列表：头像、昵称、时间、内容。
 */
public class RemarkRVAdapter extends BaseRecyclerViewAdapter<CommentBean, BaseViewHolder> {

    /**
     * Rows inflate item_remark; data comes through the base adapter's setNewData and addData.
     */
    public RemarkRVAdapter() {
        super(R.layout.item_remark);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        helper.setText(R.id.tv_name_remark, item.getNickName())
                .setText(R.id.tv_time_remark, DateUtils.formatCommentDate(item.getCreateTime()))
                .setText(R.id.tv_content_remark, item.getContent());
        ImageView ivAvatar = helper.getView(R.id.iv_avatar_remark);
        // Glide is bound to App.mContext rather than to the fragment, so loads follow the
        // application's lifecycle. A missing or failing avatar shows the default head image,
        // cropped to a circle like real avatars.
        Glide.with(App.mContext)
                .load(item.getAvator())
                .apply(new RequestOptions().error(R.drawable.ic_default_head_image_200px)
                        .placeholder(R.drawable.ic_default_head_image_200px).circleCrop())
                .into(ivAvatar);
    }
}

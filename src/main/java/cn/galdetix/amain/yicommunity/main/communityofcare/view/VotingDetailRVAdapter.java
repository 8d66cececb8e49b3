/*
 * Binds each candidate row of a vote detail list: name, gender and age, vote count, a progress bar
 * against fullCount, and a head photo cropped from the top. The fragment supplies the four flag
 * fields through the setters before loading data; they decide whether the tick icon shows. The tap
 * area registered in convert is what drives the fragment's selection handler.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.view;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.VoteDetailBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.CropTransformation;

public class VotingDetailRVAdapter extends BaseRecyclerViewAdapter<VoteDetailBean.DataBean.ApplyPeopleListBean, BaseViewHolder> {
    /**
     * The progress bar maximum; with a fullCount of 50, a candidate with 10 votes fills 20% of the
     * bar.
     */
    private int fullCount;
    private int type;
    private int state;
    private int voted;

    public VotingDetailRVAdapter() {
        super(R.layout.item_vote_detail_rv);
    }


    @Override
    protected void convert(BaseViewHolder helper, VoteDetailBean.DataBean.ApplyPeopleListBean item) {
        // A child click on cv_vote_item reaches the owning fragment's item-child click listener; a
        // sex value of 0 picks the first label, and any other value picks the second.
        helper.addOnClickListener(R.id.cv_vote_item).setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_sex_age, (item.getSex() == 0 ? "女" : "男") + "  " + item.getAge() + "岁")
                .setText(R.id.tv_votes, item.getCount() + "票")
                .setImageResource(R.id.iv_choose, item.isSelected() ? R.drawable.ic_vote_selected : R.drawable.ic_vote_unselected);
        // setGone shows the tick icon when the condition is true, so it only appears while voting
        // is open and the user has not voted.
        helper.setGone(R.id.iv_choose, type == 2 && state == 1 && voted == 0);
        ProgressBar progress_line_view = helper.getView(R.id.progress_line_view);
        progress_line_view.setMax(fullCount);
        progress_line_view.setProgress(item.getCount());
        ImageView iv_head = helper.getView(R.id.iv_head);
        // The Glide target from this view's previous bind is kept in its tag and cleared here, so
        // a late photo from a recycled row cannot land in this row.
        Object oldHeadTarget = iv_head.getTag(R.id.iv_head);
        if (oldHeadTarget instanceof SimpleTarget) {
            Glide.with(iv_head.getContext()).clear((SimpleTarget<?>) oldHeadTarget);
        }
        Glide.with(iv_head.getContext()).clear(iv_head);
        // A placeholder is shown until the new photo is ready.
        iv_head.setImageResource(R.drawable.ic_default_img_120px);
        SimpleTarget<Bitmap> headTarget = Glide.with(iv_head.getContext()).asBitmap()
                .load(item.getPhoto())
                .into(new SimpleTarget<Bitmap>() {


                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The cropped height is width × 84 / 72 in integer maths; for example, a
                        // 144px-wide photo is cropped to 144 × 168 from the top.
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // crop from the top to a 72:84 (width:height) ratio
                        Glide.with(iv_head.getContext())
                                .load(resource)
                                .apply(RequestOptions.bitmapTransform(new CropTransformation(width, width * 84 / 72, CropTransformation.CropType.TOP)))
                                .into(iv_head);
                    }
                });
        // The target is stored here so the next bind of this view can cancel it.
        iv_head.setTag(R.id.iv_head, headTarget);
    }

    /**
     * This and the other setters only store values; the next bind reads them, so they must be set
     * before setNewData.
     */
    public void setFullCount(int fullCount) {
        this.fullCount = fullCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVoted(int voted) {
        this.voted = voted;
    }
}

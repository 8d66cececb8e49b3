/*
 * Builds one styled line per comment: convert appends the commenter's name, then the replied-to
 * name when there is one, then the content, and appendName colours each name as it is added.
 */
package cn.galdetix.amain.yicommunity.main.sociality.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.entity.bean.CommentBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 动态下的评论：“昵称：内容”，回复时为“昵称 回复 被回复人：内容”，昵称着色。
 * 行的点击和长按由 SocialityListRVAdapter 设置。
 */
public class SocialityCommentRVAdapter extends BaseRecyclerViewAdapter<CommentBean, BaseViewHolder> {
    /**
     * Fully opaque ARGB colour (alpha 0xff), used only for the name spans.
     */
    private static final int NAME_COLOR = 0xff375b8b;

    public SocialityCommentRVAdapter(List<CommentBean> data) {
        super(R.layout.item_sociality_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendName(text, item.getNickName());
        if (!TextUtils.isEmpty(item.getReplyNickName())) {
            text.append(" 回复 ");
            appendName(text, item.getReplyNickName());
        }
        text.append("：").append(item.getContent());
        helper.setText(R.id.tv_comment_item_sociality, text);
    }

    private static void appendName(SpannableStringBuilder text, String name) {
        // The start is taken before appending so the span covers just this name: for "Ann 回复
        // Bob：hi" the spans are 0–3 and 7–10; a null name is appended as empty text.
        int start = text.length();
        text.append(name == null ? "" : name);
        text.setSpan(new ForegroundColorSpan(NAME_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

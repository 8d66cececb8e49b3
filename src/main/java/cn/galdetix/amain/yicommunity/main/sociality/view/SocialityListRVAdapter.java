/*
 * Binds each moment in a feed to a card showing author, time, community, text, price, a media
 * area, a nested comment list and, for some types, a likes line. The int type passed to the
 * constructor picks the item layout, and convert() reads it again to decide which views show and
 * which media branch runs; 102 and 105 use the neighbour layout and its extra views. Taps on
 * remove, comment count, avatar, likes and comments go out through the base adapter's child-click
 * listener, while image taps open PreviewActivity directly. Before binding, convert() resets the
 * text expansion state and empties the likes container.
 */
package cn.galdetix.amain.yicommunity.main.sociality.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DateUtils;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.acommon.view.CustomTextView;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.entity.bean.CommentBean;
import cn.galdetix.amain.yicommunity.entity.bean.LikeBean;
import cn.galdetix.amain.yicommunity.entity.bean.SocialityListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are MomentsListBean and holders are BaseQuickAdapter's BaseViewHolder, so header rows
 * shift layout positions; the comment section accounts for this.
 */
public class SocialityListRVAdapter extends BaseRecyclerViewAdapter<SocialityListBean.DataBean.MomentsListBean, BaseViewHolder> {
    private static final String TAG = SocialityListRVAdapter.class.getSimpleName();
    /**
     * Feed type code; convert() compares it with values from 100 to 106 to choose the remove
     * button, price, route prefix, media branch and likes section.
     */
    private int type;
    SocialityListFragment socialityListFragment;

    /**
     * The layout is picked once, from this parameter, and convert() reads the same type from the
     * field, so the neighbour-only views looked up for 102/105 are in the layout.
     */
    public SocialityListRVAdapter(int type, SocialityListFragment socialityListFragment) {
        // The choice is written inside super() because that call must be the first statement; 102
        // and 105 get item_neighbor_list and any other value gets item_sociality_list.
        super((type == 102 || type == 105)
                ? R.layout.item_neighbor_list
                : R.layout.item_sociality_list);
        this.type = type;
        this.socialityListFragment = socialityListFragment;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void convert(BaseViewHolder helper, SocialityListBean.DataBean.MomentsListBean item) {
        // The nickname falls back to an empty string when there is no member. The comment count is
        // joined with "" to make it text, because BaseViewHolder's setText with an int argument
        // takes a string resource id.
        helper.setText(R.id.tv_create_at_item_moments_list, DateUtils.formatCommentDate(item.getCreateTime()))
                .setText(R.id.tv_name_item_moments_list, item.getMember() == null ? "" : item.getMember().getMemberNickName())
                .setText(R.id.tv_comment_count_item_moments_list, item.getCommentCount() + "");
        // These ids are only registered here; the handling is in the listener set with
        // setOnItemChildClickListener, which receives this adapter, the view and the position. The
        // avatar takes both a click and a long click.
        helper.addOnClickListener(R.id.tv_remove_item_moments_list)
                .addOnClickListener(R.id.tv_comment_count_item_moments_list)
                .addOnClickListener(R.id.iv_avatar_item_moments_list)
                .addOnLongClickListener(R.id.iv_avatar_item_moments_list);

        TextView tvRemove = helper.getView(R.id.tv_remove_item_moments_list);
        // The remove control is visible only for types 103, 104 and 105.
        if (type == 104 || type == 103 || type == 105) {
            tvRemove.setVisibility(View.VISIBLE);
        } else {
            tvRemove.setVisibility(View.GONE);
        }

        TextView tvAddress = helper.getView(R.id.tv_location_item_moments_list);
        tvAddress.setText(item.getCommunityName());
        CustomTextView tvContent = helper.getView(R.id.tv_content_item_moments_list);
        TextView tvHaveMore = helper.getView(R.id.tv_have_more);
        // A recycled holder may still be collapsed and showing the "more" label from an earlier
        // item, so the text is expanded again, the label hidden and both made non-clickable before
        // this item's content is bound.
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvHaveMore.setVisibility(View.GONE);
        tvContent.setClickable(false);
        tvHaveMore.setClickable(false);
        // For 101, 106 and 104 the text is prefixed with start place, a double dash, end place and
        // set-out time, each ending in a newline; a null field is joined as the text "null".
        // Example: start A, end B, time 8:00 and content hi give "A——B\n8:00\nhi".
        if (type == 101 || type == 106 || type == 104) {
            String startAndEndPlace = item.getStartPlace() + "——" + item.getEndPlace() + "\n";
            String setOutTime = item.getSetOutTime() + "\n";
            String content = item.getContent();
            tvContent.setText(startAndEndPlace + setOutTime + content);
        } else if (TextUtils.isEmpty(item.getContent())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getContent());
            // The content and the label are registered as child clicks only inside this callback,
            // so items whose callback never fires keep both non-clickable from the reset above.
            tvContent.setOnHaveMoreListener(() -> {
                tvHaveMore.setText("更多");
                tvHaveMore.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_content_item_moments_list)
                        .addOnClickListener(R.id.tv_have_more);

            }, 20);//超过20行时显示“更多”
        }

        TextView tvMoney = helper.getView(R.id.tv_money_item_moments_list);
        // Price is shown, followed by 元, only for types 100 and 103.
        if (type == 100 || type == 103) {
            tvMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(item.getPrice() + "元");
        } else {
            tvMoney.setVisibility(View.GONE);
        }

        ImageView ivAvatar = helper.getView(R.id.iv_avatar_item_moments_list);
        // The avatar loads through App.mContext, with the default head image as both placeholder
        // and error image, and is cropped to a circle.
        Glide.with(App.mContext)
                .load(item.getMember() == null ? null : item.getMember().getAvator())
                .apply(new RequestOptions().error(R.drawable.ic_default_head_image_200px)
                        .placeholder(R.drawable.ic_default_head_image_200px).circleCrop())
                .into(ivAvatar);

        FrameLayout frameLayout = helper.getView(R.id.fl_video_pics_layout);
        // A list size is never negative, so this hides the media area only when there are no pics.
        // Only the first entry decides between video and images; when it is a video, the other
        // entries are not shown in this area.
        if (item.getPics().size() <= 0) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            JCVideoPlayerStandard jcVideoPlayerStandard = helper.getView(R.id.videoplayer);
            RecyclerView recyclerView = helper.getView(R.id.rv_pics_item_moments_list);
            //获取第一个集合的item
            SocialityListBean.DataBean.PicsBean firstPicBean = item.getPics().get(0);
            // Only the neighbour layout has the single-image view and the wrapper around the video
            // player, so these lookups must stay inside this branch.
            if (type == 102 || type == 105) {
                ImageView iv_one_pic = helper.getView(R.id.iv_one_pic);
                RelativeLayout rl_videoplayer = helper.getView(R.id.rl_videoplayer);
                ImageView iv_videoplayer = helper.getView(R.id.iv_videoplayer);
                // A first pic whose getType() is 2 takes the video path.
                if (firstPicBean.getType() == 2) {
                    jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    iv_one_pic.setVisibility(View.GONE);
                    rl_videoplayer.setVisibility(View.VISIBLE);
                    //设置视频的宽高问题，如果没被指定宽高，则使用默认宽高。
                    int videoplayerWidth = 0, videoplayerHeight = 0;
                    // A width of 0 gives a 200 by 200 box. Otherwise the longer side gets
                    // dp2px(200), and the other side is scaled by the aspect ratio with a floor of
                    // dp2px(60). Example where dp2px(200) is 400 and dp2px(60) is 120: 1920x1080
                    // gives 400x225, and 1000x100 gives 400x40, which is raised to 120. A square
                    // source takes the else branch and gives 400x400.
                    if (firstPicBean.getWidth() == 0) {
                        videoplayerWidth = DensityUtils.dp2px(App.mContext, 200);
                        videoplayerHeight = DensityUtils.dp2px(App.mContext, 200);
                    } else if (firstPicBean.getWidth() > firstPicBean.getHeight()) {
                        videoplayerWidth = DensityUtils.dp2px(App.mContext, 200);
                        videoplayerHeight = (videoplayerWidth * firstPicBean.getHeight()) / firstPicBean.getWidth();
                        if (videoplayerHeight < DensityUtils.dp2px(App.mContext, 60)) {
                            videoplayerHeight = DensityUtils.dp2px(App.mContext, 60);
                        }
                    } else {
                        videoplayerHeight = DensityUtils.dp2px(App.mContext, 200);
                        videoplayerWidth = (videoplayerHeight * firstPicBean.getWidth()) / firstPicBean.getHeight();
                        if (videoplayerWidth < DensityUtils.dp2px(App.mContext, 60)) {
                            videoplayerWidth = DensityUtils.dp2px(App.mContext, 60);
                        }
                    }

                    // One LayoutParams object, with a top margin of dp2px(7), is set on both the
                    // wrapper and the player, so both get the same box.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoplayerWidth, videoplayerHeight);
                    params.setMargins(0, DensityUtils.dp2px(App.mContext, 7), 0, 0);
                    rl_videoplayer.setLayoutParams(params);
                    jcVideoPlayerStandard.setLayoutParams(params);
                    jcVideoPlayerStandard.widthRatio = videoplayerWidth;
                    jcVideoPlayerStandard.heightRatio = videoplayerHeight;

                    // The player plays getUrl(), while the player's thumbnail and the wrapper's
                    // image both load getSrc().
                    jcVideoPlayerStandard.setUp(firstPicBean.getUrl(), 0, "");
                    Glide.with(App.mContext)
                            .load(firstPicBean.getSrc())
                            .into(jcVideoPlayerStandard.thumbImageView);

                    Glide.with(App.mContext)
                            .load(firstPicBean.getSrc())
                            .into(iv_videoplayer);

                    // A tap on the wrapper drives the inline player: it clicks the player's start
                    // button, opens the library's fullscreen window, then looks up that fullscreen
                    // player under the activity's content view by a fixed view id and replaces the
                    // listeners on its fullscreen, back and tiny-back buttons.
                    rl_videoplayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            jcVideoPlayerStandard.findViewById(R.id.start).performClick();

                            jcVideoPlayerStandard.startWindowFullscreen();

                            //取得全屏播放器
                            JCVideoPlayer jcVideoPlayer = (JCVideoPlayer) ((ViewGroup) JCUtils.scanForActivity(jcVideoPlayerStandard.getContext()).findViewById(android.R.id.content)).findViewById(33797);
                            // Each replacement listener first clicks start when currentState is 2
                            // and then forwards the click. Fullscreen forwards to the fullscreen
                            // player itself, while back and tiny back forward to the inline
                            // player. If no view is found under that id, the library's own
                            // listeners stay in place.
                            if (jcVideoPlayer != null) {
                                jcVideoPlayer.findViewById(R.id.fullscreen).setOnClickListener(v1 -> {
                                    if (jcVideoPlayer.currentState == 2) {
                                        jcVideoPlayer.findViewById(R.id.start).performClick();
                                    }
                                    jcVideoPlayer.onClick(jcVideoPlayer.findViewById(R.id.fullscreen));
                                });
                                jcVideoPlayer.findViewById(R.id.back).setOnClickListener(v1 -> {
                                    if (jcVideoPlayer.currentState == 2) {
                                        jcVideoPlayer.findViewById(R.id.start).performClick();
                                    }
                                    jcVideoPlayerStandard.onClick(jcVideoPlayer.findViewById(R.id.back));
                                });

                                jcVideoPlayer.findViewById(R.id.back_tiny).setOnClickListener(v1 -> {
                                    if (jcVideoPlayer.currentState == 2) {
                                        jcVideoPlayer.findViewById(R.id.start).performClick();
                                    }
                                    jcVideoPlayerStandard.onClick(jcVideoPlayer.findViewById(R.id.back_tiny));
                                });
                            }

                        }
                    });
                } else {
                    // With exactly one image, the image view is sized by the same rules as the
                    // video box (200 on the longer side, a floor of 60, a 200 square when width is
                    // 0), and a tap opens the preview at index 0.
                    if (item.getPics().size() == 1) {
                        jcVideoPlayerStandard.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        iv_one_pic.setVisibility(View.VISIBLE);
                        rl_videoplayer.setVisibility(View.GONE);
                        //设置单个图片的宽高问题，如果没被指定宽高，则使用默认宽高。
                        int imgWidth = 0, imgHeight = 0;
                        if (firstPicBean.getWidth() == 0) {
                            imgWidth = DensityUtils.dp2px(App.mContext, 200);
                            imgHeight = DensityUtils.dp2px(App.mContext, 200);
                        } else if (firstPicBean.getWidth() > firstPicBean.getHeight()) {
                            imgWidth = DensityUtils.dp2px(App.mContext, 200);
                            imgHeight = (imgWidth * firstPicBean.getHeight()) / firstPicBean.getWidth();
                            if (imgHeight < DensityUtils.dp2px(App.mContext, 60)) {
                                imgHeight = DensityUtils.dp2px(App.mContext, 60);
                            }
                        } else {
                            imgHeight = DensityUtils.dp2px(App.mContext, 200);
                            imgWidth = (imgHeight * firstPicBean.getWidth()) / firstPicBean.getHeight();
                            if (imgWidth < DensityUtils.dp2px(App.mContext, 60)) {
                                imgWidth = DensityUtils.dp2px(App.mContext, 60);
                            }
                        }

                        android.widget.FrameLayout.LayoutParams LayoutParams = new android.widget.FrameLayout.LayoutParams(imgWidth, imgHeight);
                        // The same dp2px(7) top margin as the video box keeps single images and
                        // videos aligned.
                        LayoutParams.setMargins(0, DensityUtils.dp2px(App.mContext, 7), 0, 0);
                        iv_one_pic.setLayoutParams(LayoutParams);

                        // A single image loads getUrl() rather than getSrc(), with separate
                        // loading and error drawables.
                        Glide.with(App.mContext)
                                .load(firstPicBean.getUrl())
                                .apply(new RequestOptions()
                                        .error(R.drawable.ic_img_error)
                                        .placeholder(R.drawable.ic_img_loading))
                                .into(iv_one_pic);

                        iv_one_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview gets every pic URL of the item in order, as a list
                                // under "picsList" in a bundle stored under "pics", plus the start
                                // index under "position". The start goes through App.mContext, and
                                // Android requires FLAG_ACTIVITY_NEW_TASK whenever the context is
                                // not an Activity.
                                Context context = App.mContext;
                                Intent intent = new Intent(context, PreviewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                ArrayList<String> picsUrls = new ArrayList<>();
                                for (int k = 0; k < item.getPics().size(); k++) {
                                    picsUrls.add(item.getPics().get(k).getUrl());
                                }
                                bundle.putStringArrayList("picsList", picsUrls);
                                intent.putExtra("pics", bundle);
                                intent.putExtra("position", 0);
                                context.startActivity(intent);
                            }
                        });
                    } else {

                        jcVideoPlayerStandard.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        iv_one_pic.setVisibility(View.GONE);
                        rl_videoplayer.setVisibility(View.GONE);

                        // With two or more images, a new ImagesNeighbourRVAdapter is built on
                        // every bind. Its child-click position becomes the preview's start index,
                        // and the URL list is rebuilt from the item on each tap.
                        ImagesNeighbourRVAdapter adapter = new ImagesNeighbourRVAdapter(item.getPics());
                        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                Context context = App.mContext;
                                Intent intent = new Intent(context, PreviewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                ArrayList<String> picsUrls = new ArrayList<>();
                                for (int k = 0; k < item.getPics().size(); k++) {
                                    picsUrls.add(item.getPics().get(k).getUrl());
                                }
                                bundle.putStringArrayList("picsList", picsUrls);
                                intent.putExtra("pics", bundle);
                                intent.putExtra("position", position);
                                context.startActivity(intent);
                            }
                        });

                        // Four images use two columns, which gives a 2x2 grid; every other count
                        // uses three, so 5 images lay out as 3 + 2.
                        int spanCount = 3;
                        if (item.getPics().size() == 4) {
                            spanCount = 2;
                        }
                        // Vertical scrolling is turned off so the nested grid does not scroll on
                        // its own inside the feed row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(App.mContext, spanCount) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                }
            } else if (firstPicBean.getType() == 2) {
                jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                jcVideoPlayerStandard.setUp(firstPicBean.getUrl(), 0, "");
                Glide.with(App.mContext)
                        .load(firstPicBean.getSrc())
                        .into(jcVideoPlayerStandard.thumbImageView);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                jcVideoPlayerStandard.setVisibility(View.GONE);
                // The other layout uses ImagesGridRVAdapter, with the same preview extras as the
                // neighbour grid.
                ImagesGridRVAdapter adapter = new ImagesGridRVAdapter(item.getPics());
                adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Context context = App.mContext;
                        Intent intent = new Intent(context, PreviewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        ArrayList<String> picsUrls = new ArrayList<>();
                        for (int k = 0; k < item.getPics().size(); k++) {
                            picsUrls.add(item.getPics().get(k).getUrl());
                        }
                        bundle.putStringArrayList("picsList", picsUrls);
                        intent.putExtra("pics", bundle);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });

                // The number of columns equals the image count, capped at three: 1 image gives 1
                // column, 2 give 2, and 5 give 3 columns over two rows.
                int spanCount = item.getPics().size() < 3 ? item.getPics().size() : 3;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(App.mContext, spanCount) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);
            }
        }

        // A layout manager and, further down, a new comment adapter are set on every bind,
        // replacing whatever the recycled holder had.
        RecyclerView commentsLayout = helper.getView(R.id.ll_comment_item_moments_list);
        commentsLayout.setLayoutManager(new LinearLayoutManager(commentsLayout.getContext()));
        // The comment count, not the list, decides visibility. In BaseViewHolder's setGone, true
        // shows the view and false hides it, so the neighbour layout's comment triangle follows
        // the list.
        if (item.getCommentCount() <= 0) {
            commentsLayout.setVisibility(View.GONE);
            if (type == 102 || type == 105) {
                helper.setGone(R.id.v_triangle_comment, false);
            }
        } else {
            commentsLayout.setVisibility(View.VISIBLE);
            final List<CommentBean> commentList = item.getCommentList();
            if (type == 102 || type == 105) {
                helper.setGone(R.id.v_triangle_comment, true);
            }
            // Header rows are excluded from the index: layout position minus
            // getHeaderLayoutCount(), or 0 if the holder falls within the headers. For example,
            // with one header, layout position 3 gives item 2. The value is captured once, at bind
            // time, for the lambda.
            int pos = 0;
            if (helper.getLayoutPosition() >= getHeaderLayoutCount()) {
                pos = helper.getLayoutPosition() - getHeaderLayoutCount();
            }
            final int finalPos = pos;
            SocialityCommentRVAdapter scAdapter = new SocialityCommentRVAdapter(commentList);
            commentsLayout.setAdapter(scAdapter);
            // A comment tap is passed on to this adapter's child-click listener along with the
            // tapped view, and that listener reads the CommentBean and this holder back from the
            // two tag keys. getOnItemChildClickListener() is called without a check, so one must
            // be set before any comment is tapped.
            scAdapter.setOnItemClickListener((adapter, view, position) -> {
                //通过tag传递被点击的评论和所属的列表项
                view.setTag(R.id.ll_comment_item_moments_list + 1, (CommentBean) adapter.getData().get(position));
                view.setTag(R.id.ll_comment_item_moments_list + 2, helper);
                getOnItemChildClickListener().onItemChildClick(SocialityListRVAdapter.this, view, finalPos);
            });
            // A long press reuses the comment adapter's click listener, so it follows the same
            // route as a tap; returning true consumes the press.
            scAdapter.setOnItemLongClickListener((adapter, view, position) -> {
                adapter.getOnItemClickListener().onItemClick(adapter, view, position);
                return true;
            });
        }
        // Likes exist only in the neighbour layout, which holds the likes button, its container
        // and both triangle markers.
        if (type == 102 || type == 105) {

            helper.addOnClickListener(R.id.tv_likes_count_item_moments_list);

            TextView tv_likes_count = helper.getView(R.id.tv_likes_count_item_moments_list);
            // The button shows 取消 with a blue icon tint when isCancelLikes() is true, and 赞 with
            // no tint otherwise. setCompoundDrawableTintList needs API 23, which is why convert()
            // is marked RequiresApi(M).
            if (item.isCancelLikes()) {
                tv_likes_count.setText("取消");
                ColorStateList tint = ColorStateList.valueOf(Color.parseColor("#ff375b8b"));
                tv_likes_count.setCompoundDrawableTintList(tint);//取消和赞的图标着色
            } else {
                tv_likes_count.setText("赞");
                tv_likes_count.setCompoundDrawableTintList(null);//取消和赞的图标着色
            }
            LinearLayout likesLayout = helper.getView(R.id.ll_likes_item_moments_list);
            // When there are likes, the like triangle shows and the comment triangle is hidden.
            // This runs after the comment section, so it overrides the triangle set there. The
            // container is emptied first because a recycled row would otherwise keep the previous
            // item's likes line.
            if (item.getLikesCount() <= 0) {
                likesLayout.setVisibility(View.GONE);
                helper.setGone(R.id.v_triangle_like, false);
            } else {
                likesLayout.removeAllViews();
                likesLayout.setVisibility(View.VISIBLE);
                helper.setGone(R.id.v_triangle_like, true);
                helper.setGone(R.id.v_triangle_comment, false);

                // A single TextView built in code carries all the nicknames as spans.
                final TextView tvLike = new TextView(App.mContext);
                tvLike.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvLike.setTextColor(0xff375b8b);//点赞人昵称的颜色
                tvLike.setHighlightColor(Color.parseColor("#ff999999"));//点击时的高亮颜色

                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int marginValue = DensityUtils.dp2px(App.mContext, 1);
                tvLp.setMargins(marginValue, marginValue, marginValue, marginValue);
                tvLike.setLayoutParams(tvLp);

                final Drawable d = tvLike.getResources().getDrawable(R.drawable.ic_neighbor_praise_member);

                //拼接点赞人昵称，并记录每个昵称的起始位置
                List<LikeBean> likesList = item.getLikesList();
                // The text starts with two spaces, and the icon span later covers the first of
                // them. Each later name starts one past the current length to skip the 、
                // separator. Example with Amy and Bo: "  Amy、Bo" puts Amy at 2 to 5 and Bo at 6 to
                // 8. The first element is read without a size check, so a positive likes count
                // needs at least one entry.
                String nickNames = "  ";
                likesList.get(0).setStartLength(nickNames.length());
                nickNames += likesList.get(0).getNickName();
                for (int i = 1; i < likesList.size(); i++) {
                    final LikeBean likeBean = likesList.get(i);
                    likeBean.setStartLength(nickNames.length() + 1);
                    nickNames += "、" + likeBean.getNickName();
                }

                // The spans use the offsets stored just above through setStartLength, so the list
                // must not change between the two steps.
                tvLike.setText(getClickableSpan(d, nickNames, 0, likesList));

                // LinkMovementMethod is what delivers taps on the TextView to the ClickableSpan
                // instances, that is, to Clickable.onClick.
                tvLike.setMovementMethod(LinkMovementMethod.getInstance());
                likesLayout.addView(tvLike);
            }
        }

    }

    /**
     * 设置点赞人昵称的效果：前置图标、可点击、统一颜色。
     */
    private SpannableString getClickableSpan(Drawable drawable, String nickNames, int bg, List<LikeBean> likesList) {
        final SpannableString spannableInfo = new SpannableString(nickNames);
        // The icon is bounded to a dp2px(16) square and placed on character 0, the first leading
        // space, so the name offsets computed in convert() stay valid.
        drawable.setBounds(0, 0, DensityUtils.dp2px(App.mContext, 16), DensityUtils.dp2px(App.mContext, 16));
        //图标与文字居中对齐
        final CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        spannableInfo.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        for (int i = 0; i < likesList.size(); i++) {
            // Clickable.onClick puts its LikeBean on the widget's tag before calling this
            // listener, which is how the listener learns which name was tapped.
            final Clickable clickable = new Clickable(likesList.get(i), v -> {
                //点击处理.
                LikeBean tag = (LikeBean) v.getTag();

            });
            final int startLength = likesList.get(i).getStartLength();
            final int startLength1 = likesList.get(i).getStartLength();
            // Each name gets its own Clickable over the range from startLength to startLength plus
            // the name's length, for example 6 to 8 for Bo; EXCLUSIVE_EXCLUSIVE stops the span
            // from growing when text is inserted at its edges.
            spannableInfo.setSpan(clickable, startLength, startLength1 + likesList.get(i).getNickName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Added last and over the whole text, including the icon position, so every name shares
        // one colour.
        spannableInfo.setSpan(new ForegroundColorSpan(0xff375b8b), 0, spannableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableInfo;
    }

    //点赞人的点击事件处理
    class Clickable extends ClickableSpan implements View.OnClickListener {

        private LikeBean likeBean;
        private final View.OnClickListener mListener;

        public Clickable(LikeBean likeBean, View.OnClickListener mListener) {
            this.likeBean = likeBean;
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                // 设置点击部分的高亮颜色
                ((TextView) v).setHighlightColor(Color.parseColor("#999999"));
            }
            // The tag is set on the widget before the listener runs, replacing any earlier tag on
            // that TextView.
            v.setTag(likeBean);
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the link colour and the underline, so the colour is reapplied from
            // linkColor and the underline removed afterwards; this order is needed.
            super.updateDrawState(ds);
            //去除点击文本的下划线
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Changes how later convert() calls branch; the item layout chosen in the constructor stays
     * the same.
     */
    public void setType(int type) {
        this.type = type;
    }
}

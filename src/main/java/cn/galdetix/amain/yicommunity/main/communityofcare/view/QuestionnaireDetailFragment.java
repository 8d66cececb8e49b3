/*
 * Shows the details and current vote results of one questionnaire activity, identified by the fid
 * argument. onRefresh sends a "queryByFid" request through the generic BasePresenter. The success
 * callback fills the name, a banner of images and an HTML description, then builds the list of
 * topics in code at run time. Each topic becomes a numbered heading, followed by one inflated row
 * per option with a progress bar and its percentage of the activity's total count. A StateManager
 * over the scroll view switches between content, empty and error states, and both the empty and
 * error views retry through the pull-to-refresh layout.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QuestionnaireDetailBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.RequestBean;
import cn.galdetix.amain.yicommunity.utils.URLImageParser;
import cn.galdetix.amain.yicommunity.utils.UiUtils;
import cn.galdetix.statemanager.StateManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class QuestionnaireDetailFragment extends BaseFragment<BasePresenter> {
    /**
     * Activity id read from the arguments in onCreate and sent as the satisfaction activity fid of
     * each detail request.
     */
    private String fid;
    private int state;
    private int voted;
    private TextView tvName;
    private Banner banner;
    private LinearLayout llyContainer;
    private TextView tvContent;
    private ScrollView scrollView;
    private StateManager mStateManager;
    private PtrHTFrameLayout ptrHTFrameLayout;

    /**
     * Packs the three values into the arguments bundle, which onCreate unpacks under the same
     * keys.
     */
    public static QuestionnaireDetailFragment newInstance(String fid, int state, int voted) {
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putInt("state", state);
        args.putInt("voted", voted);
        QuestionnaireDetailFragment fragment = new QuestionnaireDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so fid is already set when the views and the refresh
        // layout are set up.
        fid = getArguments().getString("fid");
        state = getArguments().getInt("state");
        voted = getArguments().getInt("voted");
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.questionnaire_detail_layout, container, false);
        initView(view);
        initToolbar(view);
        // Called after initView, because the state manager wraps scrollView and its listeners use
        // ptrHTFrameLayout, and both are assigned there.
        initSateManager();
        return view;
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("问卷调查");
    }

    private void initView(View view) {
        banner = view.findViewById(R.id.banner);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The banner is half as high as the screen is wide; for example, a 1080-pixel-wide screen
        // gives a 540-pixel-high banner.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 1 / 2);
        banner.setLayoutParams(params);
        // The banner advances every 4000 ms while auto-playing.
        banner.setDelayTime(4000);

        llyContainer = view.findViewById(R.id.lly_container);
        tvName = view.findViewById(R.id.tv_name);
        tvContent = view.findViewById(R.id.tv_content);
        ptrHTFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        scrollView = view.findViewById(R.id.scroll_view);
        initPtrFrameLayout(ptrHTFrameLayout, scrollView);
    }

    private void initSateManager() {
        mStateManager = StateManager.builder(_mActivity)
                .setContent(scrollView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(view -> ptrHTFrameLayout.autoRefresh())
                .setEmptyOnClickListener(view -> ptrHTFrameLayout.autoRefresh())
                .build();
    }

    @Override
    public void onRefresh() {
        requestDetail();
    }

    private void requestDetail() {
        if (mPresenter != null) {
            // The request names the "queryByFid" operation, uses server type 4 and carries the
            // activity fid.
            RequestBean request = new RequestBean("queryByFid");
            request.setServerPukType(4);
            request.businessParams.setSatisfactionActivityFid(fid);
            mPresenter.getRequest(request, "https://api.example/survey/api/v2/activity", QuestionnaireDetailBean.class, (BaseContract.SView<QuestionnaireDetailBean>) data -> {
                // Stops the refresh animation first, so it ends whether the detail turns out to be
                // content or empty.
                ptrHTFrameLayout.refreshComplete();
                // The page is shown only when there is at least one topic. Otherwise the empty
                // view replaces it, even if a name or images came back.
                if (data != null && data.getTopicList() != null && data.getTopicList().size() > 0) {
                    mStateManager.showContent();
                    tvName.setText(data.getName());
                    refreshBanner(data.getImgList());

                    URLImageParser imageGetter = new URLImageParser(tvContent);

                    Spanned spanned = Html.fromHtml(data.getContent(), imageGetter, null);
                    tvContent.setText(spanned);

                    // Running topic number, used as the heading prefix and incremented after each
                    // use, so headings read 1、, 2、, 3、 in list order.
                    int num = 1;
                    // Clears the topics built by an earlier refresh, so a second refresh does not
                    // append a duplicate set.
                    llyContainer.removeAllViews();
                    List<QuestionnaireDetailBean.TopicListBean> topicList = data.getTopicList();

                    for (QuestionnaireDetailBean.TopicListBean topicListBean : topicList) {
                        TextView textView = new TextView(_mActivity);
                        textView.setTextSize(15);
                        textView.setText(num++ + "、" + topicListBean.getContent());
                        textView.setTextColor(UiUtils.getResource().getColor(R.color.black));
                        // Each heading has 20dp left and right padding and 14dp top and bottom
                        // padding.
                        int padding = UiUtils.dip2px(20);
                        int padding2 = UiUtils.dip2px(14);
                        textView.setPadding(padding, padding2, padding, padding2);

                        LinearLayout linearLayout = new LinearLayout(_mActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearLayout.setBackgroundColor(UiUtils.getResource().getColor(R.color.white));
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setLayoutParams(params);
                        int padding3 = UiUtils.dip2px(20);
                        int padding4 = UiUtils.dip2px(20);
                        int padding5 = UiUtils.dip2px(30);
                        // The option block has 20dp on the left and right, no top padding and 30dp
                        // at the bottom to space it from the next topic.
                        linearLayout.setPadding(padding4, 0, padding3, padding5);


                        for (int i = 0; i < topicListBean.getOptionList().size(); i++) {//选项
                            QuestionnaireDetailBean.TopicListBean.OptionListBean bean = topicListBean.getOptionList().get(i);

                            View presView = View.inflate(_mActivity, R.layout.questionnaire_detail_pres_layout, null);

                            TextView tvPresContent = presView.findViewById(R.id.tv_content);
                            TextView tvPercentage = presView.findViewById(R.id.tv_percentage);
                            ProgressBar progressBar = presView.findViewById(R.id.id_progressbar);

                            // The bar's scale is the activity's total count, so its fill shows the
                            // option's share of all votes, matching the percentage text below.
                            progressBar.setMax(data.getFullCount());
                            progressBar.setProgress(bean.getCount());

                            tvPresContent.setText(bean.getContent() + " (" + bean.getCount() + "票)");

                            // With a total of zero the division is skipped and "0%" is shown.
                            // Float division by zero would give NaN or infinity rather than throw.
                            String percent = "0%";
                            if (data.getFullCount() > 0) {
                                // Keeps one decimal place; for example, 3 votes out of 8 gives 3 *
                                // 100 / 8 = 37.5 and the text "37.5%".
                                float percentValue = (bean.getCount() * 100f) / ((float) data.getFullCount());
                                percent = String.format("%.1f", percentValue) + "%";
                            }

                            tvPercentage.setText(percent);
                            linearLayout.addView(presView);
                        }

                        //将题目和选项添加至容器中。
                        llyContainer.addView(textView);
                        llyContainer.addView(linearLayout);

                    }

                    // A 30dp white block after the last topic acts as bottom padding for the list.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(30));
                    FrameLayout frameLayout = new FrameLayout(_mActivity);
                    frameLayout.setLayoutParams(params);
                    frameLayout.setBackgroundResource(R.color.white);
                    llyContainer.addView(frameLayout);

                } else {
                    mStateManager.showEmpty();
                }


            }, e -> {
                // On failure, stops the refresh and shows the error view, whose click triggers
                // another refresh.
                ptrHTFrameLayout.refreshComplete();
                mStateManager.showError();
            });
        }
    }

    /**
     * Configures and restarts the banner with the new image list on every successful detail load.
     * Each entry is a path passed to Glide, which shows a loading drawable while the image loads
     * and an error drawable if it fails.
     */
    private void refreshBanner(List<String> bannerImages) {
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.drawable.ic_img_loading)).apply(new RequestOptions().error(R.drawable.ic_img_error)).into(imageView);
            }
        }).setBannerStyle(1)
                .setImages(bannerImages)
                .isAutoPlay(true)
                .start();
    }
}

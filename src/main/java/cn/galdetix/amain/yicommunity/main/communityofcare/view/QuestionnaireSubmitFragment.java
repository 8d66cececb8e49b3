/*
 * Shows a questionnaire fetched by its fid, builds one radio group per topic, and posts the chosen
 * options back. A refresh calls requestDetail, whose success callback fills the title, image
 * banner, HTML content and question list, or switches the state manager to its empty or error
 * view. Each generated RadioGroup is kept in radioGroupsList with its topic bean as tag, and each
 * RadioButton carries its option bean, so dealWithData can rebuild a response from the views
 * alone. After confirmation, requestSubmit posts that response and showSubmitResult opens a dialog
 * whose dismissal replaces this screen with the detail fragment.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QuestionnaireDetailBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.RequestBean;
import cn.galdetix.amain.yicommunity.utils.URLImageParser;
import cn.galdetix.amain.yicommunity.utils.UiUtils;
import cn.galdetix.statemanager.StateManager;
import cn.galdetix.view.line.DashedLine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireSubmitFragment extends BaseFragment<BasePresenter> {
    private TextView tvName;
    private TextView tvContent;
    private Banner banner;
    private LinearLayout llyContainer;
    private int state;
    private int voted;
    /**
     * Set by each detail response, including null or empty ones; dealWithData and showSubmitResult
     * read its fids, so submitting relies on a loaded questionnaire.
     */
    private QuestionnaireDetailBean mDataBean;
    /**
     * One group per topic in display order; replaced by a new list on each non-empty load so
     * dealWithData reads only the groups currently on screen.
     */
    private List<RadioGroup> radioGroupsList = new ArrayList<>();
    /**
     * Guards the answer-collection loop in dealWithData and starts as true.
     */
    private boolean unrequested = true;
    private String fid;
    private TextView tvSubmit;
    private ScrollView scrollView;
    private StateManager mStateManager;
    private PtrHTFrameLayout ptrHTFrameLayout;

    /**
     * The arguments bundle is the only way onCreate gets fid, state and voted; a fragment built
     * with the plain constructor has null arguments and fails in onCreate.
     */
    public static QuestionnaireSubmitFragment newInstance(String fid, int voted, int state) {
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putInt("state", state);
        args.putInt("voted", voted);
        QuestionnaireSubmitFragment fragment = new QuestionnaireSubmitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // initView must run before initSateManager, which hands scrollView to the state manager as
        // its content view.
        View rootView = inflater.inflate(R.layout.questionnaire_submit_layout, container, false);
        initToolbar(rootView);
        initView(rootView);
        initSateManager();
        return rootView;
    }

    private void initSateManager() {
        // Both the empty and the error view retry by starting the pull-to-refresh layout's
        // automatic refresh rather than calling requestDetail directly.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(scrollView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrHTFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrHTFrameLayout.autoRefresh())
                .build();
    }

    private void initView(View rootView) {
        banner = rootView.findViewById(R.id.banner);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Banner height is half the screen width in pixels, for example 1080 px wide gives 540 px,
        // keeping a 2:1 frame.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1 * width / 2);
        banner.setLayoutParams(params);
        banner.setDelayTime(4000);

        tvSubmit = rootView.findViewById(R.id.tv_submit);
        // Stays disabled until a radio group reports a checked change, so nothing can be submitted
        // before at least one option is checked.
        tvSubmit.setEnabled(false);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission starts only from the dialog's confirm button; cancel just closes the
                // dialog.
                new AlertDialog.Builder(_mActivity)
                        .setTitle("提示")
                        .setMessage("确定提交吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            showLoading("正在提交…");
                            dealWithData();
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        llyContainer = (LinearLayout) rootView.findViewById(R.id.lly_container);
        tvName = rootView.findViewById(R.id.tv_name);
        tvContent = rootView.findViewById(R.id.tv_content);
        scrollView = rootView.findViewById(R.id.scroll_view);
        ptrHTFrameLayout = rootView.findViewById(R.id.ptrFrameLayout);
        initPtrFrameLayout(ptrHTFrameLayout, scrollView);
    }

    /**
     * 对数据进行包装
     */
    private void dealWithData() {
        // The response bean carries only fids: the questionnaire fid and, per topic, the fids of
        // its checked options.
        QuestionnaireDetailBean testResponseBean = new QuestionnaireDetailBean();
        testResponseBean.setTopicList(new ArrayList<>());
        testResponseBean.setFid(mDataBean.getFid());

        // Answers are read from the groups on every confirmation, so a repeat after a failure or
        // a refresh sends the current answers.
        if (unrequested) {
            // A topic with no checked button still gets an entry with an empty option list, so the
            // topic list has one entry per group.
            for (RadioGroup radioGroup : radioGroupsList) {
                QuestionnaireDetailBean.TopicListBean topicListBean = new QuestionnaireDetailBean.TopicListBean();
                topicListBean.setFid(((QuestionnaireDetailBean.TopicListBean) radioGroup.getTag()).getFid());
                topicListBean.setOptionList(new ArrayList<>());
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    View view = radioGroup.getChildAt(i);
                    // Skips the DashedLine separators that sit between the options.
                    if (!(view instanceof RadioButton)) continue;
                    RadioButton radioButton = ((RadioButton) view);
                    if (radioButton.isChecked()) {
                        QuestionnaireDetailBean.TopicListBean.OptionListBean optionListBean = new QuestionnaireDetailBean.TopicListBean.OptionListBean();
                        optionListBean.setFid(((QuestionnaireDetailBean.TopicListBean.OptionListBean) radioButton.getTag()).getFid());
                        topicListBean.getOptionList().add(optionListBean);
                    }
                }
                testResponseBean.getTopicList().add(topicListBean);
            }
        }

        showLoading();
        // The activity fid is taken from the loaded data rather than from the fid argument.
        requestSubmit(testResponseBean, mDataBean.getSatisfactionActivityFid());
    }

    private void initToolbar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("问卷调查");
    }

    @Override
    public void onRefresh() {
        // Each pull-to-refresh reloads the whole questionnaire and rebuilds every question view.
        requestDetail();
    }

    private void requestDetail() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean("queryByFid");
            request.setServerPukType(4);
            request.businessParams.setSatisfactionActivityFid(fid);
            mPresenter.getRequest(request, "https://survey.example/survey/api/v2/activity", QuestionnaireDetailBean.class, (BaseContract.SView<QuestionnaireDetailBean>) result -> {
                // The refresh indicator is stopped first in both callbacks, whatever the response
                // holds.
                ptrHTFrameLayout.refreshComplete();
                mDataBean = result;
                // Null data, a null topic list or zero topics all count as empty and return before
                // any content view is touched.
                if (mDataBean == null || mDataBean.getTopicList() == null || mDataBean.getTopicList().size() <= 0) {
                    mStateManager.showEmpty();
                    return;
                }
                mStateManager.showContent();
                tvName.setText(mDataBean.getName());
                refreshBanner(mDataBean.getImgList());
                URLImageParser imgParser = new URLImageParser(tvContent);
                // The HTML content is rendered with a URLImageParser bound to tvContent as the
                // image getter for its img tags.
                Spanned htmlSpan = Html.fromHtml(mDataBean.getContent(), imgParser, null);
                tvContent.setText(htmlSpan);

                int num = 1;
                // Old questions are removed and the list replaced, so a reload never duplicates
                // groups or keeps stale ones.
                llyContainer.removeAllViews();
                radioGroupsList = new ArrayList<>();
                List<QuestionnaireDetailBean.TopicListBean> topicList = mDataBean.getTopicList();
                for (QuestionnaireDetailBean.TopicListBean topicListBean : topicList) {
                    RadioGroup radioGroup = new RadioGroup(_mActivity);
                    radioGroup.setBackgroundResource(R.color.white);
                    // The topic bean in the tag is how dealWithData later recovers the topic fid.
                    radioGroup.setTag(topicListBean);
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            tvSubmit.setEnabled(true);
                        }
                    });
                    TextView textView = new TextView(_mActivity);
                    textView.setTextSize(15);
                    // Numbering starts at 1 and rises by one per topic, giving labels such as 1、
                    // and 2、.
                    textView.setText(num++ + "、" + topicListBean.getContent());
                    textView.setTextColor(UiUtils.getResource().getColor(R.color.black));
                    int paddingH = UiUtils.dip2px(20);
                    int paddingV = UiUtils.dip2px(14);
                    textView.setPadding(paddingH, paddingV, paddingH, paddingV);

                    List<QuestionnaireDetailBean.TopicListBean.OptionListBean> optionList = topicListBean.getOptionList();
                    for (int i = 0; i < optionList.size(); i++) {
                        QuestionnaireDetailBean.TopicListBean.OptionListBean beanOption = optionList.get(i);
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        RadioButton button = new RadioButton(_mActivity);
                        button.setText(beanOption.getContent());
                        button.setTextColor(UiUtils.getResource().getColor(R.color.gray));
                        // The option bean in the tag supplies the option fid at submit time.
                        button.setTag(beanOption);

                        int padding = UiUtils.dip2px(14);
                        int padding2 = UiUtils.dip2px(10);
                        button.setPadding(padding2, padding, 0, padding);
                        params.leftMargin = UiUtils.dip2px(16);
                        button.setLayoutParams(params);
                        radioGroup.addView(button);

                        // Separators go only between options: three options get two dashed lines,
                        // a single option gets none.
                        if (i < optionList.size() - 1) {
                            DashedLine line = new DashedLine(_mActivity);
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(5));
                            line.setLayoutParams(layoutParams);
                            radioGroup.addView(line);
                        }
                    }
                    llyContainer.addView(textView);
                    llyContainer.addView(radioGroup);

                    radioGroupsList.add(radioGroup);
                }
            }, e -> {
                ptrHTFrameLayout.refreshComplete();
                // A failed load shows the error view, whose click listener retries through
                // autoRefresh.
                mStateManager.showError();
            });
        }
    }

    private void refreshBanner(List<String> data) {
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Glide shows a loading placeholder first and swaps in an error drawable if the
                // image fails to load.
                Glide.with(context).load(path)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_img_loading))
                        .apply(new RequestOptions().error(R.drawable.ic_img_error))
                        .into(imageView);
            }
        })
                .setBannerStyle(1)
                //设置图片集合
                .setImages(data)
                .isAutoPlay(true)
                .start();
    }

    /**
     * On success the thanks dialog is shown with an empty message, which makes its dismissal open
     * the detail screen.
     */
    private void requestSubmit(QuestionnaireDetailBean dataBean, String saFid) {
        if (mPresenter != null) {
            RequestBean request = new RequestBean("addTest");
            request.setServerPukType(4);
            request.businessParams.setSatisfactionActivityFid(saFid);
            request.businessParams.setTestResponseBean(dataBean);
            mPresenter.postRequest(request, "https://survey.example/survey/api/v2/activity", result -> {
                showSubmitResult("感谢您的参与", "", R.drawable.img_questionnaire);
            });
        }
    }

    public void showSubmitResult(String title, String message, int imgSrc) {
        // A host fragment is passed only when message is empty; the call from requestSubmit always
        // passes an empty message, so dismissing leads to QuestionnaireDetailFragment.
        new CustomFragment(TextUtils.isEmpty(message) ? this : null, mDataBean.getSatisfactionActivityFid())
                .setLayoutId(R.layout.property_service_dialog_layout)
                .setConvertListener((holder, dialog) -> {
                    holder.setText(R.id.tv_title, title)
                            .setText(R.id.tv_message, message)
                            .setVisible(R.id.tv_message, !TextUtils.isEmpty(message))
                            .setImageResource(R.id.iv_image, imgSrc)
                            .setOnClickListener(R.id.root_view, v -> dialog.dismiss());
                    // Adds 16 dp of bottom padding under the title when there is no message line,
                    // and none otherwise.
                    holder.getView(R.id.tv_title).setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), TextUtils.isEmpty(message) ? 16 : 0));
                })
                .setDimAmount(0.3f)
                .setMargin((int) (DensityUtils.px2dp(getContext(), DensityUtils.getDisplayWidth(getContext())) - 200) / 2)
                .setGravity(Gravity.CENTER)
                .show(getChildFragmentManager());
    }

    /**
     * Dialog that, on dismissal, swaps the host fragment for the detail view of the same activity
     * fid, opened with voted and state both 1.
     */
    @SuppressLint("ValidFragment")
    public static class CustomFragment extends BaseDialogFragment {
        private BaseFragment fragment;
        private String fid;

        /**
         * The no-argument constructor lets the framework recreate the dialog; a recreated instance
         * has a null fragment and so does not navigate on dismissal.
         */
        public CustomFragment() {
        }

        public CustomFragment(BaseFragment fragment, String fid) {
            this.fragment = fragment;
            this.fid = fid;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Navigation runs only when a host was passed in, so a dialog built with a non-empty
            // message just closes.
            if (fragment != null) {
                fragment.startWithPop(QuestionnaireDetailFragment.newInstance(fid, 1, 1));
            }
        }
    }
}

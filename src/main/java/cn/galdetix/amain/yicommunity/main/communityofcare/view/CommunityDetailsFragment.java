/*
 * Shows the title, HTML content and a sign-up button for one community item whose id, state and
 * voted flag are stored in the arguments by newInstance. onCreateView reads those values and then
 * builds the toolbar, the views and a StateManager that swaps the scroll view for an empty or
 * error layout. onRefresh sends the id to the presenter's queryApplyOpen, and the outcome comes
 * back through start or error. Tapping the empty or error layout calls autoRefresh on the
 * pull-to-refresh layout to try again.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyOpenResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.contract.CommunityOfCareContract;
import cn.galdetix.amain.yicommunity.main.communityofcare.presenter.CommunityOfCarePresenter;
import cn.galdetix.amain.yicommunity.utils.URLImageParser;
import cn.galdetix.statemanager.StateManager;

public class CommunityDetailsFragment extends BaseFragment<CommunityOfCareContract.Presenter> implements CommunityOfCareContract.View {
    public String TAG = "CommunityDetailsFragment---00";
    private PtrHTFrameLayout ptrHTFrameLayout;
    private TextView tvTitle;
    private TextView tvContent;
    private ScrollView scrollView;
    private StateManager mStateManager;
    /**
     * Sign-up phase from the arguments: initView treats 0 as not started and 2 as ended, and any
     * other value leaves the decision to voted.
     */
    private int state;
    /**
     * A value of 1 means the user has already signed up; it is checked only when state is neither
     * 0 nor 2.
     */
    private int voted;

    /**
     * The id is kept only in the arguments bundle, and onRefresh and the sign-up button each read
     * it from there when they run.
     */
    public static CommunityDetailsFragment newInstance(String applyOpenFid, int state, int voted) {
        Bundle args = new Bundle();
        args.putString("applyOpenFid", applyOpenFid);
        args.putInt("state", state);
        args.putInt("voted", voted);
        CommunityDetailsFragment fragment = new CommunityDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_detail_layout, container, false);
        // initData must run before initView, which reads state and voted, and initView must run
        // before initSateManager, which needs scrollView assigned.
        initData();
        initToolbar(view);
        initView(view);
        initSateManager();
        return view;
    }

    private void initData() {
        state = getArguments().getInt("state");
        voted = getArguments().getInt("voted");
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        scrollView = view.findViewById(R.id.scroll_view);

        ptrHTFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        initPtrFrameLayout(ptrHTFrameLayout, scrollView);

        Button btnSignUp = view.findViewById(R.id.btn_sign_up);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String applyOpenFid = getArguments().getString("applyOpenFid");
                start(CommunitySignUpFragment.newInstance(applyOpenFid));
            }
        });
        // The button stays enabled only when state is not 0 or 2 and voted is not 1. State 2 with
        // voted 1 shows the ended text, because the state checks come first.
        if (state == 0) {
            btnSignUp.setEnabled(false);
            btnSignUp.setText("报名未开始");
        } else if (state == 2) {
            btnSignUp.setEnabled(false);
            btnSignUp.setText("报名已结束");
        } else if (voted == 1) {
            btnSignUp.setEnabled(false);
            btnSignUp.setText("已经报名");
        }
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

    @NonNull
    @Override
    protected CommunityOfCareContract.Presenter createPresenter() {
        return new CommunityOfCarePresenter(this);
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("详情");
    }

    @Override
    public void start(Object response) {
        // Responses are ignored without a presenter; otherwise the refresh indicator stops even
        // for a response type this screen does not handle.
        if (mPresenter != null) {
            ptrHTFrameLayout.refreshComplete();
            if (response instanceof COCQueryApplyOpenResultBean) {
                COCQueryApplyOpenResultBean.DataBean data = ((COCQueryApplyOpenResultBean) response).getData();
                if (data != null) {
                    mStateManager.showContent();
                    tvTitle.setText(data.getTitle());
                    // Html.fromHtml asks this image getter for each img tag in the content.
                    URLImageParser imageGetter = new URLImageParser(tvContent);
                    Spanned spanned = Html.fromHtml(data.getContent(), imageGetter, null);
                    tvContent.setText(spanned);
                } else {
                    // A result without a data body shows the empty layout.
                    mStateManager.showEmpty();
                }
            }
        }
    }

    @Override
    public void error(String errorMessage) {
        // super.error runs first, then the indicator stops and the error layout replaces the
        // scroll view.
        super.error(errorMessage);
        ptrHTFrameLayout.refreshComplete();
        mStateManager.showError();
    }

    @Override
    public void onRefresh() {
        String applyOpenFid = getArguments().getString("applyOpenFid");
        mPresenter.queryApplyOpen(applyOpenFid);
    }
}

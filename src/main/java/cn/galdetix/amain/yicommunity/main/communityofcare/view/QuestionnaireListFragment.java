/*
 * Lists the questionnaire survey activities of the user's community in pages and opens the right
 * page for a tapped item. onRefresh resets the page number and requests the first page; the
 * adapter's load-more callback advances the page and requests the next one. Both paths hand their
 * results to showList or showListError from the base class. A tap is routed by the item's status
 * and vote flag to a "not started" warning, the submit form or the results detail. The list
 * reloads whenever the fragment becomes visible again after being hidden.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.adapter.QuestionnaireSurveyAdapter;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QuestionnaireListBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.RequestBean;
import cn.galdetix.statemanager.StateManager;

/**
 * Describe：问卷调查列表页面
 */
public class QuestionnaireListFragment extends BaseFragment<BasePresenter> {
    public static final String TAG = QuestionnaireListFragment.class.getSimpleName();
    private StateManager mStateManager;
    private PtrHTFrameLayout ptrFrameLayout;
    private QuestionnaireSurveyAdapter adapter;
    private RecyclerView recyclerView;

    public static QuestionnaireListFragment newInstance() {
        Bundle args = new Bundle();
        QuestionnaireListFragment fragment = new QuestionnaireListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.questionnaire_list_layout, container, false);
        initToolbar(view);
        initRecyclerView(view);
        // initView must follow initRecyclerView, because it passes recyclerView to the
        // pull-to-refresh setup.
        initView(view);
        // Runs last: the state manager wraps recyclerView, assigned in initRecyclerView, and its
        // retry listeners use ptrFrameLayout from initView.
        initSateManager();
        return view;
    }

    private void initSateManager() {
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(view -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(view -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initView(View view) {
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("问卷调查");
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));

        adapter = new QuestionnaireSurveyAdapter();
        adapter.isFirstOnly(true);
        adapter.setEnableLoadMore(true);
        // Each load-more advances pageNum before requesting, so the request built in requestList
        // asks for the next page.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((baseQuickAdapter, view1, position) -> {
            QuestionnaireListBean.DataBean bean = ((QuestionnaireListBean.DataBean) baseQuickAdapter.getData().get(position));

            // statusNew 0 only shows the "not started" warning. statusNew 1 with voted 0 opens the
            // submit form. Every other combination, including an item already voted on, opens the
            // detail page.
            if (bean.getstatusNew() == 0) {
                DialogHelper.warningSnackbar(getView(), "调查活动未开始！");
            } else if (bean.getstatusNew() == 1 && bean.getVoted() == 0) {
                start(QuestionnaireSubmitFragment.newInstance(bean.getFid(), bean.getVoted(), bean.getstatusNew()));
            } else {
                start(QuestionnaireDetailFragment.newInstance(bean.getFid(), bean.getVoted(), bean.getstatusNew()));
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from the base page number, so later load-more calls
        // count up from there again.
        pageNum = BASE_PAGENUM;
        requestList();
    }

    private void requestList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean("queryAll");
            request.setServerPukType(4);
            // Limits the list to the community code held in UserHelper and asks for page pageNum
            // with pageSize entries per page.
            request.businessParams.setCommunityCode(UserHelper.communityCode);
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            mPresenter.getRequest(request, "https://api.example/survey/api/v2/activity", QuestionnaireListBean.class, (BaseContract.SView<QuestionnaireListBean>) data -> {
                showList(data.getList(), mStateManager, recyclerView, adapter);
            }, e -> {
                showListError(mStateManager, adapter);
            });
        }
    }

    /**
     * Refreshes each time the fragment is shown again after being hidden, so returning to it
     * reloads from the first page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRefresh();
        }
    }
}

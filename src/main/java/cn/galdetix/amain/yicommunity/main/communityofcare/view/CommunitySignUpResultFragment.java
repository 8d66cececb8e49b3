/*
 * Shows the result of a community-of-care sign-up or election: a title, an HTML body and a
 * three-column grid of people. The "action" argument set in newInstance decides which presenter
 * query onRefresh sends, and it is also passed to the adapter. The presenter answers through start
 * or error. start accepts two response beans and fills the same title, content view and adapter
 * from either one. A shared StateManager switches the scroll view between content, empty and error
 * states, and the empty and error views retry by triggering the pull-to-refresh layout.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.adapter.CommunitySignUpResultAdapter;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyPeopleResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QueryElectionResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.contract.CommunityOfCareContract;
import cn.galdetix.amain.yicommunity.main.communityofcare.presenter.CommunityOfCarePresenter;
import cn.galdetix.amain.yicommunity.utils.URLImageParser;
import cn.galdetix.statemanager.StateManager;

import java.util.List;

/**
 * Describe：查看结果
 */
public class CommunitySignUpResultFragment extends BaseFragment<CommunityOfCareContract.Presenter>
        implements CommunityOfCareContract.View {
    /**
     * Action values recognised by onRefresh; a caller passes one of them as the action argument of
     * newInstance to pick the query.
     */
    public static final String KEY_QUERYAPPLYPEOPLERESULT = "queryApplyPeopleResult";
    public static final String KEY_QUERYELECTIONRESULT = "queryElectionResult";
    private TextView tvTitle;
    private TextView tvContent;
    private ScrollView scrollView;
    private StateManager mStateManager;
    private PtrHTFrameLayout ptrHTFrameLayout;
    private CommunitySignUpResultAdapter adapter;

    /**
     * Stores the id and action in the arguments bundle, which onRefresh and initRecyclerView read
     * back under the same "applyOpenFid" and "action" keys.
     */
    public static CommunitySignUpResultFragment newInstance(String applyOpenFid, String action) {
        Bundle args = new Bundle();
        args.putString("applyOpenFid", applyOpenFid);
        args.putString("action", action);
        CommunitySignUpResultFragment fragment = new CommunitySignUpResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected CommunityOfCareContract.Presenter createPresenter() {
        return new CommunityOfCarePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_signup_result_layout, container, false);
        initData();
        initToolbar(view);
        initRecyclerView(view);
        initView(view);
        // Must run after initView, because the state manager wraps scrollView and its retry
        // listeners use ptrHTFrameLayout, and both are assigned there.
        initSateManager();
        return view;
    }

    private void initData() {
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("详情");
    }


    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Three grid columns per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        // The action argument is read here, so the fragment must have been built through
        // newInstance, or getArguments() returns no bundle.
        adapter = new CommunitySignUpResultAdapter(_mActivity, getArguments().getString("action"));
        recyclerView.setAdapter(adapter);
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        scrollView = view.findViewById(R.id.scroll_view);
        ptrHTFrameLayout = view.findViewById(R.id.ptrFrameLayout);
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

    /**
     * Handles a successful query and tells the response apart by its runtime type. An object of
     * any other type only ends the refresh and leaves the views as they are.
     */
    @Override
    public void start(Object response) {
        if (mPresenter != null) {
            // Ends the refresh animation before branching, so it stops for either result type,
            // including an empty one.
            ptrHTFrameLayout.refreshComplete();
            if (response instanceof COCQueryApplyPeopleResultBean) {
                COCQueryApplyPeopleResultBean.DataBean data = ((COCQueryApplyPeopleResultBean) response).getData();
                // Content is shown only when the people list has at least one entry. A null data
                // block or an empty list shows the empty view, even if a title and body came back.
                if (data != null && data.getPeopleList() != null && data.getPeopleList().size() > 0) {
                    mStateManager.showContent();
                    tvTitle.setText(data.getTitle());

                    // The image getter lets Html.fromHtml resolve img tags in the body through
                    // URLImageParser, which is bound to tvContent.
                    URLImageParser imageGetter = new URLImageParser(tvContent);

                    Spanned spanned = Html.fromHtml(data.getContent(), imageGetter, null);
                    tvContent.setText(spanned);

                    List<COCQueryApplyPeopleResultBean.DataBean.PeopleListBean> peopleList = data.getPeopleList();
                    adapter.setPeopleList(peopleList);
                } else {
                    mStateManager.showEmpty();
                }
            } else if (response instanceof QueryElectionResultBean) {
                QueryElectionResultBean.DataBean data = ((QueryElectionResultBean) response).getData();
                if (data != null && data.getApplyPeopleList() != null && data.getApplyPeopleList().size() > 0) {
                    mStateManager.showContent();
                    tvTitle.setText(data.getTitle());

                    URLImageParser imageGetter = new URLImageParser(tvContent);

                    Spanned spanned = Html.fromHtml(data.getContent(), imageGetter, null);
                    tvContent.setText(spanned);

                    List<QueryElectionResultBean.DataBean.ApplyPeopleListBean> applyPeopleList = data.getApplyPeopleList();
                    adapter.setApplyPeopleList(applyPeopleList);
                } else {
                    mStateManager.showEmpty();
                }
            }
        }
    }

    /**
     * Lets the base class handle the message, then stops the refresh animation and swaps in the
     * error view, whose click retries.
     */
    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        ptrHTFrameLayout.refreshComplete();
        mStateManager.showError();
    }

    /**
     * Reads both arguments on each refresh and sends the query that matches the action; for any
     * action other than the two keys, no request is made.
     */
    @Override
    public void onRefresh() {
        String action = getArguments().getString("action");
        String applyOpenFid = getArguments().getString("applyOpenFid");
        if (KEY_QUERYAPPLYPEOPLERESULT.equals(action)) {
            mPresenter.queryApplyPeopleResult(applyOpenFid);
        } else if (KEY_QUERYELECTIONRESULT.equals(action)) {
            mPresenter.queryElectionResult(applyOpenFid);
        }
    }
}

/*
 * Lists community-of-care items in a RecyclerView and routes a tapped item to a screen chosen by
 * its type. onCreateView sets up the toolbar, the list with its divider and adapter, the
 * pull-to-refresh layout and a StateManager, in that order. onRefresh asks the presenter for
 * queryApplyList, and the result arrives either in start, which fills the adapter and keeps the
 * same list for the click handler, or in error. The list is also reloaded whenever the fragment
 * becomes visible again after being hidden.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.OnRVItemClickListener;
import cn.galdetix.amain.yicommunity.main.communityofcare.adapter.CommunityOfCareAdapter;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyListResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.contract.CommunityOfCareContract;
import cn.galdetix.amain.yicommunity.main.communityofcare.presenter.CommunityOfCarePresenter;
import cn.galdetix.amain.yicommunity.utils.UiUtils;
import cn.galdetix.statemanager.StateManager;

import java.util.List;

/**
 * @描述 物业事件Fragment
 */
public class CommunityOfCareListFragment extends BaseFragment<CommunityOfCareContract.Presenter> implements CommunityOfCareContract.View {
    public static final String TAG = CommunityOfCareListFragment.class.getSimpleName();
    private CommunityOfCareAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Holds the last non-empty list given to the adapter. The click handler maps a row position to
     * its bean through it, so it must stay in step with the adapter's rows. It is null until the
     * first non-empty result arrives.
     */
    private List<COCQueryApplyListResultBean.DataBean> queryApplyList;
    private PtrHTFrameLayout ptrFrameLayout;
    private StateManager mStateManager;

    public static CommunityOfCareListFragment newInstance() {
        return new CommunityOfCareListFragment();
    }

    @NonNull
    @Override
    protected CommunityOfCareContract.Presenter createPresenter() {
        return new CommunityOfCarePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_of_care_layout, container, false);
        // initRecyclerView must come before initView and initSateManager, because both use
        // recyclerView.
        initToolbar(view);
        initRecyclerView(view);
        initView(view);
        initSateManager();
        return view;
    }

    private void initSateManager() {
        // Tapping the empty or error layout calls autoRefresh to load the list again.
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
        // ptrFrameLayout must be assigned here before start or error call refreshComplete on it.
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("物业");
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);

        //不想要分割线,传null即可。
        DividerItemDecoration divider = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        Drawable drawable = UiUtils.getDrawalbe(R.drawable.gray_divider_bg);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);

        adapter = new CommunityOfCareAdapter(_mActivity);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new OnRVItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes queryApplyList, the same list that was passed to setDatas.
                COCQueryApplyListResultBean.DataBean bean = queryApplyList.get(position);
                Integer type = bean.getType();
                // Type 0 passes the statusNew and voted values on to the details screen, which
                // uses them as its state and voted flags. Types 1 and 4 go to the same result
                // screen and differ only in the query name they pass. Every other type, for
                // example 3, goes to the voting detail together with its type and voteType.
                if (type == 0) {//社区公开信息,进入详情页
                    start(CommunityDetailsFragment.newInstance(bean.getFid(), bean.getStatusNew(), bean.getVoted()));
                } else if (type == 1) {//入驻申请
                    start(CommunitySignUpResultFragment.newInstance(bean.getFid(), "queryApplyPeopleResult"));
                } else if (type == 4) {//换届选举
                    start(CommunitySignUpResultFragment.newInstance(bean.getFid(), "queryElectionResult"));
                } else {//正常投票项目,进入投票详情页类型
                    start(VotingDetailFragment.newInstance(bean.getFid(), bean.getStatusNew(), bean.getVoted(), bean.getType(), bean.getVoteType()));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void start(Object response) {
        if (mPresenter != null) {
            ptrFrameLayout.refreshComplete();
            if (response instanceof COCQueryApplyListResultBean) {
                List<COCQueryApplyListResultBean.DataBean> data = ((COCQueryApplyListResultBean) response).getData();
                // An empty list shows the empty layout but leaves queryApplyList and the adapter
                // holding their previous rows.
                if (data.size() > 0) {
                    mStateManager.showContent();
                    queryApplyList = data;
                    adapter.setDatas(data);
                } else {
                    mStateManager.showEmpty();
                }
            }
        }
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        // The indicator is stopped on failure too, and then the error layout replaces the list.
        ptrFrameLayout.refreshComplete();
        mStateManager.showError();
    }

    @Override
    public void onRefresh() {
        mPresenter.queryApplyList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRefresh();
        }
    }
}

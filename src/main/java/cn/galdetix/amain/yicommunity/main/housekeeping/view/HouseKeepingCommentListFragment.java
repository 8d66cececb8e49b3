/*
 * Shows all comments for one housekeeping commodity as a paged list. The commodity fid travels in
 * the fragment arguments, is read in onCreate and goes into every list request. A pull-to-refresh
 * calls onRefresh, which resets pageNum to 0, and reaching the end of the list raises pageNum.
 * Both paths build a queryList request and hand it to the presenter. Replies come back through
 * responseHouseKeepingCommentList or error, and both use the shared pageNum to decide whether to
 * rebuild the whole list and state view or only to append to it.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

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

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingCommentListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingCommentListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingCommentListContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.presenter.HouseKeepingCommentListPresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 功能：家政服务的全部评论（分页）
 */
public class HouseKeepingCommentListFragment extends BaseFragment<HouseKeepingCommentListContract.Presenter> implements HouseKeepingCommentListContract.View {
    public static final String TAG = HouseKeepingCommentListFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;
    private HouseKeepingCommentRVAdapter adapter;
    private String commodityFid;
    /**
     * Page index of the request in flight or last loaded, counted from 0. Both reply handlers
     * compare it with 0, so it must match the page they are answering.
     */
    private int pageNum = 0;
    /**
     * Sent as the pageSize of every list request.
     */
    private int pageSize = 20;

    /**
     * Keeps the commodity fid in the arguments bundle, which Android restores when it recreates
     * the fragment.
     */
    public static HouseKeepingCommentListFragment newInstance(String commodityFid) {
        HouseKeepingCommentListFragment fragment = new HouseKeepingCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("commodityFid", commodityFid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        commodityFid = getArguments().getString("commodityFid");
    }

    @NonNull
    @Override
    protected HouseKeepingCommentListContract.Presenter createPresenter() {
        return new HouseKeepingCommentListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("全部评论");

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new HouseKeepingCommentRVAdapter();
        adapter.setEnableLoadMore(true);
        // Raises the page before asking for it. If that request fails, error() steps pageNum back,
        // so the next load-more asks for the same page again. Example: with page 2 loaded,
        // load-more asks for 3; on failure pageNum returns to 2.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestHouseKeepingCommentList(pageNum);
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        // Tapping the empty view or the error view starts ptrFrameLayout.autoRefresh(), so the
        // user can retry from either state.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无评论！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        // Runs after the adapter and the state manager are built, because the reply handlers that
        // follow a refresh use both.
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the reply replace the whole list instead of appending to it.
        pageNum = 0;
        requestHouseKeepingCommentList(pageNum);
    }

    /**
     * Builds one page request from the token in Constants, action queryList, the commodity fid,
     * the given page number and pageSize. The parameter shadows the field, so callers pass the
     * page they mean.
     */
    private void requestHouseKeepingCommentList(int pageNum) {
        RequestHouseKeepingCommentListBean request = new RequestHouseKeepingCommentListBean();
        request.setToken(Constants.token());
        RequestHouseKeepingCommentListBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingCommentListBean.BusinessParamsBean();
        businessParamsBean.setAction("queryList");
        businessParamsBean.setCommodityFid(commodityFid);
        request.setBusinessParams(businessParamsBean);
        RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        request.setPageInfo(pageInfo);
        mPresenter.requestHouseKeepingCommentList(request);
    }

    /**
     * A failure on page 0 switches to the error view. A failure on a later page keeps the loaded
     * rows, marks load-more as failed and steps pageNum back by one.
     */
    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        ptrFrameLayout.refreshComplete();
        if (pageNum == 0) {
            mStateManager.showError();
        } else {
            adapter.loadMoreFail();
            pageNum--;
        }
    }

    /**
     * A non-empty page 0 replaces the list and shows the content, and a non-empty later page is
     * appended. A null or empty data list shows the empty view only on page 0. In every empty case
     * load-more is ended, so no further pages are requested.
     */
    @Override
    public void responseHouseKeepingCommentList(HouseKeepingCommentListBean response) {
        ptrFrameLayout.refreshComplete();
        if (response.getData() != null && !response.getData().isEmpty()) {
            if (pageNum == 0) {
                mStateManager.showContent();
                adapter.setNewData(response.getData());
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(response.getData());
                adapter.loadMoreComplete();
            }
        } else {
            if (pageNum == 0) {
                mStateManager.showEmpty();
            }
            adapter.loadMoreEnd();
        }
    }
}

/*
 * Shows the user's buy and rent entrust entries in a paged list with pull-to-refresh and
 * load-more, and lets each entry be edited or deleted. Requests are built here and handed to the
 * presenter, which answers through responseEntrustList, the two delete responses, or error.
 * pageNum is the shared paging state: onRefresh sets it to 0, load-more increments it, and error
 * steps it back after a failed later page. Both the success and error handlers read it to choose
 * between replacing the list and appending to it. removePosition carries the tapped row from the
 * delete dialog to the delete response, and onSupportVisible reloads page 0 each time the fragment
 * becomes visible.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.QuickEntrustListContract;
import cn.galdetix.amain.yicommunity.main.realty.presenter.QuickEntrustListPresenter;
import cn.galdetix.selector.Lists;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class QuickEntrustListFragment extends BaseFragment<QuickEntrustListContract.Presenter> implements QuickEntrustListContract.View {
    public static final String TAG = QuickEntrustListFragment.class.getSimpleName();
    private StateManager mStateManager;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarMenu;
    private QuickEntrustListRVAdapter adapter;
    /**
     * Row index of the entry waiting to be deleted. It is set when the user confirms deletion,
     * read when a delete response arrives, and then reset to -1. Only one pending delete is held,
     * so a second confirmation overwrites it.
     */
    private int removePosition = -1;
    /**
     * Zero-based index of the page last requested. The value 0 means a fresh load; any larger
     * value means an appended page.
     */
    private int pageNum = 0;
    /**
     * Number of entries asked for per page, sent with every list request.
     */
    private int pageSize = 20;

    public static QuickEntrustListFragment newInstance() {
        return new QuickEntrustListFragment();
    }

    @NonNull
    @Override
    protected QuickEntrustListContract.Presenter createPresenter() {
        return new QuickEntrustListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarMenu = (TextView) view.findViewById(R.id.toolbar_menu);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // initData creates the adapter, so it must run before initListener, which attaches the
        // click listener to that adapter.
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("我的委托");
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.default_white));
        adapter = new QuickEntrustListRVAdapter();
        adapter.setEnableLoadMore(true);
        // Load-more advances pageNum before requesting. If that request fails, error() decrements
        // it again, so the next load-more retries the same page. For example, from page 0
        // load-more asks for page 1, and a failure puts pageNum back to 0.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestEntrustList(pageNum);
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Tapping either the error view or the empty view starts a pull-to-refresh on the same
        // layout.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无委托！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            EntrustListBean.DataBean item = (EntrustListBean.DataBean) adapter.getItem(position);
            // Flag "1" marks a buy entrust and any other value a rent entrust. The same test
            // chooses both the edit screen type and the delete action.
            if (view.getId() == R.id.rl_click) {
                if (item.getFlag().equals("1")) {
                    start(QuickEntrustSelectionFragment.newInstance("buys", "update", item.getFid()));
                } else {
                    start(QuickEntrustSelectionFragment.newInstance("rents", "update", item.getFid()));
                }
            } else if (view.getId() == R.id.tv_delete_item_realty_entrust) {
                new AlertDialog.Builder(_mActivity)
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", (dialog1, which) -> {
                            RequestFromFidBean request = new RequestFromFidBean();
                            request.setToken(Constants.token());
                            RequestFromFidBean.BusinessParamsBean businessParamsBean = new RequestFromFidBean.BusinessParamsBean();
                            businessParamsBean.setFid(item.getFid());
                            // The row is recorded before the request is sent, so that the matching
                            // delete response knows which item to remove.
                            removePosition = position;
                            if (item.getFlag().equals("1")) {
                                businessParamsBean.setAction("deleteEntrustBuy");
                                request.setBusinessParams(businessParamsBean);
                                mPresenter.requestEntrustBuyDelete(request);
                            } else {
                                businessParamsBean.setAction("deleteEntrustRent");
                                request.setBusinessParams(businessParamsBean);
                                mPresenter.requestEntrustRentDelete(request);
                            }
                            // The loading indicator is shown after the request has been
                            // dispatched.
                            showLoading();
                        })
                        .setMessage("确定要删除吗？")
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Returning to page 0 makes responseEntrustList replace the list instead of appending to
        // it.
        pageNum = 0;
        requestEntrustList(pageNum);
    }

    private void requestEntrustList(int pageNum) {
        // Without a presenter the request is dropped silently and no loading state changes.
        if (mPresenter == null) {
            return;
        }
        RequestListFromActionBean request = new RequestListFromActionBean();
        request.setToken(Constants.token());
        RequestListFromActionBean.BusinessParamsBean businessParamsBean = new RequestListFromActionBean.BusinessParamsBean();
        // Buy and rent entries share this one list action. Paging is sent in pageInfo, not in the
        // business params.
        businessParamsBean.setAction("queryList");
        request.setBusinessParams(businessParamsBean);
        RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        request.setPageInfo(pageInfo);
        mPresenter.requestEntrustList(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // The adapter is released together with the view, and initData creates a new one when
            // the view is built again.
            adapter = null;
        }
    }

    @Override
    public void start(Object response) {

    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        ptrFrameLayout.refreshComplete();
        // A failure on page 0 shows the full-screen error view. A failure on a later page marks
        // load-more as failed and steps pageNum back. For example, if page 3 fails, pageNum
        // becomes 2, so the next load-more asks for page 3 again.
        if (pageNum == 0) {
            mStateManager.showError();
        } else if (pageNum > 0) {
            adapter.loadMoreFail();
            pageNum--;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the fragment becomes visible it reloads from page 0, so entries changed on the
        // edit screen appear when the user returns.
        onRefresh();
    }

    @Override
    public void responseEntrustList(EntrustListBean response) {
        if (mPresenter == null) {
            return;
        }

        ptrFrameLayout.refreshComplete();
        // For an empty page, the empty state is shown only on page 0. In every case load-more is
        // ended, so the footer stops asking for more.
        if (Lists.isEmpty(response.getData())) {
            if (pageNum == 0) {
                mStateManager.showEmpty();
            }
            adapter.loadMoreEnd();
        } else {
            if (pageNum == 0) {
                mStateManager.showContent();
                adapter.setNewData(response.getData());
                // After the first page, load-more is turned off when the rows do not fill the
                // screen, so a short list does not trigger a second request at once.
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                // Later pages are appended, and load-more is re-enabled and marked complete so the
                // footer can ask for the next page.
                adapter.addData(response.getData());
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void responseEntrustBuyDelete(ResponseBean response) {
        // Both delete responses remove the row saved in removePosition. The response body is not
        // inspected.
        adapter.remove(removePosition);
        removePosition = -1;
    }


    @Override
    public void responseEntrustRentDelete(ResponseBean response) {
        adapter.remove(removePosition);
        removePosition = -1;
    }

}

/*
 * Shows the signed-in user's own sale listings as a paged list with pull-to-refresh and load-more,
 * and lets the user add, edit or delete a listing. Each time the fragment becomes visible,
 * onSupportVisible calls onRefresh, which requests page 0 through requestEntrustList and the
 * presenter. Results come back in responseSaleHouseList or error. The pageNum field is shared by
 * the load-more listener, onRefresh and both callbacks, and they use it to decide between
 * replacing rows and appending them. A delete stores the row position in removePosition when the
 * request is sent, and responseSaleHouseDelete later removes that row.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.SaleHouseListContract;
import cn.galdetix.amain.yicommunity.main.realty.presenter.SaleHouseListPresenter;
import cn.galdetix.selector.Lists;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SaleHouseListFragment extends BaseFragment<SaleHouseListContract.Presenter> implements SaleHouseListContract.View {

    public static final String TAG = SaleHouseListFragment.class.getSimpleName();
    private StateManager mStateManager;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ImageView toolbar_menu;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private LinearLayoutManager layoutManager;
    private SaleHouseListRVAdapter adapter;
    /**
     * Row index of the pending delete; -1 means no delete is waiting for its response.
     */
    private int removePosition = -1;
    /**
     * Zero-based index of the page most recently requested; 0 means a first-page load whose result
     * replaces the list, and any higher value means an appended page.
     */
    private int pageNum = 0;
    /**
     * Number of rows asked for in each page request.
     */
    private int pageSize = 20;

    public static SaleHouseListFragment newInstance() {
        return new SaleHouseListFragment();
    }

    @NonNull
    @Override
    protected SaleHouseListContract.Presenter createPresenter() {
        return new SaleHouseListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview_iv_menu, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_menu = (ImageView) view.findViewById(R.id.toolbar_menu);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initListener because initListener registers click handlers on
        // the adapter that initData creates.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("卖房");
        // Tapping the title jumps the list back to its first row.
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        toolbar_menu.setImageResource(R.drawable.ic_realty_menu_addition_52px);
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.default_white));
        adapter = new SaleHouseListRVAdapter();
        adapter.setEnableLoadMore(true);
        // The page counter is advanced before the request goes out, so the callbacks see the page
        // being loaded; for example, after the first page pageNum goes from 0 to 1.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestEntrustList(pageNum);
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // The state manager swaps the recycler view for the empty or error layout; tapping either
        // one retries through the pull-to-refresh frame.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("亲，你还没发布过房源~~~")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        // The menu icon opens the edit screen in "add" mode with no listing id.
        toolbar_menu.setOnClickListener(v -> start(SaleHouseFragment.newInstance("add", null)));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The item is looked up from the adapter passed to the callback, so the row's own data
            // is used.
            UsedHouseListBean.DataBean item = ((SaleHouseListRVAdapter) adapter).getItem(position);
            // Tapping the row body opens the edit screen in "update" mode for that listing's fid.
            if (view.getId() == R.id.rl_click) {
                start(SaleHouseFragment.newInstance("update", item.getFid()));
            } else if (view.getId() == R.id.tv_delete_item_realty_sale) {
                // A delete asks for confirmation first; the request is built and sent only from
                // the positive button.
                new AlertDialog.Builder(_mActivity)
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", (dialog, which) -> {
                            RequestFromFidBean request = new RequestFromFidBean();
                            request.setToken(Constants.token());
                            RequestFromFidBean.BusinessParamsBean businessParamsBean = new RequestFromFidBean.BusinessParamsBean();
                            businessParamsBean.setFid(item.getFid());
                            businessParamsBean.setAction("delete");
                            request.setBusinessParams(businessParamsBean);
                            mPresenter.requestSaleHouseDelete(request);
                            // The position is kept so responseSaleHouseDelete knows which row to
                            // drop when the server answers.
                            removePosition = position;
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
        // A refresh always restarts from the first page, so its result replaces the rows instead
        // of appending to them.
        pageNum = 0;
        requestEntrustList(pageNum);
    }

    /**
     * The parameter shadows the field; callers pass the field's current value, and the request
     * combines the token, the "queryUserUseds" action and the page index with pageSize.
     */
    private void requestEntrustList(int pageNum) {
        RequestListFromActionBean request = new RequestListFromActionBean();
        request.setToken(Constants.token());
        RequestListFromActionBean.BusinessParamsBean businessParamsBean = new RequestListFromActionBean.BusinessParamsBean();
        businessParamsBean.setAction("queryUserUseds");
        request.setBusinessParams(businessParamsBean);
        RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        request.setPageInfo(pageInfo);
        mPresenter.requestSaleHouseList(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter reference along with the view; initData builds a new one when the view
        // is created again.
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void start(Object response) {

    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        // The refresh indicator is stopped for both first-page and load-more failures.
        ptrFrameLayout.refreshComplete();
        // A first-page failure shows the error view. A later failure marks the load as failed and
        // steps pageNum back, so the next attempt asks for the same page again; if page 2 fails,
        // pageNum returns to 1 and the next load-more requests 2 again.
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
        onRefresh();
    }

    @Override
    public void responseSaleHouseList(UsedHouseListBean response) {
        ptrFrameLayout.refreshComplete();
        // An empty page on the first load shows the empty state, and an empty page at any depth
        // ends load-more.
        if (Lists.isEmpty(response.getData())) {
            if (pageNum == 0) {
                mStateManager.showEmpty();
            }
            if (adapter != null)
                adapter.loadMoreEnd();
        } else {
            // The first page replaces the rows and turns off load-more when they do not fill the
            // screen; later pages are appended and load-more is re-armed.
            if (pageNum == 0) {
                mStateManager.showContent();
                adapter.setNewData(response.getData());
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(response.getData());
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void responseSaleHouseDelete(ResponseBean response) {
        // Removes the row recorded when the delete was confirmed, then clears the marker.
        adapter.remove(removePosition);
        removePosition = -1;
    }
}

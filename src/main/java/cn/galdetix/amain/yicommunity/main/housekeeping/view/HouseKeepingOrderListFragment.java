/*
 * Shows the user's housekeeping bookings as a paged list with pull-to-refresh and load-more, and
 * lets each row move its order on to the next status. requestHouseKeepingOrderList builds page
 * requests for the presenter. responseHouseKeepingOrderList and error read the shared pageNum to
 * decide whether to replace the list, append to it or roll back a page. A status change is
 * confirmed in a dialog and sent with its target type held in updateOrderType. On success the
 * matching row is patched in place rather than reloaded, and every time the fragment becomes
 * visible the list is refreshed from page 0.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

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
import android.widget.Button;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingOrderListContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.presenter.HouseKeepingOrderListPresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.statemanager.StateManager;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 我的预约列表
 */
public class HouseKeepingOrderListFragment extends BaseFragment<HouseKeepingOrderListContract.Presenter> implements HouseKeepingOrderListContract.View {
    private final static String TAG = HouseKeepingOrderListFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;
    /**
     * Created in initData and set to null in onDestroyView, so callbacks after the view is
     * destroyed would find no adapter.
     */
    private HouseKeepingOrderListRVAdapter adapter;
    /**
     * The row last clicked.
     */
    private int selectedPosition;
    /**
     * The order whose update is awaiting the server reply.
     */
    private HouseKeepingOrderListBean.DataBean updatingOrder;

    public static HouseKeepingOrderListFragment newInstance() {
        return new HouseKeepingOrderListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected HouseKeepingOrderListContract.Presenter createPresenter() {
        return new HouseKeepingOrderListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(cn.galdetix.amain.R.layout.fragment_recyclerview, container, false);
        toolbarTitle = (TextView) view.findViewById(cn.galdetix.amain.R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(cn.galdetix.amain.R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(cn.galdetix.amain.R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(cn.galdetix.amain.R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData must create the adapter before initListener attaches its
        // child-click listener, and the state manager wraps the RecyclerView before
        // pull-to-refresh is set up on it.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, cn.galdetix.amain.R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("我的预约");
        // Tapping the title jumps back to the first row.
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.default_white));
        adapter = new HouseKeepingOrderListRVAdapter();
        adapter.setEnableLoadMore(true);
        // Increments the shared page counter before requesting; if the request fails, error
        // decrements it again. For example, a failed page 2 rolls back to 1, so the next load-more
        // asks for page 2 again.
        adapter.setOnLoadMoreListener(() -> {
            //加载更多数据，页面+1，告知数据类型、页码、页面数量
            pageNum++;
            requestHouseKeepingOrderList(pageNum);
        }, recyclerView);

        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Swaps the RecyclerView for the empty or error layout when needed; tapping either layout
        // retries by starting the pull-to-refresh animation.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)//这里我们以RecyclerView或者NestedScrollView为例
                .setEmptyView(cn.galdetix.amain.R.layout.layout_state_empty)
                .setErrorView(cn.galdetix.amain.R.layout.layout_state_error)
                .setEmptyText("暂无预约！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Recorded for every child click, before branching.
            selectedPosition = position;
            int id = view.getId();
            // The row body opens the detail screen for that order's fid.
            if (id == cn.galdetix.amain.R.id.rl_click) {
                ((SupportActivity) _mActivity).start(HouseKeepingOrderDetailsFragment.newInstance(((HouseKeepingOrderListBean.DataBean) adapter.getData().get(position)).getFid(), null));
            } else if (id == cn.galdetix.amain.R.id.btn_update_order) {

                // The listener's adapter parameter is untyped, so it is cast to read the typed
                // bean at the clicked position.
                HouseKeepingOrderListBean.DataBean dataBean = ((HouseKeepingOrderListRVAdapter) adapter).getData().get(position);
                // Type 3 goes straight to the rating screen with no server call; types 0 to 2
                // first ask for confirmation and then send an update.
                int type = dataBean.getOrderType();
                // OrderType=0 待接单 -> 4 服务关闭(取消订单)
                // OrderType=1 待服务 -> 2 服务中(确认上门)
                // OrderType=2 服务中 -> 3 服务完成(确认验收)
                // OrderType=3 服务完成 -> 去评价
                if (type == 3) {
                    //跳转到评价页面。
                    start(HouseKeepingCommentFragment.newInstance(dataBean.getCommodityFid(), dataBean.getFid(), dataBean.getUrl()));
                } else {
                    // The message reuses the button's own label, for example "确定取消订单吗？" for a
                    // pending order.
                    new AlertDialog.Builder(_mActivity)
                            .setTitle("提示")
                            .setMessage("确定" + ((Button) view).getText() + "吗？")
                            .setPositiveButton("确定", (dialog, which) -> {
                                // Kept so the success toast can echo the action, for example
                                // "取消订单成功".
                                updateOrderTips = ((Button) view).getText().toString();
                                // Remembered so the reply handler can find this order again by
                                // fid, even if the list was replaced in the meantime.
                                updatingOrder = dataBean;

                                RequestHouseKeepingUpdateOrderBean request = new RequestHouseKeepingUpdateOrderBean();
                                request.setToken(Constants.token());
                                RequestHouseKeepingUpdateOrderBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingUpdateOrderBean.BusinessParamsBean();
                                businessParamsBean.setAction("updateOrderType");
                                businessParamsBean.setOrderFid(dataBean.getFid());
                                // Maps 0 to 4 and 1 to 2; any other type that reaches here maps to
                                // 3. Rows of type 4 or 5 never get here, because the adapter hides
                                // their button. The value is stored in a field because the reply
                                // handler writes it into the local row.
                                updateOrderType = type == 0 ? 4 : type == 1 ? 2 : 3;
                                businessParamsBean.setType(updateOrderType);
                                request.setBusinessParams(businessParamsBean);
                                mPresenter.requestHouseKeepingUpdateOrder(request);
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });

        // Pauses Glide image requests on the application context while the list is moving and
        // resumes them once scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(App.mContext).resumeRequests();
                } else {
                    Glide.with(App.mContext).pauseRequests();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        //下拉刷新，页面初始化，告知数据类型、页码、页面数量
        pageNum = 0;
        // Page 0 tells responseHouseKeepingOrderList to replace the list and tells error to show
        // the full error view.
        requestHouseKeepingOrderList(pageNum);
    }

    private void requestHouseKeepingOrderList(int pageNum) {
        // Without a presenter no request is sent, and pull-to-refresh is left waiting.
        if (mPresenter != null) {
            RequestHouseKeepingOrderListBean request = new RequestHouseKeepingOrderListBean();
            request.setToken(Constants.token());
            RequestHouseKeepingOrderListBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingOrderListBean.BusinessParamsBean();
            businessParamsBean.setAction("queryList");
            request.setBusinessParams(businessParamsBean);
            RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
            pageInfo.setPageNum(pageNum);
            // Every page asks for pageSize rows, which is 20.
            pageInfo.setPageSize(pageSize);
            request.setPageInfo(pageInfo);
            mPresenter.requestHouseKeepingOrderList(request);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void start(Object response) {

    }

    /*---------------------------------------请求框架中默认调用方法----------------------------------------*/
    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        ptrFrameLayout.refreshComplete();
        // A failed first page shows the error view. A failed later page marks load-more as failed
        // and undoes the increment made by the load-more listener.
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
        // Runs on every return to visibility, for example after popping the detail or rating
        // screen, so statuses changed elsewhere show up.
        onRefresh();
    }

    /*---------------------------------------业务逻辑处理方法----------------------------------------*/

    private int pageNum = 0;
    private int pageSize = 20;
    /**
     * Stays -1 until a dialog is confirmed; it is set just before the update request and read when
     * the reply arrives.
     */
    private int updateOrderType = -1;

    @Override
    public void responseHouseKeepingOrderList(HouseKeepingOrderListBean response) {
        // Replies that arrive after the presenter is gone are ignored.
        if (mPresenter != null) {
            ptrFrameLayout.refreshComplete();
            if (response.getData() != null && !response.getData().isEmpty()) {
                if (pageNum == 0) {
                    mStateManager.showContent();
                    adapter.setNewData(response.getData());
                    // If the first page does not fill the screen, load-more is switched off so the
                    // footer does not trigger by itself.
                    adapter.disableLoadMoreIfNotFullPage(recyclerView);
                } else {
                    adapter.addData(response.getData());
                    // Turned back on after each appended page, because an earlier empty page may
                    // have ended load-more.
                    adapter.setEnableLoadMore(true);
                    adapter.loadMoreComplete();
                }
            } else {
                // An empty or null page shows the empty view only on the first page. Every empty
                // page ends load-more, and pageNum keeps its incremented value.
                if (pageNum == 0) {
                    mStateManager.showEmpty();
                }
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * The label of the last confirmed action button, used as the prefix of the success toast.
     */
    String updateOrderTips = "";

    @Override
    public void responseHouseKeepingUpdateOrder(ResponseBean response) {
        // The toast is shown for any reply that reaches this callback; this method does not check
        // the response content.
        ToastUtils.showToast(getContext(), updateOrderTips + "成功");

        //更新本地数据中该条目的订单状态
        for (int i = 0; updatingOrder != null && i < adapter.getData().size(); i++) {
            HouseKeepingOrderListBean.DataBean dataBean = adapter.getData().get(i);
            if (String.valueOf(dataBean.getFid()).equals(String.valueOf(updatingOrder.getFid()))) {
                dataBean.setOrderType(updateOrderType);
                adapter.notifyItemChanged(i);
            }
        }
    }


}

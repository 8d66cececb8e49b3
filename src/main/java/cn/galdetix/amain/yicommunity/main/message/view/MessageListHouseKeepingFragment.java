/*
 * Shows a paged list of housekeeping notifications for one message type, with pull-to-refresh,
 * load-more, per-row delete and a clear-all button. onRefresh resets pageNum to 0, and
 * requestMessageList sends a "housekeepingList" page request through the presenter. Results return
 * in start(), which replaces the rows on page 0 or appends them on later pages, while error()
 * rolls pageNum back. The pageNum and clickPosition fields are shared between the click handlers
 * and these presenter callbacks. msgTypeBean must be set by newInstance before the view is built,
 * and EventBus registration lasts from onCreateView to onDestroyView.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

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
import cn.galdetix.abase.mvp.view.base.Decoration;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.event.EventData;
import cn.galdetix.amain.yicommunity.event.EventRefreshMessageList;
import cn.galdetix.amain.yicommunity.event.EventUnread;
import cn.galdetix.amain.yicommunity.main.housekeeping.view.HouseKeepingOrderDetailsFragment;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListHouseKeepingBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromMsgTypeBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromNewsIdBean;
import cn.galdetix.amain.yicommunity.main.message.contract.MessageCenterContract;
import cn.galdetix.amain.yicommunity.main.message.presenter.MessageCenterPresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.statemanager.StateManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家政通知
 */
public class MessageListHouseKeepingFragment extends BaseFragment<MessageCenterContract.Presenter> implements MessageCenterContract.View {
    public static final String TAG = MessageListHouseKeepingFragment.class.getSimpleName();
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private MessageListHouseKeepingRVAdapter adapter;
    private StateManager mStateManager;
    private Params params = Params.getInstance();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView ivDelete;
    private int removePosition = -1;
    private LinearLayoutManager layoutManager;
    /**
     * Zero-based index of the page last requested; start() and error() read it to decide between
     * replacing and appending, or between the error view and a load-more failure.
     */
    private int pageNum = 0;
    /**
     * Fixed page size sent with every list request.
     */
    private int pageSize = 20;
    /**
     * Adapter index of the row whose child view was last tapped; start() and responseReadSuccess
     * act on this row, and start() resets it to -1 after removing the row.
     */
    private int clickPosition;
    /**
     * Read by initToolbar, so a fragment created without newInstance fails when its view is set
     * up.
     */
    public MessageTypesBean.MsgTypeBean msgTypeBean;

    /**
     * The bean is kept only in this field, not in the fragment's arguments Bundle.
     */
    public static MessageListHouseKeepingFragment newInstance(MessageTypesBean.MsgTypeBean msgTypeBean) {
        MessageListHouseKeepingFragment fragment = new MessageListHouseKeepingFragment();
        fragment.msgTypeBean = msgTypeBean;
        return fragment;
    }

    @NonNull
    @Override
    protected MessageCenterContract.Presenter createPresenter() {
        return new MessageCenterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        ivDelete = view.findViewById(R.id.iv_delete_all);
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initStateManager and initListener, because both use the
        // recyclerView setup and the adapter it creates; the toolbar's click lambda only reads
        // adapter when tapped, after the adapter exists.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("家政通知");
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));

        // Built once and reused each time clear-all is confirmed; the "category" action with this
        // fragment's msgType limits the deletion to this message type.
        RequestFromMsgTypeBean request = new RequestFromMsgTypeBean();
        request.setToken(Constants.token());
        RequestFromMsgTypeBean.BusinessParamsBean businessParamsBean = new RequestFromMsgTypeBean.BusinessParamsBean();
        businessParamsBean.setAction("category");
        businessParamsBean.setMsgType(msgTypeBean.getMsgType());
        request.setBusinessParams(businessParamsBean);;
        ivDelete.setOnClickListener(v -> {
            // The confirmation dialog only appears when the list has at least one row.
            if (!adapter.getData().isEmpty()) {
                new AlertDialog.Builder(_mActivity)
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", (dialog, which) -> {
                            showLoading();
                            // The result arrives in responseDeleteMessageAll, which reloads the
                            // list from the first page.
                            mPresenter.requestDeleteMessageAll(request);
                        }).setMessage("清除所有消息和内容？").setNegativeButton("取消", null).show();
            }
        });
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.default_white));
        adapter = new MessageListHouseKeepingRVAdapter();
        adapter.setEnableLoadMore(true);
        //上拉加载监听
        adapter.setOnLoadMoreListener(() -> {
            // pageNum is increased before the request, and error() decreases it if the request
            // fails, so retrying load-more asks for the same page again.
            pageNum++;
            requestMessageList(pageNum);
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new Decoration(_mActivity, 1));
    }

    private void initStateManager() {
        // Swaps the RecyclerView for the empty or error layout; tapping either layout starts a
        // pull-to-refresh, which reloads the first page.
        mStateManager = StateManager.builder(_mActivity).setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无消息通知！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Saved before the dialog is shown, because the delete result only reaches start()
            // later, and start() uses this index to pick the row to remove.
            clickPosition = position;
            MessageListHouseKeepingBean.DataBean bean = (MessageListHouseKeepingBean.DataBean) adapter.getData().get(position);
            // Tapping the row body opens the order details for the row's order and news ids; only
            // the delete button sends a request.
            if (view.getId() == R.id.ll_layout_item_message_center_fragment) {
                ((SupportActivity) _mActivity).start(HouseKeepingOrderDetailsFragment.newInstance(bean.getOrderFid(), bean.getNewsFid()));
            } else if (view.getId() == R.id.tv_delete_item_message_center) {
                // The single-row delete uses the "deleteMsg" action keyed by the row's news id.
                RequestFromNewsIdBean request = new RequestFromNewsIdBean();
                request.setToken(Constants.token());
                RequestFromNewsIdBean.BusinessParamsBean businessParamsBean = new RequestFromNewsIdBean.BusinessParamsBean();
                businessParamsBean.setAction("deleteMsg");
                businessParamsBean.setNewsId(bean.getNewsFid());
                request.setBusinessParams(businessParamsBean);

                new AlertDialog.Builder(_mActivity)
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", (dialog, which) -> {
                            // On success, start() receives a realty BaseBean and removes the row
                            // at clickPosition; responseDeleteSuccess has an empty body.
                            mPresenter.requestDeleteMessage(request);
                            showLoading();
                        })
                        .setMessage("确定删除该消息吗？")
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 0, so start() replaces the rows instead of appending
        // to them.
        pageNum = 0;
        requestMessageList(pageNum);
    }

    /**
     * The parameter shadows the field; start() and error() read the field, so callers set the
     * field before calling this, as onRefresh and the load-more listener do.
     */
    private void requestMessageList(int pageNum) {
        RequestListFromActionBean request = new RequestListFromActionBean();
        request.setToken(Constants.token());
        RequestListFromActionBean.BusinessParamsBean businessParamsBean = new RequestListFromActionBean.BusinessParamsBean();
        businessParamsBean.setAction("housekeepingList");
        request.setBusinessParams(businessParamsBean);

        RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        request.setPageInfo(pageInfo);

        mPresenter.requestMessageListHouseKeeping(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void start(Object bean) {
        // A MessageListHouseKeepingBean is a page of the list; any other realty BaseBean is
        // handled as a successful single-row delete.
        if (bean instanceof MessageListHouseKeepingBean) {
            MessageListHouseKeepingBean response = (MessageListHouseKeepingBean) bean;
            ptrFrameLayout.refreshComplete();
            if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                List<MessageListHouseKeepingBean.DataBean> datas = response.getData();
                // For example, pageNum 0 with 12 rows replaces the list and shows the content;
                // pageNum 2 with 20 rows appends them and turns load-more back on.
                if (pageNum == 0) {
                    mStateManager.showContent();
                    adapter.setNewData(datas);
                    // Turns load-more off when the first page does not fill the RecyclerView, so a
                    // short list never asks for page 1.
                    adapter.disableLoadMoreIfNotFullPage(recyclerView);
                } else {
                    adapter.addData(datas);
                    adapter.setEnableLoadMore(true);
                    adapter.loadMoreComplete();
                }
            } else {
                // An empty or null page shows the empty view only when it is page 0; on later
                // pages the rows already loaded stay, and loadMoreEnd stops further load-more
                // requests.
                if (pageNum == 0) {
                    mStateManager.showEmpty();
                }
                adapter.loadMoreEnd();
            }
        } else if (bean instanceof BaseBean) {
            // Removes the row the user confirmed deleting, then clears the saved index.
            adapter.remove(clickPosition);
            clickPosition = -1;
        }
    }

    @Override
    public void responseReadSuccess(cn.galdetix.abase.common.BaseBean bean) {
        // Marks the clicked row with the read flag "0", redraws only that row, and posts
        // EventData(22) to other subscribers.
        adapter.getData().get(clickPosition).setIsRead("0");
        adapter.notifyItemChanged(clickPosition);
        EventBus.getDefault().post(new EventData(22));
    }

    @Override
    public void responseDeleteSuccess(cn.galdetix.abase.common.BaseBean bean) {
    }

    @Override
    public void responseDeleteMessageAll(BaseBean bean) {
        // Reloads from page 0 and posts EventUnread for subscribers elsewhere.
        ptrFrameLayout.autoRefresh();
        EventBus.getDefault().post(new EventUnread());
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        ptrFrameLayout.refreshComplete();
        // If page 0 fails, the error view is shown. If a later page fails, the load-more footer is
        // marked failed and pageNum steps back; for example, a failed page 2 leaves pageNum at 1,
        // so the next load-more asks for page 2 again.
        if (pageNum == 0) {
            mStateManager.showError();
        } else if (pageNum > 0) {
            adapter.loadMoreFail();
            pageNum--;
        }
    }

    /**
     * Both subscribers run on the main thread and restart the list from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessageListEvent(EventRefreshMessageList event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityEvent(EventCommunity event) {
        onRefresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads every time the fragment becomes visible, for example when the user returns from
        // the order details screen.
        onRefresh();
    }
}

/*
 * Shows a paged list of entrust notifications, opens a listing's detail screen on tap, and deletes
 * one message or clears every message of the given type. Pages are requested through
 * MessageCenterPresenter by requestMessageList. Responses come back through start, which fills
 * page zero, appends later pages, or removes the row at clickPosition after a single delete.
 * pageNum is shared by loading, start and error: refresh resets it, load-more increments it and a
 * failed load-more steps it back. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroyView. It reloads when the message list or community changes and each
 * time it becomes visible.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.event.EventData;
import cn.galdetix.amain.yicommunity.event.EventRefreshMessageList;
import cn.galdetix.amain.yicommunity.event.EventUnread;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListEntrustBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromMsgTypeBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromNewsIdBean;
import cn.galdetix.amain.yicommunity.main.message.contract.MessageCenterContract;
import cn.galdetix.amain.yicommunity.main.message.presenter.MessageCenterPresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.view.RentHouseDetailsFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.UsedHouseDetailsFragment;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListEntrustFragment extends BaseFragment<MessageCenterContract.Presenter> implements MessageCenterContract.View {
    public static final String TAG = MessageListEntrustFragment.class.getSimpleName();
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private MessageListEntrustRVAdapter adapter;
    private StateManager mStateManager;

    private int removePosition = -1;
    /**
     * Zero-based index of the last page requested. Its value of 0 or more decides in start and
     * error whether the list is replaced or appended to.
     */
    private int pageNum = 0;
    /**
     * Rows asked for in every list request.
     */
    private int pageSize = 20;

    /**
     * Adapter position of the last tapped row, read by start after a single delete and by
     * responseReadSuccess. It is set to -1 once that row is removed.
     */
    private int clickPosition;
    private LinearLayoutManager layoutManager;
    private ImageView ivDelete;

    /**
     * Set by newInstance and read by initToolbar to build the clear-all request, so it must be
     * assigned before the view is created.
     */
    public MessageTypesBean.MsgTypeBean msgTypeBean;

    public static MessageListEntrustFragment newInstance(MessageTypesBean.MsgTypeBean msgTypeBean) {
        MessageListEntrustFragment fragment = new MessageListEntrustFragment();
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
        // Must run first, because every init step in onViewCreated uses the views looked up here.
        id(view);
        // Matched by the unregister in onDestroyView, so each created view holds exactly one
        // registration.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initListener, which attaches the item listener to the adapter
        // that initData builds. The delete icon's listener reads the adapter only when tapped, so
        // initToolbar may come first.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void id(View view) {
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete_all);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("委托通知");
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        // The clear-all request, with action "category" and this fragment's message type, is built
        // once and reused for every confirmed clear. Its token is read now, not at tap time.
        RequestFromMsgTypeBean request = new RequestFromMsgTypeBean();
        request.setToken(Constants.token());
        RequestFromMsgTypeBean.BusinessParamsBean businessParamsBean = new RequestFromMsgTypeBean.BusinessParamsBean();
        businessParamsBean.setAction("category");
        businessParamsBean.setMsgType(msgTypeBean.getMsgType());
        request.setBusinessParams(businessParamsBean);
        ivDelete.setOnClickListener(v -> {
            // Clearing is offered only when the list has rows; with an empty list the tap does
            // nothing.
            if (!adapter.getData().isEmpty()) {
                new AlertDialog.Builder(_mActivity)
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", (dialog, which) -> {
                            showLoading();
                            mPresenter.requestDeleteMessageAll(request);
                        })
                        .setMessage("清除所有消息和内容？")
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.default_white));
        recyclerView.setPadding(0, DensityUtils.dp2px(_mActivity, 5), 0, 0);
        adapter = new MessageListEntrustRVAdapter();
        adapter.setEnableLoadMore(true);
        // The page number is incremented before the request, so after a refresh of page 0 the
        // first load-more asks for page 1.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestMessageList(pageNum);
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无消息通知！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Stored before either branch, so that start can later remove this exact row once its
            // delete succeeds.
            clickPosition = position;
            MessageListEntrustBean.DataBean bean = (MessageListEntrustBean.DataBean) adapter.getData().get(position);
            if (view.getId() == R.id.rl_click) {
                // Flag "1" opens the used-house detail screen. Any other flag, including null,
                // opens the rent-house detail screen. Both receive the listing id and the news id.
                if (TextUtils.equals(bean.getFlag(), "1")) {
                    ((SupportActivity) _mActivity).start(UsedHouseDetailsFragment.newInstance(bean.getFid(),bean.getNewsId()));
                } else {
                    ((SupportActivity) _mActivity).start(RentHouseDetailsFragment.newInstance(bean.getFid(),bean.getNewsId()));
                }
            } else if (view.getId() == R.id.tv_delete_item_message_center) {
                // The single delete targets the message by its newsId, with action "deleteMsg".
                RequestFromNewsIdBean request = new RequestFromNewsIdBean();
                request.setToken(Constants.token());
                RequestFromNewsIdBean.BusinessParamsBean businessParamsBean = new RequestFromNewsIdBean.BusinessParamsBean();
                businessParamsBean.setAction("deleteMsg");
                businessParamsBean.setNewsId(bean.getNewsId());
                request.setBusinessParams(businessParamsBean);
                new AlertDialog.Builder(_mActivity)
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", (dialog, which) -> {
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
        // A refresh always restarts at page 0, so the next successful response replaces the list
        // instead of appending.
        pageNum = 0;
        requestMessageList(pageNum);
    }

    /**
     * The parameter shadows the field. The page number is sent as given, while the page size comes
     * from the field.
     */
    private void requestMessageList(int pageNum) {
        RequestListFromActionBean request = new RequestListFromActionBean();
        request.setToken(Constants.token());
        RequestListFromActionBean.BusinessParamsBean businessParamsBean = new RequestListFromActionBean.BusinessParamsBean();
        businessParamsBean.setAction("entrustList");
        request.setBusinessParams(businessParamsBean);
        RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        request.setPageInfo(pageInfo);
        mPresenter.requestMessageListEntrust(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            // The adapter is released with the view, and initData builds a new one when the view
            // is created again.
            adapter = null;
        }
    }

    @Override
    public void start(Object bean) {
        // Handles two kinds of response: a page of MessageListEntrustBean, or a BaseBean
        // confirming a single delete, which removes the row at clickPosition.
        if (bean instanceof MessageListEntrustBean) {
            MessageListEntrustBean response = (MessageListEntrustBean) bean;
            ptrFrameLayout.refreshComplete();
            // A non-empty page on page 0 replaces the data and shows the content; on later pages
            // it is appended and load-more is marked complete. Empty or missing data shows the
            // empty state only on page 0 and ends load-more on every page. For example, a refresh
            // returns 20 rows and scrolling requests page 1. If page 1 has no rows, loadMoreEnd
            // stops further loading.
            if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                List<MessageListEntrustBean.DataBean> datas = response.getData();
                if (pageNum == 0) {
                    mStateManager.showContent();
                    adapter.setNewData(datas);
                    // Turns load-more off when the first page does not fill the RecyclerView, so a
                    // short list does not trigger a load-more at once.
                    adapter.disableLoadMoreIfNotFullPage(recyclerView);
                } else {
                    adapter.addData(datas);
                    adapter.setEnableLoadMore(true);
                    adapter.loadMoreComplete();
                }
            } else {
                if (pageNum == 0) mStateManager.showEmpty();
                adapter.loadMoreEnd();
            }
        } else if (bean instanceof BaseBean) {
            // Depends on clickPosition still pointing at the row whose delete was confirmed.
            adapter.remove(clickPosition);
            clickPosition = -1;
        }
    }

    @Override
    public void responseReadSuccess(cn.galdetix.abase.common.BaseBean bean) {
        // Marks the clicked row with isRead "0", redraws only that row, then posts an EventData
        // carrying 22 for other subscribers.
        adapter.getData().get(clickPosition).setIsRead("0");
        adapter.notifyItemChanged(clickPosition);
        EventBus.getDefault().post(new EventData(22));
    }

    @Override
    public void responseDeleteSuccess(cn.galdetix.abase.common.BaseBean bean) {

    }

    @Override
    public void responseDeleteMessageAll(cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean bean) {
        // After a clear, the list reloads through the pull-to-refresh layout, and an EventUnread
        // is posted.
        ptrFrameLayout.autoRefresh();
        EventBus.getDefault().post(new EventUnread ());
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        ptrFrameLayout.refreshComplete();
        // On page 0 the error view is shown, and tapping it refreshes. On later pages load-more is
        // marked failed and pageNum steps back, so the next load-more retries the same page. For
        // example, if page 3 fails, pageNum drops to 2, and the next load-more raises it to 3
        // again.
        if (pageNum == 0) {
            mStateManager.showError();
        } else if (pageNum > 0) {
            adapter.loadMoreFail();
            pageNum--;
        }
    }

    //刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessageListEvent(EventRefreshMessageList event) {
        // Both EventBus handlers run on the main thread and reload the list from page 0.
        onRefresh();
    }

    //小区切换
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityEvent(EventCommunity event) {
        onRefresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Every time the fragment becomes visible again, for example after returning from a detail
        // screen, the list reloads from page 0 so it reflects any read or deleted messages.
        onRefresh();
    }
}

/*
 * Shows one message category as a paged list and lets the user mark an item read, delete one item
 * or clear the category. msgTypeBean, set in newInstance, supplies the toolbar title, the category
 * number for the clear request and the msgTypeFid sent with each page request. Paging runs through
 * onRefresh for page 0 and the load-more listener for the next page; both call requestMessageList,
 * which subclasses may replace to send a different list request. List replies and single-delete
 * replies all arrive in start, which tells them apart by type. pageNum and clickPosition are the
 * state shared between requests and their replies.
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
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.entity.bean.ComplainReplyBean;
import cn.galdetix.amain.yicommunity.event.EventData;
import cn.galdetix.amain.yicommunity.event.EventUnread;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromMsgTypeBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromNewsIdBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestMessageListBean;
import cn.galdetix.amain.yicommunity.main.message.contract.MessageCenterContract;
import cn.galdetix.amain.yicommunity.main.message.presenter.MessageCenterPresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 一类普通消息的列表（消息中心里 7、8、9、10 以外的类型）：下拉刷新、上拉加载，点击一条标为已读，
 * 删除一条、清空这一类。商城消息（MessageListMallFragment）和投诉回复（MessageListComplainReplyFragment）
 * 沿用本页，只换了列表请求。
 */
public class MessageCenterFragment extends BaseFragment<MessageCenterContract.Presenter> implements MessageCenterContract.View {
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private MessageListRVAdapter adapter;
    private StateManager mStateManager;
    /**
     * The clear-all button; its click listener is set in initToolbar.
     */
    private ImageView ivDelete;

    /**
     * 页码从 0 开始：第 0 页替换列表，之后的页追加；每页 pageSize 条。
     */
    protected int pageNum = 0;
    protected int pageSize = 20;

    /**
     * 最近一次点击的行，已读和删除一条的回复都作用在这一行上。
     */
    private int clickPosition = -1;

    /**
     * Must be set before onViewCreated, because initToolbar reads its name and type and every page
     * request reads its type.
     */
    public MessageTypesBean.MsgTypeBean msgTypeBean;

    public static MessageCenterFragment newInstance(MessageTypesBean.MsgTypeBean msgTypeBean) {
        MessageCenterFragment fragment = new MessageCenterFragment();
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
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initData creates the adapter that initListener registers on, and the
        // adapter and state manager must exist before the first refresh reply arrives.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText(msgTypeBean.getName());
        // Built once here with this category's type and reused on every tap. Its token is read
        // now, not when the button is tapped.
        RequestFromMsgTypeBean request = new RequestFromMsgTypeBean();
        request.setToken(Constants.token());
        RequestFromMsgTypeBean.BusinessParamsBean businessParamsBean = new RequestFromMsgTypeBean.BusinessParamsBean();
        businessParamsBean.setAction("category");
        businessParamsBean.setMsgType(msgTypeBean.getMsgType());
        request.setBusinessParams(businessParamsBean);
        ivDelete.setOnClickListener(v -> {
            // Does nothing when the list is empty, so no dialog appears on an empty screen.
            if (!adapter.getData().isEmpty()) {
                new AlertDialog.Builder(_mActivity)
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", (dialog, which) -> {
                            // The loading indicator shows before the request. The reply goes
                            // either to responseDeleteMessageAll or to a warning tip.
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
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new MessageListRVAdapter();
        adapter.setEnableLoadMore(true);
        // 先加页码再请求；失败时 error() 把页码退回，下次上拉重新请求同一页。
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
        // Each tap builds one request bean carrying the row's newsId, and the child that was
        // tapped decides its action.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Kept for the reply handlers. A tap on another row before the first reply arrives
            // moves it to the new row.
            clickPosition = position;
            MessageListBean.DataBean bean = (MessageListBean.DataBean) adapter.getData().get(position);
            RequestFromNewsIdBean request = new RequestFromNewsIdBean();
            request.setToken(Constants.token());
            RequestFromNewsIdBean.BusinessParamsBean businessParamsBean = new RequestFromNewsIdBean.BusinessParamsBean();
            businessParamsBean.setNewsId(bean.getNewsId());
            request.setBusinessParams(businessParamsBean);
            if (view.getId() == R.id.ll_layout_item_message_center_fragment) {
                // Rows already read send nothing, so repeated taps do not repeat the read request.
                if (!bean.isRead()) {
                    businessParamsBean.setAction("read");
                    mPresenter.requestReadMessage(request);
                }
            } else if (view.getId() == R.id.tv_delete_item_message_center) {
                // The action is set before the dialog opens, but the request goes out only if the
                // user confirms.
                businessParamsBean.setAction("deleteMsg");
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
        // Going back to page 0 makes the reply replace the list and lets it switch the state view.
        pageNum = 0;
        requestMessageList(pageNum);
    }

    /**
     * 请求第 pageNum 页。
     */
    protected void requestMessageList(int pageNum) {
        // Sends action list with the category number as a string msgTypeFid; for example, type 3
        // is sent as "3". The parameter shadows the field.
        RequestMessageListBean request = new RequestMessageListBean();
        request.setToken(Constants.token());
        request.setPageInfo(pageInfo(pageNum));
        RequestMessageListBean.BusinessParamsBean businessParamsBean = new RequestMessageListBean.BusinessParamsBean();
        businessParamsBean.setAction("list");
        businessParamsBean.setMsgTypeFid(String.valueOf(msgTypeBean.getMsgType()));
        request.setBusinessParams(businessParamsBean);
        mPresenter.requestMessageList(request);
    }

    /**
     * Shared with subclasses, so every list request numbers pages from 0 and uses the same
     * pageSize.
     */
    protected RequestListBean.PageInfoBean pageInfo(int pageNum) {
        RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        return pageInfo;
    }

    /**
     * The final BaseBean branch must stay after the list checks. MessageListBean extends that
     * BaseBean, so moving the branch up would treat every list page as a delete reply.
     */
    @Override
    public void start(Object bean) {
        // 列表（普通消息 MessageListBean，商城消息 BaseResponse，投诉回复 ComplainReplyBean）和删除一条的回复都从这里进来，按类型区分。
        if (bean instanceof MessageListBean) {
            showPage(((MessageListBean) bean).getData());
        } else if (bean instanceof ComplainReplyBean) {
            showPage(((ComplainReplyBean) bean).getData());
        } else if (bean instanceof BaseResponse) {
            // Unchecked cast: the data is taken to be a list of MessageListMallBean, which extends
            // MessageListBean.DataBean.
            showPage((List<? extends MessageListBean.DataBean>) ((BaseResponse) bean).getData());
        } else if (bean instanceof BaseBean) {
            // Removes the row recorded when delete was tapped, then resets clickPosition to -1.
            adapter.remove(clickPosition);
            clickPosition = -1;
        }
    }

    /**
     * Page 0 replaces the list and shows either the content or the empty view; later pages are
     * appended, and an empty page ends load-more. Example: page 0 with 20 rows replaces the list,
     * then page 1 with 5 rows appends them, giving 25.
     */
    private void showPage(List<? extends MessageListBean.DataBean> datas) {
        ptrFrameLayout.refreshComplete();
        if (datas != null && !datas.isEmpty()) {
            if (pageNum == 0) {
                mStateManager.showContent();
                adapter.setNewData((List<MessageListBean.DataBean>) datas);
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData((List<MessageListBean.DataBean>) datas);
                // Load-more is switched back on before completing, since
                // disableLoadMoreIfNotFullPage may have turned it off after page 0.
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        } else {
            // On a later page, an empty result keeps the rows already shown and only ends
            // load-more. pageNum stays on the page that came back empty.
            if (pageNum == 0) mStateManager.showEmpty();
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void responseReadSuccess(cn.galdetix.abase.common.BaseBean bean) {
        // Marks the clicked row read locally with "0", the value isRead() checks for, then redraws
        // only that row.
        adapter.getData().get(clickPosition).setIsRead("0");
        adapter.notifyItemChanged(clickPosition);
        // Posts an EventData with code 22 on the default EventBus so subscribers elsewhere can
        // react to the read.
        EventBus.getDefault().post(new EventData(22));
    }

    /**
     * Left empty because single-delete replies reach start instead.
     */
    @Override
    public void responseDeleteSuccess(cn.galdetix.abase.common.BaseBean bean) {
    }

    @Override
    public void responseDeleteMessageAll(BaseBean bean) {
        // Reloads from page 0 instead of clearing rows here, then posts EventUnread for other
        // subscribers.
        ptrFrameLayout.autoRefresh();
        EventBus.getDefault().post(new EventUnread());
    }

    @Override
    public void error(String errorMessage) {
        // Handles failed list pages and also read replies whose code is not 200. Page 0 shows the
        // error view. A later page keeps its rows, marks load-more as failed and steps pageNum
        // back, so a failed page 3 leaves pageNum at 2 and the next load-more asks for page 3
        // again.
        super.error(errorMessage);
        ptrFrameLayout.refreshComplete();
        if (pageNum == 0) {
            mStateManager.showError();
        } else if (pageNum > 0) {
            adapter.loadMoreFail();
            pageNum--;
        }
    }
}

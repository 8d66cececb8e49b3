/*
 * Shows the message-center list, where each row is one message type with an unread count. Tapping
 * a row opens a list screen for that type, and the row's delete button clears that type. onRefresh
 * skips the server on the first refresh when there is no token; otherwise it goes through a login
 * check before asking the presenter for the type list. responseMessageTypeList fills the adapter
 * and posts EventHomeUnread with whether any type has unread messages. Clearing one type or all
 * types goes through requestDeleteMessageAll and ends in a refresh. Pressing back relaunches
 * MainActivity and finishes the host activity.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import android.content.Intent;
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
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.dialog.NormalDialog;
import cn.galdetix.amain.yicommunity.event.EventHomeUnread;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromMsgTypeBean;
import cn.galdetix.amain.yicommunity.main.message.contract.MessageTypeListContract;
import cn.galdetix.amain.yicommunity.main.message.presenter.MessageTypeListPresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;
import cn.galdetix.statemanager.StateManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表界面
 */
public class MessageTypeListFragment extends BaseFragment<MessageTypeListContract.Presenter> implements MessageTypeListContract.View {
    private static final String TAG = MessageTypeListFragment.class.getSimpleName();
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private MessageTypeListRVAdapter adapter;
    private StateManager mStateManager;
    private Params params = Params.getInstance();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView ivDelete;

    public static MessageTypeListFragment newInstance() {
        return new MessageTypeListFragment();
    }

    public static final int REQUEST_CODE_CITY = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected MessageTypeListContract.Presenter createPresenter() {
        return new MessageTypeListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        ivDelete = view.findViewById(R.id.iv_delete_all);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
        initStateManager();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("消息中心");
        ivDelete.setOnClickListener(v -> {
            // Clear-all is offered only when the list has rows; the "all" action carries no
            // msgType, so it is not limited to one type.
            if (!adapter.getData().isEmpty()) {
                new AlertDialog.Builder(_mActivity)
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", (dialog, which) -> {
                            showLoading();
                            // The request is built when the user confirms, so it carries the token
                            // current at that moment.
                            RequestFromMsgTypeBean request = new RequestFromMsgTypeBean();
                            request.setToken(Constants.token());
                            RequestFromMsgTypeBean.BusinessParamsBean businessParamsBean = new RequestFromMsgTypeBean.BusinessParamsBean();
                            businessParamsBean.setAction("all");
                            request.setBusinessParams(businessParamsBean);
                            mPresenter.requestDeleteMessageAll(request);
                        }).setMessage("清除所有消息和内容？").setNegativeButton("取消", null).show();
            }
        });
    }

    private void initData() {
        // The list is requested as a single page, and no load-more listener is set.
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new MessageTypeListRVAdapter();
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // The row's model is read before branching, because both the delete and the open paths
            // need its msgType.
            MessageTypesBean.MsgTypeBean msgTypeBean = (MessageTypesBean.MsgTypeBean) adapter.getData().get(position);
            // The row's delete button clears that one type ("category"); a tap elsewhere opens it.
            if (view.getId() == R.id.tv_delete_item_message_center) {
                RequestFromMsgTypeBean request = new RequestFromMsgTypeBean();
                request.setToken(Constants.token());
                RequestFromMsgTypeBean.BusinessParamsBean businessParamsBean = new RequestFromMsgTypeBean.BusinessParamsBean();
                businessParamsBean.setAction("category");
                businessParamsBean.setMsgType(msgTypeBean.getMsgType());
                request.setBusinessParams(businessParamsBean);
                new AlertDialog.Builder(_mActivity).setTitle("温馨提示")
                        .setPositiveButton("确定", (dialog, which) -> {
                            showLoading();
                            mPresenter.requestDeleteMessageAll(request);
                        }).setMessage("清除该类所有消息？").setNegativeButton("取消", null).show();
                return;
            }
            // Types 7, 8, 9 and 10 open their own list screens. Every other type falls back to
            // MessageCenterFragment.
            if (msgTypeBean.getMsgType() == 7) {
                ((SupportActivity) _mActivity).start(MessageListMallFragment.newInstance(msgTypeBean));
            } else if (msgTypeBean.getMsgType() == 8) {
                ((SupportActivity) _mActivity).start(MessageListEntrustFragment.newInstance(msgTypeBean));
            } else if (msgTypeBean.getMsgType() == 9) {
                ((SupportActivity) _mActivity).start(MessageListHouseKeepingFragment.newInstance(msgTypeBean));
            } else if (msgTypeBean.getMsgType() == 10) {
                ((SupportActivity) _mActivity).start(MessageListComplainReplyFragment.newInstance(msgTypeBean));
            } else {
                ((SupportActivity) _mActivity).start(MessageCenterFragment.newInstance(msgTypeBean));
            }
        });

        // Pauses Glide image loading while the list is moving and resumes it once scrolling stops,
        // using the application-wide App.mContext.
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

    private void initStateManager() {
        mStateManager = StateManager.builder(_mActivity).setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    @Override
    public void onRefresh() {
        // On the first refresh with no token, the empty view is shown without calling the server,
        // and the flag is cleared. Later refreshes go through requestMessageTypeList and its login
        // check instead.
        if (isFirstRefresh && TextUtils.isEmpty(Constants.token())) {
            isFirstRefresh = false;
            ptrFrameLayout.refreshComplete();
            mStateManager.showEmpty();
        } else {
            requestMessageTypeList();
        }
    }

    public void go2TopAndRefresh() {
        // Guards against calls made before onCreateView has set the views, or after the views are
        // gone.
        if (recyclerView != null && ptrFrameLayout != null) {
            recyclerView.scrollToPosition(0);//先直接快速送到顶部
            ptrFrameLayout.autoRefresh();
        }
    }

    /**
     * True until the first token-less refresh has been shown as empty.
     */
    boolean isFirstRefresh = true;

    private void requestMessageTypeList() {
        // When checkLogin returns true, no request is sent and only the refresh indicator is
        // stopped.
        if (NormalDialog.getInstance().checkLogin(_mActivity)) {
            ptrFrameLayout.refreshComplete();
        } else {
            RequestBean request = new RequestBean();
            request.setToken(Constants.token());
            mPresenter.requestMessageTypeList(request);
        }
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        ptrFrameLayout.refreshComplete();
        // Any failure replaces the list with the error view; tapping that view starts a refresh.
        mStateManager.showError();
    }

    @Override
    public void start(Object response) {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void responseMessageTypeList(MessageTypesBean response) {
        ptrFrameLayout.refreshComplete();
        // The content is shown only when data, its type list and at least one entry are all
        // present; otherwise the empty view is shown.
        if (response.getData() != null && response.getData().getMsgTypeList() != null && !response.getData().getMsgTypeList().isEmpty()) {
            mStateManager.showContent();
            adapter.setNewData(response.getData().getMsgTypeList());
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
            //通知更新未读消息气泡状态，从有消息-->无消息，状态切换
            RequestFromActionBean request = new RequestFromActionBean();
            request.setToken(Constants.token());
            RequestFromActionBean.BusinessParamsBean businessParamsBean = new RequestFromActionBean.BusinessParamsBean();
            request.setBusinessParams(businessParamsBean);

            // Only the first type with a positive unread count matters: counts [0, 3, 0] post true
            // at the second row and return, while [0, 0] reach the end and post false.
            for (MessageTypesBean.MsgTypeBean msgTypeBean : response.getData().getMsgTypeList()) {
                //显示未读红点
                if (msgTypeBean.getUnreadCount() > 0) {
                    EventBus.getDefault().post(new EventHomeUnread(true));
                    return;
                }
            }
            EventBus.getDefault().post(new EventHomeUnread(false));
        } else {
            mStateManager.showEmpty();
            // Stops the load-more footer so it does not wait for further pages.
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void responseDeleteMessageAll(BaseBean bean) {
        // Calls onRefresh directly and also starts the pull-to-refresh animation.
        onRefresh();
        ptrFrameLayout.autoRefresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refreshes on each return to this screen, but only when a token exists, so logged-out
        // visits trigger neither the request nor the login check.
        if (!TextUtils.isEmpty(Constants.token())) {
            onRefresh();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // go2Main runs first, so MainActivity is launched and the host activity is finishing
        // before the default back handling runs.
        go2Main();
        return super.onBackPressedSupport();
    }

    public void go2Main() {
        // FLAG_ACTIVITY_NEW_TASK is added before launching MainActivity, and the current activity
        // is then finished so it does not stay behind it.
        Intent intent = new Intent(_mActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}

/*
 * Drives the remark screen of one merchant through RemarkPresenter and keeps page, the page last
 * asked for, in step with the adapter and StateManager. Pull-to-refresh resets page to 1 and
 * load-more pre-increments it. start either replaces the list on page 1 or appends to it. error
 * rolls page back after a failed load-more so the same page is asked for again. Sending a remark
 * sets sending, so an error during it only shows the message, while success clears the input and
 * reloads from page 1.
 */
package cn.galdetix.amain.yicommunity.main.services.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.KeyBoardUtils;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.entity.bean.CommentBean;
import cn.galdetix.amain.yicommunity.event.EventRefreshRemarkList;
import cn.galdetix.amain.yicommunity.main.services.bean.RemarkListBean;
import cn.galdetix.amain.yicommunity.main.services.contract.RemarkContract;
import cn.galdetix.amain.yicommunity.main.services.presenter.RemarkPresenter;
import cn.galdetix.statemanager.StateManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商家点评：一个商家（fid）的点评列表，下拉刷新、上拉加载；底部输入框发表点评。发表成功后刷新列表，
 * 发出 EventRefreshRemarkList，并以 RESULT_OK 作为本页的结果。
 */
public class RemarkFragment extends BaseFragment<RemarkContract.Presenter> implements RemarkContract.View {
    private String fid;
    private String name;
    /**
     * Page last requested, from 1; it only moves in onRefresh, the load-more listener and the
     * rollback in error.
     */
    private int page = 1;
    /**
     * 正在发表点评：这时的 error 只提示，不影响列表。
     */
    private boolean sending;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private PtrHTFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private EditText etRemark;
    private RemarkRVAdapter adapter;
    private StateManager mStateManager;

    public static RemarkFragment newInstance(String fid, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putString("name", name);
        RemarkFragment fragment = new RemarkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fid = getArguments().getString("fid");
        name = getArguments().getString("name");
    }

    @NonNull
    @Override
    protected RemarkContract.Presenter createPresenter() {
        return new RemarkPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remark, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        ptrFrameLayout = (PtrHTFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        etRemark = (EditText) view.findViewById(R.id.et_remark);
        view.findViewById(R.id.bt_send_remark).setOnClickListener(v -> send());
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        // An empty or null name falls back to the remark_title string.
        toolbarTitle.setText(TextUtils.isEmpty(name) ? getString(R.string.remark_title) : name);

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new RemarkRVAdapter();
        adapter.setEnableLoadMore(true);
        // ++page runs before the request, so after the first page the next call asks for page 2.
        adapter.setOnLoadMoreListener(() -> mPresenter.requestRemarkList(fid, ++page), recyclerView);
        recyclerView.setAdapter(adapter);

        // The empty and error views retry through ptrFrameLayout.autoRefresh(), the same
        // pull-to-refresh as a manual drag.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText(getString(R.string.remark_none))
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.requestRemarkList(fid, page);
    }

    private void send() {
        String content = etRemark.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and only gets a warning snackbar; no request
        // is sent.
        if (TextUtils.isEmpty(content)) {
            DialogHelper.warningSnackbar(getView(), getString(R.string.remark_empty));
            return;
        }
        KeyBoardUtils.hideKeybord(etRemark, _mActivity);
        sending = true;
        showLoading();
        mPresenter.requestRemarkAdd(fid, content);
    }

    @Override
    public void start(Object response) {
        ptrFrameLayout.refreshComplete();
        List<CommentBean> remarks = ((RemarkListBean) response).getData();
        if (remarks != null && !remarks.isEmpty()) {
            if (page == 1) {
                mStateManager.showContent();
                adapter.setNewData(remarks);
                // If page 1 holds too few rows to fill the screen, load-more is turned off so it
                // does not fire on its own.
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(remarks);
                // Load-more is switched on again after appending, and loadMoreComplete lets the
                // next scroll to the end ask for the following page.
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        } else {
            // An empty or null list on page 1 shows the empty view; on a later page it only ends
            // load-more, and page keeps the number of the empty page.
            if (page == 1) {
                mStateManager.showEmpty();
            }
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void responseRemarkAdd(BaseBean baseBean) {
        sending = false;
        dismissLoading();
        // After a successful send the input is cleared, the server's message is shown, and
        // onRefresh starts the list again from page 1.
        etRemark.setText("");
        DialogHelper.successSnackbar(getView(), baseBean.getOther().getMessage());
        setFragmentResult(RESULT_OK, null);
        EventBus.getDefault().post(new EventRefreshRemarkList());
        onRefresh();
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        // An error while sending only resets the flag; refresh and list state are left as they
        // were.
        if (sending) {
            sending = false;
            return;
        }
        ptrFrameLayout.refreshComplete();
        if (page == 1) {
            mStateManager.showError();
        } else {
            adapter.loadMoreFail();
            page--;
        }
    }
}

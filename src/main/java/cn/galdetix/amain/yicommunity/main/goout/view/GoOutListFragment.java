/*
 * Lists the user's go-out applications for the current community, page by page. A refresh resets
 * pageNum to BASE_PAGENUM, and load-more increments it. Both requests go through requestList,
 * which hands the result to the base showList or showListError with the state manager, list and
 * adapter. A row tap opens GoOutDetailFragment, and the delete button removes the entry after
 * confirmation. The fragment listens on EventBus from onCreateView until onDestroyView: a
 * community change triggers an auto refresh, and an add-return event reloads the list.
 */
package cn.galdetix.amain.yicommunity.main.goout.view;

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

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventAddReturn;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.goout.bean.GoOutListBean;
import cn.galdetix.amain.yicommunity.main.goout.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.goout.model.GoOutService;
import cn.galdetix.statemanager.StateManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoOutListFragment extends BaseFragment<BasePresenter> {
    private final String TAG = GoOutListFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarMenu;
    private RecyclerView recyclerView;
    private GoOutListRVAdapter adapter;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;

    public static GoOutListFragment newInstance() {
        return new GoOutListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview_iv_menu, container, false);
        toolbarMenu = (ImageView) view.findViewById(R.id.toolbar_menu);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        // Registration here is paired with the unregister call in onDestroyView, so each created
        // view holds one subscription.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // initData must run before initListener, because the listener is attached to the adapter
        // created there.
        initData();
        initListener();
        initStateManager();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("外出申请");
        // Tapping the title jumps the list back to the first row.
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        toolbarMenu.setImageResource(R.drawable.ic_add_menu_white);
        toolbarMenu.setOnClickListener(v -> ((SupportActivity) _mActivity).start(GoOutAddFragment.newInstance()));
    }

    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new GoOutListRVAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        adapter.isFirstOnly(true);
        adapter.setEnableLoadMore(true);
        // The page number goes up before the request. For example, after a refresh at
        // BASE_PAGENUM, the first load-more asks for BASE_PAGENUM + 1.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        // These clicks come from the child views registered in GoOutListRVAdapter.convert.
        // rl_click opens the detail screen by fid, and tv_delete starts the delete confirmation.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {

            GoOutListBean.AppliesBean bean = (GoOutListBean.AppliesBean) adapter.getData().get(position);
            if (view.getId() == R.id.rl_click) {
                start(GoOutDetailFragment.newInstance(bean.getFid()));
            } else if (view.getId() == R.id.tv_delete) {
                requestDelete(bean.getFid(), position);//删除申请
            }
        });
    }

    private void initStateManager() {
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    @Override
    public void onRefresh() {
        // Resetting the page before requesting makes a refresh always fetch the first page.
        pageNum = BASE_PAGENUM;
        requestList();
    }

    private void requestList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean<>(null);
            // The community code is read when the request is built, so a refresh after an
            // EventCommunity uses the new community.
            request.businessParams.setCommunityCode(UserHelper.communityCode);
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            mPresenter.getRequest(request, GoOutService.requestGoOutList, GoOutListBean.class, (BaseContract.SView<GoOutListBean>) data -> {
                GoOutListFragment.this.showList(data.getApplies(), mStateManager, recyclerView, adapter);
            }, (BaseContract.EView) e -> {
                GoOutListFragment.this.showListError(mStateManager, adapter);
            });
        }
    }

    private void requestDelete(String fid, int position) {
        // The delete request is sent only from the positive button. The negative button just
        // closes the dialog.
        new AlertDialog.Builder(_mActivity).setTitle("温馨提示").setPositiveButton("确定", (dialog, which) -> {
            if (mPresenter != null) {
                RequestBean request = new RequestBean<>(null);
                // The body is named "params" and carries a list holding this single fid.
                request.setBodyRawName("params");
                List<String> fids = new ArrayList<>();
                fids.add(fid);
                request.businessParams.setFids(fids);
                showLoading("正在删除中...");
                mPresenter.deleteRequest(request, GoOutService.requestGoOutDelete, GoOutListBean.class, (BaseContract.SView<GoOutListBean>) data -> {
                    // On success, the row at the position captured at click time is removed
                    // locally, without reloading the list.
                    adapter.remove(position);//删除当前条目
                });
            }
        }).setMessage("确定删除吗？").setNegativeButton("取消", null).show();
    }

    /**
     * A community change triggers an auto refresh, which reloads page one for the new community
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {
        ptrFrameLayout.autoRefresh();
    }

    //添加外出申请单成功后，刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAddReturn event) {
        // A loading indicator is shown, then onRefresh resets the page and reloads the list.
        showLoading();
        onRefresh();
    }
}

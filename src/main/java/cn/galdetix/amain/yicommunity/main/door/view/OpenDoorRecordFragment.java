/*
 * Loads the open log one page at a time. Each page goes to the base fragment's showList, or to
 * showListError on failure, and a StateManager swaps in the empty and error views. Refresh resets
 * pageNum to BASE_PAGENUM and load-more increments it; both then call requestList, which reads
 * pageNum and pageSize when it builds the request. The community's door manufacturer chooses the
 * API: "hik_vision" goes to the new one, and every other value to the old one.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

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
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.door.bean.OpenDoorRecordBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.model.DoorService;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 开门记录: the user's door openings, newest first, page by page.
 */
public class OpenDoorRecordFragment extends BaseFragment<BasePresenter> {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private StateManager mStateManager;
    private OpenDoorRecordRVAdapter adapter;

    public static OpenDoorRecordFragment newInstance() {
        return new OpenDoorRecordFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("开门记录");
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new OpenDoorRecordRVAdapter();
        // Load-more increments pageNum first so requestList asks for the next page; starting from
        // BASE_PAGENUM, the first scroll to the end fetches BASE_PAGENUM + 1.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // Tapping the empty or error view triggers the pull-to-refresh, so it takes the same path
        // as a manual pull.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无开门记录！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        // Goes back to the first page on every refresh so paging starts over.
        pageNum = BASE_PAGENUM;
        requestList();
    }

    private void requestList() {
        RequestBean request = new RequestBean();
        // One error handler serves both APIs.
        BaseContract.EView error = e -> showListError(mStateManager, adapter);
        // Checked on each request, so a manufacturer change is picked up on the next page or
        // refresh.
        if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {
            request.businessParams.setCmnt(UserHelper.communityCode);
            // New API: a GET with the community code in businessParams and paging in pageInfo; the
            // list comes back at the top level.
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            mPresenter.getRequest(request, DoorService.requestOpenDoorRecordList, OpenDoorRecordBean.class,
                    (BaseContract.SView<OpenDoorRecordBean>) data -> showList(data.getList(), mStateManager, recyclerView, adapter), error);
        } else {
            // Old API: a form-encoded POST with token, community code, page and page size as
            // parameters; the list comes back under data.
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
            request.putUrlParams("token", Constants.token());
            request.putUrlParams("cmnt_c", UserHelper.communityCode);
            request.putUrlParams("page", pageNum);
            request.putUrlParams("pageSize", pageSize);
            mPresenter.postUrlEncoded(request, DoorService.requestOldOpenDoorRecordList, OpenDoorRecordBean.class,
                    (BaseContract.SView<OpenDoorRecordBean>) data -> showList(data.getData().getList(), mStateManager, recyclerView, adapter), error);
        }
    }
}

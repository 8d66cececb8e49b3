/*
 * Lists the community's doors, lets the user mark one-key doors and save them, and opens a single
 * door on demand. onRefresh loads the list into the adapter. Check-box taps change only the local
 * door objects, and 保存 collects every checked door from the adapter's data into one comma-joined
 * string. Each request picks its API through isHik: the new one keys doors by device id with the
 * community code, the old one by dir with a token. Opening a door reuses one OpenDoorDialog, which
 * moves from its opening state to success or failure as the answer arrives.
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
import android.widget.CheckBox;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorListBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.model.DoorService;
import cn.galdetix.amain.yicommunity.widget.OpenDoorDialog;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键开门设置: the community's doors, each with its one-key check box ("保存" sends the checked
 * ones) and an open button. "hik_vision" communities use the new API, the others the old one.
 */
public class QuickOpenDoorFragment extends BaseFragment<BasePresenter> {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Toolbar text button that saves the checked doors.
     */
    private TextView toolbarMenu;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private StateManager mStateManager;
    private QuickOpenDoorRVAdapter adapter;
    /**
     * Created on the first open and reused for later ones.
     */
    private OpenDoorDialog openDoorDialog;

    public static QuickOpenDoorFragment newInstance() {
        return new QuickOpenDoorFragment();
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
        toolbarMenu = view.findViewById(R.id.toolbar_menu);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("一键开门设置");
        toolbarMenu.setText("保存");
        toolbarMenu.setOnClickListener(v -> requestSetQuickOpenDoor());
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new QuickOpenDoorRVAdapter();
        // The lambda's own adapter parameter shadows the field, hence this.adapter.
        adapter.setOnItemChildClickListener((adapter, v, position) -> {
            DoorListBean.DataBean door = this.adapter.getItem(position);
            if (v.getId() == R.id.cb_quick_open) {
                // Only the door object changes; nothing reaches the server until 保存 is tapped, so
                // unsaved choices live only in these objects.
                door.setQuickOpen(((CheckBox) v).isChecked());
            } else {
                // Any other registered child, the row's open button, opens that door.
                openDoor(door);
            }
        });
        recyclerView.setAdapter(adapter);
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无门禁设备！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    /**
     * Read on every call, so each request follows the current manufacturer.
     */
    private static boolean isHik() {
        return TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision");
    }

    @Override
    public void onRefresh() {
        RequestBean request = new RequestBean();
        // Both APIs are read through the same getList() and share this success and error handling.
        BaseContract.SView<DoorListBean> success = data -> showList(data.getList(), mStateManager, recyclerView, adapter);
        BaseContract.EView error = e -> showListError(mStateManager, adapter);
        if (isHik()) {
            request.businessParams.setCmnt(UserHelper.communityCode);
            // New API: a GET with the community code.
            mPresenter.getRequest(request, DoorService.requestDoorList, DoorListBean.class, success, error);
        } else {
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
            request.putUrlParams("token", Constants.token());
            request.putUrlParams("cmnt_c", UserHelper.communityCode);
            // Old API: a form-encoded POST with token and community code.
            mPresenter.postUrlEncoded(request, DoorService.requestOldDoorList, DoorListBean.class, success, error);
        }
    }

    private void requestSetQuickOpenDoor() {
        // Holds the key of each checked door in list order.
        List<String> keys = new ArrayList<>();
        for (DoorListBean.DataBean door : adapter.getData()) {
            // Device ids for the new API, dirs for the old. With doors A and C checked out of A, B
            // and C, the joined value is A's key, a comma, then C's key.
            if (door.isQuickOpen()) keys.add(isHik() ? door.getDeviceId() : door.getDir());
        }
        RequestBean request = new RequestBean();
        // Loading is shown before sending and closed by the success handler.
        showLoading("正在保存…");
        BaseContract.SView<BaseDataBean> success = data -> {
            dismissLoading();
            DialogHelper.successSnackbar(getView(), data.getMsg());
        };
        if (isHik()) {
            request.businessParams.setCmnt(UserHelper.communityCode);
            request.businessParams.setDeviceIds(TextUtils.join(",", keys));
            mPresenter.postRequest(request, DoorService.requestSetQuickOpenDoor, success);
        } else {
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
            request.putUrlParams("token", Constants.token());
            request.putUrlParams("cmnt_c", UserHelper.communityCode);
            // The old API receives the same joined keys, sent as dirs.
            request.putUrlParams("dirs", TextUtils.join(",", keys));
            mPresenter.postUrlEncoded(request, DoorService.requestOldSetQuickOpenDoor, BaseDataBean.class, success);
        }
    }

    /**
     * Opens a door by its device id (new API) or its dir (old API), showing the dialog's opening,
     * success or failure state.
     */
    private void openDoor(DoorListBean.DataBean door) {
        if (openDoorDialog == null) {
            openDoorDialog = new OpenDoorDialog(_mActivity);
        }
        // Resets a reused dialog to its opening state before showing it, so the last result is not
        // shown again.
        openDoorDialog.setOpenDoor();
        openDoorDialog.show();
        RequestBean request = new RequestBean();
        // Success and failure only change the dialog's state.
        BaseContract.SView<BaseDataBean> success = data -> openDoorDialog.setSuccess();
        BaseContract.EView error = e -> openDoorDialog.setError();
        if (isHik()) {
            request.businessParams.setCmnt(UserHelper.communityCode);
            // New API: opens by device id within the community.
            request.businessParams.setDeviceId(door.getDeviceId());
            mPresenter.postRequest(request, DoorService.requestOpenDoor, success, error);
        } else {
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
            request.putUrlParams("token", Constants.token());
            // Old API: opens by dir and token, with no community code.
            request.putUrlParams("dir", door.getDir());
            mPresenter.postUrlEncoded(request, DoorService.requestOldOpenDoor, BaseDataBean.class, success, error);
        }
    }
}

/*
 * Shows one go-out application, loaded by the fid passed in the arguments, and lets the user open
 * that application's doors. onCreate reads fid, onCreateView binds the views, and onViewCreated
 * sets up the toolbar, state manager and pull-to-refresh layout. onRefresh calls requestDetail,
 * which fills every view from the response or switches to the error state. For an approved,
 * still-valid application, tapping a door shows OpenDoorDialog and then posts to one of two door
 * endpoints. Both outcomes of that call pop this fragment. Attachments show as a three-column
 * grid, and tapping one opens PreviewActivity at that image.
 */
package cn.galdetix.amain.yicommunity.main.goout.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.door.model.DoorService;
import cn.galdetix.amain.yicommunity.main.goout.bean.GoOutDetailBean;
import cn.galdetix.amain.yicommunity.main.goout.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.goout.model.GoOutService;
import cn.galdetix.amain.yicommunity.main.propery.ReportConstant;
import cn.galdetix.amain.yicommunity.main.propery.bean.ComplainBean;
import cn.galdetix.amain.yicommunity.main.propery.view.ComplainDetailPicsRVAdapter;
import cn.galdetix.amain.yicommunity.widget.OpenDoorDialog;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 外出申请表详情
 */

public class GoOutDetailFragment extends BaseFragment<BasePresenter> {
    private static final String TAG = GoOutDetailFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private View v_line1;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;

    private TextView tv_status, tv_time, tv_house_info, tv_contact, tv_phone, tv_des, tv_door_list, tv_approve_time;
    private LinearLayout ll_pics, ll_door_list, ll_approve_time;
    private RecyclerView recyclerView;
    private ImageView iv_status;
    private String fid;
    private OpenDoorDialog openDoorDialog;
    private RecyclerView rv_doors;
    private ScrollView scrollView;

    /**
     * The fid is stored under the "fid" key, which onCreate reads back. A null fid is stored as is
     * and later sent in the detail request.
     */
    public static GoOutDetailFragment newInstance(String fid) {
        GoOutDetailFragment detailFragment = new GoOutDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments fid stays null, and requestDetail still runs with it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fid = bundle.getString("fid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These views are filled only in requestDetail's success callback. Until then they show
        // whatever the layout defines.
        View view = inflater.inflate(R.layout.fragment_goout_detail, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        iv_status = (ImageView) view.findViewById(R.id.iv_status);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        ll_approve_time = view.findViewById(R.id.ll_approve_time);
        tv_approve_time = view.findViewById(R.id.tv_approve_time);
        v_line1 = view.findViewById(R.id.v_line1);
        ll_door_list = view.findViewById(R.id.ll_door_list);
        rv_doors = view.findViewById(R.id.rv_doors);
        tv_door_list = (TextView) view.findViewById(R.id.tv_door_list);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_house_info = (TextView) view.findViewById(R.id.tv_house_info);
        tv_contact = (TextView) view.findViewById(R.id.tv_contact);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_des = (TextView) view.findViewById(R.id.tv_des);
        ll_pics = (LinearLayout) view.findViewById(R.id.ll_pics);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);


        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state manager is built before the refresh layout is set up. A refresh started from
        // that layout therefore finds mStateManager set when its callbacks call showContent or
        // showError.
        initToolbar();
        initStateManager();
        initPtrFrameLayout(ptrFrameLayout, scrollView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("外出申请表");
    }

    @Override
    public void onRefresh() {
        requestDetail();
    }

    private void initStateManager() {
        // Tapping the error or empty view retries by triggering the pull layout's auto refresh, so
        // the detail is loaded through the same path as a manual pull.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(scrollView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void requestDetail() {
        // With no presenter, no request is made and the views keep their current content.
        if (mPresenter != null) {
            // fid is the only business parameter set on this request.
            RequestBean request = new RequestBean<>(null);
            request.businessParams.setFid(fid);
            mPresenter.getRequest(request, GoOutService.requestGoOutDetail, GoOutDetailBean.class, (BaseContract.SView<GoOutDetailBean>) data -> {
                // The presenter is checked again because the response arrives later. If it has
                // been cleared by then, the response is ignored.
                if (mPresenter != null) {
                    ptrFrameLayout.refreshComplete();
                    mStateManager.showContent();

                    tv_status.setText(data.getStatusStr());
                    tv_time.setText(data.getApplyTime());
                    tv_house_info.setText(data.getCommunityName() + "\n" + data.getHouseInfo());
                    tv_contact.setText(data.getName());
                    tv_phone.setText(data.getMobileNo());
                    tv_des.setText(data.getDes());
                    scrollView.setVisibility(View.VISIBLE);
                    // Status 0 hides the approval-time row and its divider, and any other status
                    // shows both. For example, status 1 shows the approve time. This check runs
                    // before the validity check below, so it sees the server's status.
                    if (data.getStatus() != 0) {
                        ll_approve_time.setVisibility(View.VISIBLE);
                        tv_approve_time.setText(data.getApproveTime());
                        v_line1.setVisibility(View.VISIBLE);
                    } else {
                        ll_approve_time.setVisibility(View.GONE);
                        v_line1.setVisibility(View.GONE);
                    }

                    // For an application that is no longer valid, the marker image is shown and
                    // the bean's status is overwritten with 3. The status styling and the door
                    // check below then see 3. For example, status 1 with isValid false becomes 3,
                    // and the door row is hidden.
                    if (data.isValid()) {
                        iv_status.setVisibility(View.GONE);
                    } else {
                        iv_status.setVisibility(View.VISIBLE);
                        data.setStatus(3);
                    }

                    // This styling uses the status after the possible overwrite to 3, together
                    // with the server's status text.
                    ReportConstant.setGoOutTextViewState(tv_status, data.getStatus(), data.getStatusStr());

                    // The door row appears only for status 1 with a valid application. Every other
                    // combination hides it.
                    if (data.getStatus() == 1 && data.isValid()) {
                        ll_door_list.setVisibility(View.VISIBLE);
                        if (data.getDeviceList() != null && data.getDeviceList().size() > 0) {
                            // Names are joined with " ，" between them. For devices A, B and C the
                            // text becomes "A ，B ，C", and a single device gives just its name.
                            String doorlist = data.getDeviceList().get(0).getDeviceName();
                            for (int i = 1; i < data.getDeviceList().size(); i++) {
                                doorlist = doorlist + " ，" + data.getDeviceList().get(i).getDeviceName();
                            }
                            tv_door_list.setText(doorlist);

                            // A one-column grid with vertical scrolling turned off, so every door
                            // row is laid out in full inside the outer ScrollView.
                            rv_doors.setLayoutManager(new GridLayoutManager(_mActivity, 1) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                            // Each successful refresh builds a new adapter over this response's
                            // device list, replacing the previous one.
                            final OpenDoorRVAdapter adapter = new OpenDoorRVAdapter(data.getDeviceList());
                            rv_doors.setAdapter(adapter);

                            adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                                if (view.getId() == R.id.ll_open) {
                                    // isOpenValid false means this door was already opened for the
                                    // application. The user gets a toast, and no dialog or request
                                    // follows.
                                    if (!adapter.getData().get(position).isOpenValid()) {
                                        ToastUtils.showToast(getContext(), "该门你已经开过！");
                                    } else {
                                        showQuickOpenDoorDialog();
                                        // The dialog appears first, and the request goes out 1000
                                        // ms later. The item is looked up again by position when
                                        // the delay ends. The "hik_vision" manufacturer uses the
                                        // device-id endpoint. Every other manufacturer uses the
                                        // old URL-encoded endpoint, which takes the door's dir.
                                        view.postDelayed(() -> {
                                            if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {
                                                requestOpenDoor(adapter.getData().get(position).getDeviceId());
                                            } else {
                                                requestOldOpenDoor(adapter.getData().get(position).getDir());
                                            }
                                        }, 1000);
                                    }
                                }
                            });

                        } else {
                            // When the list is null or empty, the row stays visible and shows a
                            // placeholder text instead of names.
                            tv_door_list.setText("无");
                        }
                    } else {
                        ll_door_list.setVisibility(View.GONE);
                    }

                    List<ComplainBean.AttchmentVoBean> attachments = data.getAttachments();
                    if (attachments != null && attachments.size() > 0) {
                        ll_pics.setVisibility(View.VISIBLE);
                        // A three-column grid with vertical scrolling turned off, so all
                        // thumbnails lay out inside the ScrollView.
                        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        final ComplainDetailPicsRVAdapter adapter = new ComplainDetailPicsRVAdapter(attachments);
                        recyclerView.setAdapter(adapter);
                        // Every attachment URL in the adapter is collected in order, and the
                        // tapped position is passed along, so the preview can start at that image.
                        // The URL list sits under "picsList" inside a bundle stored as the "pics"
                        // extra.
                        adapter.setOnItemClickListener((adapter1, view, position) -> {
                            //跳转到PreviewActivity显示图片
                            Intent intent = new Intent(_mActivity, PreviewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            ArrayList<String> picsUrls = new ArrayList<>();
                            for (int i = 0; i < adapter1.getData().size(); i++) {
                                picsUrls.add(((ComplainBean.AttchmentVoBean) adapter1.getData().get(i)).getUrl());
                            }
                            bundle.putStringArrayList("picsList", picsUrls);

                            intent.putExtra("pics", bundle);
                            intent.putExtra("position", position);
                            _mActivity.startActivity(intent);
                        });
                    } else {
                        ll_pics.setVisibility(View.GONE);
                    }
                }
            }, (BaseContract.EView) e -> {
                // On failure the refresh spinner stops and the error view replaces the content.
                // Its click then retries through autoRefresh.
                if (mPresenter != null) {
                    ptrFrameLayout.refreshComplete();
                    mStateManager.showError();
                }
            });
        }
    }

    /**
     * Posts the user's community code and the device id as the request body. Success marks the
     * dialog successful, shows a snackbar and pops this fragment. Failure marks the dialog as
     * errored if it exists, then also pops.
     */
    private void requestOpenDoor(String deviceId) {
        if (mPresenter != null) {
            cn.galdetix.amain.yicommunity.main.door.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.door.bean.RequestBean();
            request.businessParams.setCmnt(UserHelper.communityCode);
            request.businessParams.setDeviceId(deviceId);

            mPresenter.postRequest(request, "https://door.example/hikacs/api/v2/hikdoor/client/device/open", (BaseContract.SView) data -> {
                // openDoorDialog is already set at this point, because showQuickOpenDoorDialog
                // runs before the delayed call that leads here.
                openDoorDialog.setSuccess();
                DialogHelper.successSnackbar(getView(), "开门成功！");
                pop();
            }, (BaseContract.EView) e -> {
                if (openDoorDialog != null) {
                    openDoorDialog.setError();
                }
                // Popping on failure too returns the user to the previous screen whatever the
                // outcome.
                pop();
            });
        }
    }

    /**
     * Old door endpoint. It uses interface type 1 and passes the login token plus the door's "dir"
     * as URL-encoded params. It pops the fragment on both outcomes, the same
     * as requestOpenDoor.
     */
    private void requestOldOpenDoor(String dir) {
        if (mPresenter != null) {
            RequestBean request = new RequestBean();
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
            // The token is read through Constants at request time and sent with dir as URL-encoded
            // parameters, not in a JSON body.
            request.putUrlParams("token", Constants.token());
            request.putUrlParams("dir", dir);
            mPresenter.postUrlEncoded(request, DoorService.requestOldOpenDoor, (BaseContract.SView<Object>) o -> {
                openDoorDialog.setSuccess();
                DialogHelper.successSnackbar(getView(), "开门成功！");
                pop();
            }, (BaseContract.EView) e -> {
                if (openDoorDialog != null) {
                    openDoorDialog.setError();
                }
                pop();
            });
        }
    }

    /**
     * The dialog is created once and reused for later taps. setOpenDoor is applied on every show,
     * after any setSuccess or setError from an earlier attempt on the same instance.
     */
    public void showQuickOpenDoorDialog() {
        if (openDoorDialog == null) {
            openDoorDialog = new OpenDoorDialog(_mActivity);
        }
        openDoorDialog.setOpenDoor();
        openDoorDialog.show();
    }

}

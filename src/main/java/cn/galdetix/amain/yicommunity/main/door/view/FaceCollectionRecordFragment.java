/*
 * Shows the user's face collection record: up to five face photos, a status icon with a tip, and a
 * list of door devices, plus a button that deletes the record. Loads go through onRefresh, which
 * picks the new or old endpoint by UserHelper.doorDeviceManufacturer; both land in
 * requestList(data). If the server allows collection, that method launches FaceCollection2Activity
 * instead of rendering. On an OK result the screen refreshes and shows the returned message; any
 * other result closes the screen. In-progress statuses schedule one 30-second re-poll guarded by
 * delayedRefresh, and isPush blocks overlapping delete requests.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.adialog.dialog.LoadingDialog;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.face.FaceCollection2Activity;
import cn.galdetix.amain.yicommunity.main.door.bean.FaceCollectionRecordBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.model.DoorService;
import cn.galdetix.statemanager.StateManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:人脸采集记录
 */
public class FaceCollectionRecordFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {
    private static final String TAG = FaceCollectionRecordFragment.class.getSimpleName();
    /**
     * Checked only in onRequestPermissionsResult; this class itself never requests permissions
     * with it.
     */
    private static final int REQUEST_CAMERA_CODE_TEACHER = 1;
    /**
     * Request code for the collection activity; onActivityResult acts only on this code with
     * RESULT_OK.
     */
    private static final int FACE_COLLECTION_RESULT = 100;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private StateManager mStateManager;
    private FaceCollectionRecordRVAdapter adapter;
    private Button bt_face_collection_record_delete;
    private BaseDialogFragment stateDialog;
    private LoadingDialog loadingDialog;
    private ImageView iv_1_item_face_collection_record;
    private ImageView iv_2_item_face_collection_record;
    private ImageView iv_3_item_face_collection_record;
    private ImageView iv_4_item_face_collection_record;
    private ImageView iv_5_item_face_collection_record;
    private ImageView iv_6_status_face_collection_record;
    private TextView tv_tips;
    /**
     * True while a 30-second re-poll is pending, so repeated refreshes that report the same
     * in-progress status do not stack up more delayed posts.
     */
    private boolean delayedRefresh = false;
    /**
     * fid of the face data last rendered; both delete requests send it, and it stays empty until a
     * record has been shown.
     */
    private String fidFaceData = "";
    /**
     * Set when the collection activity is launched, so that a refresh arriving before the result
     * does not launch it a second time; cleared on an OK result.
     */
    private boolean isFaceCollection = false;

    public static FaceCollectionRecordFragment newInstance() {
        return new FaceCollectionRecordFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    /**
     * True while a delete request is in flight; a second confirm is ignored until the success or
     * error callback resets it.
     */
    private boolean isPush = false;
    private RelativeLayout rl_record_content;
    /**
     * Overlay made visible when collection returns and hidden once face data is rendered; the load
     * error callbacks check its visibility to decide whether to close the screen.
     */
    private LinearLayout ll_record_dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facecollection_record, container, false);
        rl_record_content = view.findViewById(R.id.rl_record_content);
        ll_record_dialog = view.findViewById(R.id.ll_record_dialog);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        bt_face_collection_record_delete = view.findViewById(R.id.bt_face_collection_record_delete);
        iv_1_item_face_collection_record = view.findViewById(R.id.iv_1_item_face_collection_record);
        iv_2_item_face_collection_record = view.findViewById(R.id.iv_2_item_face_collection_record);
        iv_3_item_face_collection_record = view.findViewById(R.id.iv_3_item_face_collection_record);
        iv_4_item_face_collection_record = view.findViewById(R.id.iv_4_item_face_collection_record);
        iv_5_item_face_collection_record = view.findViewById(R.id.iv_5_item_face_collection_record);
        iv_6_status_face_collection_record = view.findViewById(R.id.iv_6_status_face_collection_record);
        tv_tips = view.findViewById(R.id.tv_tips);
        // Paired with the unregister in onDestroyView, so onEvent only fires while this view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initListenter();
        // initData creates the adapter before initStateManager and initPtrFrameLayout run;
        // showListError later receives both mStateManager and adapter.
        initData();
        initStateManager();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("采集记录");
    }

    private void initListenter() {
        bt_face_collection_record_delete.setOnClickListener(this);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new FaceCollectionRecordRVAdapter();
        adapter.setEnableLoadMore(true);
        adapter.openLoadAnimation(4);
        adapter.isFirstOnly(true);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // Tapping the empty or error view calls autoRefresh, so a retry goes through the
        // pull-to-refresh path rather than calling a request directly.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无采集记录！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    @Override
    public void onRefresh() {
        // Only the exact value "hik_vision" selects the new endpoints; any other value, null
        // included, falls back to the old ones.
        if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {
            requestList();
        } else {
            requestOldList();
        }
    }

    /**
     * Calls the new endpoint through getRequest, with the community code and feature_type "1" in
     * the business params.
     */
    private void requestList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean();
            request.businessParams.setCmnt(UserHelper.communityCode);
            request.businessParams.setFeature_type("1");
            // The cast to SView<FaceCollectionRecordBean> makes the method reference resolve to
            // the one-argument overload requestList(data), not this no-argument method.
            mPresenter.getRequest(request, DoorService.requestFeatureRecord, FaceCollectionRecordBean.class,
                    (BaseContract.SView<FaceCollectionRecordBean>) this::requestList, e -> {
                        // When the overlay is showing, the load followed a finished collection; on
                        // failure the screen then closes after 2000 ms. The error state is shown
                        // either way.
                        if (ll_record_dialog.getVisibility() == View.VISIBLE) {
                            getView().postDelayed(() -> {
                                ((SupportActivity) _mActivity).onBackPressedSupport();
                            }, 2000);
                        }
                        showListError(mStateManager, adapter);
                    });
        }
    }

    /**
     * Calls the old endpoint as a URL-encoded POST, marked with the old interface type, sending
     * token, cmnt_c and feature_type 1 as URL params.
     */
    private void requestOldList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean();
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
            request.putUrlParams("token", Constants.token());
            request.putUrlParams("cmnt_c", UserHelper.communityCode);
            request.putUrlParams("feature_type", 1);
            mPresenter.postUrlEncoded(request, DoorService.requestOldFeatureRecord, FaceCollectionRecordBean.class,
                    (BaseContract.SView<FaceCollectionRecordBean>) this::requestList, e -> {
                        if (ll_record_dialog.getVisibility() == View.VISIBLE) {
                            getView().postDelayed(() -> {
                                ((SupportActivity) _mActivity).onBackPressedSupport();
                            }, 2000);
                        }
                        showListError(mStateManager, adapter);
                    });
        }
    }

    /**
     * Both endpoints end here. New-endpoint responses carry isAllow and faceData at the top level,
     * while old-endpoint responses nest them under getData(), so the manufacturer check picks the
     * accessor. A null response leaves both null and reaches the "no data" branch.
     */
    private void requestList(FaceCollectionRecordBean data) {
        dismissLoading();
        ptrFrameLayout.refreshComplete();
        Boolean isAllow = null;
        FaceCollectionRecordBean.DataBean.FaceDataBean faceDataBean = null;
        if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision") && data != null) {
            isAllow = data.getIsAllow();
            faceDataBean = data.getFaceData();
        } else if (data != null && data.getData() != null ) {
            isAllow = data.getData().getIsAllow();
            faceDataBean = data.getData().getFaceData();
        }

        // Launching collection takes priority over rendering. For example, isAllow true with
        // isFaceCollection false starts the activity and shows nothing. If isFaceCollection is
        // already true, the same response falls through to the faceDataBean checks.
        if (isAllow != null && isAllow && !isFaceCollection) {
            isFaceCollection = true;
            Intent intent = new Intent(_mActivity, FaceCollection2Activity.class);
            startActivityForResult(intent, FACE_COLLECTION_RESULT);
        } else if (faceDataBean == null) {
            DialogHelper.successSnackbar(getView(), "数据为空！");
            showListError(mStateManager, adapter);
        } else {
            rl_record_content.setVisibility(View.VISIBLE);
            ll_record_dialog.setVisibility(View.GONE);
            dealFaceData(faceDataBean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any call that is not an OK result for FACE_COLLECTION_RESULT, a cancel included, closes
        // the screen.
        if (resultCode == Activity.RESULT_OK && requestCode == FACE_COLLECTION_RESULT) {
            isFaceCollection = false;
            // The overlay is shown before the refresh so that, if the reload fails, the error
            // callback closes the screen after 2 s.
            ll_record_dialog.setVisibility(View.VISIBLE);
            onRefresh();
            String message = data.getStringExtra("message");
            // Dismisses any earlier state dialog so that only the newest message stays on screen.
            if (stateDialog != null) {
                stateDialog.dismiss();
            }
            showStateDialog(message);
        } else {
            ((SupportActivity) _mActivity).onBackPressedSupport();
        }
    }

    /**
     * Builds a centred tips dialog with margin 40 and dim 0.3, whose confirm button only dismisses
     * it. The dialog is kept in stateDialog so that onActivityResult can dismiss it later.
     */
    private void showStateDialog(String message) {
        stateDialog = new BaseDialogFragment()
                .setLayoutId(R.layout.dialog_face_collection_tips)
                .setConvertListener((holder, dialog) -> holder.setText(R.id.tv_title, "温馨提示")
                        .setText(R.id.tv_content, message)
                        .setOnClickListener(R.id.btn_comfirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }))
                .setMargin(40)
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getFragmentManager());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_CODE_TEACHER:
                // All of the first three results must be granted. For example, a two-element
                // grantResults fails at the length > 2 test and takes the denial branch. Both
                // branches close this screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // Started without a request code, so the result of this launch never reaches
                    // onActivityResult.
                    Intent intent = new Intent(_mActivity, FaceCollection2Activity.class);
                    startActivity(intent);
                    ((SupportActivity) _mActivity).onBackPressedSupport();
                } else {
                    ToastUtils.showToast(_mActivity, "获取权限失败");
                    ((SupportActivity) _mActivity).onBackPressedSupport();
                }
                break;
        }

    }


    /**
     * The fid is stored first, so a delete confirmed after this call targets the record just
     * rendered.
     */
    private void dealFaceData(FaceCollectionRecordBean.DataBean.FaceDataBean faceDataBean) {
        fidFaceData = faceDataBean.getFid();
        dealFaceDataStatus(faceDataBean.getStatus());
        dealPics(faceDataBean.getPics());
        dealDevices(faceDataBean.getDevices());
    }

    /**
     * "下发中" and "注销中" are in-progress states, and both schedule a re-poll; "有效" is settled. Only
     * "注销中" disables the delete button. An unknown status leaves the icon, button and tip as they
     * were.
     */
    private void dealFaceDataStatus(String status) {
        if (TextUtils.equals(status, "下发中")) {
            iv_6_status_face_collection_record.setImageResource(R.drawable.ic_face_lowerhair_360px);
            // For example, two refreshes within 30 s both return "下发中". The first posts the
            // runnable and sets the flag; the second sees the flag and posts nothing. After 30 s
            // the runnable clears the flag and refreshes, which may schedule the next poll.
            if (!delayedRefresh) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delayedRefresh = false;
                        onRefresh();
                    }
                }, 30000);
            }
            delayedRefresh = true;
            bt_face_collection_record_delete.setEnabled(true);
            tv_tips.setText("注：如需重新采集，请重新删除后方可重新采集人像。");
        } else if (TextUtils.equals(status, "有效")) {
            iv_6_status_face_collection_record.setImageResource(R.drawable.ic_face_collect_360px);
            bt_face_collection_record_delete.setEnabled(true);
            tv_tips.setText("注：如需重新采集，请重新删除后方可重新采集人像。");
        } else if (TextUtils.equals(status, "注销中")) {
            bt_face_collection_record_delete.setEnabled(false);
            tv_tips.setText("您的人像数据正在从门禁机删除，这个过程大约需要15分钟。");
            if (!delayedRefresh) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delayedRefresh = false;
                        onRefresh();
                    }
                }, 30000);
            }
            delayedRefresh = true;
            iv_6_status_face_collection_record.setImageResource(R.drawable.ic_face_delete_360px);
        }
    }

    private void dealPics(List<FaceCollectionRecordBean.DataBean.FaceDataBean.PicsBean> pics) {
        // Picture i is loaded into slot i from getFaceItemView, with loading and error drawables.
        // Each slot's click opens PreviewActivity at that picture.
        for (int i = 0; i < pics.size(); i++) {
            Glide.with(_mActivity).load(pics.get(i).getUrl())
                    .apply(new RequestOptions()
                            .error(R.drawable.ic_img_error)
                            .placeholder(R.drawable.ic_img_loading)
                    ).into(getFaceItemView(i));

            // The loop index is copied to an effectively final local and captured into the
            // position field, so each listener keeps its own picture index.
            int index = i;
            getFaceItemView(i).setOnClickListener(new View.OnClickListener() {
                int position;

                {
                    position = index;
                }

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(_mActivity, PreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // The URL list is rebuilt from pics at click time, so the preview gets every
                    // picture in order, plus the index of the one tapped.
                    ArrayList<String> picsUrls = new ArrayList<>();
                    for (int i = 0; i < pics.size(); i++) {
                        picsUrls.add(pics.get(i).getUrl());
                    }
                    bundle.putStringArrayList("picsList", picsUrls);
                    intent.putExtra("pics", bundle);
                    intent.putExtra("position", position);
                    _mActivity.startActivity(intent);
                }
            });
        }

    }

    /**
     * Indices 0 to 4 map to the five layout ImageViews in order. Any other index returns the
     * freshly created ImageView.
     */
    private ImageView getFaceItemView(int i) {
        ImageView iv = new ImageView(_mActivity);
        switch (i) {
            case 0:
                iv = iv_1_item_face_collection_record;
                break;
            case 1:
                iv = iv_2_item_face_collection_record;
                break;
            case 2:
                iv = iv_3_item_face_collection_record;
                break;
            case 3:
                iv = iv_4_item_face_collection_record;
                break;
            case 4:
                iv = iv_5_item_face_collection_record;
                break;
        }
        return iv;
    }

    private void dealDevices(List<FaceCollectionRecordBean.DataBean.FaceDataBean.DevicesBean> devices) {
        // Switches the state manager back to content before replacing the adapter rows with this
        // record's device list.
        mStateManager.showContent();
        adapter.setNewData(devices);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading(String title) {
        // The dialog is created lazily with no dimming and reused afterwards. requestList(data)
        // dismisses it when a refresh completes.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(_mActivity);
            loadingDialog.setDimAmount(0f);
        } else {
            loadingDialog.setText(title);
        }
        loadingDialog.show();
        loadingDialog.setText(title);
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread; any EventCommunity post reloads the record through autoRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {
        ptrFrameLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_face_collection_record_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
            builder.setMessage("确认删除吗？");
            builder.setTitle("提示");
            // Only the positive button deletes: it shows loading, then picks the new or old delete
            // endpoint with the same manufacturer test as onRefresh.
            builder.setPositiveButton("确认", (dialog, which) -> {
                showLoading("正在删除采集记录...");
                if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {
                    requestFeatureRecordDelete(fidFaceData);
                } else {
                    requestOldFeatureRecordDelete(fidFaceData);
                }
            });
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.create().show();
        }
    }

    /**
     * Sends the community code and fid through deleteRequest. On success it reloads the record and
     * shows the server's msg in the state dialog.
     */
    private void requestFeatureRecordDelete(String fid) {
        if (mPresenter != null) {
            RequestBean request = new RequestBean();
            request.businessParams.setCmnt(UserHelper.communityCode);
            request.businessParams.setFid(fid);
            // Blocks overlapping deletes: the flag stays set until one of the two callbacks runs.
            if (!isPush) {
                isPush = true;

                mPresenter.deleteRequest(request, DoorService.requestFeatureRecordDelete, BaseBean.class, (BaseContract.SView<BaseBean>) data -> {
                    isPush = false;
                    // Skips the reload and the dialog if the presenter is gone by the time the
                    // response arrives.
                    if (mPresenter != null) {
                        onRefresh();
                        showStateDialog(data.getMsg());
                    }
                }, (BaseContract.EView) e -> {
                    isPush = false;
                });
            }
        }
    }

    /**
     * Old delete as a URL-encoded POST with token, cmnt_c and fid. Here the success message is
     * read from getOther().getMessage(), not getMsg().
     */
    private void requestOldFeatureRecordDelete(String fid) {
        if (mPresenter != null) {
            RequestBean request = new RequestBean();
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
            request.putUrlParams("token", Constants.token());
            request.putUrlParams("cmnt_c", UserHelper.communityCode);
            request.putUrlParams("fid", fid);
            if (!isPush) {
                isPush = true;
                mPresenter.postUrlEncoded(request, DoorService.requestOldFeatureRecordDelete, (BaseContract.SView<BaseDataBean>) data -> {
                    isPush = false;
                    if (mPresenter != null) {
                        onRefresh();
                        showStateDialog(data.getOther().getMessage());
                    }
                }, (BaseContract.EView) e -> {
                    isPush = false;
                });
            }
        }
    }

}

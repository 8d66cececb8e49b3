/*
 * Runs a one-tap door opening inside a fragment with an empty layout. On creation it shows a
 * loading dialog and fetches the quick-open door list, using the presenter for one manufacturer
 * value (the Hik path) and a direct DoorService call for all others (the old path). With no doors
 * it shows a hint toast, with one door it opens it at once, and with several it offers a bottom
 * selector. Opening shows an OpenDoorDialog, sends that path's open request and marks the dialog
 * as succeeded or failed, while exit() finishes the host activity two seconds later. The static
 * isDismiss flag stops a second selector appearing while one is open.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.RxManager;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialog.LoadingDialog;
import cn.galdetix.adialog.dialogfragment.SelectorDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorListBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.model.DoorService;
import cn.galdetix.amain.yicommunity.widget.OpenDoorDialog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 快速开门
 */
public class QuickOpenFragment extends BaseFragment<BasePresenter> {

    /**
     * Static, so it is shared across every instance. Constructing a MySelectorDialogFragment sets
     * it false and dismissing one sets it true, and showDoorListDialog only builds a selector
     * while it is true.
     */
    private static boolean isDismiss = true;
    private LoadingDialog loadingDialog;
    /**
     * Collects the old-path subscriptions so onDestroy can clear them before the fragment is gone.
     */
    private RxManager rxManager = new RxManager();
    /**
     * Created lazily on the first open attempt and then reused. The selector's dismiss callback
     * checks it for null to tell whether a door was picked.
     */
    private OpenDoorDialog openDoorDialog;
    /**
     * Replaced by each list response. The item-click handler reads from this field, so it must
     * still hold the list that was passed to showDoorListDialog.
     */
    private List<DoorListBean.DataBean> oneKeyDoorList = new ArrayList<>();

    public static QuickOpenFragment newInstance() {
        return new QuickOpenFragment();
    }

    @Override
    protected
    @NonNull
    BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is fragment_null, so all feedback reaches the user through dialogs, toasts
        // and snackbars.
        View view = inflater.inflate(R.layout.fragment_null, container, false);
        // Called before doorDeviceManufacturer and communityCode are read below and in the
        // requests.
        UserHelper.init();
        showLoadingDialog();
        if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {//海康威视
            requestOneKeyOpenDoorDeviceList();
        } else {//默认启思
            requestOldOneKeyOpenDoorDeviceList();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void requestOneKeyOpenDoorDeviceList() {
        if (mPresenter == null) return;
        RequestBean request = new RequestBean("quickopen");
        request.businessParams.setCmnt(UserHelper.communityCode);
        mPresenter.getRequest(request, "https://m.doorapp.example/hikacs/api/v2/hikdoor/client/device/list", DoorListBean.class,
                (BaseContract.SView<DoorListBean>) data -> {
                    dismissLoadingDialog();
                    oneKeyDoorList = data.getList();
                    // The list size picks the flow. With 0 doors it shows a hint and leaves the
                    // screen open, with 1 it opens that door without a prompt, and with 2 or more
                    // it shows the selector.
                    if (oneKeyDoorList.size() == 0) {
                        ToastUtils.showToast(getContext(), "请先到【管家-智慧门禁-设置开门】设置");
                    } else if (oneKeyDoorList.size() == 1) {
                        openDoor(oneKeyDoorList.get(0));
                    } else {
                        showDoorListDialog(oneKeyDoorList);
                    }
                }, e -> {
                    // On failure, finishing is scheduled for two seconds later and the loading
                    // dialog closes at once.
                    exit();
                    dismissLoadingDialog();
                });
    }

    private void requestOldOneKeyOpenDoorDeviceList() {
        rxManager.add(HttpHelper.getService(DoorService.class)
                .requestOneKeyOpenDoorDeviceList(DoorService.requestOneKeyOpenDoorDeviceList, Constants.token(),
                        UserHelper.communityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(oneKeyDoorBean -> {
                    dismissLoadingDialog();
                    // The old API reports success in its body, so only code 200 reads the item
                    // list. Any other code schedules exit and shows the server's message as an
                    // error snackbar.
                    if (oneKeyDoorBean.getOther().getCode() == 200) {
                        oneKeyDoorList = oneKeyDoorBean.getData().getItemList();
                        if (oneKeyDoorList.size() == 0) {
                            ToastUtils.showToast(getContext(), "请先到【管家-智慧门禁-设置开门】设置");
                        } else if (oneKeyDoorList.size() == 1) {
                            openDoor(oneKeyDoorList.get(0));
                        } else {
                            showDoorListDialog(oneKeyDoorList);
                        }
                    } else {
                        exit();
                        DialogHelper.errorSnackbar(getView(), oneKeyDoorBean.getOther().getMessage());
                    }
                }, throwable -> {
                    // Transport or parsing errors also schedule exit and close the loading dialog,
                    // then pass the throwable to error().
                    exit();
                    dismissLoadingDialog();
                    error(throwable);
                }));
    }

    private void showDoorListDialog(List<DoorListBean.DataBean> doorList) {
        // Skipped while another selector is open; the constructor below sets isDismiss to false
        // before show() runs.
        if (isDismiss)
            new MySelectorDialogFragment(() -> {
                // Runs on every dismiss. Picking an item calls openDoor before dismissing, which
                // creates openDoorDialog, so the activity stays. Backing out before any door was
                // opened leaves it null and finishes the activity.
                if (openDoorDialog == null)
                    getActivity().finish();
            })
                    .setTitle("请选择开哪扇门")
                    .setItemLayoutId(R.layout.item_rv_door_selector)
                    .setData(doorList)
                    .setOnItemConvertListener((holder, position, dialog) -> {
                        DoorListBean.DataBean item = doorList.get(position);
                        // Online doors show 在线 in grey #999999 and offline doors show 离线 in red
                        // #FF0000. The community name comes from UserHelper, not the item.
                        holder.setText(R.id.tv_name_item_rv_door_selector, item.getName())
                                .setText(R.id.tv_community_item_rv_door_selector, UserHelper.communityName)
                                .setText(R.id.tv_online_item_rv_door_selector, item.isOnline() ? "在线" : "离线")
                                .setTextColor(R.id.tv_online_item_rv_door_selector, item.isOnline() ? Color.parseColor("#999999") : Color.parseColor("#FF0000"));
                    })
                    .setOnItemClickListener((view, baseViewHolder, position, dialog) -> {
                        // openDoor must run before dismiss so that openDoorDialog exists when the
                        // dismiss listener checks it.
                        openDoor(oneKeyDoorList.get(position));
                        dialog.dismiss();
                    })
                    .setAnimStyle(R.style.SlideAnimation)
                    .setGravity(Gravity.BOTTOM)
                    .setHeight(350)
                    .show(getChildFragmentManager());
    }

    private void openDoor(DoorListBean.DataBean device) {
        // The progress dialog is shown before either request, so both response paths can call
        // setSuccess or setError on it.
        showQuickOpenDoorDialog();
        if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {//海康威视
            // The Hik path identifies the door by deviceId and the old path by dir, both read from
            // the same list item.
            requestOpenDoor(device.getDeviceId());
        } else {
            requestOldOpenDoor(device.getDir());
        }
    }

    private void requestOpenDoor(String deviceId) {
        RequestBean request = new RequestBean();
        request.businessParams.setCmnt(UserHelper.communityCode);
        request.businessParams.setDeviceId(deviceId);
        // Both outcomes schedule exit, so the activity closes two seconds after either result
        // while the dialog shows it.
        mPresenter.postRequest(request, "https://m.doorapp.example/hikacs/api/v2/hikdoor/client/device/open", data -> {
            exit();
            openDoorDialog.setSuccess();
            DialogHelper.successSnackbar(getView(), "开门成功，欢迎回家，我的主人！");
        }, (BaseContract.EView) e -> {
            exit();
            openDoorDialog.setError();
        });
    }

    private void requestOldOpenDoor(String dir) {
        // The old open request starts 1000 ms after the progress dialog appears, and getView()
        // must be non-null at this point.
        getView().postDelayed(() -> {
            rxManager.add(HttpHelper.getService(DoorService.class)
                    .requestOpenDoor(DoorService.requestOldOpenDoor, Constants.token(), dir)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseBean -> {
                        exit();
                        // Uses the same 200 convention as the list call: other codes mark the
                        // dialog as failed and show the server message.
                        if (baseBean.getOther().getCode() == 200) {
                            openDoorDialog.setSuccess();
                            DialogHelper.successSnackbar(getView(), "开门成功，欢迎回家，我的主人！");
                        } else {
                            openDoorDialog.setError();
                            DialogHelper.errorSnackbar(getView(), baseBean.getOther().getMessage());
                        }
                    }, throwable -> {
                        exit();
                        openDoorDialog.setError();
                        error(throwable);
                    }));
        }, 1000);
    }

    public void showQuickOpenDoorDialog() {
        if (openDoorDialog == null)
            openDoorDialog = new OpenDoorDialog(getContext());
        // setOpenDoor resets the reused dialog to its opening state before each show.
        openDoorDialog.setOpenDoor();
        openDoorDialog.show();
    }

    private void exit() {
        View view = getView();
        // Once the view is gone, nothing is scheduled.
        if (view == null) return;
        view.postDelayed(() -> {
            // Checked again after the 2000 ms delay because the fragment may have been detached in
            // the meantime.
            if (getActivity() != null) getActivity().finish();
        }, 2000);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the subscriptions stops pending old-path callbacks, and both dialogs are
        // dismissed before super.onDestroy().
        if (rxManager != null) {
            rxManager.clear();
        }
        if (openDoorDialog != null) {
            openDoorDialog.dismiss();
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * The lint suppression covers the constructor with arguments. The no-argument constructor
     * delegates with a null listener, so a selector built that way only resets isDismiss on
     * dismiss.
     */
    @SuppressLint("ValidFragment")
    public static class MySelectorDialogFragment extends SelectorDialogFragment {

        DismissListener dismissListener;

        public MySelectorDialogFragment() {
            this(null);
        }

        public MySelectorDialogFragment(DismissListener dismissListener) {
            super();
            // A selector counts as showing from the moment it is constructed, not when it is
            // displayed.
            isDismiss = false;
            this.dismissListener = dismissListener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // The listener runs before isDismiss returns to true, so a listener that reopens a
            // selector would be blocked.
            if (dismissListener != null)
                dismissListener.onDismiss();
            isDismiss = true;
        }

        interface DismissListener {
            void onDismiss();
        }
    }

}

/*
 * Drives the home tab: a single pull-to-refresh list whose rows come from HomeMenuManager and are
 * filled in place when the index and notice replies arrive. Its public methods (door opening,
 * scanned-door opening, smart homes, property contact, bank link, web pages) are entry points for
 * the menu rows, the scan popup and shaking. Each call goes through the presenter with a request
 * bean and a reply class, and the success and error lambdas do the UI work. Door calls take one of
 * two paths depending on the community's door manufacturer. One is the door service's request with
 * the community in the business params; the other is the old URL-encoded interface, with the token
 * in the URL. The fragment listens for community changes on EventBus while it has a view, and the
 * shake sensor follows resume, pause and hidden state.
 */
package cn.galdetix.amain.yicommunity.main.home.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.RxManager;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.adialog.dialogfragment.SelectorDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.dialog.NormalDialog;
import cn.galdetix.amain.yicommunity.entity.bean.MyHousesBean;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.advertisement.AdManager;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorListBean;
import cn.galdetix.amain.yicommunity.main.door.bean.OneKeyDoorBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.model.DoorService;
import cn.galdetix.amain.yicommunity.main.headlines.model.HeadlinesService;
import cn.galdetix.amain.yicommunity.main.headlines.view.HeadLinesFragment;
import cn.galdetix.amain.yicommunity.main.home.bean.AppindexBean;
import cn.galdetix.amain.yicommunity.main.home.bean.EncrypResultBean;
import cn.galdetix.amain.yicommunity.main.home.bean.HomeBean;
import cn.galdetix.amain.yicommunity.main.home.model.HomeService;
import cn.galdetix.amain.yicommunity.main.home.view.scan.ScanSelect;
import cn.galdetix.amain.yicommunity.main.propery.view.NoticeListFragment;
import cn.galdetix.amain.yicommunity.web.WebActivity;
import cn.galdetix.amain.yicommunity.widget.OpenDoorDialog;

import com.ccb.companybank.EventCcbUrl;
import com.gc.model.SmartHomeBean;
import com.gc.module.home.view.SmartHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页：轮播图、公告、功能菜单、社区头条、银行服务、物业服务；右上角扫一扫，摇一摇开门。
 */
public class HomeFragment extends BaseFragment<BasePresenter> {
    /**
     * False while the door picker is open, so a shake doesn't list the doors again.
     */
    public static boolean isDismiss = true;
    private PtrHTFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private TextView toolbarTitle;
    private HomeRVAdapter adapter;
    /**
     * Created on first use and then reused for every door opening, scanned or not.
     */
    private OpenDoorDialog openDoorDialog;
    /**
     * Shake detection is started in onViewCreated, then paused and resumed along with the
     * fragment's lifecycle and hidden state.
     */
    private final MySensorManager mySensorManager = new MySensorManager();
    /**
     * Holds the notice request's subscriptions; they are cleared in onDestroyView.
     */
    private final RxManager rxManager = new RxManager();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview_iv_menu, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(UserHelper.communityName);
        ImageView scan = view.findViewById(R.id.toolbar_menu);
        scan.setImageResource(R.drawable.ic_scan_white);
        // The popup is anchored to the scan button and receives this fragment, so its choices can
        // call back into it.
        scan.setOnClickListener(v -> new ScanSelect().showPopUpWindow(v, this));

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Rows start from the local menu list with a default notice text. Later replies fill the
        // existing rows rather than replacing the list, which keeps positions fixed, including the
        // notice row at 1.
        adapter = new HomeRVAdapter(HomeMenuManager.getHomeMenuList("暂无公告", _mActivity));
        adapter.setFragment(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, v, position) -> {
            int id = v.getId();
            if (id == R.id.ll_item_notice) {
                ((BaseActivity) _mActivity).start(NoticeListFragment.newInstance());
            } else if (id == R.id.ll_head_mode) {
                ((BaseActivity) _mActivity).start(HeadLinesFragment.newInstance());
            } else if (id == R.id.ll_head_1 || id == R.id.ll_head_2) {
                // ll_head_1 maps to index 0 and ll_head_2 to index 1 of the row's headline list.
                // Each opens the detail address plus that headline's fid.
                AppindexBean.HeadLineBean headLine = adapter.getItem(position).getHeadLines().get(id == R.id.ll_head_1 ? 0 : 1);
                go2Web(headLine.getTitle(), HeadlinesService.requestHeadlineDetail + headLine.getFid());
            }
        });
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
        // Registered here, with the view, and unregistered in onDestroyView. The pair therefore
        // runs once per view.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mySensorManager.iniShake(this);
    }

    @Override
    public void onRefresh() {
        // The two requests run independently. Only the index reply ends the pull indicator, so the
        // notice row can still update after the indicator stops.
        requestAppindex();
        requestNotices();
    }

    /**
     * The banner, the menus and the headlines; the bank row by the community's bank.
     */
    private void requestAppindex() {
        cn.galdetix.amain.yicommunity.main.home.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.home.bean.RequestBean();
        request.setNotEncrypt("Yes");
        request.businessParams.setCmnt_c(UserHelper.communityCode);
        request.businessParams.setAppType("YsqApp");
        // The reply is matched to rows by item type, not by position. The pull indicator is ended
        // on both success and failure, and a failure leaves the rows with their previous data.
        mPresenter.getRequest(request, HomeService.requestAppindex, AppindexBean.class, (BaseContract.SView<AppindexBean>) response -> {
            ptrFrameLayout.refreshComplete();
            // Row 0 gets the banners, row 2 the menu entries after HomeMenuManager adapts them,
            // row 3 the headlines, and row 9 the bank menu built from the whole reply. Other rows
            // keep their data, and a single notifyDataSetChanged redraws them all.
            for (HomeBean row : adapter.getData()) {
                if (row.getItemType() == 0) {
                    row.setBanners(response.getAdList());
                } else if (row.getItemType() == 2) {
                    row.setTabMenuList(HomeMenuManager.getTabMenuList(response.getTabMenuList(), _mActivity));
                } else if (row.getItemType() == 3) {
                    row.setHeadLines(response.getHeadLines());
                } else if (row.getItemType() == 9) {
                    row.setBankMenuList(HomeMenuManager.getBankMenuList(response, _mActivity));
                }
            }
            adapter.notifyDataSetChanged();
        }, e -> ptrFrameLayout.refreshComplete());
    }

    /**
     * The community's notices for the notice row (logged in only).
     */
    private void requestNotices() {
        // Skipped for guests and for users without a community, so the notice row keeps its
        // default text or its last list.
        if (!UserHelper.isLogined() || !UserHelper.hasCommunity()) return;
        rxManager.add(HttpHelper.getService(ApiService.class)
                .requestNotices(ApiService.requestNotices, Constants.token(), UserHelper.communityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noticeBean -> {
                    // Only a reply with code 200 and data changes the row. Other replies, and
                    // errors, which are only printed, leave it as it was.
                    if (noticeBean.getOther().getCode() == 200 && noticeBean.getData() != null) {
                        // Position 1 is taken to be the notice row, as laid out by
                        // HomeMenuManager's list, and only that row is redrawn.
                        adapter.getData().get(1).noticeList = noticeBean.getData().getNoticeList();
                        adapter.notifyItemChanged(1);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Scrolls to the top and starts a refresh. It does nothing before the views are made.
     */
    public void go2TopAndRefresh() {
        if (recyclerView != null && ptrFrameLayout != null) {
            recyclerView.scrollToPosition(0);
            ptrFrameLayout.autoRefresh();
        }
    }

    /**
     * The door manufacturer decides which door interface each door call in this fragment uses.
     */
    private static boolean isHik() {
        return TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision");
    }

    /**
     * The user's one-key doors: none → where to choose them, one → opened, more → a picker.
     */
    public void requestOneKeyOpenDoorDeviceList() {
        // Both paths share this error handler, which only hides the loading view.
        BaseContract.EView error = e -> dismissLoading();
        if (isHik()) {
            // This path asks for the door list with the quickopen action and the community. The
            // other path posts the token and community as URL-encoded params to the old interface
            // and reads the list from data.itemList.
            RequestBean request = new RequestBean("quickopen");
            request.businessParams.setCmnt(UserHelper.communityCode);
            mPresenter.getRequest(request, DoorService.requestDoorList, DoorListBean.class,
                    (BaseContract.SView<DoorListBean>) data -> showOneKeyDoors(data.getList()), error);
        } else {
            RequestBean request = new RequestBean();
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
            request.putUrlParams("token", Constants.token());
            request.putUrlParams("cmnt_c", UserHelper.communityCode);
            mPresenter.postUrlEncoded(request, DoorService.requestOneKeyOpenDoorDeviceList, OneKeyDoorBean.class,
                    (BaseContract.SView<OneKeyDoorBean>) data -> showOneKeyDoors(data.getData().getItemList()), error);
        }
    }

    private void showOneKeyDoors(List<DoorListBean.DataBean> doors) {
        // Both success lambdas end here, so the loading view is hidden here for either path.
        dismissLoading();
        if (doors == null || doors.isEmpty()) {
            ToastUtils.showToast(getContext(), "请先到【管家-智慧门禁-设置开门】设置");
        } else if (doors.size() == 1) {
            openDoor(doors.get(0));
        } else if (isDismiss) {
            new DoorPickerDialogFragment().setTitle("请选择开哪扇门")
                    .setItemLayoutId(R.layout.item_rv_door_selector)
                    .setData(doors)
                    .setOnItemConvertListener((holder, position, dialog) -> {
                        // Each row shows the door's name, the current community and whether the
                        // door is online, in grey when online and red when offline.
                        DoorListBean.DataBean item = doors.get(position);
                        holder.setText(R.id.tv_name_item_rv_door_selector, item.getName())
                                .setText(R.id.tv_community_item_rv_door_selector, UserHelper.communityName)
                                .setText(R.id.tv_online_item_rv_door_selector, item.isOnline() ? "在线" : "离线")
                                .setTextColor(R.id.tv_online_item_rv_door_selector, item.isOnline() ? Color.parseColor("#999999") : Color.parseColor("#FF0000"));
                    })
                    .setOnItemClickListener((view, holder, position, dialog) -> {
                        // A tap opens that door and closes the picker, whose onDismiss sets
                        // isDismiss back to true.
                        openDoor(doors.get(position));
                        dialog.dismiss();
                    })
                    .setAnimStyle(R.style.SlideAnimation)
                    .setGravity(Gravity.BOTTOM)
                    .setHeight(350)
                    .show(getChildFragmentManager());
        }
    }

    /**
     * The door picker: isDismiss is false from its making till it is dismissed.
     */
    public static class DoorPickerDialogFragment extends SelectorDialogFragment {
        public DoorPickerDialogFragment() {
            isDismiss = false;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            isDismiss = true;
        }
    }

    private void showOpenDoorDialog() {
        if (openDoorDialog == null) {
            openDoorDialog = new OpenDoorDialog(_mActivity);
        }
        // setOpenDoor puts the reused dialog back into its waiting state before it is shown again,
        // after an earlier success or error.
        openDoorDialog.setOpenDoor();
        openDoorDialog.show();
    }

    private void openDoor(DoorListBean.DataBean door) {
        showOpenDoorDialog();
        // One request bean serves both paths, with only the fields each path needs set. Both paths
        // share the success and error handlers that move the dialog to its success or error state.
        RequestBean request = new RequestBean();
        BaseContract.SView<BaseDataBean> success = data -> {
            openDoorDialog.setSuccess();
            DialogHelper.successSnackbar(getView(), "开门成功，欢迎回家，我的主人！");
        };
        BaseContract.EView error = e -> openDoorDialog.setError();
        // The manufacturer's interface opens a door by community and device id; the old interface
        // opens it by the door's dir together with the user's token.
        if (isHik()) {
            request.businessParams.setCmnt(UserHelper.communityCode);
            request.businessParams.setDeviceId(door.getDeviceId());
            mPresenter.postRequest(request, DoorService.requestOpenDoor, success, error);
        } else {
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
            request.putUrlParams("token", Constants.token());
            request.putUrlParams("dir", door.getDir());
            mPresenter.postUrlEncoded(request, DoorService.requestOldOpenDoor, BaseDataBean.class, success, error);
        }
    }

    /**
     * Opens the door of a scanned door code (its acsStoreDeviceFid and accessKey).
     */
    public void scanOpenDoor(Params params) {
        // Scanned doors always go through the old URL-encoded interface, whatever the
        // manufacturer.
        showOpenDoorDialog();
        RequestBean request = new RequestBean();
        request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
        request.putUrlParams("token", Constants.token());
        request.putUrlParams("acsStoreDeviceFid", params.acsStoreDeviceFid);
        request.putUrlParams("accessKey", params.accessKey);
        mPresenter.postUrlEncoded(request, HomeService.requestScanOpenDoor, BaseBean.class, (BaseContract.SView<BaseBean>) data -> {
            openDoorDialog.setSuccess();
            DialogHelper.successSnackbar(getView(), "开门成功，欢迎回家，我的主人！");
        }, e -> openDoorDialog.setError());
    }

    /**
     * The user's houses in the community, to control their smart homes.
     */
    public void requestHouses() {
        showLoading();
        cn.galdetix.amain.yicommunity.main.home.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.home.bean.RequestBean();
        request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
        request.putUrlParams("token", Constants.token());
        request.putUrlParams("cmnt_c", UserHelper.communityCode);
        mPresenter.getRequest(request, HomeService.requestMyhouses, MyHousesBean.class, (BaseContract.SView<MyHousesBean>) data -> {
            dismissLoading();
            // Each authorised building becomes a SmartHomeBean built from its address, building
            // code and room dir. If the data or the building list is missing, there are no homes.
            ArrayList<SmartHomeBean> smartHomes = new ArrayList<>();
            if (data.getData() != null && data.getData().getAuthBuildings() != null) {
                for (MyHousesBean.DataBean.AuthBuildingsBean house : data.getData().getAuthBuildings()) {
                    smartHomes.add(new SmartHomeBean(house.getAddress(), house.getB_code(), house.getRoomDir()));
                }
            }
            // With no houses, the user is told where to add one. Otherwise the smart home page
            // opens at the first house and receives the whole list.
            if (smartHomes.isEmpty()) {
                DialogHelper.warningSnackbar(getView(), "您在本小区还没有房屋，请先到【管家-我的房屋】添加");
            } else {
                Intent intent = new Intent(_mActivity, SmartHomeActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("smartHomes", smartHomes);
                startActivity(intent);
            }
        });
    }

    /**
     * The property's phone, to call it.
     */
    public void requestPropertyContact() {
        showLoading();
        cn.galdetix.amain.yicommunity.main.home.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.home.bean.RequestBean();
        request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
        request.putUrlParams("token", Constants.token());
        request.putUrlParams("cmnt_c", UserHelper.communityCode);
        mPresenter.getRequest(request, HomeService.requestPropertyContact, PropertyContactBean.class, (BaseContract.SView<PropertyContactBean>) data -> {
            dismissLoading();
            // 拨打 opens the dialer with the property's number filled in. ACTION_DIAL does not place
            // the call itself.
            new AlertDialog.Builder(_mActivity)
                    .setTitle("联系物业")
                    .setMessage(data.data.name + "\n" + data.data.phone)
                    .setPositiveButton("拨打", (dialog, which) -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.data.phone))))
                    .setNegativeButton("取消", null)
                    .show();
        });
    }

    /**
     * The old envelope of the property contact: the property's name and phone.
     */
    public static class PropertyContactBean extends BaseBean {
        /**
         * Package-private and without accessors. It is set from the reply and read directly by
         * requestPropertyContact.
         */
        DataBean data;

        static class DataBean {
            String name;
            String phone;
        }
    }

    /**
     * FUNCODE is the bank menu item's type. Success posts the encrypted URL as an EventCcbUrl.
     * Failure posts "error" and then runs the login and community check.
     */
    public void requestCcbUrl(int FUNCODE) {
        cn.galdetix.amain.yicommunity.main.home.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.home.bean.RequestBean();
        // Sent unencrypted like the index request, with the token and FUNCODE as URL params.
        request.setNotEncrypt("Yes");
        request.putUrlParams("token", Constants.token());
        request.putUrlParams("FUNCODE", FUNCODE);
        showLoading();
        mPresenter.getRequest(request, HomeService.requestCcbUrl, EncrypResultBean.class,
                (BaseContract.SView<EncrypResultBean>) data -> {
                    dismissLoading();
                    // Listeners of EventCcbUrl get the page address on success and the literal
                    // "error" on failure, so they tell the two apart by that value.
                    EventBus.getDefault().post(new EventCcbUrl(data.getUrl()));
                }, e -> {
                    dismissLoading();
                    EventBus.getDefault().post(new EventCcbUrl("error"));
                    NormalDialog.getInstance().checkLoginAndCommunity(getActivity());
                });
    }

    /**
     * WebActivity reads the page from the "title" and "link" extras.
     */
    public void go2Web(String title, String link) {
        Intent intent = new Intent(_mActivity, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        _mActivity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity eventCommunity) {
        // A community change updates the title at once and posts a refresh on the list layout to
        // run 100 ms later.
        toolbarTitle.setText(UserHelper.communityName);
        ptrFrameLayout.postDelayed(this::onRefresh, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shake sensor follows the fragment: it is resumed here, paused in onPause, and
        // switched by onHiddenChanged when the tab is hidden or shown.
        mySensorManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mySensorManager.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mySensorManager.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the tab is shown again, the home ad is requested through AdManager.
            AdManager.showAd(_mActivity, AdManager.TYPE_AD_HOME);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. The notice subscriptions are cleared at the
        // same point.
        EventBus.getDefault().unregister(this);
        rxManager.clear();
    }
}

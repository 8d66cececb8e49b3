/*
 * Shows the user's usual devices in a three-column grid for a home chosen from a list passed in
 * the launching intent, keeping that home's directory and name in static fields. Creation fires
 * two independent requests: a residence check whose answer sets the updating flag of a follow-up
 * home save, and a device list fetch that fills the adapter and toggles the add-device bars.
 * Tapping a device opens its detail screen for request code 101, and a returned result reloads the
 * list. EventBus delivers MQTT connection events that toggle a disconnect banner between the
 * register in onCreate and the unregister in onDestroy.
 */
package com.gc.module.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialog.SelectorDialog;
import cn.galdetix.adialog.dialogfragment.SelectorDialogFragment;
import cn.galdetix.mqtt.EventMqttConnect;
import cn.galdetix.mqtt.vensi.ContantMqtt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.CheckResidenceByExtRoomDirModel;
import com.gc.model.RoomListModel;
import com.gc.model.SaveHomeModel;
import com.gc.model.SmartHomeBean;
import com.gc.model.SubListModel;
import com.gc.module.device.view.AddDeviceActivity;
import com.gc.module.device.view.DevicesDetailActivity;
import com.gc.module.home.adapter.SmartHomeAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.utils.Config;
import com.gc.widget.EmptyDataView;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartHomeActivity extends BaseActivity {

    RecyclerView rvData;
    Button btn_add_device;
    Button btn_add_device_without;
    LinearLayout ll_add_device;
    LinearLayout ll_add_device_without;
    TextView tv_mqtt_dis_connect_tips;
    LinearLayout toolbar_menu;

    RelativeLayout rl_toolbar_title;

    TextView toolbar_title;

    ImageView iv_navigation_icon;

    SmartHomeAdapter mAdapter;

    /**
     * Index of the last tapped device, set on item click and used to patch that entry when a 102
     * result arrives.
     */
    int selectedPosition = 0;

    /**
     * Index into smartHomes of the current home, read from the intent's "position" extra with a
     * default of 0.
     */
    int homePosition = 0;

    /**
     * Static, so the list is shared by every instance and outlives this activity; onCreate
     * replaces it with the intent's list.
     */
    public static List<SmartHomeBean> smartHomes = new ArrayList<>();

    /**
     * Directory and name of the current home; homeSave reads them, so they must be set before the
     * residence check answers.
     */
    public static String roomDir;
    public static String roomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home);
        EventBus.getDefault().register(this);
        iv_navigation_icon = (ImageView) findViewById(R.id.iv_navigation_icon);
        toolbar_menu = (LinearLayout) findViewById(R.id.toolbar_menu);
        rl_toolbar_title = (RelativeLayout) findViewById(R.id.rl_toolbar_title);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        rvData = (RecyclerView) findViewById(R.id.rv_data);
        ll_add_device = (LinearLayout) findViewById(R.id.ll_add_device);
        btn_add_device = (Button) findViewById(R.id.btn_add_device);
        ll_add_device_without = (LinearLayout) findViewById(R.id.ll_add_device_without);
        btn_add_device_without = (Button) findViewById(R.id.btn_add_device_without);
        tv_mqtt_dis_connect_tips = (TextView) findViewById(R.id.tv_mqtt_dis_connect_tips);
        loading = findViewById(R.id.include_loading);
        // The intent must carry a non-empty "smartHomes" list and a position inside it, because
        // the lines below index it directly and throw on null or out-of-range values.
        smartHomes = (List<SmartHomeBean>) getIntent().getSerializableExtra("smartHomes");
        homePosition = getIntent().getIntExtra("position", 0);
        roomDir = smartHomes.get(homePosition).roomDir;
        roomName = smartHomes.get(homePosition).title;
        toolbar_title.setText(smartHomes.get(homePosition).title);
        toolbar_title.setText("常用设备");

        // The starting banner state comes from the static connection flag; later changes arrive
        // through onMqttDisConnectEvent.
        tv_mqtt_dis_connect_tips.setVisibility(ContantMqtt.mqttConnect ? View.GONE : View.VISIBLE);
        // Three cells per row: eight devices fill two full rows and two cells of a third.
        rvData.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        mAdapter = new SmartHomeAdapter();
        rvData.setAdapter(mAdapter);

        // The two requests run in parallel with no order between them; roomDir and roomName are
        // already set above, which the save triggered by the check relies on.
        checkResidenceByExtRoomDir();
        getUsualList();
        iv_navigation_icon.setOnClickListener((view) -> {
            finish();
        });

        rl_toolbar_title.setOnClickListener((view) -> {
        });

        btn_add_device_without.setOnClickListener((view) -> {
            Intent intent = new Intent(this, AddDeviceActivity.class);
            startActivity(intent);
        });

        btn_add_device.setOnClickListener((view) -> {
            Intent intent = new Intent(this, AddDeviceActivity.class);
            startActivity(intent);
        });

        // The toolbar menu opens the settings screen without expecting a result.
        toolbar_menu.setOnClickListener((view) -> {
            Intent intent = new Intent(this, SmartHomeSettingActivity.class);
            startActivity(intent);
        });

        // Returning true consumes child long presses, so they trigger nothing else.
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return true;
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 主设备和子设备跳转到详情时传递的参数不同，设备实体一并传给详情页
                selectedPosition = position;
                // The entry is read from the adapter's current data, so the position matches the
                // list last set by getUsualList.
                SubListModel.DataBean deviceDetail = mAdapter.getData().get(position);
                Intent intent = new Intent(SmartHomeActivity.this, DevicesDetailActivity.class);
                // mainOrSub 1 takes the main path keyed by the device number; every other value
                // takes the sub path, which needs a non-null residence for home_id and derives
                // host_id from the parent URI.
                if (deviceDetail.getMainOrSub() == 1) {
                    intent.putExtra("fromType", "main");
                    intent.putExtra("host_id", Config.getHostId(mAdapter.getData().get(position).getNo()));
                    intent.putExtra("mainDevice", (Serializable) mAdapter.getData().get(position));
                } else {
                    intent.putExtra("fromType", "sub");
                    intent.putExtra("home_id", deviceDetail.getResidence().getFid());
                    intent.putExtra("host_id", Config.getHostId(deviceDetail.getParentUri()));
                    intent.putExtra("subDevice", (Serializable) mAdapter.getData().get(position));
                }
                // Request code 101 is what onActivityResult matches to reload the list.
                startActivityForResult(intent, 101);
            }
        });
    }

    private void showSelectHostDialog() {
        new SelectorDialogFragment()
                .setTitle("请选择房屋")
                .setItemLayoutId(R.layout.item_rv_bottom_dialog_selector)
                .setData(smartHomes)
                .setOnItemConvertListener((holder, position, dialog) -> holder.setText(R.id.tv_item_rv_simple_selector, ((List<SmartHomeBean>) (((SelectorDialog) dialog).getData())).get(position).title))
                .setOnItemClickListener((view, baseViewHolder, position, dialog) -> {
                    // The new position and the static home fields are updated before both requests
                    // rerun, since homeSave reads roomDir and roomName.
                    dialog.dismiss();
                    homePosition = position;
                    roomDir = smartHomes.get(homePosition).roomDir;
                    roomName = smartHomes.get(homePosition).title;
                    toolbar_title.setText(smartHomes.get(homePosition).title);
                    checkResidenceByExtRoomDir();
                    getUsualList();
                })
                .setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    private void checkResidenceByExtRoomDir() {
        ServiceApi.checkResidenceByExtRoomDir(CheckResidenceByExtRoomDirModel.class, null)
                .subscribe(new HttpObserver<CheckResidenceByExtRoomDirModel>() {
                    @Override
                    public void onNext(CheckResidenceByExtRoomDirModel model) {
                        super.onNext(model);
                        // Only des "found" together with status 1 sends updating true; "found"
                        // with status 0, or any other des, sends false, so every successful check
                        // is followed by a save.
                        if (TextUtils.equals(model.getData().getDes(), "found") && model.getData().getStatus() == 1) {
                            homeSave(true);
                        } else {
                            homeSave(false);
                        }

                    }
                });
    }

    /**
     * 查询常用设备列表
     */
    private void getUsualList() {
        // The loading view is hidden again in both onNext and onError, so each request ends with
        // it gone.
        loading.setVisibility(View.VISIBLE);
        ServiceApi.usualList(SubListModel.class
                , null)
                .subscribe(new HttpObserver<SubListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(SubListModel model) {
                        super.onNext(model);

                        loading.setVisibility(View.GONE);
                        // setNewData replaces the whole list, so a reload after a detail screen
                        // shows the server's current set.
                        mAdapter.setNewData(model.getData());
                        // Exactly one add-device bar is visible: the standalone one for an empty
                        // list, the other once at least one device exists; both buttons open
                        // AddDeviceActivity.
                        if (mAdapter.getData().size() == 0) {
                            ll_add_device_without.setVisibility(View.VISIBLE);
                            ll_add_device.setVisibility(View.GONE);
                        } else {
                            ll_add_device_without.setVisibility(View.GONE);
                            ll_add_device.setVisibility(View.VISIBLE);
                        }
                        // The empty view is replaced on each response and shows only while the
                        // adapter holds no items.
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView("你还没有任何设备，请前去添加！", getApplication(), (View v) -> {
                            //添加
                            Intent intent = new Intent(SmartHomeActivity.this, AddDeviceActivity.class);
                            startActivity(intent);
                        }));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loading.setVisibility(View.GONE);
                        // On failure the empty view becomes a retry: tapping it calls getUsualList
                        // again, which shows the loading view anew.
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView("数据加载失败，请点击重新加载！", getApplication(), (View v) -> {
                            //重新加载
                            getUsualList();
                        }));
                    }
                });

    }

    /**
     * 保存当前房屋信息
     */
    public void homeSave(boolean updating) {
        HttpParams params = new HttpParams();
        // Name and directory come from the static fields of the selected home; wallpaper and house
        // are the same constants on every save.
        params.put("name", roomName);
        params.put("extRoomDir", roomDir);
        params.put("wallpaper", "29d8b19a-bc13-49e6-8bc5-ff16b4209210");
        params.put("house", -1);
        // Carries the residence check result: true only when the directory was found with status
        // 1.
        params.put("updating", updating);
        // Binding to DESTROY disposes this save's subscription once the activity is destroyed; the
        // response goes only to the base observer.
        ServiceApi.saveHome(SaveHomeModel.class
                , params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SaveHomeModel>() {

                    @Override
                    public void onNext(SaveHomeModel saveHomeModel) {
                        super.onNext(saveHomeModel);
                    }
                });

    }

    /**
     * MQTT 连接状态变化通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttDisConnectEvent(EventMqttConnect eventMqttConnect) {
        //延时100ms刷新页面
        getWindow().getDecorView().postDelayed(() -> {
            // Banner and toast follow the event's isConnect value, not the static flag read in
            // onCreate.
            tv_mqtt_dis_connect_tips.setVisibility(eventMqttConnect.isConnect ? View.GONE : View.VISIBLE);
            if (eventMqttConnect.isConnect) {
                ToastUtils.showToast(getApplication(), "智能设备通信已连接！");
            } else {
                ToastUtils.showToast(getApplication(), "智能设备通信已断开！");
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen that finishes without result data triggers no reload.
        if (requestCode == 101 && data != null) {
            // 从设备详情返回，刷新列表
            getUsualList();
        } else if (requestCode == 102 && data != null) {
            // Patches only the entry at selectedPosition with the returned name and room, then
            // redraws that single cell instead of refetching.
            String name = data.getStringExtra("name");
            RoomListModel.DataBean room = (RoomListModel.DataBean) data.getSerializableExtra("room");
            mAdapter.getData().get(selectedPosition).setName(name);
            mAdapter.getData().get(selectedPosition).setHouse(room);
            mAdapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference and
        // deliver events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

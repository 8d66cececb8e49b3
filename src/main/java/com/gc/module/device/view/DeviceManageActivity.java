/*
 * Lists the account's main devices and, for the selected one, its sub devices, loading both
 * through ServiceApi calls bound to the activity's destroy event. The row indexes
 * selectedMainPosition and selectedSubPosition are shared state: dialogs, activity results and
 * event handlers read them later, so they must still point at the intended rows when those
 * callbacks run. Deleting a sub device is a chain of MQTT messages. Confirming the dialog sends a
 * host login, the "1002" login reply subscribes to topics and sends the delete, and the
 * "2003"/"01004" reply reloads the sub list. Transferring a main device sends hostTransfer, and a
 * "1017" reply removes that device from the list. EventBus events also append main and sub
 * devices, and MQTT replies are dropped while the activity is paused.
 */
package com.gc.module.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.dateBean.basic.HostLogin;
import cn.galdetix.mqtt.vensi.mainBean.ErrorCode;
import cn.galdetix.mqtt.vensi.publish.Basic;
import cn.galdetix.mqtt.vensi.publish.Device;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.BaseModel;
import com.gc.model.RoomListModel;
import com.gc.model.SubListModel;
import com.gc.module.device.adapter.DeviceManageSubAdapter;
import com.gc.module.device.adapter.DeviceManageTotalAdapter;
import com.gc.module.device.event.MainDeviceAddEvent;
import com.gc.module.device.event.SubDeviceAddEvent;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.utils.Config;
import com.gc.widget.EmptyDataView;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceManageActivity extends BaseActivity {
    LinearLayout view_no_data;
    TextView tv_empty_data_msg;
    EasySwipeMenuLayout esml_main_device;
    AutoRelativeLayout main_device;
    ImageView iv_device_icon;
    TextView tv_device_name, tv_device_detail, right_delete;
    RecyclerView rvTotalData, rvSubDeviceData;
    DeviceManageTotalAdapter deviceManageTotalAdapter;
    DeviceManageSubAdapter deviceManageSubAdapter;
    /**
     * Indexes into the main and sub adapters' data. Both start at 0, and refreshLeftUI sets
     * selectedMainPosition back to 0 each time it shows a non-empty main list.
     */
    int selectedMainPosition = 0, selectedSubPosition = 0;
    /**
     * The main device whose row was last clicked or that the header shows; onClickMainDevice
     * passes it to the detail screen.
     */
    SubListModel.DataBean mainDevice;
    /**
     * Main and sub device captured when the sub delete dialog is confirmed.
     */
    SubListModel.DataBean deleteMainDevice, deleteSubDevice;
    /**
     * Set to "deleteSub" by the sub delete dialog. The background thread started by the login
     * reply reads it to choose what to publish after subscribing.
     */
    String mqttAction = "";
    /**
     * True between onPause and onResume. While it is set, the EventMqttVensi handler returns at
     * once, so MQTT replies that arrive then are dropped and never replayed.
     */
    boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);
        // Registered here and unregistered in onDestroy, so all @Subscribe handlers stay active
        // while paused; only the MQTT handler checks isPause.
        EventBus.getDefault().register(this);
        initView();
        // Starts the load chain: main list, then refreshLeftUI, then the sub list of the first
        // main device.
        getMainDevices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 comes from onClickMainDevice, and any returned data reloads the whole main
        // list. Request 102 comes from a sub row click, and the returned name and room are written
        // into the row at selectedSubPosition without refetching, so that index must still name
        // the edited row.
        if (requestCode == 101 && data != null) {
            getMainDevices();
        } else if (requestCode == 102 && data != null) {
            String name = data.getStringExtra("name");
            RoomListModel.DataBean house = (RoomListModel.DataBean) data.getSerializableExtra("room");
            deviceManageSubAdapter.getData().get(selectedSubPosition).setName(name);
            deviceManageSubAdapter.getData().get(selectedSubPosition).setHouse(house);
            deviceManageSubAdapter.notifyItemChanged(selectedSubPosition);
        }
    }

    private void initView() {
        rvTotalData = findViewById(R.id.rv_total);
        rvSubDeviceData = findViewById(R.id.rv_sub_device);
        esml_main_device = findViewById(R.id.esml_main_device);
        main_device = findViewById(R.id.main_device);
        iv_device_icon = findViewById(R.id.iv_device_icon);
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_device_detail = findViewById(R.id.tv_device_detail);
        right_delete = findViewById(R.id.right_delete);
        loading = findViewById(R.id.include_loading);
        view_no_data = findViewById(R.id.view_no_data);
        tv_empty_data_msg = findViewById(R.id.tv_empty_data_msg);

        deviceManageTotalAdapter = new DeviceManageTotalAdapter();
        rvTotalData.setLayoutManager(new LinearLayoutManager(this));
        rvTotalData.setAdapter(deviceManageTotalAdapter);
        // A main row click stores the index and bean, lets the adapter mark the row, and reloads
        // sub devices for its fid. The header icon and name are written only by refreshLeftUI and
        // the MainDeviceAddEvent handler; getSubDevices rewrites only the detail line.
        deviceManageTotalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedMainPosition = position;
                deviceManageTotalAdapter.clickItem(position);
                mainDevice = deviceManageTotalAdapter.getData().get(position);
                getSubDevices(deviceManageTotalAdapter.getData().get(position).getFid());
            }
        });

        deviceManageSubAdapter = new DeviceManageSubAdapter();
        rvSubDeviceData.setLayoutManager(new LinearLayoutManager(this));
        rvSubDeviceData.setAdapter(deviceManageSubAdapter);
        // selectedSubPosition is set before either branch, so the detail screen and the delete
        // dialog both work on the tapped row. The content area opens details with request 102,
        // passing the selected main device's residence fid as home_id and Config.getHostId of its
        // number as host_id. The delete button opens the confirmation dialog.
        deviceManageSubAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedSubPosition = position;
            if (view.getId() == R.id.content) {
                Intent intent = new Intent(this, DevicesDetailActivity.class);
                intent.putExtra("fromType", "sub");
                intent.putExtra("home_id", deviceManageTotalAdapter.getData().get(selectedMainPosition).getResidence().getFid());
                intent.putExtra("host_id", Config.getHostId(deviceManageTotalAdapter.getData().get(selectedMainPosition).getNo()));
                // The cast selects the Serializable overload of putExtra for the sub device bean.
                intent.putExtra("subDevice", (Serializable) deviceManageSubAdapter.getData().get(position));
                startActivityForResult(intent, 102);
            } else if (view.getId() == R.id.right_delete) {
                showDeleteSubDeviceDialog();
            }
        });
    }

    /**
     * Bottom dialog with cancel and confirm buttons. Confirm does not delete anything directly: it
     * records the action and the devices, then sends hostDoLogin for the selected main device's
     * host id. The delete itself goes out from the "1002" branch of onEvent once the login reply
     * arrives.
     */
    private void showDeleteSubDeviceDialog() {
        new BaseDialogFragment().setLayoutId(R.layout.dialog_two_button_v)
                .setConvertListener((holder, dialog) -> holder.setText(R.id.tv_content, "注意：删除设备后，如果你想使用该设备，请重新操作入网添加，确定删除吗？")
                        .setText(R.id.btn_cancel, "取消").setText(R.id.btn_comfirm, "确定").setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                        .setOnClickListener(R.id.btn_comfirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mqttAction = "deleteSub";
                                // Both beans are read here, at confirmation time, so the delete
                                // sent later targets these rows even if a click changes the
                                // selection before the login reply.
                                deleteMainDevice = deviceManageTotalAdapter.getData().get(selectedMainPosition);
                                deleteSubDevice = deviceManageSubAdapter.getData().get(selectedSubPosition);
                                Basic.getInstance().hostDoLogin(Config.getHostId(deleteMainDevice.getNo()));
                                dialog.dismiss();
                            }
                        }))
                .setMargin(12)
                .setDimAmount(0.5f)
                .setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * Confirm publishes hostTransfer for the selected main device's host id, with
     * ContantMqtt.user_id and "1". The result comes back as a "1017" event, and a success removes
     * the device from the list.
     */
    private void showDeleteMainDeviceDialog() {
        new BaseDialogFragment().setLayoutId(R.layout.dialog_two_button_v)
                .setConvertListener((holder, dialog) -> holder.setText(R.id.tv_content, "注意：主设备转让后将。。。！")
                        .setText(R.id.btn_cancel, "取消").setText(R.id.btn_comfirm, "确定").setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                        .setOnClickListener(R.id.btn_comfirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Basic.getInstance().hostTransfer(Config.getHostId(deviceManageTotalAdapter.getData().get(selectedMainPosition).getNo()),
                                        ContantMqtt.user_id, "1");
                                dialog.dismiss();
                            }
                        }))
                .setMargin(40)
                .setDimAmount(0.3f)
                .setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * Shows the loading view and fetches every main device, replacing the adapter data. With an
     * empty result the loading view is hidden here and the no-data view shown. Otherwise
     * refreshLeftUI requests the sub list, and the loading view stays visible until that request
     * ends in onNext or onError.
     */
    private void getMainDevices() {
        loading.setVisibility(View.VISIBLE);
        ServiceApi.mainList(SubListModel.class, null).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<SubListModel>() {
            @Override
            public void onNext(SubListModel mainListModel) {
                super.onNext(mainListModel);
                deviceManageTotalAdapter.setNewData(mainListModel.getData());
                if (deviceManageTotalAdapter.getData().size() == 0) {
                    loading.setVisibility(View.GONE);
                    view_no_data.setVisibility(View.VISIBLE);
                } else {
                    view_no_data.setVisibility(View.GONE);
                    refreshLeftUI();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                loading.setVisibility(View.GONE);
                tv_empty_data_msg.setText("数据加载失败，请点击重新加载！");
                view_no_data.setVisibility(View.VISIBLE);
                // On failure the no-data view shows a retry message and becomes clickable. A tap
                // calls getMainDevices again, which shows the loading view and repeats the
                // request.
                view_no_data.setOnClickListener(v -> getMainDevices());
            }
        });
    }

    /**
     * Shows the first main device in the header and loads its sub devices. selectedMainPosition is
     * reset to 0 here. The empty branch is reached from mainDeviceDeleteTest after the last main
     * device is removed. Any exception is swallowed.
     */
    private void refreshLeftUI() {
        try {
            if (deviceManageTotalAdapter.getData().isEmpty()) {
                deviceManageSubAdapter.getData().clear();
                deviceManageSubAdapter.notifyDataSetChanged();
                deviceManageSubAdapter.setEmptyView(EmptyDataView.emptyDataView("暂无设备", getApplication()));
                esml_main_device.setVisibility(View.GONE);
                tv_device_name.setText("");
                tv_device_detail.setText("");
            } else {
                selectedMainPosition = 0;
                mainDevice = deviceManageTotalAdapter.getData().get(0);
                Glide.with(iv_device_icon).load(mainDevice.getIcon()).into(iv_device_icon);
                tv_device_name.setText(mainDevice.getName());
                esml_main_device.setVisibility(View.VISIBLE);
                getSubDevices(mainDevice.getFid());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the sub devices of the main device with fid mainFid. The detail line joins the count
     * and the residence name of the row at selectedMainPosition, not of mainFid. For 3 sub devices
     * in a residence named "Home" it reads "3个设备  Home". Both callers set selectedMainPosition
     * before calling, so the two refer to the same row.
     */
    private void getSubDevices(String mainFid) {
        HttpParams params = new HttpParams();
        params.put("mainFid", mainFid);
        ServiceApi.subList(SubListModel.class, params).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<SubListModel>() {
            @Override
            public void onNext(SubListModel subModel) {
                super.onNext(subModel);
                loading.setVisibility(View.GONE);
                tv_device_detail.setText(subModel.getData().size() + "个设备" + "  " + deviceManageTotalAdapter.getData().get(selectedMainPosition).getResidence().getName());
                deviceManageSubAdapter.setNewData(subModel.getData());
                // The empty view is set on every response, so an empty result shows the "暂无设备"
                // placeholder instead of a blank list.
                deviceManageSubAdapter.setEmptyView(EmptyDataView.emptyDataView("暂无设备", getApplication()));
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // On error only the loading view is hidden; the sub list and detail line keep
                // their previous contents.
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the detail screen for the selected main device with request 101. When it returns with
     * data, onActivityResult reloads the main list.
     */
    public void onClickMainDevice(View view) {
        Intent intent = new Intent(this, DevicesDetailActivity.class);
        intent.putExtra("fromType", "main");
        intent.putExtra("host_id", Config.getHostId(deviceManageTotalAdapter.getData().get(selectedMainPosition).getNo()));
        intent.putExtra("mainDevice", mainDevice);
        startActivityForResult(intent, 101);
    }

    /**
     * The main device's delete button leads to the transfer dialog, not to a server delete.
     */
    public void onClickDelete(View view) {
        showDeleteMainDeviceDialog();
    }

    /**
     * Hands the current main device list to AddDeviceActivity. It is started without a request
     * code, so onActivityResult never runs for it.
     */
    public void onClickToolBarAdd(View view) {
        Intent intent = new Intent(this, AddDeviceActivity.class);
        intent.putExtra("mainDevices", (Serializable) deviceManageTotalAdapter.getData());
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(EventMqttVensi event) {
        // Dispatches MQTT replies by cmd; cmds not listed below are ignored.
        if (isPause) {
            return;
        }
        String errcode = event.getErrcode();
        switch (event.getCmd()) {
            case "1002"://主机登录
                if (event.isLogin(errcode)) {
                    HostLogin hostLogin = event.getData(HostLogin.class);
                    // The new host session id is stored in the static ContantMqtt field, where the
                    // following publishes read it.
                    ContantMqtt.session_id_host = hostLogin.getSession_id();
                    // The subscribe call and the deviceDelete that follows run on this background
                    // thread. The delete goes out only if subscribe returns true. It uses the
                    // devices captured when the dialog was confirmed.
                    SubListModel.DataBean deleteMain = deleteMainDevice, deleteSub = deleteSubDevice;
                    new Thread(() -> {
                        // Subscribes to two topics: the session id, and the host id with "mqtt"
                        // appended. Host id "H1", for example, gives "H1mqtt".
                        boolean isSubscribed = MqttManager.getInstance().subscribe(new String[]{ContantMqtt.session_id_host, hostLogin.getHost_id() + "mqtt"});
                        if (isSubscribed) {
                            if (TextUtils.equals(mqttAction, "deleteSub")) {
                                Device.getInstance().deviceDelete(Config.getHostId(deleteMain.getNo()),
                                        deleteSub.getDeviceId());
                            } else if (TextUtils.equals(mqttAction, "deleteMain")) {

                            }
                        }
                    }).start();
                } else {
                    // On a failed login the error text from ErrorCode is shown and nothing is
                    // deleted.
                    ToastUtils.showToast(getWindow().getDecorView(), getApplication(),
                            ErrorCode.getErrorCodeContent(errcode));
                }
                break;
            case "2003"://子设备操作
                String opcmd = event.getOpcmd();
                switch (opcmd) {
                    // After a successful sub delete, the UI thread waits 500 ms and then reloads
                    // the sub list of the selected main device. The reload and toast run only
                    // while selectedSubPosition is still inside the sub list. Other opcmds fall
                    // through the inner switch and do nothing.
                    case "01004"://子设备删除
                        if (event.getSucceed(errcode)) {
                            getWindow().getDecorView().postDelayed(() -> {
                                if (selectedSubPosition < deviceManageSubAdapter.getData().size()) {
                                    getSubDevices(deviceManageTotalAdapter.getData().get(selectedMainPosition).getFid());
                                    ToastUtils.showToast(getApplication(), "删除成功！");
                                }
                            }, 500);
                        }
                        break;
                }
                break;
            case "1017":
                // Only a successful transfer changes the list; a failed one shows nothing.
                if (event.getSucceed(errcode)) {
                    // After the 100 ms delay, the item at selectedMainPosition is removed. The
                    // header and sub list are then refreshed.
                    getWindow().getDecorView().postDelayed(() -> {
                        // refreshLeftUI resets selectedMainPosition after the removal.
                        deviceManageTotalAdapter.remove(selectedMainPosition);
                        refreshLeftUI();
                        ToastUtils.showToast(getApplication(), "转让成功！");
                    }, 100);
                }
                break;
        }
    }

    /**
     * 主设备删除：从服务器删除当前选中的主设备
     */
    private void mainDeviceDeleteTest() {
        HttpParams params = new HttpParams();
        params.put("mainOrSub", "1");
        params.put("fid", deviceManageTotalAdapter.getData().get(selectedMainPosition).getFid());
        ServiceApi.deleteDevices(BaseModel.class, params).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<BaseModel>() {
            @Override
            public void onNext(BaseModel baseModel) {
                super.onNext(baseModel);
                deviceManageTotalAdapter.remove(selectedMainPosition);
                refreshLeftUI();
            }
        });
    }

    /**
     * 子设备删除：删除目前的点击子设备
     */
    private void getDeleteDeviceTest() {
        HttpParams params = new HttpParams();
        params.put("mainOrSub", "2");
        params.put("fid", deviceManageSubAdapter.getData().get(selectedSubPosition).getFid());
        ServiceApi.deleteDevices(BaseModel.class, params).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<BaseModel>() {
            @Override
            public void onNext(BaseModel baseModel) {
                super.onNext(baseModel);
                deviceManageSubAdapter.remove(selectedSubPosition);
            }
        });
    }

    @Subscribe
    public void onEvent(SubDeviceAddEvent event) {
        // A new sub device is appended only when its host fid matches the selected main device.
        // The detail line then shows the count alone and drops the residence name that
        // getSubDevices adds. For example, 2 rows plus 1 added gives "3个设备".
        if (TextUtils.equals(event.getHost_fid(), deviceManageTotalAdapter.getData().get(selectedMainPosition).getFid())) {
            deviceManageSubAdapter.addData(event.getSubData());
            tv_device_detail.setText(deviceManageSubAdapter.getData().size() + "个设备");
        }
    }

    @Subscribe
    public void onEvent(MainDeviceAddEvent event) {
        // A main device whose residence fid is non-empty is appended directly. If it is now the
        // only row, the header shows it, but no sub list is requested. Otherwise the main list is
        // fetched again, and its last element is taken as the new device.
        if (event.getMainData() != null && !TextUtils.isEmpty(event.getMainData().getResidence().getFid())) {
            deviceManageTotalAdapter.addData(event.getMainData());
            if (deviceManageTotalAdapter.getData().size() == 1) {
                mainDevice = deviceManageTotalAdapter.getData().get(0);
                Glide.with(iv_device_icon).load(mainDevice.getIcon()).into(iv_device_icon);
                tv_device_name.setText(mainDevice.getName());
                esml_main_device.setVisibility(View.VISIBLE);
            }
        } else {
            ServiceApi.mainList(SubListModel.class, null).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).
                    subscribe(new HttpObserver<SubListModel>() {
                        @Override
                        public void onNext(SubListModel mainListModel) {
                            super.onNext(mainListModel);
                            try {
                                if (mainListModel.getData().isEmpty()) {
                                    if (mainListModel.getData().isEmpty()) {
                                        deviceManageSubAdapter.setEmptyView(EmptyDataView.emptyDataView("暂无设备", getApplication()));
                                    }
                                } else {
                                    deviceManageTotalAdapter.addData(mainListModel.getData().get(mainListModel.getData().size() - 1));
                                    // The header is filled only when the server list holds exactly
                                    // one main device, so it starts showing the device just
                                    // appended.
                                    if (mainListModel.getData().size() == 1) {
                                        mainDevice = mainListModel.getData().get(0);
                                        Glide.with(iv_device_icon).load(mainDevice.getIcon()).into(iv_device_icon);
                                        tv_device_name.setText(mainDevice.getName());
                                        esml_main_device.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so MQTT replies are handled again from this point.
        isPause = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so MQTT replies are dropped from this point until the next
        // onResume.
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every @Subscribe handler registered in onCreate, so no event reaches the
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

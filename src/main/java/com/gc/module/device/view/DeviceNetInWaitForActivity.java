/*
 * Drives the gateway's scan mode and lists the devices that the gateway reports as newly added.
 * Every toggle, including the automatic one at the end of onCreate, first sends a host login. The
 * login reply subscribes to the topics on a worker thread and then sends either deviceAdd or
 * deviceSearchStop, chosen by addStatusChange. Later gateway notices update addStatus and the UI
 * through a main-looper Handler: a start notice switches to scanning, a stop notice switches to
 * stopped after 3 s and refreshes, and each new-device report records ids and refreshes after 8 s.
 * A refresh asks the server for the gateway's sub-devices and keeps only those whose deviceId was
 * reported. Pending Handler callbacks are removed in onDestroy.
 */
package com.gc.module.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.dateBean.basic.HostLogin;
import cn.galdetix.mqtt.vensi.mainBean.ErrorCode;
import cn.galdetix.mqtt.vensi.publish.Basic;
import cn.galdetix.mqtt.vensi.publish.Device;

import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.DevicesTypeModel;
import com.gc.model.SubListModel;
import com.gc.module.device.adapter.DeviceManageSubAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.utils.Config;
import com.gc.widget.EmptyDataView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceNetInWaitForActivity extends BaseActivity {

    TextView loading_tips;
    RelativeLayout loading_progress;

    RecyclerView rvSubDeviceData;
    AutoRelativeLayout arl_retry;
    Button btn_retry;
    int subPosition;
    List<DevicesTypeModel.SubTypeListBean> subTypeList;
    String host_fid, host_id, home_id;
    int selectedSubPosition = 0;
    DeviceManageSubAdapter deviceManageSubAdapter;
    HostLogin hostLogin;
    String addStatus = "stop";//扫描状态 start:正在扫描/stop:已停止扫描/retry:不做操作.
    String addStatusChange = "start";//要切换的扫描状态 start:开启扫描/stop:关闭扫描

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_net_in_wait);
        EventBus.getDefault().register(this);
        rvSubDeviceData = findViewById(R.id.rv_sub_device);
        arl_retry = findViewById(R.id.arl_retry);
        btn_retry = findViewById(R.id.btn_retry);
        loading_progress = findViewById(R.id.loading_progress);
        loading_tips = findViewById(R.id.loading_tips);
        // Spins the progress view with a constant-speed rotation for as long as the screen is
        // shown.
        startRotate(findViewById(R.id.progressbar));

        subPosition = getIntent().getIntExtra("subPosition", 0);
        subTypeList = (List<DevicesTypeModel.SubTypeListBean>) getIntent().getSerializableExtra("subTypeList");
        host_fid = getIntent().getStringExtra("host_fid");
        host_id = getIntent().getStringExtra("host_id");
        home_id = getIntent().getStringExtra("home_id");
        //初始化子设备RecyclerView
        deviceManageSubAdapter = new DeviceManageSubAdapter();
        rvSubDeviceData.setLayoutManager(new LinearLayoutManager(this));
        rvSubDeviceData.setAdapter(deviceManageSubAdapter);
        // Only clicks on the child view with id content open the detail screen; the tapped record
        // goes as a Serializable extra under request code 102.
        deviceManageSubAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedSubPosition = position;
            switch (view.getId()) {
                case R.id.content:
                    Intent intent = new Intent(this, DevicesDetailActivity.class);
                    intent.putExtra("fromType", "sub");
                    intent.putExtra("home_id", home_id);
                    intent.putExtra("host_id", host_id);
                    intent.putExtra("subDevice", (Serializable) deviceManageSubAdapter.getData().get(position));
                    startActivityForResult(intent, 102);
                    break;
            }
        });
        // addStatus starts as stop, so this first call sets addStatusChange to start and the login
        // reply begins a scan.
        onClickRetry(null);
    }

    /**
     * 开始旋转
     */
    private void startRotate(View v) {
        // setAnimation attaches the animation to the view, and the LinearInterpolator replaces the
        // resource's interpolator so the spin has no easing.
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.smart_scan_device_anim2);
        // 添加匀速转动动画
        v.setAnimation(rotate);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        rotate.start();

    }

    public void onClickRetry(View view) {
        // A blank View replaces any earlier empty-view message while a new login or toggle is
        // pending.
        deviceManageSubAdapter.setEmptyView(new View(this));

        // The action requested is the opposite of the current addStatus. With retry,
        // addStatusChange is left as it was, so the login reply repeats the last requested action.
        if (TextUtils.equals(addStatus, "start")) {
            //Stop 停止扫描.
            addStatusChange = "stop";
            loading_tips.setText("网关正在关闭扫描");
            loading_progress.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(addStatus, "stop")) {
            //开始扫描
            addStatusChange = "start";
            loading_tips.setText("网关正在打开扫描");
            loading_progress.setVisibility(View.VISIBLE);
            deviceManageSubAdapter.setEmptyView(new View(this));
        } else if (TextUtils.equals(addStatus, "retry")) {
            //不做操作
        }
        //登录网关,登录成功后再开启或关闭扫描
        Basic.getInstance().hostDoLogin(host_id);
    }

    /**
     * 从服务器获取最新子设备列表,筛选出网关返回的新添加设备进行展示.
     */
    private void getSubDevicesNewAdd(String fid) {
        // The outer loop runs over deviceIdList, so the list keeps the order in which the gateway
        // reported ids. The inner break takes the first server record with that deviceId, and ids
        // that have no server record yet are left out.
        HttpParams params = new HttpParams();
        params.put("mainFid", fid, new boolean[0]);
        ServiceApi.subList(SubListModel.class, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SubListModel>() {
                    @Override
                    public void onNext(SubListModel subModel) {
                        super.onNext(subModel);
                        List<SubListModel.DataBean> subDeviceList = new ArrayList<>();
                        for (String deviceId : deviceIdList) {
                            for (SubListModel.DataBean subDevice : subModel.getData()) {
                                if (TextUtils.equals(deviceId, subDevice.getDeviceId())) {
                                    subDeviceList.add(subDevice);
                                    break;
                                }
                            }
                        }
                        deviceManageSubAdapter.setNewData(subDeviceList);
                        // The stopped-scan message is set only when addStatus is stop, so a
                        // refresh during an active scan keeps the blank placeholder.
                        if (TextUtils.equals(addStatus, "stop")) {
                            deviceManageSubAdapter.setEmptyView(EmptyDataView.emptyDataView("网关已停止扫描，未添加到任何设备", getApplication()));
                        }
                    }
                });
    }

    //是否是在后台.
    boolean isPause = false;

    /**
     * Bound to the main looper so the delayed UI changes run on the main thread, whatever thread
     * EventBus delivered the event on.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    //获取Mqtt推送的消息
    @Subscribe
    public void onEvent(EventMqttVensi eventMqttVensi) {
        switch (eventMqttVensi.getCmd()) {
            case "1002":
                // Only login replies are ignored while paused; scan notices still change addStatus
                // and schedule refreshes in the background.
                if (isPause) {
                    return;
                }
                String errcode = eventMqttVensi.getErrcode();
                if (eventMqttVensi.isLogin(errcode)) {
                    //login后返回session_id_host
                    hostLogin = eventMqttVensi.getData(HostLogin.class);
                    ContantMqtt.session_id_host = hostLogin.getSession_id();
                    new Thread(() -> {
                        //login 后订阅主题
                        boolean s = MqttManager.getInstance().subscribe(new String[]{ContantMqtt.session_id_host, hostLogin.getHost_id() + "mqtt"});
                        if (s) {
                            // addStatusChange is read on the worker thread once subscribe returns,
                            // so a tap that changes it before then changes which command is sent.
                            if (TextUtils.equals(addStatusChange, "start")) {
                                //添加设备(开启扫描)
                                Device.getInstance().deviceAdd(host_id);
                            } else if (TextUtils.equals(addStatusChange, "stop")) {
                                //设备搜索停止
                                Device.getInstance().deviceSearchStop(host_id);
                            } else if (TextUtils.equals(addStatusChange, "retry")) {

                            }
                        }
                    }).start();
                } else {
                    ToastUtils.showToast(
                            getWindow().getDecorView()
                            , getApplication()
                            , ErrorCode.getErrorCodeContent(errcode));
                }
                break;
            case "2003":
                String opcmd = eventMqttVensi.getOpcmd();
                switch (opcmd) {
                    case "01001":
                        //[添加设备]网关推送添加广播,开始扫描
                        delayHandler.postDelayed(() -> {
                            addStatus = "start";
                            loading_tips.setText("网关正在扫描设备，请耐心等待...");
                            loading_progress.setVisibility(View.VISIBLE);
                            btn_retry.setText("停止扫描");
                        }, 100);
                        break;
                    default:
                        break;
                }
                break;
            case "2004":
                String opcmd1 = eventMqttVensi.getOpcmd();
                switch (opcmd1) {
                    case "01002":
                        //扫描已停止,3秒后刷新新添加的设备列表
                        delayHandler.postDelayed(() -> {
                            addStatus = "stop";
                            loading_tips.setText("");
                            loading_progress.setVisibility(View.INVISIBLE);
                            btn_retry.setText("重新扫描");
                            getSubDevicesNewAdd(host_fid);
                        }, 1000 * 3);
                        break;
                    case "01009":
                        //网关返回新添加的子设备,记录设备ID,8秒后从服务器获取
                        JsonObject objData = eventMqttVensi.getData(JsonObject.class);
                        JsonArray jsonArray = Config.getJsonArrayFromJsonObj(objData, "config");
                        for (JsonElement job : jsonArray) {
                            deviceIdList.add(Config.getValueFromJsonObj(job.getAsJsonObject(), "id"));
                        }
                        // Each report schedules its own refresh, so two reports within 8 s lead to
                        // two server requests.
                        delayHandler.postDelayed(() -> getSubDevicesNewAdd(host_fid), 1000 * 8);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only ever appended to in this class, so ids from earlier scans stay in the filter after a
     * rescan.
     */
    List<String> deviceIdList = new ArrayList<>();//网关广播返回的新添加子设备列表

    @Override
    protected void onResume() {
        isPause = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending 100 ms, 3 s and 8 s callbacks so none of them touches the views after
        // destroy.
        delayHandler.removeCallbacksAndMessages(null);
    }

}

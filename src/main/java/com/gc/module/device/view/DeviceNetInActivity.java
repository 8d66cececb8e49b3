/*
 * Shows the pairing guide for one sub-device type of a gateway and listens for the gateway's MQTT
 * replies. onCreate reads the type list, the chosen position and the host ids from the Intent,
 * then fills the title, icon and one TextView per guide line. onClickNext passes the same extras
 * on to DeviceNetInWaitForActivity and closes this screen. While the screen is not paused, onEvent
 * handles a successful host login by storing the session id, subscribing to topics on a worker
 * thread and then requesting the device list. It also compares the size of each later device list
 * against the first one it received. The two save methods fill a SaveDeviceParams, post it with
 * ServiceApi.deviceSave, and on success open AddDevice2Activity with the fid that the server
 * returned.
 */
package com.gc.module.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.dateBean.basic.HostLogin;
import cn.galdetix.mqtt.vensi.dateBean.device.DeviceList;
import cn.galdetix.mqtt.vensi.mainBean.ErrorCode;
import cn.galdetix.mqtt.vensi.publish.Device;

import com.bumptech.glide.Glide;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.DevicesTypeModel;
import com.gc.model.SaveDeviceModel;
import com.gc.model.SaveDeviceParams;
import com.gc.model.SubListModel;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceNetInActivity extends BaseActivity {

    TextView tvTitle;
    ImageView ivDeviceIcon;
    LinearLayout viewGuide;

    int subPosition;//子设备类型Position(需要添加设备的类型)
    List<DevicesTypeModel.SubTypeListBean> subTypeList;
    DevicesTypeModel.SubTypeListBean mBean;//子设备类型(需要添加设备的类型).
    String host_fid, host_id, home_id;//当前网关的host_fid,host_id,Home_id
    private List<SubListModel.DataBean> subDevices;//接口获取的当前网关下所有子设备列表
    /**
     * Set by the login branch of onEvent and read again from the worker thread, which builds the
     * second topic from its host id.
     */
    HostLogin hostLogin;
    /**
     * Kept as a field because the deviceSave callback reads it after the request returns; each
     * save call replaces it with a new instance.
     */
    SaveDeviceParams saveDeviceParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_net_in);
        // Registered here and unregistered in onDestroy. isPause starts false, so events that
        // arrive before the first onResume are still handled.
        EventBus.getDefault().register(this);
        tvTitle = findViewById(R.id.tv_title);
        ivDeviceIcon = findViewById(R.id.iv_device_icon);
        viewGuide = findViewById(R.id.view_guide);
        subPosition = getIntent().getIntExtra("subPosition", 0);
        // Null when the extra is missing; the check below then leaves the title, icon and guide
        // empty and mBean null.
        subTypeList = (List<DevicesTypeModel.SubTypeListBean>) getIntent().getSerializableExtra("subTypeList");
        host_fid = getIntent().getStringExtra("host_fid");
        host_id = getIntent().getStringExtra("host_id");
        home_id = getIntent().getStringExtra("home_id");

        if (subTypeList != null && subTypeList.size() != 0) {
            mBean = subTypeList.get(subPosition);
            tvTitle.setText(mBean.getName());
            Glide.with(ivDeviceIcon).load(mBean.getIcon_real()).into(ivDeviceIcon);
            for (String item : mBean.getGuideInfo()) {
                // The item layout's root must be a TextView for this cast; each guide string is
                // appended in list order.
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_device_net_in_guide, null);
                viewGuide.addView(tv);
                tv.setText(item);
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It forwards all five extras unchanged;
     * finish() removes this guide from the back stack, so going back from the wait screen skips
     * it.
     */
    public void onClickNext(View view) {
        Intent intent = new Intent(this, DeviceNetInWaitForActivity.class);
        intent.putExtra("host_id", host_id);
        intent.putExtra("home_id", home_id);
        intent.putExtra("host_fid", host_fid);
        intent.putExtra("subPosition", subPosition);
        intent.putExtra("subTypeList", (Serializable) subTypeList);
        startActivity(intent);
        finish();
    }

    //是否是在后台.
    boolean isPause = false;

    //获取Mqtt推送的消息
    @Subscribe
    public void onEvent(EventMqttVensi eventMqttVensi) {
        // Every event is dropped while paused, and nothing replays the ones missed in that time.
        if (isPause) {
            return;
        }
        switch (eventMqttVensi.getCmd()) {
            case "1002":
                String errcode = eventMqttVensi.getErrcode();
                // isLogin decides on the error code alone; any other code is shown as the text
                // that ErrorCode maps it to.
                if (eventMqttVensi.isLogin(errcode)) {
                    //login后返回session_id_host
                    hostLogin = eventMqttVensi.getData(HostLogin.class);
                    // Stored in the shared static field so the topic array on the worker thread,
                    // and any other reader of ContantMqtt, sees the new session.
                    ContantMqtt.session_id_host = hostLogin.getSession_id();
                    // The subscribe call runs off the main thread, and the device list is
                    // requested only when subscribe reports true.
                    new Thread(() -> {
                        //login 后订阅主题
                        boolean s = MqttManager.getInstance().subscribe(new String[]{ContantMqtt.session_id_host, hostLogin.getHost_id() + "mqtt"});
                        if (s) {
                            //获取网关设备列表
                            Device.getInstance().deviceListGet(host_id);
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
                        //[添加设备]网关推送添加广播后,重新获取设备列表
                        Device.getInstance().deviceListGet(host_id);
                        break;
                    case "10012":
                        //设备列表,检测是否有新添加的设备
                        DeviceList devices = eventMqttVensi.getData(DeviceList.class);
                        List<Object> deviceListAdd;
                        // A null payload counts as an empty list, so a first empty reply becomes a
                        // baseline of size 0.
                        if (devices == null) {
                            deviceListAdd = new ArrayList<>();
                        } else {
                            deviceListAdd = devices.getConfig();
                        }
                        //接收到最新数据,与现有进行对比.
                        if (deviceList == null) {
                            deviceList = deviceListAdd;
                        } else {
                            if (deviceList.size() < deviceListAdd.size()) {
                                // The toast is posted to the decor view 100 ms later rather than
                                // shown immediately.
                                getWindow().getDecorView().postDelayed(() -> {
                                    ToastUtils.showToast(getApplication(), "设备添加成功！");
                                }, 100);
                                //添加了设备
                                getSubDevicesFromBaaS();
                            } else {
                                //未添加设备
                                getWindow().getDecorView().postDelayed(() -> {
                                    ToastUtils.showToast(getApplication(), "设备添加失败，请稍后重试！");
                                }, 100);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "1010":
                String opcmd1 = eventMqttVensi.getOpcmd();
                switch (opcmd1) {
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null until the first device-list reply; it holds the gateway's raw config entries, not
     * server records.
     */
    List<Object> deviceList;//网关获取设备列表后

    //根据Mqtt添加的子设备ID,告诉服务器,创建本地子设备.
    private void addSubDevicesFromBaaS(String fid, DeviceList.Config data) {
        saveDeviceParams = new SaveDeviceParams();
        saveDeviceParams.setRescId(home_id);
        saveDeviceParams.setUsual(true);
        saveDeviceParams.setMainOrSub(2);
        saveDeviceParams.setMainFid(fid);
        saveDeviceParams.setSerialNO(data.getDevice_id()); //zigbee_MAC
        saveDeviceParams.setName(data.getDevice_name());
        saveDeviceParams.setSessionID(data.getDevice_id()); //zigbee_MAC
        saveDeviceParams.setExt_type(data.getDevice_type()); //电工厂设备类型
        saveDeviceParams.setExt_subType(data.getZone_id()); //电工厂所属房间

        //获取Type类型
        int i;
        // The loop does not stop at a match, so the last subTypeList entry whose device_type
        // equals the device's type supplies the icon and code. For example, if entries 1 and 4
        // both match, entry 4 wins.
        for (i = 0; i < subTypeList.size(); i++) {
            if (TextUtils.equals(subTypeList.get(i).getExtParams().getDevice_type(), data.getDevice_type())) {
                saveDeviceParams.setIcon(subTypeList.get(i).getIcon());
                saveDeviceParams.setType(subTypeList.get(i).getCode());
            }
        }
        if (i != subPosition) {

        }
        //按照设备类型查不到时,使用当前选择的设备类型
        if (TextUtils.isEmpty(saveDeviceParams.getIcon())){
            saveDeviceParams.setIcon(mBean.getIcon());
            saveDeviceParams.setType(mBean.getCode());
        }

        HttpParams params = new HttpParams();
        params.put("rescId", saveDeviceParams.getRescId(), new boolean[0]);//住宅rescId
        params.put("usual", saveDeviceParams.getUsual(), new boolean[0]);//true
        params.put("mainOrSub", saveDeviceParams.getMainOrSub(), new boolean[0]);//子设备2
        params.put("type", saveDeviceParams.getType(), new boolean[0]);//子设备类型code;
        params.put("mainFid", saveDeviceParams.getMainFid(), new boolean[0]);//主设备fid
        params.put("serialNO", saveDeviceParams.getSerialNO(), new boolean[0]);//设备SN号
        params.put("name", saveDeviceParams.getName(), new boolean[0]);//设备名称
        params.put("sessionID", saveDeviceParams.getSessionID(), new boolean[0]);//用以区分同一个网关下的子设备.
        params.put("ext_type", saveDeviceParams.getExt_type(), new boolean[0]);//用以区分电工厂属性
        params.put("ext_subType", saveDeviceParams.getExt_subType(), new boolean[0]);//用以区分电工厂子类别属性
        // bindUntilEvent(DESTROY) ties the request to this activity, so a response that arrives
        // after destroy is not delivered to onNext.
        ServiceApi.deviceSave(SaveDeviceModel.class, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SaveDeviceModel>() {
                    @Override
                    public void onNext(SaveDeviceModel saveDeviceModel) {
                        super.onNext(saveDeviceModel);
                        ToastUtils.showToast(getApplication(), "设备添加成功！");
                        // The server's returned data is stored as the new device's fid before the
                        // whole parameter object is passed on. finish() runs whether or not the
                        // next screen was started.
                        if (saveDeviceParams != null) {
                            saveDeviceParams.setFid(saveDeviceModel.getData());
                            Intent intent = new Intent(DeviceNetInActivity.this, AddDevice2Activity.class);
                            intent.putExtra("home_id", home_id);
                            intent.putExtra("host_id", host_id);
                            intent.putExtra("host_fid", host_fid);
                            intent.putExtra("saveDeviceParams", saveDeviceParams);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
    }

    /**
     * 【测试】根据当前选择的子设备类型,创建本地子设备
     */
    private void addSubDevicesFromBaaSTest(String fid) {
        saveDeviceParams = new SaveDeviceParams();
        saveDeviceParams.setRescId(home_id);
        saveDeviceParams.setUsual(true);
        saveDeviceParams.setMainOrSub(2);
        saveDeviceParams.setType(mBean.getCode());
        saveDeviceParams.setMainFid(fid);
        saveDeviceParams.setSerialNO(mBean.getCode());
        saveDeviceParams.setName(mBean.getName());
        saveDeviceParams.setSessionID(mBean.getCode());
        saveDeviceParams.setExt_type(mBean.getExtParams().getDevice_type());
        saveDeviceParams.setExt_subType("");
        saveDeviceParams.setIcon(mBean.getIcon());
        HttpParams params = new HttpParams();
        params.put("rescId", saveDeviceParams.getRescId(), new boolean[0]);
        params.put("usual", saveDeviceParams.getUsual(), new boolean[0]);
        params.put("mainOrSub", saveDeviceParams.getMainOrSub(), new boolean[0]);
        params.put("type", saveDeviceParams.getType(), new boolean[0]);
        params.put("mainFid", saveDeviceParams.getMainFid(), new boolean[0]);
        params.put("serialNO", saveDeviceParams.getSerialNO(), new boolean[0]);
        params.put("name", saveDeviceParams.getName(), new boolean[0]);
        params.put("sessionID", saveDeviceParams.getSessionID(), new boolean[0]);
        params.put("ext_type", saveDeviceParams.getExt_type(), new boolean[0]);
        params.put("ext_subType", saveDeviceParams.getExt_subType(), new boolean[0]);
        ServiceApi.deviceSave(SaveDeviceModel.class, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SaveDeviceModel>() {
                    @Override
                    public void onNext(SaveDeviceModel saveDeviceModel) {
                        super.onNext(saveDeviceModel);
                        ToastUtils.showToast(getApplication(), "设备添加成功！");
                        //保存成功后,将参数连同服务器返回的fid传给AddDevice2Activity.
                        if (saveDeviceParams != null) {
                            //将服务器返回的fid存进去
                            saveDeviceParams.setFid(saveDeviceModel.getData());
                            Intent intent = new Intent(DeviceNetInActivity.this, AddDevice2Activity.class);
                            intent.putExtra("home_id", home_id);
                            intent.putExtra("host_id", host_id);
                            intent.putExtra("host_fid", host_fid);
                            intent.putExtra("saveDeviceParams", saveDeviceParams);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
    }

    /**
     * Loads every sub-device the server holds under this gateway's host_fid and keeps the result
     * in subDevices.
     */
    private void getSubDevicesFromBaaS() {
        HttpParams params = new HttpParams();
        params.put("mainFid", host_fid, new boolean[0]);
        ServiceApi.subList(SubListModel.class, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SubListModel>() {
                    @Override
                    public void onNext(SubListModel subModel) {
                        super.onNext(subModel);
                        subDevices = subModel.getData();
                    }
                });
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume so events that arrive during resume are handled.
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
        // Unregistered only on destroy, so events that arrive while paused still reach onEvent and
        // are dropped there by isPause.
        EventBus.getDefault().unregister(this);
    }
}

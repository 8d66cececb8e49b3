/*
 * Displays the stored history status records of one sub-device, which arrives as the Serializable
 * extra "subDevice". getData shows the loading view, arms a 10-second timeout and publishes a host
 * login. Replies come back through EventBus into onEvent: a successful login (cmd 1002) subscribes
 * to the session and host topics and then queries the history, and the history reply (cmd 2003,
 * opcmd 10033) fills the adapter. The loading view's visibility is the shared signal. Hiding it on
 * success is what stops the timeout from showing the retry view.
 */
package com.gc.module.device.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.dateBean.basic.HostLogin;
import cn.galdetix.mqtt.vensi.dateBean.other.DeviceHistoryStatus;
import cn.galdetix.mqtt.vensi.mainBean.ErrorCode;
import cn.galdetix.mqtt.vensi.publish.Basic;
import cn.galdetix.mqtt.vensi.publish.Other;

import com.bumptech.glide.Glide;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.SubListModel;
import com.gc.module.device.adapter.DeviceHistoryAdapter;
import com.gc.utils.Config;
import com.gc.widget.EmptyDataView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceHistoryActivity extends BaseActivity {

    TextView toolbar_title;
    ImageView iv_device_icon;
    TextView tv_all_num;
    RecyclerView rvData;
    DeviceHistoryAdapter mAdapter;
    SubListModel.DataBean subDevice;
    /**
     * Set only in onDestroy. Once true, every later event is ignored.
     */
    boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_history_status);
        // Registered before the login is published so that its reply can reach onEvent.
        EventBus.getDefault().register(this);
        toolbar_title = findViewById(R.id.toolbar_title);
        iv_device_icon = findViewById(R.id.iv_device_icon);
        tv_all_num = findViewById(R.id.tv_all_num);
        loading = findViewById(R.id.include_loading);

        // The intent must carry this extra, because its name, icon, parent URI and device id are
        // read without a null check.
        subDevice = (SubListModel.DataBean) getIntent().getSerializableExtra("subDevice");
        toolbar_title.setText(subDevice.getName());

        Glide.with(iv_device_icon).load(subDevice.getIcon()).into(iv_device_icon);

        rvData = findViewById(R.id.rv_data);
        mAdapter = new DeviceHistoryAdapter(subDevice);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(mAdapter);

        getData();
    }

    public void getData() {
        loading.setVisibility(View.VISIBLE);
        // After 10000 ms, if loading is still visible, no history reply has been shown yet. The
        // activity then swaps in a retry empty view whose click re-sends only the host login.
        getWindow().getDecorView().postDelayed(() -> {
            if (loading.getVisibility() == View.VISIBLE) {
                loading.setVisibility(View.GONE);
                mAdapter.setEmptyView(EmptyDataView.emptyDataView("数据加载失败，请点击重新加载！", getApplication(), v -> {
                    loading.setVisibility(View.VISIBLE);
                    Basic.getInstance().hostDoLogin(Config.getHostId(subDevice.getParentUri()));
                }));
            }
        }, 10000);
        Basic.getInstance().hostDoLogin(Config.getHostId(subDevice.getParentUri()));
    }

    @Subscribe
    public void onEvent(EventMqttVensi eventMqttVensi) {
        if (!isPause){
            String errCode = eventMqttVensi.getErrcode();
            switch (eventMqttVensi.getCmd()) {
                case "1002"://主机登陆
                    if (eventMqttVensi.isLogin(errCode)) {
                        HostLogin hostLogin = eventMqttVensi.getData(HostLogin.class);
                        // The session id is kept in a shared static field, and its value is also
                        // one of the topics subscribed below.
                        ContantMqtt.session_id_host = hostLogin.getSession_id();
                        // The subscribe call returns a boolean and runs on its own thread. The
                        // history query is published only if it reports success. Otherwise loading
                        // stays up until the timeout.
                        new Thread(() -> {
                            //再订阅
                            boolean subscribe = MqttManager.getInstance().subscribe(new String[]{ContantMqtt.session_id_host, hostLogin.getHost_id() + "mqtt"});
                            if (subscribe) {
                                //查询设备历史状态
                                Other.getInstance().deviceHistoryStatusGet(Config.getHostId(subDevice.getParentUri()), subDevice.getDeviceId());
                            }
                        }).start();
                    } else {
                        // On a failed login the loading view stays visible, so the timeout later
                        // offers a retry.
                        ToastUtils.showToast(getWindow().getDecorView(), getApplication(), ErrorCode.getErrorCodeContent(errCode));
                    }
                    break;
                case "2003":
                    switch (eventMqttVensi.getOpcmd()) {
                        case "10033"://设备历史状态获取
                            if (eventMqttVensi.getSucceed(errCode)) {
                                DeviceHistoryStatus historyDatas = eventMqttVensi.getData(DeviceHistoryStatus.class);
                                List<DeviceHistoryStatus.Config> historyList = historyDatas.getConfig();

                                // Posting through the decor view runs the UI update on the main
                                // thread after 10 ms. The isFinishing check skips it once the
                                // activity is closing.
                                getWindow().getDecorView().postDelayed(() -> {
                                    if (!isFinishing()) {
                                        tv_all_num.setText("共：" + historyList.size() + "条记录");
                                        // The list is reversed in place, so records received as a,
                                        // b, c are listed c, b, a. The count is the same either
                                        // way.
                                        Collections.reverse(historyList);
                                        mAdapter.setNewData(historyList);
                                        // This replaces any retry view with a plain empty view, so
                                        // an empty history shows no retry prompt.
                                        mAdapter.setEmptyView(EmptyDataView.emptyDataView(getApplication()));

                                        // Hiding loading here also makes the pending timeout check
                                        // do nothing.
                                        loading.setVisibility(View.GONE);
                                    }
                                }, 10);

                            } else {
                                ToastUtils.showToast(getWindow().getDecorView(), getApplication(), ErrorCode.getErrorCodeContent(errCode));
                            }
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set on top of unregistering, so an event already being delivered is dropped.
        isPause = true;
        EventBus.getDefault().unregister(this);
    }
}

/*
 * A test screen whose buttons drive MQTT actions: starting MqttService after setting the user id,
 * sending login and host-list requests through Basic, and subscribing to "test" or disconnecting
 * on background threads. Results from worker threads come back as ToastMsg events on EventBus, and
 * a main-thread subscriber shows them as toasts. Incoming EventMqttVensi replies are sorted first
 * by cmd and then by opcmd; host-list and device-list replies are parsed into HostList or
 * DeviceList. EventBus registration runs from the end of onCreate to onDestroy.
 */
package cn.galdetix.mqtt.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.MqttService;
import cn.galdetix.mqtt.R;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.dateBean.basic.HostList;
import cn.galdetix.mqtt.vensi.dateBean.device.DeviceList;
import cn.galdetix.mqtt.vensi.publish.Basic;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MqttTestActivity extends Activity {

    String host_id = "a09dc10a04d8";//设备号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mqtt_test);
        findViewById(R.id.button1).setOnClickListener((v) -> {
            // The id is put into ContantMqtt before startService, so it is already in place when
            // the service is created.
            ContantMqtt.setUser_id(Build.SERIAL);
            startService(new Intent(Intent.ACTION_MAIN).setClass(this, MqttService.class));

        });
        findViewById(R.id.btn_Login).setOnClickListener((v) -> {
            Basic.getInstance().doLogin();
        });
        findViewById(R.id.button2).setOnClickListener((v) -> {
            Basic.getInstance().hostListGet();
        });
        findViewById(R.id.button3).setOnClickListener((v) -> {
            // The subscribe call runs off the main thread, and its result is reported only by
            // posting a ToastMsg, never by touching views here.
            new Thread(() -> {
                boolean b = MqttManager.getInstance().subscribe("test");
                if (b) {
                    EventBus.getDefault().post(new ToastMsg("订阅成功"));
                } else {
                    EventBus.getDefault().post(new ToastMsg("订阅失败"));
                }
            }).start();
        });
        findViewById(R.id.button4).setOnClickListener((v) -> {
            new Thread(() -> {
                try {
                    // A true result toasts success and an MqttException toasts failure; a false
                    // return shows nothing.
                    boolean b = MqttManager.getInstance().disConnect();
                    if (b) {
                        EventBus.getDefault().post(new ToastMsg("注销成功"));
                    }
                } catch (MqttException e) {
                    EventBus.getDefault().post(new ToastMsg("注销失败"));
                }
            }).start();
        });
        // Events posted before this registration are not delivered to this activity; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
    }

    /**
     * With the default POSTING mode this runs on the posting thread and ignores raw MqttMessage
     * events.
     */
    @Subscribe
    public void onEvent(MqttMessage message) {
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, which the toast needs, even though the ToastMsg
     * events are posted from worker threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToastMsg msg) {
        ToastUtils.showToast(getApplication(), msg.toastMsg);
    }

    /**
     * With the default POSTING mode this runs on whatever thread posted the event.
     */
    @Subscribe
    public void onEvent(EventMqttVensi event) {
        //接收其中的数据做处理
        switch (event.getCmd()) {
            case "1010"://主机登录返回
                // The listed opcmd cases fall through to default, so each of them just breaks.
                switch (event.getOpcmd()) {
                    case "01002"://APP登录主机
                    case "01003"://APP注册主机
                    default:
                        break;
                }
                break;
            case "3010"://主机基本指令返回
                // The payload is requested as a HostList; 3010 has no opcmd split.
                HostList hostList = event.getData(HostList.class);
                break;
            case "2003"://设备基本指令返回
                // Only opcmd 10012 parses data, as a DeviceList; every other opcmd falls through
                // to default.
                switch (event.getOpcmd()) {
                    case "10012": {//获取主机下的所有设备
                        DeviceList deviceList = event.getData(DeviceList.class);
                        break;
                    }
                    case "01004"://设备添加
                    case "10014"://添加设备返回
                    case "0100C"://删除设备
                    case "0100A"://设备操作
                    case "10021"://设置防区级别
                    case "10017"://获取设备状态
                    default:
                        break;
                }
                break;
            case "2004"://设备联网指令
                switch (event.getOpcmd()) {
                    case "01005":
                    case "01009"://设置WiFi
                    case "01008":
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause(); // Always call the superclass method first

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

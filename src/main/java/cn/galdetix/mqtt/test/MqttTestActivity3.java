/*
 * A test console for one fixed host id. Its buttons send host register, login, user-list,
 * authorization, device-list, add, on/off control, delete-all and host-list requests through Basic
 * and Device. Replies arrive as EventMqttVensi events and are sorted by cmd and opcmd, and every
 * branch ends by appending the message to an on-screen log. A successful user-login reply (1002)
 * stores the host session id and subscribes to it together with the host id plus "mqtt"; a failed
 * one toasts the text that ErrorCode gives for the error code. EventBus registration spans
 * onCreate to onDestroy.
 */
package cn.galdetix.mqtt.test;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;

import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.mqtt.R;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.dateBean.basic.HostList;
import cn.galdetix.mqtt.vensi.dateBean.basic.HostLogin;
import cn.galdetix.mqtt.vensi.dateBean.device.DeviceList;
import cn.galdetix.mqtt.vensi.mainBean.ErrorCode;
import cn.galdetix.mqtt.vensi.publish.Basic;
import cn.galdetix.mqtt.vensi.publish.Device;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MqttTestActivity3 extends Activity {
    EditText log_content;
    String host_id = "007e56233687";//设备号码
    String deviceStatus = "off";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mqtt_test3);
        // Kept as a field because addLog appends every reply to it.
        log_content = (EditText) findViewById(R.id.log_content);
        findViewById(R.id.btn_host_register).setOnClickListener((v) -> Basic.getInstance().hostRegister(host_id));
        findViewById(R.id.btn_host_login).setOnClickListener((v) -> Basic.getInstance().hostDoLogin(host_id));
        // Sends the current ContantMqtt.user_id together with the fixed host id.
        findViewById(R.id.btn_host_get_userlist).setOnClickListener( (v) -> Basic.getInstance().hostUserList(host_id, ContantMqtt.user_id));
        findViewById(R.id.btn_host_authorization).setOnClickListener((v) -> {
            String user_id = ((EditText) findViewById(R.id.et_authorization)).getText().toString();
            // An empty field only shows a hint toast; otherwise the text is sent as the user to
            // authorise, with the fixed value "1".
            if (TextUtils.isEmpty(user_id)) {
                ToastUtils.showToast(getApplication(), "请输入:你授权的用户fid");
            } else {
                // The field is read a second time here, which gives the same text that was checked
                // above.
                Basic.getInstance().hostAuthorization(host_id,  "1", ((EditText) findViewById(R.id.et_authorization)).getText().toString());
            }
        });
        findViewById(R.id.btn_host_get_devicelist).setOnClickListener((v) -> Device.getInstance().deviceListGet(host_id));
        findViewById(R.id.btn_host_add_device).setOnClickListener((v) -> {
            // The selected spinner entry is cut after its last '|', so "a|b" gives "b"; with no
            // '|', lastIndexOf returns -1 and the whole string is kept.
            String device_code = ((Spinner) findViewById(R.id.spinner_device_codes)).getSelectedItem().toString();
            String sub_device_id = device_code.substring(device_code.lastIndexOf("|") + 1);
            Device.getInstance().deviceAdd(host_id);
        });
        findViewById(R.id.btn_host_control_device).setOnClickListener((v) -> {
            String device_control = ((Spinner) findViewById(R.id.spinner_device_control)).getSelectedItem().toString();
            // The spinner text and the typed device id are passed as they are, so an empty id
            // field still sends a request.
            Device.getInstance().deviceOnOff(host_id, ((EditText) findViewById(R.id.et_device_id)).getText().toString(), device_control);
        });
        findViewById(R.id.btn_host_delete_all_device).setOnClickListener((v) -> Device.getInstance().deviceDeleteAll(host_id));
        findViewById(R.id.btn_other).setOnClickListener((v) -> {
            Basic.getInstance().hostListGet();
        });
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(EventMqttVensi event) {
        //接收其中的数据做处理，每条消息都记录到日志
        switch (event.getCmd()) {
            case "1010": {//主机登录返回
                switch (event.getOpcmd()) {
                    case "01002"://APP登录主机
                    case "01003"://APP注册主机
                    default:
                        addLog(event.getMessage().toString());
                        break;
                }
                break;
            }
            case "1002": {//用户登录返回
                String errCode = event.getErrcode();
                // isLogin decides from the error code whether the login succeeded.
                if (event.isLogin(errCode)) {
                    HostLogin hostLogin = event.getData(HostLogin.class);
                    // Stored in ContantMqtt before the delayed subscribe, which reads the field
                    // back when it runs.
                    ContantMqtt.session_id_host = hostLogin.getSession_id();
                    Window window = getWindow();
                    View decorView = window.getDecorView();
                    // Posting to the decor view with a 1 ms delay runs the subscribe on the UI
                    // thread after this handler returns.
                    decorView.postDelayed(() -> {
                        // Two topics are subscribed in one call: the session id, and the reply's
                        // host id with "mqtt" appended, so host "abc" gives "abcmqtt".
                        boolean b = MqttManager.getInstance().subscribe(new String[]{ContantMqtt.session_id_host, hostLogin.getHost_id() + "mqtt"});//订阅 sessionId
                        if (b) {
                            ToastUtils.showToast(getApplication(), "订阅成功!");
                        }
                    }, 1);
                } else {
                    // The View overload is used because this handler runs on the posting thread,
                    // and that overload moves the toast onto the UI thread.
                    ToastUtils.showToast(getWindow().getDecorView(), getApplication(), ErrorCode.getErrorCodeContent(errCode));
                }
                addLog(event.getMessage().toString());
                break;
            }
            case "3010"://主机基本指令返回
                HostList hostList = event.getData(HostList.class);
                addLog(event.getMessage().toString());
                break;
            case "2003"://设备基本指令返回
                switch (event.getOpcmd()) {
                    case "10012": {//获取主机下的所有设备
                        DeviceList deviceList = event.getData(DeviceList.class);
                        addLog(event.getMessage().toString());
                        break;
                    }
                    case "01004"://设备添加
                    case "10014"://添加设备返回
                    case "0100C"://删除设备
                    case "0100A"://设备操作
                    case "10021"://设置防区级别
                    case "10017"://获取设备状态
                    default:
                        addLog(event.getMessage().toString());
                        break;
                }
                break;
            case "2004"://设备联网指令
                switch (event.getOpcmd()) {
                    case "01005":
                    case "01009"://设置WiFi
                    case "01008":
                    default:
                        addLog(event.getMessage().toString());
                        break;
                }
                break;
            default:
                addLog(event.getMessage().toString());
                break;
        }
    }

    /**
     * Appends on the UI thread through the decor view after 100 ms, so handlers running on any
     * thread can log. Each entry is preceded by a newline and followed by a dashed separator line.
     */
    private void addLog(String log) {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.postDelayed(() -> {
            log_content.append("\n" + log + "\n-------------------------------------");
        }, 100);
    }

    /**
     * Raw MqttMessage events are received on the posting thread and ignored.
     */
    @Subscribe
    public void onEvent(MqttMessage message) {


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

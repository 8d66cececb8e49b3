/*
 * Shows and manages one smart-home device: a gateway host, a sub-device attached to it, or a host
 * shared with other users, chosen by the "fromType" intent extra. initView fills the screen from
 * intent data. getData then logs in to the host over MQTT, and the @Subscribe onEvent handler
 * turns the replies into view updates. For host screens it also loads the bound address over HTTP.
 * Switch, curtain and share-member actions send commands and wait for replies in onEvent, which
 * reads shared fields such as status, statusChange, sspen and selectedPosition. Leaving the screen
 * goes through onBackPressed, which may ask a manager to set an address first, then returns the
 * name and room to the caller.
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
import cn.galdetix.mqtt.vensi.EventAuthorization;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.dateBean.basic.HostList;
import cn.galdetix.mqtt.vensi.dateBean.basic.HostLogin;
import cn.galdetix.mqtt.vensi.dateBean.device.DeviceList;
import cn.galdetix.mqtt.vensi.mainBean.ErrorCode;
import cn.galdetix.mqtt.vensi.publish.Basic;
import cn.galdetix.mqtt.vensi.publish.Device;

import com.bumptech.glide.Glide;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.BaseModel;
import com.gc.model.BindingHostHouseListBean;
import com.gc.model.DeviceApplyingModel;
import com.gc.model.FamilyDataModel;
import com.gc.model.RequestBindingHostHouseBean;
import com.gc.model.RequestBindingHostHouseListBean;
import com.gc.model.ResponseBean;
import com.gc.model.RoomListModel;
import com.gc.model.SaveDeviceModel;
import com.gc.model.SubListModel;
import com.gc.module.device.event.DeviceChangeRoomEvent;
import com.gc.module.deviceShare.adapter.ShareUserAdapter;
import com.gc.module.home.view.SmartHomeActivity;
import com.gc.module.room.HomeManageentActivity;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.utils.Config;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered on the default EventBus from onCreate to onDestroy. The four screen modes share the
 * same views, and each mode hides, shows or disables rows in initView.
 */
public class DevicesDetailActivity extends BaseActivity {


    /**
     * One of "share", "save", "main" or "sub" from the intent; any other value, including null,
     * fills no device fields in initView but still logs in and loads the bound address in getData.
     */
    String fromType;
    TextView toolbar_title;
    TextView tv_save;

    ImageView iv_device_icon;//图标
    ImageView iv_online_status;//状态
    TextView tv_online_status;//状态
    TextView tv_device_name0;

    AutoLinearLayout arl_device_status;
    TextView tv_onoff;//开关或者关窗

    AutoLinearLayout arl_onoff;
    ImageView iv_on;
    ImageView iv_off;

    AutoLinearLayout arl_onoff_curtain;
    ImageView iv_curtain_open;
    ImageView iv_curtain_stop;
    ImageView iv_curtain_close;


    TextView tv_device_name;

    AutoRelativeLayout arl_ascription;
    TextView tv_home_name_title;
    TextView tv_home_name;
    ImageView iv_temp_2;

    AutoRelativeLayout arl_select_addr;
    TextView tv_select_addr;
    ImageView iv_temp_4;

    AutoRelativeLayout arl_alarm_record;
    TextView tv_alarm_record;

    TextView tv_device_id;
    TextView tv_time_into_net;
    TextView tv_communication_mode;
    TextView tv_manufacturer;
    AutoRelativeLayout arl_serial_number;
    TextView tv_serial_number;
    AutoRelativeLayout arl_model;
    TextView tv_model;

    TextView tv_share_user_title;

    RecyclerView rvData;
    LinearLayout view_no_data;
    TextView tv_empty_data_msg;


    /**
     * Set only when the screen is opened with a "data" extra; the "share" branch of initView reads
     * it without a null check outside the member-list setup.
     */
    DeviceApplyingModel.DataBean mShareBean;
    ShareUserAdapter mAdapter;
    /**
     * Index of the share-member row last tapped; -1 until a row is tapped. The 1014 and 1018
     * replies act on whatever row this names when they arrive.
     */
    int selectedPosition = -1;
    SubListModel.DataBean subDevice;
    SubListModel.DataBean mainDevice;
    /**
     * host_id addresses every MQTT command sent from here; home_id is only passed on to
     * SelectRoomActivity.
     */
    String host_id, home_id;
    /**
     * "control", "curtain", "sensor" or empty; chosen from the sub-device type in initView and
     * checked by deviceOnOff and deviceOnOffUI to decide which controls react.
     */
    String touchItem = "";

    /**
     * Last known device state as text, e.g. "on", "off", "open", "stop" or "close"; "-1" means no
     * state is known yet, so a switch keeps its drawn icons and a curtain shows every button as
     * off.
     */
    String status = "-1";
    /**
     * State requested by the last button tap; copied into status only when the 01005 reply
     * arrives, so the icons change after the device answers, not on the tap.
     */
    String statusChange = "-1";


    /**
     * Registration must happen before initView, because initView ends with getData, which sends
     * the host login whose reply is delivered through onEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_detail);
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Binds every view, reads the intent extras, fills the screen for the chosen mode and then
     * starts loading with getData.
     */
    private void initView() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        tv_save = (TextView) findViewById(R.id.tv_save);

        iv_device_icon = (ImageView) findViewById(R.id.iv_device_icon);
        iv_online_status = (ImageView) findViewById(R.id.iv_online_status);
        tv_online_status = (TextView) findViewById(R.id.tv_online_status);
        tv_device_name0 = (TextView) findViewById(R.id.tv_device_name0);

        arl_device_status = (AutoLinearLayout) findViewById(R.id.arl_device_status);
        tv_onoff = (TextView) findViewById(R.id.tv_onoff);

        arl_onoff = (AutoLinearLayout) findViewById(R.id.arl_onoff);
        iv_on = (ImageView) findViewById(R.id.iv_on);
        iv_off = (ImageView) findViewById(R.id.iv_off);

        arl_onoff_curtain = (AutoLinearLayout) findViewById(R.id.arl_onoff_curtain);
        iv_curtain_open = (ImageView) findViewById(R.id.iv_curtain_open);
        iv_curtain_stop = (ImageView) findViewById(R.id.iv_curtain_stop);
        iv_curtain_close = (ImageView) findViewById(R.id.iv_curtain_close);

        tv_device_name = (TextView) findViewById(R.id.tv_device_name);

        arl_ascription = (AutoRelativeLayout) findViewById(R.id.arl_ascription);
        tv_home_name_title = (TextView) findViewById(R.id.tv_home_name_title);
        tv_home_name = (TextView) findViewById(R.id.tv_home_name);
        iv_temp_2 = (ImageView) findViewById(R.id.iv_temp_2);

        arl_select_addr = (AutoRelativeLayout) findViewById(R.id.arl_select_addr);
        tv_select_addr = (TextView) findViewById(R.id.tv_select_addr);
        iv_temp_4 = (ImageView) findViewById(R.id.iv_temp_4);


        arl_alarm_record = (AutoRelativeLayout) findViewById(R.id.arl_alarm_record);
        tv_alarm_record = (TextView) findViewById(R.id.tv_alarm_record);

        tv_device_id = (TextView) findViewById(R.id.tv_device_id);
        tv_time_into_net = (TextView) findViewById(R.id.tv_time_into_net);
        tv_communication_mode = (TextView) findViewById(R.id.tv_communication_mode);
        tv_manufacturer = (TextView) findViewById(R.id.tv_manufacturer);
        arl_serial_number = (AutoRelativeLayout) findViewById(R.id.arl_serial_number);
        tv_serial_number = (TextView) findViewById(R.id.tv_serial_number);
        arl_model = (AutoRelativeLayout) findViewById(R.id.arl_model);
        tv_model = (TextView) findViewById(R.id.tv_model);

        tv_share_user_title = (TextView) findViewById(R.id.tv_share_user_title);
        rvData = (RecyclerView) findViewById(R.id.rv_data);
        // Loading overlay shown by getData and hidden by the success paths in onEvent or by the
        // 10-second timeout.
        loading = findViewById(R.id.include_loading);
        view_no_data = (LinearLayout) findViewById(R.id.view_no_data);
        tv_empty_data_msg = (TextView) findViewById(R.id.tv_empty_data_msg);


        // The "share" and "sub" branches read mShareBean and subDevice, while "save" and "main"
        // read mainDevice; each branch expects its extra to be present.
        fromType = getIntent().getStringExtra("fromType");
        mShareBean = (DeviceApplyingModel.DataBean) getIntent().getSerializableExtra("data");
        subDevice = (SubListModel.DataBean) getIntent().getSerializableExtra("subDevice");
        mainDevice = (SubListModel.DataBean) getIntent().getSerializableExtra("mainDevice");
        home_id = getIntent().getStringExtra("home_id");
        host_id = getIntent().getStringExtra("host_id");

        // The save button starts hidden in every mode, so onSave runs only if some other code
        // makes it visible.
        tv_save.setVisibility(View.GONE);
        tv_save.setText("保存");

        // Share mode lists the users of a shared host, so a manager can grant, refuse or remove
        // them.
        if (TextUtils.equals(fromType, "share")) {

            //显示数据 设置显示
            tv_share_user_title.setVisibility(View.VISIBLE);
            rvData.setVisibility(View.VISIBLE);
            rvData.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new ShareUserAdapter();
            rvData.setAdapter(mAdapter);
            // Without a share bean the list stays empty, but the lines below still read
            // mShareBean.
            if (mShareBean != null) {
                mAdapter.setNewData(mShareBean.getMembers());
            }
            // The refuse button always asks for confirmation. The agree button asks to delete a
            // member whose status is already "1" (granted); otherwise it sends the grant straight
            // away.
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                selectedPosition = position;
                if (view.getId() == R.id.tv_refuse) {
                    showDeleteUserDialog("refuse");
                } else if (view.getId() == R.id.tv_agree) {
                    if (TextUtils.equals(mAdapter.getData().get(position).getStatus(), "1")) {
                        showDeleteUserDialog("delete");
                    } else {
                        // The inline assignment sets sspen to "1" before the call, so the 1014
                        // reply handler can tell a grant from a refusal, which sets it to "0".
                        Basic.getInstance().hostAuthorization(host_id, sspen = "1", mAdapter.getData().get(position).getFid());
                    }
                }
            });


            // Share mode has no live online state here; the icon, name, residence and model come
            // from the share bean, and the rows for network time and serial number show "?".
            toolbar_title.setText(mShareBean.getDeviceInfo().getName());
            tv_device_name0.setText(mShareBean.getDeviceInfo().getName());
            Glide.with(iv_device_icon).load(mShareBean.getDeviceInfo().getIcon()).into(iv_device_icon);
            tv_device_name.setText(mShareBean.getDeviceInfo().getName());
            arl_ascription.setOnClickListener(null);
            iv_temp_2.setVisibility(View.INVISIBLE);
            tv_home_name.setText(mShareBean.getDeviceInfo().getResidence().getName());
            tv_alarm_record.setText("（0）");
            tv_device_id.setText(Config.getHostId(mShareBean.getDeviceInfo().getNo()));
            tv_time_into_net.setText("?");
            tv_communication_mode.setText("zigbee");
            tv_manufacturer.setText("Vensi");
            tv_serial_number.setText("?");
            tv_model.setText(mShareBean.getType());
        } else if (TextUtils.equals(fromType, "save")) {
            //显示数据 设置显示
            tv_share_user_title.setVisibility(View.GONE);
            rvData.setVisibility(View.GONE);

            // isOnline == 1 counts as connected; any other value shows the disconnected icon and
            // text.
            if (mainDevice.getIsOnline() == 1) {
                iv_online_status.setImageResource(R.drawable.ic_device_link_76px);
                tv_online_status.setText("已连接");
            } else {
                iv_online_status.setImageResource(R.drawable.ic_device_link_not_76px);
                tv_online_status.setText("已断开");
            }
            toolbar_title.setText(mainDevice.getName());
            tv_device_name0.setText(mainDevice.getName());
            Glide.with(iv_device_icon).load(mainDevice.getIcon()).into(iv_device_icon);
            tv_device_name.setText(mainDevice.getName());
            arl_ascription.setOnClickListener(null);
            iv_temp_2.setVisibility(View.INVISIBLE);
            // A residence with an empty fid is shown as the default family instead of its name.
            if (TextUtils.isEmpty(mainDevice.getResidence().getFid())) {
                tv_home_name.setText("默认家庭");
            } else {
                tv_home_name.setText(mainDevice.getResidence().getName());
            }
            tv_alarm_record.setText("（0）");
            tv_device_id.setText(Config.getHostId(mainDevice.getNo()));
            tv_time_into_net.setText("?");
            tv_communication_mode.setText("zigbee");
            tv_manufacturer.setText("Vensi");
            tv_serial_number.setText(Config.getHostId(mainDevice.getNo()));
            tv_model.setText(mainDevice.getType());
        } else if (TextUtils.equals(fromType, "main")) {

            //显示数据 设置显示
            tv_share_user_title.setVisibility(View.GONE);
            rvData.setVisibility(View.GONE);

            // The address row exists only in "main" mode. Non-managers see it, but with the click
            // listener and arrow removed, so they cannot change it.
            arl_select_addr.setVisibility(View.VISIBLE);
            if (!((mainDevice != null && mainDevice.getIsManager() == 1) || (mShareBean != null && mShareBean.getDeviceInfo().getIsManager() == 1))) {
                arl_select_addr.setOnClickListener(null);
                iv_temp_4.setVisibility(View.INVISIBLE);
            }


            // Main mode shows the stored online flag first; the successful 1002 login later forces
            // the icon to connected.
            if (mainDevice.getIsOnline() == 1) {
                iv_online_status.setImageResource(R.drawable.ic_device_link_76px);
                tv_online_status.setText("已连接");
            } else {
                iv_online_status.setImageResource(R.drawable.ic_device_link_not_76px);
                tv_online_status.setText("已断开");
            }
            toolbar_title.setText(mainDevice.getName());
            tv_device_name0.setText(mainDevice.getName());
            Glide.with(iv_device_icon).load(mainDevice.getIcon()).into(iv_device_icon);
            tv_device_name.setText(mainDevice.getName());
            arl_ascription.setOnClickListener(null);
            iv_temp_2.setVisibility(View.INVISIBLE);
            tv_home_name.setText(mainDevice.getResidence().getName());
            tv_alarm_record.setText("（0）");
            tv_device_id.setText(Config.getHostId(mainDevice.getNo()));
            tv_time_into_net.setText("?");
            tv_communication_mode.setText("zigbee");
            tv_manufacturer.setText("Vensi");
            tv_serial_number.setText("?");
            tv_model.setText(mainDevice.getType());

        } else if (TextUtils.equals(fromType, "sub")) {

            // Sub-device mode shows the room instead of the family, the network join time, the
            // serial number, and controls chosen by the device type.
            tv_device_name0.setVisibility(View.VISIBLE);
            //显示数据 设置显示
            tv_share_user_title.setVisibility(View.GONE);
            rvData.setVisibility(View.GONE);
            // The room arrow is hidden for devices not saved to a room; onAscription then sends
            // the user to family selection instead of room selection.
            if (!subDevice.isSaveToRoom()) {
                iv_temp_2.setVisibility(View.INVISIBLE);
            }
            findViewById(R.id.arl_in_net_time).setVisibility(View.VISIBLE);

            // When ServiceApi.fromPoint is "YsqApp" the room row is removed entirely.
            if (TextUtils.equals(ServiceApi.fromPoint, "YsqApp")) {
                arl_ascription.setVisibility(View.GONE);
            }
            arl_serial_number.setVisibility(View.VISIBLE);

            // Only "sensor", "switch"/"sceneSwitch" and "curtain" change the layout; the other
            // listed types and unknown types leave touchItem empty, so no control or alarm row
            // appears.
            String app_device_type = subDevice.getSubDeviceType().getExtParams().getApp_device_type();
            if (TextUtils.equals(app_device_type, "sensor")) {         //传感器可以显示
                touchItem = "sensor";
                arl_alarm_record.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(app_device_type, "switch") || TextUtils.equals(app_device_type, "sceneSwitch")) {         //控制类划分
                arl_device_status.setVisibility(View.VISIBLE);
                arl_onoff.setVisibility(View.VISIBLE);

                touchItem = "control";
            } else if (TextUtils.equals(app_device_type, "curtain")) {         //控制类划分
                arl_device_status.setVisibility(View.VISIBLE);
                arl_onoff_curtain.setVisibility(View.VISIBLE);
                touchItem = "curtain";
            } else if (TextUtils.equals(app_device_type, "485AC")) {

            } else if (TextUtils.equals(app_device_type, "socket")) {

            } else if (TextUtils.equals(app_device_type, "electricBox")) {

            } else if (TextUtils.equals(app_device_type, "router")) {

            } else if (TextUtils.equals(app_device_type, "gateLock")) {

            } else if (TextUtils.equals(app_device_type, "bathroom")) {

            } else if (TextUtils.equals(app_device_type, "powerCtl")) {

            } else if (TextUtils.equals(app_device_type, "ammeter")) {

            } else if (TextUtils.equals(app_device_type, "infraredTransponder")) {         //红外转发器

            } else if (TextUtils.equals(app_device_type, "colorBulb")) {         //  彩灯
                touchItem = "";
            } else {
                touchItem = "";
            }


            // Clears the on/off row listener for every type except switches, so that row does
            // nothing when tapped.
            if (!TextUtils.equals(touchItem, "control")) {   // 取消按钮点击
                arl_onoff.setOnClickListener(null);
            }

            // Starts as disconnected; the real online state, status and details come from the
            // 10012 device-list reply.
            iv_online_status.setImageResource(R.drawable.ic_device_link_not_76px);
            tv_online_status.setText("已断开");
            toolbar_title.setText(subDevice.getName());
            tv_device_name0.setText(subDevice.getName());
            Glide.with(iv_device_icon).load(subDevice.getIcon()).into(iv_device_icon);
            tv_device_name.setText(subDevice.getName());
            tv_home_name_title.setText("所属房间");
            tv_home_name.setText(subDevice.getHouse().getName());
            // The alarm row shows the node status text in full-width brackets, e.g. "（" + "normal"
            // + "）".
            tv_alarm_record.setText("（" + subDevice.getNodeStatusDes() + "）");
            // For sub-devices the device-id view holds the raw device id; for the other modes it
            // holds Config.getHostId of the serial number. Replies and commands use this text as
            // the device key.
            tv_device_id.setText(subDevice.getDeviceId());
            tv_time_into_net.setText("");
            tv_communication_mode.setText(subDevice.getSubDeviceType().getExtParams().getAdd_device_type());
            tv_manufacturer.setText("Vensi");
            tv_serial_number.setText("");
            tv_model.setText(subDevice.getType());
        }

        getData();
    }

    /**
     * Shows the loading overlay, arms a 10-second timeout, sends the host login and, for host
     * screens, loads the bound address.
     */
    private void getData() {
        loading.setVisibility(View.VISIBLE);
        // After 10000 ms, if no success path has hidden the overlay, for example because the login
        // failed or the MQTT subscribe returned false, the screen switches to a tap-to-reload
        // message.
        getWindow().getDecorView().postDelayed(() -> {
            if (loading.getVisibility() == View.VISIBLE) {
                loading.setVisibility(View.GONE);
                tv_empty_data_msg.setText("数据加载失败，请点击重新加载！");
                view_no_data.setVisibility(View.VISIBLE);

                // Reload shows the overlay again and re-sends only the login; the timeout is not
                // re-armed here, so only a reply can hide the overlay.
                view_no_data.setOnClickListener(v -> {
                    loading.setVisibility(View.VISIBLE);
                    Basic.getInstance().hostDoLogin(host_id);
                });
            }
        }, 10000);

        // The reply is handled by the "1002" case of onEvent, which subscribes to the host topics
        // and then requests the device list or marks the host connected.
        Basic.getInstance().hostDoLogin(host_id);
        // The binding lookup reads mainDevice.getUri(), so it runs only in modes where mainDevice
        // is set, never for "sub" or "share".
        if (!TextUtils.equals(fromType, "sub") && !TextUtils.equals(fromType, "share")) {
            getBindingHostAndHouse();
        }
    }

    /**
     * Sends the state in statusChange to the device named by the id view. Switches and curtains
     * send the same command; for other touchItem values nothing is sent.
     */
    public void deviceOnOff(View view) {
        if (TextUtils.equals(touchItem, "control")) {
            Device.getInstance().deviceOnOff(host_id, tv_device_id.getText().toString(), statusChange);
        } else if (TextUtils.equals(touchItem, "curtain")) {
            Device.getInstance().deviceOnOff(host_id, tv_device_id.getText().toString(), statusChange);
        }
    }

    /**
     * Redraws the switch or curtain buttons from status. A switch whose status is neither "on" nor
     * "off" keeps its current icons; a curtain with an unknown status shows "pause" text with all
     * three buttons off.
     */
    public void deviceOnOffUI() {
        if (TextUtils.equals(touchItem, "control")) {
            if (TextUtils.equals(status, "on")) {
                tv_onoff.setText("打开");
                iv_on.setImageResource(R.drawable.ic_turnon_on);
                iv_off.setImageResource(R.drawable.ic_turnoff_off);
            } else if (TextUtils.equals(status, "off")) {
                tv_onoff.setText("关闭");
                iv_on.setImageResource(R.drawable.ic_turnon_off);
                iv_off.setImageResource(R.drawable.ic_turnoff_on);
            }
        } else if (TextUtils.equals(touchItem, "curtain")) {
            if (TextUtils.equals(status, "open")) {
                tv_onoff.setText("打开");
                iv_curtain_open.setImageResource(R.drawable.ic_device_curtain_open_on);
                iv_curtain_stop.setImageResource(R.drawable.ic_device_curtain_stop_off);
                iv_curtain_close.setImageResource(R.drawable.ic_device_curtain_close_off);
            } else if (TextUtils.equals(status, "stop")) {
                tv_onoff.setText("暂停");
                iv_curtain_open.setImageResource(R.drawable.ic_device_curtain_open_off);
                iv_curtain_stop.setImageResource(R.drawable.ic_device_curtain_stop_on);
                iv_curtain_close.setImageResource(R.drawable.ic_device_curtain_close_off);
            } else if (TextUtils.equals(status, "close")) {
                tv_onoff.setText("关闭");
                iv_curtain_open.setImageResource(R.drawable.ic_device_curtain_open_off);
                iv_curtain_stop.setImageResource(R.drawable.ic_device_curtain_stop_off);
                iv_curtain_close.setImageResource(R.drawable.ic_device_curtain_close_on);
            } else {
                // Reached, for example, while status is still "-1" before the first device-list
                // reply.
                tv_onoff.setText("暂停");
                iv_curtain_open.setImageResource(R.drawable.ic_device_curtain_open_off);
                iv_curtain_stop.setImageResource(R.drawable.ic_device_curtain_stop_off);
                iv_curtain_close.setImageResource(R.drawable.ic_device_curtain_close_off);
            }
        }
    }

    //test可以注释掉了
    public void deviceOnOffUITest() {
        // Flips status locally without sending any command: "-1" or "on" becomes "off", and "off"
        // becomes "on", repainting the button backgrounds each time.
        if (TextUtils.equals(status, "on") || TextUtils.equals(status, "-1")) {
            status = "off";
            tv_onoff.setText("打开");
            iv_on.setBackgroundResource(R.drawable.shape_bg_solid_btn_left_c);
            iv_off.setBackgroundResource(R.drawable.shape_bg_solid_btn_right_m);
        } else if (TextUtils.equals(status, "off")) {
            status = "on";
            tv_onoff.setText("关闭");
            iv_on.setBackgroundResource(R.drawable.shape_bg_solid_btn_left_m);
            iv_off.setBackgroundResource(R.drawable.shape_bg_solid_btn_right_c);
        }
    }


    /**
     * online 在线   offline  下线
     */
    private void setOnoffline(String onoffline) {
        // Only the exact string "online" counts as connected; null, empty or any other value shows
        // disconnected.
        if (TextUtils.equals(onoffline, "online")) {
            iv_online_status.setImageResource(R.drawable.ic_device_link_76px);
            tv_online_status.setText("已连接");
        } else {
            iv_online_status.setImageResource(R.drawable.ic_device_link_not_76px);
            tv_online_status.setText("已断开");
        }

    }


    /**
     * Opens the rename screen with request code 200; onActivityResult copies the new name back
     * into the views and the device model.
     */
    public void deviceNameChange(View view) {
        Intent intent = new Intent(DevicesDetailActivity.this, ModefyDeviceNameActivity.class);
        intent.putExtra("host_id", host_id);
        if (TextUtils.equals(fromType, "sub")) {
            intent.putExtra("fromType", "sub");
            // Only sub-devices pass a device id, taken from the id view as a CharSequence; for
            // every other mode the host is renamed as "main".
            intent.putExtra("device_id", tv_device_id.getText());
        } else {
            intent.putExtra("fromType", "main");
        }
        intent.putExtra("name", tv_device_name.getText().toString());
        startActivityForResult(intent, 200);
    }

    /**
     * Passes the whole sub-device to the history screen; only "sub" mode makes the alarm row
     * visible.
     */
    public void alarmRecord(View view) {
        Intent intent = new Intent(DevicesDetailActivity.this, DeviceHistoryActivity.class);
        intent.putExtra("subDevice", subDevice);
        startActivity(intent);
    }


    public void onAscription(View view) {
        // A sub-device saved to a room opens room selection (result 201); every other case opens
        // family selection (result 202), whose result re-saves mainDevice with the chosen family.
        if (TextUtils.equals(fromType, "sub") && subDevice.isSaveToRoom()) {
            Intent intent = new Intent(DevicesDetailActivity.this, SelectRoomActivity.class);
            intent.putExtra("home_id", home_id);
            intent.putExtra("subDevice", subDevice);
            startActivityForResult(intent, 201);
        } else {
            Intent intent = new Intent(DevicesDetailActivity.this, HomeManageentActivity.class);
            intent.putExtra("fromType", "deviceSelect");
            startActivityForResult(intent, 202);
        }

    }

    /**
     * Result code 203 brings back a bundle with address, latitude and longitude, which
     * bindingHostAndHouse sends to the server.
     */
    public void onSelectAddr(View view) {
        Intent intent = new Intent(DevicesDetailActivity.this, LocationActivity.class);
        intent.putExtra("fromType", "smartHost");
        startActivityForResult(intent, 203);
    }


    /**
     * Share mode saves the shared host to this account; other modes go to onSave.
     */
    public void onSave(View view) {
        if (TextUtils.equals(fromType, "share")) {
            onSaveShare();
        } else {
            onSave();
        }
    }

    public void onSave() {

    }

    private void shareToMember() {
    }

    public void onSaveShare() {
        // mainOrSub 1 marks a main device. The residence fid comes from the share bean, so the
        // host is saved into the sharer's residence.
        HttpParams params = new HttpParams();
        params.put("mainOrSub", 1);//1是主设备
        params.put("type", mShareBean.getDeviceInfo().getType());
        params.put("serialNO", mShareBean.getDeviceInfo().getNo());
        params.put("name", mShareBean.getDeviceInfo().getNo());
        params.put("rescId", mShareBean.getDeviceInfo().getResidence().getFid());
        // The request is dropped when the activity is destroyed; on success the screen closes
        // without going through mReturn, so no result intent is set.
        ServiceApi.deviceSave(BaseModel.class, params).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<BaseModel>() {
                    @Override
                    public void onNext(BaseModel shareToMemberModel) {
                        super.onNext(shareToMemberModel);
                        ToastUtils.showToast(getApplication(), "保存成功！");
                        finish();
                    }
                });

    }

    private void showDeleteUserDialog(String action) {
        // Confirmation dialog for both refusing and deleting a member; the action string picks the
        // command sent when the user confirms.
        new BaseDialogFragment().setLayoutId(R.layout.dialog_two_button_v)
                .setConvertListener((holder, dialog) -> {
                    holder.setText(R.id.tv_content, "确定删除该用户吗？")
                            .setText(R.id.btn_cancel, "取消")
                            .setText(R.id.btn_comfirm, "确定")
                            .setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.btn_comfirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Refusal sends the authorization with sspen set to "0"; when
                                    // the 1014 reply succeeds, onEvent then deletes the same
                                    // member.
                                    if (TextUtils.equals(action, "refuse")) {
                                        Basic.getInstance().hostAuthorization(host_id, sspen = "0", mAdapter.getData().get(selectedPosition).getFid());
                                    } else if (TextUtils.equals(action, "delete")) {
                                        Basic.getInstance().hostUserDelete(host_id, mAdapter.getData().get(selectedPosition).getFid());
                                    }
                                    dialog.dismiss();
                                }
                            });
                })
                .setMargin(40)
                .setDimAmount(0.3f)
                .setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * "1" for the last grant sent, "0" for the last refusal; read by the 1014 reply handler.
     */
    String sspen;
    /**
     * True between onPause and onResume; onEvent drops every MQTT event while it is set, so
     * replies that arrive while another screen is on top are lost.
     */
    boolean isPause = false;
    /**
     * Sent as the fid by shareMemberDeleteFromBaaS; no shown code assigns it, so it stays null.
     */
    String deleteFid;


    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event, so view
     * changes are posted to the decor view to run on the main thread.
     */
    @Subscribe
    public void onEvent(EventMqttVensi event) {
        if (isPause) {
            return;
        }

        String errCode = event.getErrcode();
        // Dispatches on the MQTT command code; codes without a case are ignored.
        switch (event.getCmd()) {
            // Login reply: on success it stores the session id, subscribes to the host topics and
            // continues loading; on failure it shows the error text for the code.
            case "1002":
                if (event.isLogin(errCode)) {
                    HostLogin hostLogin = event.getData(HostLogin.class);
                    // Stored in a static field of ContantMqtt, so it is shared with every other
                    // user of that class.
                    ContantMqtt.session_id_host = hostLogin.getSession_id();       //获取app的session_id 分配给主机session_id_host的字段

                    // The subscribe call runs on a new thread so that it does not block the thread
                    // that delivered the event.
                    new Thread(() -> {
                        // Two topics: the session id and the host id with "mqtt" appended, e.g.
                        // host "H1" gives "H1mqtt".
                        boolean b = MqttManager.getInstance().subscribe(new String[]{ContantMqtt.session_id_host, hostLogin.getHost_id() + "mqtt"});
                        if (b) {
                            // Sub-device screens need the device list to find their own entry;
                            // host screens count a successful subscribe as connected.
                            if (TextUtils.equals(fromType, "sub")) {
                                Device.getInstance().deviceListGet(host_id);
                            } else {
                                // After 100 ms on the main thread this hides the overlay and the
                                // error view and forces the connected icon, whatever the stored
                                // isOnline flag said.
                                getWindow().getDecorView().postDelayed(() -> {
                                    loading.setVisibility(View.GONE);
                                    view_no_data.setVisibility(View.GONE);
                                    iv_online_status.setImageResource(R.drawable.ic_device_link_76px);
                                    tv_online_status.setText("已连接");
                                }, 100);
                            }
                        }
                    }).start();


                } else {
                    // A failed login leaves the overlay visible, so the 10-second timeout in
                    // getData turns it into the reload prompt.
                    ToastUtils.showToast(getWindow().getDecorView(),getApplication(), ErrorCode.getErrorCodeContent(errCode));
                }
                break;
            case "1014":
                // The payload is parsed as a generic JsonObject first, only to check for an
                // "action" key.
                JsonObject returnJson = new Gson().fromJson(event.getData(), JsonObject.class);
                // 带 action 的消息不是授权结果
                if (!returnJson.has("action")) {
                    // Success is posted as an EventAuthorization to other subscribers, then
                    // handled as a refusal or a grant according to sspen.
                    if (event.getSucceed(errCode)) {
                        EventBus.getDefault().post(new EventAuthorization());       //授权成功
                        // A refusal is completed by deleting the same member; the 1018 reply then
                        // removes the row.
                        if (TextUtils.equals(sspen, "0")) {
                            getWindow().getDecorView().postDelayed(() -> {
                                ToastUtils.showToast(getApplication(), "拒绝成功！");
                            }, 100);
                            Basic.getInstance().hostUserDelete(host_id, mAdapter.getData().get(selectedPosition).getFid());
                        } else {
                            // A grant marks the row as granted ("1") at once, so a second tap on
                            // agree asks to delete instead of granting again.
                            mAdapter.getData().get(selectedPosition).setStatus("1");
                            getWindow().getDecorView().postDelayed(() -> {
                                mAdapter.notifyItemChanged(selectedPosition);
                                ToastUtils.showToast(getApplication(), "授权成功！");
                            }, 100);
                        }
                    } else {
                        ToastUtils.showToast(getWindow().getDecorView(),getApplication(), ErrorCode.getErrorCodeContent(errCode));
                    }
                }
                break;
            case "1018":
                // Member-delete reply: on success the row at selectedPosition is removed 100 ms
                // later on the main thread.
                if (event.getSucceed(errCode)) {
                    getWindow().getDecorView().postDelayed(() -> {
                        mAdapter.remove(selectedPosition);
                    }, 100);
                } else {
                    ToastUtils.showToast(getWindow().getDecorView(),getApplication(), ErrorCode.getErrorCodeContent(errCode));
                }
                break;
            case "2003":
                // Device-control reply and device-list reply; other opcmd values fall through and
                // are ignored.
                switch (event.getOpcmd()) {
                    case "01005":
                        // The device accepted the requested state, so the requested value becomes
                        // the shown state, e.g. statusChange "open" makes the open button active.
                        status = statusChange;
                        getWindow().getDecorView().postDelayed(() -> {
                            deviceOnOffUI();
                        }, 100);
                        break;
                    // Device-list reply: finds the entry whose "device_id" matches the id view,
                    // then fills the detail rows from it.
                    case "10012": {
                        // 设备画面信息
                        DeviceList devices = event.getData(DeviceList.class);
                        List<Object> deviceListAdd = devices.getConfig();
                        Object device = null;
                        // Each config entry is untyped, so it is round-tripped through Gson into a
                        // JsonObject to read "device_id". The first match wins.
                        for (int i = 0; i < deviceListAdd.size(); i++) {
                            JsonObject jsonObject = new Gson().fromJson(new Gson().toJson(deviceListAdd.get(i)), JsonObject.class);
                            if (TextUtils.equals(tv_device_id.getText().toString(), Config.getValueFromJsonObj(jsonObject, "device_id"))) {
                                device = deviceListAdd.get(i);
                                break;
                            }
                        }
                        if (device != null) {
                            // The anonymous Runnable receives the matched entry through setParams,
                            // which returns the Runnable itself so it can be passed straight to
                            // postDelayed.
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                Object mParams;

                                public Runnable setParams(Object params) {
                                    mParams = params;
                                    return this;
                                }

                                @Override
                                public void run() {
                                    loading.setVisibility(View.GONE);
                                    view_no_data.setVisibility(View.GONE);
                                    JsonObject jsonObject = new Gson().fromJson(new Gson().toJson(mParams), JsonObject.class);
                                    tv_time_into_net.setText(Config.getValueFromJsonObj(jsonObject, "create_time"));
                                    tv_communication_mode.setText(Config.getValueFromJsonObj(jsonObject, "commun_mode"));
                                    tv_serial_number.setText(Config.getValueFromJsonObj(jsonObject, "mac"));
                                    tv_manufacturer.setText(Config.getValueFromJsonObj(jsonObject, "manufacturer_name"));
                                    tv_model.setText(Config.getValueFromJsonObj(jsonObject, "device_type"));

                                    // The device state and online flag from the list drive the
                                    // same redraw that later control replies use.
                                    status = Config.getValueFromJsonObj(jsonObject, "status");
                                    setOnoffline(Config.getValueFromJsonObj(jsonObject, "onoffline"));
                                    deviceOnOffUI();
                                }
                            }.setParams(device), 100);
                        } else {
                            // No matching entry: the overlay becomes a message that the device has
                            // no data and may need to join the network again.
                            getWindow().getDecorView().postDelayed(() -> {
                                loading.setVisibility(View.GONE);
                                tv_empty_data_msg.setText("该设备没有任何数据，或许该设备需要重新入网才能使用！");
                                view_no_data.setVisibility(View.VISIBLE);
                                ToastUtils.showToast(getApplication(), "没有找到该设备！");
                            }, 100);
                        }
                        break;
                    }
                }
                break;
            case "2004":

                // Control replies pushed by the host: 01005 confirms the last command, and 01008
                // reports a state change for some device.
                switch (event.getOpcmd()) {
                    case "01005":
                        status = statusChange;
                        getWindow().getDecorView().postDelayed(() -> {
                            deviceOnOffUI();
                        }, 100);
                        break;
                    case "01008":
                        JsonObject jsonObject4 = event.getData(JsonObject.class);
                        // Only a report whose "id" equals this screen's device id changes status;
                        // the "onoff" value replaces it and the controls are redrawn.
                        if (TextUtils.equals(tv_device_id.getText().toString(), Config.getValueFromJsonObj(jsonObject4, "id"))) {
                            status = Config.getValueFromJsonObj(jsonObject4, "onoff");
                            getWindow().getDecorView().postDelayed(() -> {
                                deviceOnOffUI();
                            }, 100);
                        }
                        break;
                }
                break;
            case "3010":
                HostList hostList = event.getData(HostList.class);
                List<HostList.HostListItem> hostlist = hostList.getHostlist();
                HostList.HostListItem host = null;

                // Searches the host list for the host whose id equals the id view; the first match
                // wins.
                for (int i = 0; i < hostlist.size(); i++) {
                    if (TextUtils.equals(tv_device_id.getText().toString(), hostlist.get(i).getHost_id())) {
                        host = hostlist.get(i);
                        break;
                    }
                }

                // A found host only resets the detail rows to "?" placeholders; a missing host
                // shows a "device not found" toast.
                if (host != null) {
                    tv_time_into_net.setText("?");
                    tv_communication_mode.setText("?");
                    tv_manufacturer.setText("?");
                    tv_serial_number.setText("?");
                    tv_model.setText("?");
                } else {
                    getWindow().getDecorView().postDelayed(() -> {
                        ToastUtils.showToast(getApplication(), "没有找到该设备！");
                    }, 100);
                }
                break;
        }
    }

    /**
     * Deletes a share member on the HTTP backend by fid and shows the server message; it is not
     * called from any shown code.
     */
    private void shareMemberDeleteFromBaaS() {
        HttpParams params = new HttpParams();
        params.put("fid", deleteFid);
        ServiceApi.shareMemberDelete(BaseModel.class, params).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<BaseModel>() {
                    @Override
                    public void onNext(BaseModel shareToMemberModel) {
                        super.onNext(shareToMemberModel);
                        ToastUtils.showToast(getApplication(), shareToMemberModel.getOther().getMessage());
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the screens started here: 200 rename, 201 room, 202 family, 203
        // location. A null result intent, as on cancel, is ignored.
        if (requestCode == 200 && data != null) {
            String name = data.getStringExtra("data");
            if (!TextUtils.isEmpty(name)) {
                toolbar_title.setText(name);
                tv_device_name0.setText(name);
                tv_device_name.setText(name);

                // The new name is kept in the model for the current mode, so the bean passed back
                // later carries it.
                if (TextUtils.equals(fromType, "sub")) {
                    subDevice.setName(name);
                } else if (TextUtils.equals(fromType, "share")) {
                    mShareBean.setName(name);
                } else if (TextUtils.equals(fromType, "main")) {
                    mainDevice.setName(name);
                }
            }
        } else if (requestCode == 201 && data != null) {//房间改变
            // The chosen room updates only the sub-device locally; mReturn passes it back and may
            // post a room-change event.
            RoomListModel.DataBean room = (RoomListModel.DataBean) data.getSerializableExtra("data");
            tv_home_name.setText(room.getName());
            subDevice.setHouse(room);
        } else if (requestCode == 202 && data != null) {
            // The chosen family is shown at once and saved to the server for mainDevice; the save
            // result is not checked.
            FamilyDataModel.DataBean mFamilyDataModel = (FamilyDataModel.DataBean) data.getSerializableExtra("data");

            tv_home_name.setText(mFamilyDataModel.getName());
            changeHomeName(mFamilyDataModel.getFid());
        } else if (requestCode == 203 && data != null) {
            // Latitude and longitude arrive as doubles and are sent as strings, e.g. 31.2 becomes
            // "31.2".
            String address = data.getBundleExtra("bundle").getString("address");
            tv_select_addr.setText(address);

            bindingHostAndHouse(address, data.getBundleExtra("bundle").getDouble("latitude") + "", data.getBundleExtra("bundle").getDouble("longitude") + "");
        }
    }

    /**
     * Re-saves mainDevice under the given family id, keeping its current name and marking it as a
     * main device.
     */
    private void changeHomeName(String homeFid) {
        HttpParams params = new HttpParams();
        params.put("fid", mainDevice.getFid());
        params.put("rescId", homeFid);
        params.put("usual", true);
        params.put("mainOrSub", 1);//1是主设备
        params.put("name", mainDevice.getName());
        ServiceApi.deviceSave(SaveDeviceModel.class, params).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SaveDeviceModel>() {
                    @Override
                    public void onNext(SaveDeviceModel saveDeviceModel) {
                        super.onNext(saveDeviceModel);
                    }
                });
    }

    @Override
    protected void onResume() {
        // The flag is cleared before super.onResume, so events that arrive once the screen is
        // visible again are handled.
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
        // Unregistering here ends onEvent delivery; events posted while paused were already
        // dropped by isPause.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Looks up the address bound to this host's URI and sets isExistAddr, which decides both the
     * back-press prompt and which binding endpoint bindingHostAndHouse uses.
     */
    private void getBindingHostAndHouse() {
        RequestBindingHostHouseListBean bean = new RequestBindingHostHouseListBean();
        bean.setAccessToken(Config.token());
        RequestBindingHostHouseListBean.DataBean dataBean = new RequestBindingHostHouseListBean.DataBean();
        dataBean.setThingsUri(mainDevice.getUri());
        List<RequestBindingHostHouseListBean.DataBean> datas = new ArrayList<>();
        datas.add(dataBean);
        bean.setData(datas);

        HttpParams params = new HttpParams();
        // The request JSON is sent as a single "params" form field, not as the request body.
        params.put("params", new Gson().toJson(bean));
        ServiceApi.getBindingHostAndHouse(BindingHostHouseListBean.class, params).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<BindingHostHouseListBean>() {
                    @Override
                    public void onNext(BindingHostHouseListBean responseBean) {
                        super.onNext(responseBean);
                        try {
                            // Only app code 200 with a non-empty data array counts as a bound
                            // address; every other outcome sets isExistAddr to false.
                            if (responseBean.getApp().getCode() == 200) {
                                // The data is round-tripped through Gson, and the first array
                                // element is read as a binding bean; only its address is shown.
                                JsonElement jsonElement = new JsonParser().parse(new Gson().toJson(responseBean.getData()));
                                JsonArray jsonArray = jsonElement.getAsJsonArray();
                                if (jsonArray.size() > 0) {
                                    RequestBindingHostHouseBean.DataBean data = new Gson().fromJson(jsonArray.get(0), RequestBindingHostHouseBean.DataBean.class);
                                    String address = data.getThings().getAddress();
                                    tv_select_addr.setText(address);
                                    isExistAddr = true;
                                } else {
                                    isExistAddr = false;
                                    // Only managers see the server tip, since only they can set
                                    // the address.
                                    if ((mainDevice != null && mainDevice.getIsManager() == 1) || (mShareBean != null && mShareBean.getDeviceInfo().getIsManager() == 1)) {
                                        ToastUtils.showToast(getApplication(), responseBean.getApp().getTips());
                                    }
                                }
                            } else {
                                isExistAddr = false;
                                if ((mainDevice != null && mainDevice.getIsManager() == 1) || (mShareBean != null && mShareBean.getDeviceInfo().getIsManager() == 1)) {
                                    ToastUtils.showToast(getApplication(), responseBean.getApp().getTips());
                                }

                            }
                        } catch (Exception e) {
                            // Any parse error, such as data that is not an array, is reported with
                            // a toast and leaves isExistAddr unchanged.
                            ToastUtils.showToast(getApplication(), "设备关联地址解析失败！");
                        }

                    }
                });
    }

    /**
     * Starts true, so the back-press prompt and the "create binding" path apply only after a
     * lookup has found no address.
     */
    boolean isExistAddr = true;

    /**
     * Builds a JSON body with the access token, the host URI, name, address, coordinates and the
     * room from SmartHomeActivity.roomDir, then creates or changes the binding.
     */
    private void bindingHostAndHouse(String address, String latitude, String longtitude) {
        RequestBindingHostHouseBean bean = new RequestBindingHostHouseBean();
        bean.setAccessToken(Config.token());
        RequestBindingHostHouseBean.DataBean data = new RequestBindingHostHouseBean.DataBean();
        RequestBindingHostHouseBean.ThingsBean things = new RequestBindingHostHouseBean.ThingsBean();
        things.setUri(mainDevice.getUri());
        things.setName(mainDevice.getName());
        things.setAddress(address);
        RequestBindingHostHouseBean.LocationBean locationBean = new RequestBindingHostHouseBean.LocationBean();
        locationBean.setLatitude(latitude);
        locationBean.setLongtitude(longtitude);
        things.setLocation(locationBean);
        data.setThings(things);
        data.setHouseUid(SmartHomeActivity.roomDir);
        List<RequestBindingHostHouseBean.DataBean> datas = new ArrayList<>();
        datas.add(data);
        bean.setData(datas);

        // Unlike the lookup, this call sends the bean as a raw JSON request body.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(bean));
        // With an address already bound, the change endpoint is used; otherwise a new binding is
        // created.
        if (isExistAddr) {
            ServiceApi.changeBindingHostAndHouse(ResponseBean.class, requestBody).compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new HttpObserver<ResponseBean>() {
                        @Override
                        public void onNext(ResponseBean responseBean) {
                            super.onNext(responseBean);
                            ToastUtils.showToast(getApplication(), responseBean.getApp().getTips());
                        }
                    });
        } else {
            ServiceApi.bindingHostAndHouse(ResponseBean.class, requestBody).compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new HttpObserver<ResponseBean>() {
                        @Override
                        public void onNext(ResponseBean responseBean) {
                            super.onNext(responseBean);
                            // After a successful create, later edits use the change endpoint, and
                            // back-press no longer prompts.
                            if (responseBean.getApp().getCode() == 200) {
                                isExistAddr = true;
                            }
                            ToastUtils.showToast(getApplication(), responseBean.getApp().getTips());

                        }
                    });
        }


    }


    /**
     * Sets result code 200 for the caller. Main mode returns an empty intent; other modes return
     * the shown name, and sub mode also returns the room.
     */
    private void mReturn() {
        if (TextUtils.equals(fromType, "main")) {
            Intent intent = new Intent();
            setResult(200, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", tv_device_name.getText().toString());
            if (TextUtils.equals(fromType, "sub")) {
                intent.putExtra("room", subDevice.getHouse());

                // The room-change event is posted only for devices saved to a room, and only when
                // a room name is shown.
                if (!TextUtils.isEmpty(tv_home_name.getText().toString()) && subDevice.isSaveToRoom()) {      //只有设备在home中才会去更改房间
                    EventBus.getDefault().post(new DeviceChangeRoomEvent(subDevice.getHouse()));
                }
            }
            setResult(200, intent);
        }
    }

    @Override
    public void onClickFinish(View view) {
        // The toolbar back button goes through onBackPressed, so the missing-address check applies
        // there too.
        onBackPressed();
    }

    /**
     * Each button sets the requested state, then deviceOnOff sends it; the view argument is
     * unused, so null is passed.
     */
    public void onSwitchOn(View view) {
        statusChange = "on";
        deviceOnOff(null);
    }

    public void onSwitchOff(View view) {
        statusChange = "off";
        deviceOnOff(null);
    }

    /**
     * Curtain buttons request "open", "stop" or "close"; the buttons repaint only after the device
     * replies with 01005.
     */
    public void onCurtainOpen(View view) {
        statusChange = "open";
        deviceOnOff(null);
    }

    public void onCurtainStop(View view) {
        statusChange = "stop";
        deviceOnOff(null);
    }

    public void onCurtainClose(View view) {
        statusChange = "close";
        deviceOnOff(null);
    }

    @Override
    public void onBackPressed() {
        // A manager leaving a host with no bound address gets a prompt instead of leaving;
        // everyone else returns the result and leaves.
        if (!isExistAddr && ((mainDevice != null && mainDevice.getIsManager() == 1) || (mShareBean != null && mShareBean.getDeviceInfo().getIsManager() == 1))) {
            showSelectAddrDialog();
        } else {
            mReturn();
            super.onBackPressed();
        }
    }

    /**
     * Warns that alarms may not arrive without an address; one button opens location selection,
     * the other leaves anyway.
     */
    private void showSelectAddrDialog() {
        new BaseDialogFragment().setLayoutId(R.layout.dialog_two_button_v)
                .setConvertListener((holder, dialog) -> {
                    holder.setText(R.id.tv_content, "亲，您还没设置网关地理位置，这会导致不能正确收到报警消息的哦！")
                            .setText(R.id.btn_cancel, "前往设置")
                            .setText(R.id.btn_comfirm, "确定退出")
                            .setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starts location selection and keeps the activity open; its
                                    // result arrives through onActivityResult with code 203.
                                    onSelectAddr(null);
                                    dialog.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.btn_comfirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Leaving from the dialog calls mReturn, then finish directly,
                                    // so the address check in onBackPressed is not repeated.
                                    dialog.dismiss();
                                    mReturn();
                                    finish();
                                }
                            });
                })
                .setMargin(40)
                .setDimAmount(0.3f)
                .setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

}

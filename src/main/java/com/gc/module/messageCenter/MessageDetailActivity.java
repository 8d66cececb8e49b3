/*
 * Lists the messages of one category and lets the user approve or refuse a device-user request
 * through MQTT. The category bean comes from the intent, and msgList loads that category's
 * messages. Tapping an entry's child view records its position and type, and for a
 * "smart_main_device_user_apply" item in MEMBER_NEWS it opens a three-button dialog. Choosing
 * refuse or agree parses the item's MQTT payload and logs in to the host. The reply arrives on the
 * EventBus as command "1002", which subscribes to the session topics and then sends the
 * authorization. The "1014" reply reports the outcome. Fields set in authorization carry state
 * from the dialog to these later event callbacks.
 */
package com.gc.module.messageCenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.EventAuthorization;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.dateBean.basic.HostLogin;
import cn.galdetix.mqtt.vensi.mainBean.ErrorCode;
import cn.galdetix.mqtt.vensi.publish.Basic;

import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.CategoryTopNewsModel;
import com.gc.model.MsgContentListModel;
import com.gc.model.MsgMqttMsgModel;
import com.gc.module.messageCenter.adapter.MessageDetailAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.widget.EmptyDataView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageDetailActivity extends BaseActivity {

    RecyclerView rvData;
    MessageDetailAdapter mAdapter;

    /**
     * This is the category chosen on the previous screen. Its getCategory value decides which
     * branch the click handler and setDataTest take.
     */
    CategoryTopNewsModel.DataBean messageType;
    int selectedPosition = 0;
    /**
     * These values are written by the click handler and authorization, then read later by onEvent,
     * possibly on a background thread. So authorization must run before the "1002" reply arrives.
     * sspen holds "0" for refuse or "1" for agree.
     */
    String selectType, sspen, host_id, user_id_examine;
    /**
     * While this is true, onEvent ignores every MQTT event. A reply that arrives while the
     * activity is paused is therefore lost, not queued.
     */
    boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        EventBus.getDefault().register(this);
        rvData = (RecyclerView) findViewById(R.id.rv_data);

        messageType = (CategoryTopNewsModel.DataBean) getIntent().getSerializableExtra("messageType");
        initData();
        getData();
    }

    private void initData() {
        rvData.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageDetailAdapter();
        rvData.setAdapter(mAdapter);

        // This is a child-view click, so only views the adapter registers as clickable children
        // fire it. selectedPosition is saved here because the dialog and authorization read the
        // item again by this index later.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            alreadyRead();//已读
            selectedPosition = position;
            MsgContentListModel.DataBean dataBean = mAdapter.getData().get(position);
            selectType = dataBean.getType();
            // Only a MEMBER_NEWS item of type "smart_main_device_user_apply" leads to any action
            // here. Every other category and type combination only marks the item read and records
            // the selection.
            if (TextUtils.equals(messageType.getCategory(), "MEMBER_NEWS")) {//成员设置
                if (TextUtils.equals(selectType, "main_device_user_confirm")) {//主设备用户邀请
                } else if (TextUtils.equals(selectType, "smart_main_device_user_apply")) {//智尚主设备用户申请
                    showHostAuthorizationDialog();
                } else {//其他类型
                }
            } else if (TextUtils.equals(messageType.getCategory(), "SMART_NEWS")) {//智尚设置

            } else if (TextUtils.equals(messageType.getCategory(), "MALL_NEWS")) {//商城设置

            }

        });
    }

    private void alreadyRead() {

    }

    private void alreadyFinish() {
        //标识已完成

    }

    private void getData() {
        ServiceApi.msgList(messageType, MsgContentListModel.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<MsgContentListModel>() {
                    @Override
                    public void onNext(MsgContentListModel categoryTopNewsModel) {
                        super.onNext(categoryTopNewsModel);
                        mAdapter.setNewData(categoryTopNewsModel.getData());
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView("暂无消息", getApplication()));
                    }
                });
    }

    /**
     * Fills the list only when it is empty. For MEMBER_NEWS it adds one locally built entry whose
     * MQTT payload has the same shape authorization parses. For other categories it sets an empty
     * list.
     */
    private void setDataTest() {
        if (mAdapter.getData().size() <= 0) {
            List<MsgContentListModel.DataBean> datas = new ArrayList<>();
            if (TextUtils.equals(messageType.getCategory(), "MEMBER_NEWS")) {//成员设置
                MsgContentListModel.DataBean dataBean = new MsgContentListModel.DataBean();
                dataBean.setId("07d77150-9b31-4eda-8074-fd80a28deb1c");
                dataBean.setType("main_device_user_apply");
                dataBean.setTitle("主设备用户申请通知");
                dataBean.setDes("【测试用，不是后台数据】用户[demo]正在申请使用主设备[蓝媒网关4.0网关]");
                dataBean.setSubjectID("60831e54-17e1-42b6-af61-771d622b4b73");
                dataBean.setSubjectCover("http://images.example/smartHome/mainDeviceType/v2/gw01.png");
                dataBean.setActions(new ArrayList<>());
                dataBean.setTimes("2018-10-19 14:40:25");
                dataBean.setMqttMessage("{\"thingsUri\": \"a09dc10a04d8\",\"thingsName\": \"蓝媒网关4.0网关\",\"userUid\": \"ea89bf17-13fa-4573-b85e-b7579643712d\",\"userRole\": \"guest_apply\"}");
                datas.add(dataBean);
            } else if (TextUtils.equals(messageType.getCategory(), "SMART_NEWS")) {//智尚设置

            } else if (TextUtils.equals(messageType.getCategory(), "MALL_NEWS")) {//商城设置

            }
            mAdapter.setNewData(datas);
        }
    }

    private void showHostAuthorizationDialog() {
        new BaseDialogFragment()
                .setLayoutId(R.layout.dialog_three_button)
                .setConvertListener((holder, dialog) -> {
                    // The prompt reads the description of the item at selectedPosition, so the
                    // adapter data must not change between the click and the dialog drawing.
                    holder.setText(R.id.tv_content, mAdapter.getData().get(selectedPosition).getDes() + "，同意吗？")
                            .setText(R.id.btn_cancel, "待处理")
                            .setText(R.id.btn_refuse, "拒绝")
                            .setText(R.id.btn_comfirm, "同意")
                            .setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // "待处理" only closes the dialog and sends nothing, leaving the
                                    // request open.
                                    dialog.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.btn_refuse, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // authorization only starts the host login. The actual
                                    // authorization is sent later from onEvent once login and
                                    // subscription succeed.
                                    authorization("0");
                                    dialog.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.btn_comfirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    authorization("1");
                                    dialog.dismiss();
                                }
                            })
                    ;
                })
                .setMargin(40)//左右边距
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    /**
     * 授权操作
     */
    private void authorization(String sspen) {
        this.sspen = sspen;
        MsgContentListModel.DataBean dataBean = mAdapter.getData().get(selectedPosition);
        // The payload must deserialize into MsgMqttMsgModel with at least one element in
        // getData(). Only the first element is used.
        MsgMqttMsgModel jsonObject = new Gson().fromJson(dataBean.getMqttMessage(), MsgMqttMsgModel.class);
        host_id = jsonObject.getData().get(0).getThingsUri();
        // This keeps the last 12 characters of thingsUri; a 20-character URI keeps characters 8 to
        // 19. Any URI shorter than 12 characters makes substring throw
        // StringIndexOutOfBoundsException.
        host_id = host_id.substring(host_id.length() - 12, host_id.length());
        user_id_examine = jsonObject.getData().get(0).getUserUid();
        Basic.getInstance().hostDoLogin(host_id);//主机登录
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreate, so the bus stops delivering
        // events to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMqttVensi eventMqttVensi) {
        if (isPause) {
            return;
        }
        String errCode = eventMqttVensi.getErrcode();
        // A switch on a String throws NullPointerException if getCmd returns null. Commands other
        // than the three listed are ignored.
        switch (eventMqttVensi.getCmd()) {
            case "1002"://主机登录
                if (eventMqttVensi.isLogin(errCode)) {
                    HostLogin hostLogin = eventMqttVensi.getData(HostLogin.class);
                    // The host session id is stored in a static field of ContantMqtt, so other
                    // code reading it sees this latest login.
                    ContantMqtt.session_id_host = hostLogin.getSession_id();
                    // subscribe runs on a new thread, and its boolean result gates the follow-up
                    // call. The authorization is sent only if both topics were subscribed and the
                    // selected item is still a smart main-device apply.
                    new Thread(() -> {
                        boolean b = MqttManager.getInstance().subscribe(new String[]{ContantMqtt.session_id_host, hostLogin.getHost_id() + "mqtt"});
                        if (b && TextUtils.equals(selectType, "smart_main_device_user_apply")) {//智尚主设备用户申请
                            Basic.getInstance().hostAuthorization(host_id, sspen, user_id_examine);//授权操作
                        }
                    }).start();

                } else {
                    ToastUtils.showToast(getWindow().getDecorView(), getApplication(), ErrorCode.getErrorCodeContent(errCode));
                }
                break;
            case "1014"://授权操作
                JsonObject jsonObject = new Gson().fromJson(eventMqttVensi.getData(), JsonObject.class);
                // Replies that carry an "action" key are skipped entirely, so only the plain
                // result of the authorization request produces a toast.
                if (!jsonObject.has("action")) {
                    if (eventMqttVensi.getSucceed(errCode)) {
                        // EventAuthorization is posted on every successful result, before the
                        // refuse/agree branch, so subscribers hear about both outcomes.
                        EventBus.getDefault().post(new EventAuthorization());
                        if (TextUtils.equals(sspen, "0")) {//拒绝
                            // The toast is delayed 100 ms through the decor view's handler, which
                            // runs it on the main thread even if this event was delivered
                            // elsewhere.
                            getWindow().getDecorView().postDelayed(() -> ToastUtils.showToast(getApplication(), "拒绝成功！"), 100);

                            // Refusing also asks the host to delete the applicant, using the
                            // host_id and user_id_examine saved in authorization.
                            Basic.getInstance().hostUserDelete(host_id, user_id_examine);//主设备主动删除用户
                        } else {//同意
                            getWindow().getDecorView().postDelayed(() -> ToastUtils.showToast(getApplication(), "授权成功！"), 100);
                        }
                    } else {
                        ToastUtils.showToast(getWindow().getDecorView(), getApplication(), ErrorCode.getErrorCodeContent(errCode));
                    }
                }
                break;
            case "1018":
                // Command "1018" only shows the text that ErrorCode maps to its error code.
                ToastUtils.showToast(getWindow().getDecorView(), getApplication(), ErrorCode.getErrorCodeContent(errCode));
                break;
        }
    }

    @Override
    protected void onResume() {
        // Resetting the flag before super.onResume lets events be handled again as soon as the
        // activity resumes. onPause sets it before super.onPause for the same reason.
        isPause = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
    }
}

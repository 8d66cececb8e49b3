/*
 * Binds a smart gateway to the user, either from a QR code read by the camera or a picked image,
 * or, when started with isAppHome and a host_id extra, after the user picks a house. Both paths
 * reach mainSummary, which checks whether the gateway already has a manager and in which room,
 * then residenceSelecting, which sends an MQTT host registration. The registration reply comes
 * back as an EventBus event handled in onEvent. That handler either shows a tip dialog that closes
 * the screen or polls the main device list until the gateway appears. isInRequest, deviceStatus,
 * mqttAddSucceed and checkCount carry state between these asynchronous steps.
 */
package com.gc.module.qrcode;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.utils.ImageUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialog.SelectorDialog;
import cn.galdetix.adialog.dialogfragment.SelectorDialogFragment;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.mainBean.ErrorCode;
import cn.galdetix.mqtt.vensi.publish.Basic;

import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.MainSummaryModel;
import com.gc.model.MyHousesBean;
import com.gc.model.SubListModel;
import com.gc.module.device.event.MainDeviceAddEvent;
import com.gc.module.device.view.DevicesDetailActivity;
import com.gc.module.home.view.SmartHomeActivity;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.utils.Config;
import com.gc.widget.AutoRelativeLay;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements QRCodeView.Delegate so the camera view reports decoded text and camera failures back
 * to this activity.
 */
public class ScanQRCodeActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = ScanQRCodeActivity.class.getSimpleName();
    /**
     * Request code for the image picker; onActivityResult acts only on this value.
     */
    public static final int REQUEST_IMAGE = 0;
    private QRCodeView mQRCodeView;
    private ImageView iv_photo;
    private ImageView iv_flashlight;
    private AutoRelativeLay ll_top_bar;
    private RelativeLayout rl_loading_progress;
    private TextView tv_loading_progress;
    private ProgressBar loading_progress;
    private ProgressBar loading_progress2;
    private RelativeLayout rl_result;
    private RelativeLayout rl_zxingview;

    /**
     * The flashlight listener toggles by this flag, and onStop resets it after closing the light.
     */
    private boolean isFlashlightOpened = false;

    /**
     * True when launched with a known host_id; then no camera view is bound and mQRCodeView stays
     * null, which the lifecycle methods check before use.
     */
    boolean isAppHome = false;
    /**
     * Blocks handling of further scans while the invalid-code dialog is open or a bind request is
     * running; resetRequest or that dialog clears it.
     */
    boolean isInRequest = false;
    String host_id;
    /**
     * Set by mainSummary to notHasManager, inThisRoom or inNotThisRoom, and read in onEvent to
     * pick the tip text for a registration reply.
     */
    private String deviceStatus = "";
    /**
     * Set when any 1001 reply arrives, so the 10-second timeout in residenceSelecting does not
     * switch to the result page.
     */
    boolean mqttAddSucceed = false;
    /**
     * Counts main-list polls whose results did not contain host_id.
     */
    int checkCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode2);
        // Registered before any request starts so MQTT replies and picker-dismiss events reach
        // this activity; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        isAppHome = getIntent().getBooleanExtra("isAppHome", false);
        host_id = getIntent().getStringExtra("host_id");
        initView();
        initListener();
        initData();
    }

    private void initView() {
        iv_photo = findViewById(R.id.iv_photo_picker_scan_activity);
        ll_top_bar = findViewById(R.id.ll_top_bar);
        rl_loading_progress = findViewById(R.id.rl_loading_progress);
        tv_loading_progress = findViewById(R.id.tv_loading_progress);
        loading_progress = findViewById(R.id.loading_progress);
        loading_progress2 = findViewById(R.id.loading_progress2);
        rl_result = findViewById(R.id.rl_result);
        rl_zxingview = findViewById(R.id.rl_zxingview);
        iv_flashlight = findViewById(R.id.iv_flashlight_scan_activity);

        // In home mode the camera area is hidden and a white loading panel tells the user that the
        // gateway must be bound to a house.
        if (isAppHome) {
            rl_zxingview.setVisibility(View.GONE);
            ll_top_bar.setVisibility(View.VISIBLE);
            rl_loading_progress.setVisibility(View.VISIBLE);
            rl_loading_progress.setBackgroundColor(getResources().getColor(R.color.white));
            tv_loading_progress.setTextColor(getResources().getColor(R.color.base_black));
            tv_loading_progress.setText("识别到智能网关设备，正在查找你的房屋！\n注意：智能网关设备必须绑定到房屋中");
            loading_progress.setVisibility(View.GONE);
            loading_progress2.setVisibility(View.VISIBLE);
        } else {
            rl_zxingview.setVisibility(View.VISIBLE);
            mQRCodeView = findViewById(R.id.zxingview1);
            mQRCodeView.setDelegate(this);
            loading_progress.setVisibility(View.VISIBLE);
            loading_progress2.setVisibility(View.GONE);
        }
    }

    public void onFinish(View view) {
        finish();
    }

    private void initListener() {

        iv_photo.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
        });

        iv_flashlight.setOnClickListener(v -> {
            if (isFlashlightOpened) {
                mQRCodeView.closeFlashlight();
            } else {
                mQRCodeView.openFlashlight();
            }
            isFlashlightOpened = !isFlashlightOpened;
        });
    }

    private void initData() {
        if (isAppHome) {
            // Starts the house lookup 2 seconds after creation; posting to the decor view runs it
            // on the main thread.
            getWindow().getDecorView().postDelayed(this::getMyHouses, 2000);
        }
    }

    private void getMyHouses() {
        HttpParams params = new HttpParams();
        params.put("cmnt_c", UserHelper.communityCode);
        ServiceApi.getMyHouses(MyHousesBean.class, params)
                .subscribe(new HttpObserver<MyHousesBean>() {
                    @Override
                    public void onNext(MyHousesBean model) {
                        super.onNext(model);
                        tv_loading_progress.setText("识别到智能网关设备\n智能网关设备必须绑定到房屋中！");
                        loading_progress.setVisibility(View.GONE);
                        loading_progress2.setVisibility(View.GONE);
                        // Only a non-empty list of authorized buildings opens the house picker;
                        // missing data or an empty list shows a tip whose dismissal closes the
                        // screen.
                        if (model.getData() != null && model.getData().getAuthBuildings() != null && model.getData().getAuthBuildings().size() > 0) {
                            showSelectHostDialog(model.getData().getAuthBuildings());
                        } else {
                            showTipsDialog("亲，您还没添加房屋，智能网关设备必须绑定到房屋中，请在【管家】-【添加房屋】进行房屋添加！");
                        }
                    }
                });
    }

    private void showTipsDialog(String tips) {
        // Both the button and any other dismissal call finish, so every tip shown through this
        // method ends the activity.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(tips)
                //设置正面按钮
                .setPositiveButton("确定", (dialog, which) -> finish())
                .setOnDismissListener(dialog -> finish())
                .show();
    }

    /**
     * Static so the static dialog fragment can read it; reset to false each time the picker opens
     * and set true only when an item is tapped.
     */
    private static boolean isSelected = false;

    private void showSelectHostDialog(List<MyHousesBean.DataBean.AuthBuildingsBean> datas) {
        isSelected = false;
        new MySelectorDialogFragment()
                .setTitle("请选择房屋")
                .setItemLayoutId(R.layout.item_rv_bottom_dialog_selector)
                .setData(datas)
                .setOnItemConvertListener((holder, position, dialog) -> {
                    holder.setText(R.id.tv_item_rv_simple_selector, ((MyHousesBean.DataBean.AuthBuildingsBean) ((SelectorDialog) dialog).getData().get(position)).getAddress());
                })
                .setOnItemClickListener((view, baseViewHolder, position, dialog) -> {
                    isSelected = true;
                    dialog.dismiss();
                    // Stores the chosen house's room directory in SmartHomeActivity's static
                    // field, which mainSummary compares with the gateway's room.
                    SmartHomeActivity.roomDir = ((MyHousesBean.DataBean.AuthBuildingsBean) ((SelectorDialog) dialog).getData().get(position)).getRoomDir();
                    mainSummary();
                })
                .setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * When dismissed without a selection it posts itself as an event, and the registered
     * activity's onEvent then finishes; being a static nested class, it holds no activity
     * reference.
     */
    public static class MySelectorDialogFragment extends SelectorDialogFragment {
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (!isSelected) {
                EventBus.getDefault().post(new MySelectorDialogFragment());
            }
        }
    }

    /**
     * Closes the activity when the house picker is dismissed without a choice.
     */
    @Subscribe
    public void onEvent(MySelectorDialogFragment event) {
        finish();
    }

    /**
     * 处理二维码结果
     */
    private void handleQRCode(String result) {
        ALog.e("result-->" + result);
        //返回的二维码的数据格式不对时，给提示框
        if (!isInRequest && (result.length() != 18 || !TextUtils.equals(result.substring(0, 6), "#Host#"))) {
            isInRequest = true;
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("请扫描正确的智能设备二维码！")
                    .setPositiveButton("确定", (dialog, which) -> isInRequest = false)
                    .setOnDismissListener(dialog -> isInRequest = false).show();
        }
        if (!isInRequest) {
            isInRequest = true;
            // Takes the 12 characters after the prefix; for example, #Host#ABCDEF123456 gives
            // host_id ABCDEF123456.
            host_id = result.substring(6, result.length());
            mainSummary();
        }
    }

    /**
     * Allows another scan. In home mode the loading panel stays visible, since no camera view sits
     * behind it.
     */
    private void resetRequest() {
        isInRequest = false;
        if (!isAppHome) {
            rl_loading_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the house picker in home mode or from a valid scan; it shows the binding text,
     * then asks the server about the gateway.
     */
    private void mainSummary() {
        rl_loading_progress.setVisibility(View.VISIBLE);

        if (isAppHome) {
            tv_loading_progress.setText("正在绑定设备，请耐心等待！");
            loading_progress2.setVisibility(View.VISIBLE);
        } else {
            tv_loading_progress.setText("识别二维码成功，正在绑定设备，请耐心等待！");
            loading_progress.setVisibility(View.VISIBLE);
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("uri", "mqtt://lm/gateways/" + host_id);
        ServiceApi.mainSummary(MainSummaryModel.class, httpParams).subscribe(new HttpObserver<MainSummaryModel>() {
            @Override
            public void onNext(MainSummaryModel model) {
                super.onNext(model);
                // A gateway with a manager continues only if its room directory equals the
                // selected house's; a different room ends with a tip that closes the screen. A
                // gateway with no manager, or no data, goes on to registration.
                if (model.getData() != null && model.getData().isHasManager()) {
                    if (TextUtils.equals(model.getData().getExtRoomDir(), SmartHomeActivity.roomDir)) {
                        deviceStatus = "inThisRoom";
                        residenceSelecting();
                    } else {
                        deviceStatus = "inNotThisRoom";
                        showTipsDialog("亲，该网关已被其他房屋绑定，你所选房屋不能绑定该网关，如果你想使用该网关，请联系管理员并加入网关所属房屋或重置网关，然后重新扫码绑定！");
                    }
                } else {
                    deviceStatus = "notHasManager";
                    residenceSelecting();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a failed request the screen returns to scanning instead of closing.
                resetRequest();
            }
        });
    }

    private void residenceSelecting() {
        ServiceApi.residenceSelecting(SubListModel.class, null)
                .subscribe(new HttpObserver<SubListModel>() {
                    @Override
                    public void onNext(SubListModel subListModel) {
                        super.onNext(subListModel);

                        // Sends the MQTT registration for host_id; the reply arrives later as an
                        // EventMqttVensi event handled in onEvent.
                        Basic.getInstance().hostRegister(host_id);
                        // 超时仍未收到注册结果时显示结果页
                        getWindow().getDecorView().postDelayed(() -> {
                            // If no 1001 reply has come within 10 seconds and the activity is
                            // still alive, the loading panel is swapped for the result page.
                            if (!isFinishing() && !mqttAddSucceed) {
                                rl_loading_progress.setVisibility(View.GONE);
                                rl_result.setVisibility(View.VISIBLE);
                            }
                        }, 10000);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        resetRequest();
                    }
                });
    }

    @Subscribe
    public void onEvent(EventMqttVensi event) {
        // Events received while paused are dropped, including registration replies.
        if (!isPause) {
            String errCode = event.getErrcode();
            // Only command 1001 is acted on; any other command is ignored.
            switch (event.getCmd()) {
                case "1001":
                    mqttAddSucceed = true;
                    // Code 10017 picks its tip by deviceStatus. inNotThisRoom never reaches
                    // registration, so the default text covers any other value.
                    if (TextUtils.equals(errCode, "10017")) {
                        String tips = "此网关已被注册，请等待管理员的审核！";
                        if (TextUtils.equals(deviceStatus, "notHasManager")) {
                            tips = "亲，此网关已被注册，如果你想使用该网关，请联系管理员或重置网关，然后重新扫码绑定！";
                        } else if (TextUtils.equals(deviceStatus, "inThisRoom")) {
                            tips = "此网关已被注册，请等待管理员的审核！";
                        }
                        String finalTips = tips;
                        // The tip is shown 100 ms later on the main thread through the decor view.
                        getWindow().getDecorView().postDelayed(() -> showTipsDialog(finalTips), 100);
                        return;
                    }
                    // A successful registration starts polling the device list rather than
                    // finishing at once.
                    if (event.getSucceed()) {
                        getMainDevices();
                        return;
                    }
                    // Code 10001 means the user is already registered. The reply's user_rights and
                    // sspen fields choose the text, and unrecognized values are shown raw.
                    if (TextUtils.equals(errCode, "10001")) {
                        String tips = "用户已存在！";
                        JsonObject jsonObject = event.getData(JsonObject.class);
                        String user_rights = Config.getValueFromJsonObj(jsonObject, "user_rights");
                        if (TextUtils.equals(user_rights, "admin")) {
                            if (TextUtils.equals(deviceStatus, "notHasManager")) {
                                tips = "你已是该网关管理员，不用再注册了！";
                            } else if (TextUtils.equals(deviceStatus, "inThisRoom")) {
                                tips = "你已是该网关管理员，不用再注册了！";
                            }
                        } else if (TextUtils.equals(user_rights, "guest")) {
                            String sspen = Config.getValueFromJsonObj(jsonObject, "sspen");
                            if (TextUtils.equals(sspen, "0")) {
                                if (TextUtils.equals(deviceStatus, "notHasManager")) {
                                    tips = "此网关已被注册，请等待管理员的审核！";
                                } else if (TextUtils.equals(deviceStatus, "inThisRoom")) {
                                    tips = "此网关已被注册，请等待管理员的审核！";
                                }
                            } else if (TextUtils.equals(sspen, "1")) {
                                if (TextUtils.equals(deviceStatus, "notHasManager")) {
                                    tips = "你已是该网关使用者，不用再申请了！";
                                } else if (TextUtils.equals(deviceStatus, "inThisRoom")) {
                                    tips = "你已是该网关使用者，不用再申请了！";
                                }
                            } else {
                                tips = "user_rights : " + user_rights + "; sspen : " + sspen;
                            }
                        } else {
                            tips = "user_rights : " + user_rights;
                        }
                        String finalTips = tips;
                        getWindow().getDecorView().postDelayed(() -> showTipsDialog(finalTips), 100);
                        return;
                    }
                    // Any other error code gives a toast, and the activity stays open for another
                    // scan. MQTT events arrive off the main thread, so the views are reset there.
                    ToastUtils.showToast(getWindow().getDecorView(), getApplication(), ErrorCode.getErrorCodeContent(errCode));
                    getWindow().getDecorView().post(this::resetRequest);
                    break;
            }
        }
    }

    /**
     * Each call schedules one main-list request 2 seconds later and, on a miss, calls itself
     * again, so the list is polled every 2 seconds plus request time. bindUntilEvent stops
     * delivery once the activity is destroyed.
     */
    private void getMainDevices() {
        //网络分类请求，请求所有主设备列表
        //设置延时主动调一次设备列表
        getWindow().getDecorView().postDelayed(() -> ServiceApi.mainList(SubListModel.class, null)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SubListModel>() {
                    @Override
                    public void onNext(SubListModel mainListModel) {
                        super.onNext(mainListModel);
                        for (SubListModel.DataBean data : mainListModel.getData()) {
                            // Config.getHostId turns each device's number into a host ID for
                            // comparison with the scanned host_id.
                            if (TextUtils.equals(host_id, Config.getHostId(data.getNo()))) {
                                ToastUtils.showToast(getApplication(), "注册成功！");
                                Intent intent = new Intent(ScanQRCodeActivity.this, DevicesDetailActivity.class);
                                intent.putExtra("fromType", "main");
                                intent.putExtra("mainDevice", data);
                                intent.putExtra("host_id", host_id);
                                startActivity(intent);
                                EventBus.getDefault().post(new MainDeviceAddEvent(data));
                                finish();
                                return;
                            }
                        }
                        // On the sixth miss (checkCount 6 > 5), at least 12 seconds in, the result
                        // page is shown, yet polling continues.
                        checkCount++;
                        if (checkCount > 5) {
                            rl_loading_progress.setVisibility(View.GONE);
                            rl_result.setVisibility(View.VISIBLE);
                        }
                        getMainDevices();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed list request closes the screen.
                        checkCount = 6;
                        finish();
                    }
                }), 2000);
    }

    /**
     * Set in onPause and cleared in onResume; onEvent ignores MQTT events while it is true.
     */
    boolean isPause = false;

    @Override
    public void onResume() {
        isPause = false;
        super.onResume();
        if (mQRCodeView != null) {
            // The camera is started in both onStart and onResume; onResume also shows the scan
            // frame.
            mQRCodeView.startCamera();
            mQRCodeView.startSpot();
            mQRCodeView.showScanRect();
        }
    }

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mQRCodeView != null) {
            mQRCodeView.startCamera();
            mQRCodeView.startSpot();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the camera and turns off the light when the screen is hidden, resetting the
        // flag so the next tap opens the light again.
        if (mQRCodeView != null) {
            mQRCodeView.stopCamera();
            mQRCodeView.closeFlashlight();
            isFlashlightOpened = false;
            mQRCodeView.stopSpot();
        }
    }

    @Override
    public void onDestroy() {
        if (mQRCodeView != null)
            mQRCodeView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void vibrate() {
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Restarts spotting after a hit so scanning continues; the isInRequest check in
        // handleQRCode keeps repeated results from starting a second bind.
        mQRCodeView.startSpot();
        handleQRCode(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the picker's request code with returned data is handled. The image path is resolved
        // and decoded off the main thread, then onPostExecute passes the text to handleQRCode on
        // the main thread.
        if (requestCode == REQUEST_IMAGE && data != null) {
            final Uri uri = data.getData();
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return QRCodeDecoder.syncDecodeQRCode(ImageUtils.getImageAbsolutePath(ScanQRCodeActivity.this, uri));
                }

                @Override
                protected void onPostExecute(String result) {
                    // An empty or null decode result means no code was found in the image.
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(ScanQRCodeActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                    } else {
                        handleQRCode(result);
                    }
                }
            }.execute();
        }
    }
}

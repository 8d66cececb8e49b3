/*
 * Main screen activity: it hosts MainFragment, starts the MQTT service, shows the start ad after a
 * delay, asks once for location, storage, camera and microphone permissions, and checks the door
 * login 500 ms after creation. It registers a receiver for three custom broadcast actions in
 * onCreate and unregisters it in onDestroy. SIP service restarts from onResume (from = 1), the
 * broadcast and StartSipServiceEvent (from = 2) all go through reStartSipService, which merges
 * calls made within a 5 second window. EventBus subscribers handle SIP requests and
 * camera-permission prompts, and onActivityResult routes scanned QR code results to parking,
 * door-opening or host screens.
 */
package cn.galdetix.amain.yicommunity.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import cn.galdetix.abase.cache.SPCache;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.abase.utils.system.StatusBarHelper;
import cn.galdetix.acommon.event.CameraPmsEvent;
import cn.galdetix.acommon.event.SipEvent;
import cn.galdetix.acommon.event.StartSipServiceEvent;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.common.DoorManager;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.common.PermissionHelper;
import cn.galdetix.amain.yicommunity.common.SystemHelper;
import cn.galdetix.amain.yicommunity.main.advertisement.AdManager;
import cn.galdetix.amain.yicommunity.main.door.call.CallActivity;
import cn.galdetix.amain.yicommunity.main.parking.TempParkActivity;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.mqtt.MqttService;

import com.gc.module.qrcode.ScanQRCodeActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also receives EasyPermissions callbacks; onRequestPermissionsResult forwards system results to
 * the library, which then calls onPermissionsGranted or onPermissionsDenied.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * 统一申请权限的请求码
     */
    public static final int PERMISSION_REQUEST_CODE = 7;
    /**
     * 权限请求码，多个权限也可以使用同一个
     */
    public static final int PERMISSION_REQUEST_CODE_CONTACTS = 8;
    /**
     * 与 Context.RECEIVER_NOT_EXPORTED 取值相同（Android 13 起可用）
     */
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Handles the three actions added in register(): bring the app to the front after 1 s, bring
     * it to the front and open CallActivity 300 ms later, or ask reStartSipService for a restart
     * with from = 2.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.aglhz.yicommunity.show.top".equals(action)) {
                //把当前APP显示在最前面
                getWindow().getDecorView().postDelayed(() -> SystemHelper.setTopApp(MainActivity.this), 1000);
            } else if ("com.aglhz.yicommunity.show.top.CallActivity".equals(action)) {
                //把当前APP显示在最前面，再打开呼叫界面
                SystemHelper.setTopApp(MainActivity.this);
                getWindow().getDecorView().postDelayed(() -> {
                            Log.e("MainActivity", "BroadcastReceiver start CallActivity");
                            startActivity(new Intent(MainActivity.this, CallActivity.class));
                        }
                        , 300);
            } else if ("com.aglhz.yicommunity.show.top.startSipService".equals(action)) {
                Log.e("MainActivity", "Task removed, stop service StartSipServiceEvent receive b");
                reStartSipService(2);
            }
        }
    };
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.statusBarLightMode(this);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores MainFragment itself, so loading it again
        // here would add a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_main_activity, MainFragment.newInstance());
        }

        initMqttManager();
        AdManager.requestAdConfigs();
        // Ad configs are requested first, and the start ad is shown only after
        // AdManager.START_AD_DELAY on the container's message queue.
        findViewById(R.id.fl_main_activity).postDelayed(() -> AdManager.showAd(this, AdManager.TYPE_AD_START), AdManager.START_AD_DELAY);
        register();
        checkPermissions();
        // Posted with a delay so that the decor view is attached when the lambda runs;
        // getHandler() returns null for a view that is not attached.
        findViewById(R.id.fl_main_activity).postDelayed(() -> DoorManager.getInstance().checkLogin(this, getWindow().getDecorView().getHandler()), 500);
    }

    private void initMqttManager() {
        //MQTT
        startService(new Intent(Intent.ACTION_MAIN).setClass(this, MqttService.class));
    }

    @Override
    public boolean swipeBackPriority() {
        return false;
    }

    //权限统一申请
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    public void checkPermissions() {
        // The flag becomes true in onRequestPermissionsResult after any permission result, so the
        // explanation dialog keeps appearing on each creation until the user has answered one
        // system request. When all code-7 permissions are granted, EasyPermissions calls this
        // method again through the annotation, and by then the flag is set, so it does nothing.
        boolean homeCheckedPermissions = (boolean) SPCache.get(this, "homeCheckedPermissions", false);
        if (!homeCheckedPermissions) {
            // The message is built from one paragraph per missing permission group, and "\n\n" is
            // added only when text already exists. For example, with location and storage granted
            // but camera missing, the camera paragraph comes first with no leading blank lines.
            // The footer on how to learn more is always appended.
            String tipsMsg = "";
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                tipsMsg += "“亿社区”想访问您的位置，为方便您寻找附近社区、停车场、商铺、优惠等服务信息。";
            }
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                tipsMsg += (TextUtils.isEmpty(tipsMsg) ? "" : "\n\n");
                tipsMsg += "“亿社区”想访问您的相册存储，为方便您报修、投诉、发布邻里圈、更换头像时进行提交选图。";
            }
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                tipsMsg += (TextUtils.isEmpty(tipsMsg) ? "" : "\n\n");
                tipsMsg += "“亿社区”想访问您的相机，为帮您扫码二维码、方便您放行申请拍照、开门人脸拍照和发布邻里圈等互动功能。";
            }
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                tipsMsg += (TextUtils.isEmpty(tipsMsg) ? "" : "\n\n");
                tipsMsg += "“亿社区”想访问您的麦克风，为使您能进行门禁通话等互动功能。";
            }
            tipsMsg += "\n\n如果您想了解更多：\n    1.请前往【我的】-【权限管理】；\n    2.点击“了解更多”。";
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            // The dialog appears only when at least one of the six permissions is missing; if all
            // are granted, nothing is shown even though the flag stays false.
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                // tipsMsg is reassigned above, so the lambda needs this effectively final copy.
                String finalTipsMsg = tipsMsg;
                BaseDialogFragment dialogFragment = new BaseDialogFragment()
                        .setLayoutId(R.layout.dialog_tow_botton_b)
                        .setConvertListener((holder, dialog) -> {
                            holder.setText(R.id.tv_content, finalTipsMsg)
                                    .setText(R.id.bt_1, "知道了")
                                    .setText(R.id.bt_2, "了解更多")
                                    .setOnClickListener(R.id.bt_1, v1 -> {
                                        // 开始申请权限
                                        EasyPermissions.requestPermissions(this, "为了保证应用正常运行，请准许申请权限！", PERMISSION_REQUEST_CODE, permissions);
                                        // Only the first button closes the dialog. The second
                                        // opens the permission explanation and leaves this dialog
                                        // in place, and setCancelable(false) stops back or outside
                                        // taps from closing it.
                                        dialog.dismiss();
                                    }).setOnClickListener(R.id.bt_2, v1 -> PermissionHelper.showMorePermissions(this
                                    , "权限管理"
                                    , "前往设置"
                                    , "已经了解"
                                    , true));
                        })
                        .setDimAmount(0.3f)
                        .setGravity(Gravity.CENTER);
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Set for every request code, including camera requests from CameraPmsEvent, so any
        // answered request suppresses the startup dialog later.
        SPCache.put(this, "homeCheckedPermissions", true);
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ALog.e(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ALog.e(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aglhz.yicommunity.show.top");
        filter.addAction("com.aglhz.yicommunity.show.top.CallActivity");
        filter.addAction("com.aglhz.yicommunity.show.top.startSipService");
        // From API 33 the overload that takes flags is used with the not-exported value, so only
        // this app's own broadcasts reach the receiver. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // from = 1 restarts the service on API 26+ only if no from = 2 call comes later. On older
        // versions it restarts the service when SipService is not running.
        reStartSipService(1);
        // Two seconds after resuming, the tip is shown only if a token exists, the tip has not yet
        // been shown, a call is flagged, and the call began less than 30000 ms ago. For example, a
        // call 10 s old passes and one 40 s old does not. Setting firstStartCallActivity first
        // prevents repeats while that static flag stays true.
        getWindow().getDecorView().postDelayed(() -> {
            //判断如果没有手动设置以下权限，来电时没法正常打开呼叫界面,则弹出提示设置跳转
            if (!TextUtils.isEmpty(Constants.token()) && !DoorManager.firstStartCallActivity && DoorManager.isCalling && (System.currentTimeMillis() - DoorManager.getInstance().callTime < 30000L)) {
                Log.e("MainActivity", "onResume start CallActivity");
                DoorManager.firstStartCallActivity = true;
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("当前呼叫界面不能打开，原因可能是您没有设置以下权限：\n---“后台弹出界面/窗口”权限\n---“锁屏显示”权限")
                        .setPositiveButton("前往设置", (dialog, which) -> PermissionHelper.openAppDetailSetting(MainActivity.this))
                        .setNegativeButton("我已设置", null)
                        .show();
            }
        }, 2000);

        // The field avoids reading SPCache on every resume once it is true. The stored flag makes
        // the permission explanation appear only on the first resume with a logged-in user.
        if (UserHelper.isLogined() && !showedFirstPmsTips) {
            showedFirstPmsTips = (boolean) SPCache.get(this, "showedFirstPmsTips", false);
            if (!showedFirstPmsTips) {
                showedFirstPmsTips = true;
                SPCache.put(this, "showedFirstPmsTips", true);
                PermissionHelper.showMorePermissions(this
                        , "权限管理"
                        , "前往设置"
                        , "已经了解"
                        , true);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register() in onCreate; the receiver is registered once per activity
        // instance.
        unregisterReceiver(receiver);
    }

    //接收事件的方法，可以使用任意名称
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartSipServiceEvent event) {
        Log.e("MainActivity", "Task removed, stop service StartSipServiceEvent receive e");
        reStartSipService(2);
    }

    //接收事件的方法，可以使用任意名称
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SipEvent event) {
        // Passes the decor view's handler so DoorManager can post work back to the main thread.
        DoorManager.getInstance().requestSip(this, getWindow().getDecorView().getHandler());
    }

    /**
     * Mirrors the stored "showedFirstPmsTips" preference after the first check in onResume.
     */
    private boolean showedFirstPmsTips = false;
    /**
     * True during the 2 second window after a camera request; events arriving then are ignored.
     */
    private boolean isShowCameraPms = false;

    /**
     * 需要相机权限时，接收事件，提示用户并申请权限。
     * 2秒内只处理一次。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CameraPmsEvent event) {
        // With events at 0 ms and 800 ms only one request is made, and an event at 2100 ms makes
        // another. The request uses code 7, the same code as the startup request, so a grant also
        // triggers checkPermissions through its annotation.
        if (!isShowCameraPms) {
            isShowCameraPms = true;
            getWindow().getDecorView().postDelayed(() -> {
                isShowCameraPms = false;
            }, 2000);
            EasyPermissions.requestPermissions(this, event.tips + "请准许申请权限！", PERMISSION_REQUEST_CODE, Manifest.permission.CAMERA);
        }
    }

    private boolean isDelayed = false;

    private void reStartSipService(int from) {
        // isDelayed merges calls. If onResume schedules with from = 1 and a broadcast arrives 2 s
        // later, the broadcast is dropped and the runnable still checks with from = 1 at 5 s.
        if (!isDelayed) {
            isDelayed = true;
            getWindow().getDecorView().postDelayed(() -> {
                Log.e("MainActivity", "Task removed, start service StartSipServiceEvent Delayed end" + from);
                //如果sip已经初始化，start方法就是再次启动service
                if (DoorManager.getInstance().isInitSipOk && !TextUtils.isEmpty(Constants.token())
                        && (
                        (Build.VERSION.SDK_INT >= 26 && from == 2)//android 8.0 及以上
                                ||
                                (Build.VERSION.SDK_INT < 26 && !DoorManager.isServiceRunning(this, "com.sipphone.sdk.SipService"))//自动重启
                )
                ) {
                    Log.e("MainActivity", "Task removed, start service StartSipServiceEvent Delayed initDoorManager" + from);
                    DoorManager.getInstance().startService(this, getWindow().getDecorView().getHandler());
                }
                // Cleared only after the check runs, so the next call can schedule a new delayed
                // check.
                isDelayed = false;
            }, 5 * 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null && intent.getExtras() != null) {
            String result = (String) intent.getExtras().get("qrcode_result");
            if (result == null) return;
            String type = null;
            Uri uri = null;
            String host_id = null;
            // Any result containing "http" is treated as a URL, and its "type" query parameter
            // picks the action.
            if (result.contains("http")) {
                uri = Uri.parse(result);
                type = uri.getQueryParameter("type");//temporaryParkPay（临时停车缴费）、passagewayPay（通道缴费）、smartdoorOpen（扫码开门)
            } else if (result.length() == 6 + 12 && TextUtils.equals(result.substring(0, 6), "#Host#")) {
                host_id = result.substring(6, result.length());//去掉"#Host#"前缀
                type = "smartHost";
            }
            // Neither format matched, or the URL had no type parameter.
            if (type == null) {
                ToastUtils.showToast(App.mContext, "未发现二维码");
                return;
            }
            // Types not listed here, such as an unknown URL type, fall through the switch and
            // nothing happens.
            switch (type) {
                case "temporaryParkPay"://临停缴费
                case "passagewayPay"://通道缴费
                    // The incoming intent is reused by changing only its target, so
                    // TempParkActivity receives the same extras, including qrcode_result.
                    intent.setComponent(new ComponentName(this, TempParkActivity.class));
                    startActivity(intent);
                    break;
                case "smartdoorOpen"://扫码开门
                    // uri is never null here, because only the URL branch can produce this type.
                    // The shared Params singleton is filled in and passed only if MainFragment is
                    // found under its class-name tag.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
                    if (fragment instanceof MainFragment) {
                        Params params = Params.getInstance();
                        params.acsStoreDeviceFid = uri.getQueryParameter("acsStoreDeviceFid");
                        params.accessKey = uri.getQueryParameter("accessKey");
                        ((MainFragment) fragment).scanOpenDoor(params);
                    }
                    break;
                case "smartHost"://智慧管家
                    Intent intent1 = new Intent(this, ScanQRCodeActivity.class);
                    intent1.putExtra("host_id", host_id);
                    intent1.putExtra("isAppHome", true);
                    startActivity(intent1);
                    break;
            }
        }
        // Runs whether or not the intent had extras, and only logs the result code.
        if (requestCode == 16061) {
            ALog.e(TAG, "onPermissionsGranted:" + requestCode + ":" + resultCode);
        }
    }
}

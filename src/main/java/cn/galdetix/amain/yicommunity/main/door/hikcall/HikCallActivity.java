package cn.galdetix.amain.yicommunity.main.door.hikcall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdetix.abase.utils.AudioUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.apush.HikDoorCallBean;
import cn.galdetix.apush.PushTimeUtils;
import cn.galdetix.apush.event.EventHikCall;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hikvision.zhyjsdk.ZHYJCallInfo;
import com.hikvision.zhyjsdk.ZHYJCallback;
import com.hikvision.zhyjsdk.ZHYJHandler;
import com.hikvision.zhyjsdk.ZHYJSDK;
import com.videogo.errorlayer.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 海康威视版本
 */
public class HikCallActivity extends Activity implements View.OnClickListener {
    private ZHYJSDK sdk;
    private String client_id = "YOUR_CLIENT_ID";
    private String client_secret = "YOUR_CLIENT_SECRET";
    private String device_id = "D66419624";
    private int room_num = 101;
    private ZHYJHandler zhyjHandler;
    private ImageView btn_close;
    private ImageView open_door;
    private ImageView video;
    private ImageView micro;
    private ImageView earphone;
    private ImageView capture;
    private ImageView imv;
    private ImageView getstatus;
    private ImageView accept_call;
    private ImageView hang_up;
    private SurfaceView surfaceView;
    private TextView tv_call_in;
    private boolean isSpeakerEnabled = true;
    private boolean isMicMuted = true;
    private Context context;
    private boolean isInitSDK = false;
    Ringtone mRingtone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below this point runs even when the call data is rejected.
        StatusBarUtil.setTransparent(this);
        //注册
        EventBus.getDefault().register(this);
        context = this;
        // Without valid call data no layout is set and the activity closes at once.
        if (getCallBean()) {
            // Permissions are requested before the layout exists; a denial closes the activity in
            // onRequestPermissionsResult.
            checkPermission();
            setContentView(R.layout.activity_hik_call);
            accept_call = (ImageView) findViewById(R.id.accept_call);
            hang_up = (ImageView) findViewById(R.id.hang_up);
            open_door = (ImageView) findViewById(R.id.open_door);
            video = (ImageView) findViewById(R.id.video);
            micro = (ImageView) findViewById(R.id.micro);
            earphone = (ImageView) findViewById(R.id.earphone);
            surfaceView = (SurfaceView) findViewById(R.id.play);
            tv_call_in = (TextView) findViewById(R.id.tv_call_in);
            // Draws the video surface above the window so the preview is not hidden by other
            // views.
            surfaceView.setZOrderOnTop(true);
            initListener();
            initData();
            playRingtone();
            // The timer counts from when the call starts ringing, not from when it is answered.
            registerCallDurationTimer();
        } else {
            finish();
        }
    }

    HikDoorCallBean callBean;

    /**
     * Each required field is checked in order and only the first missing one is reported. A
     * missing extra, bad JSON or a null parse result throws inside the try, so the generic
     * "呼叫信息有误" message is kept.
     */
    private boolean getCallBean() {
        String errTips;
        if (getIntent() == null) {
            errTips = "通话已中断：呼叫参数为空";
        } else {
            errTips = "通话已中断：呼叫信息有误";
            try {
                callBean = new Gson().fromJson(getIntent().getStringExtra("HikDoorCallBean"), HikDoorCallBean.class);
                if (TextUtils.isEmpty(callBean.getDeviceId())) {
                    errTips = "设备id为空";
                } else if (callBean.getDevIndex() == null) {
                    errTips = "设备序号为空";
                } else if (TextUtils.isEmpty(callBean.getUnitType())) {
                    errTips = "设备类型";
                } else if (callBean.getPeriodNumber() == null) {
                    errTips = "期号为空";
                } else if (callBean.getBuildingNumber() == null) {
                    errTips = "楼栋号为空";
                } else if (callBean.getUnitNumber() == null) {
                    errTips = "单元号为空";
                } else if (callBean.getFloorNumber() == null) {
                    errTips = "楼层号为空";
                } else if (callBean.getRoomNumber() == null) {
                    errTips = "房间号为空";
                } else {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        showToast(errTips);
        return false;
    }

    @SuppressLint("HandlerLeak")
    protected void initData() {
        zhyjHandler = new ZHYJHandler(this) {
            @Override
            public void onGetAppkeySuccess(String appkey, String accessToken) {
            }

            @Override
            public void onStartPlaySuccess() {

            }

            @Override
            public void onStartPlayFail(ErrorInfo errorInfo) {
                // Any play or talk failure ends the call, showing the SDK description and error
                // code.
                showToast("通话已中断:" + errorInfo.description + "\n" + errorInfo.errorCode);
                finish();
            }

            @Override
            public void onStartTalkSuccess() {

            }

            @Override
            public void onStartTalkFail(ErrorInfo errorInfo) {
                showToast("通话已中断:" + errorInfo.description + "\n" + errorInfo.errorCode);
                finish();
            }
        };

        // 初始化SDK
        ZHYJSDK.setDebugLogEnable(true);
        sdk = ZHYJSDK.getInstance();
        sdk.setContext(getApplication());
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (null != mAudioManager) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Integer division, e.g. a max of 15 gives 11.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * 3 / 4, 0);
            mAudioManager.setSpeakerphoneOn(true);
        }

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });

        // Needs callBean, so it must only run after getCallBean has returned true.
        loginDevice();
    }

    //登录设备
    private void loginDevice() {
        // 获取appKey，appSecret
        sdk.initConfig(this, client_id, client_secret,
                new ZHYJSDK.GetEZConfigCallback() {
                    @Override
                    public void onSuccess(String appkey, String accessToken) {
                        // 初始化SDK，并进入视频通话
                        sdk.initSDK(appkey, accessToken, zhyjHandler);
                        // Set only after initSDK, so onDestroy destroys the SDK only when it was
                        // started.
                        isInitSDK = true;
                    }

                    @Override
                    public void onFaile(int statuscode, Throwable error) {
                        showToast("通话已中断：" + error.getMessage());
                        finish();
                    }
                });

        String roomNum;
        //房间号的拼接
        if (callBean.getRoomNumber() > 100) {
            roomNum = "" + callBean.getRoomNumber();
        } else if (callBean.getRoomNumber() > 9) {
            roomNum = "" + callBean.getFloorNumber() + callBean.getRoomNumber();
        } else {
            roomNum = callBean.getFloorNumber() + "0" + callBean.getRoomNumber();
        }
        ZHYJCallInfo.getInstance().setDeviceSN(callBean.getDeviceId());
        ZHYJCallInfo.getInstance().setRoomNum(roomNum);
        ZHYJCallInfo.getInstance().setPeriodNumber("" + callBean.getPeriodNumber());
        ZHYJCallInfo.getInstance().setBuildingNumber("" + callBean.getBuildingNumber());
        ZHYJCallInfo.getInstance().setUnitNumber("" + callBean.getUnitNumber());
        ZHYJCallInfo.getInstance().setFloorNumber("" + callBean.getFloorNumber());
        ZHYJCallInfo.getInstance().setDevIndex(callBean.getDevIndex() + "");
        ZHYJCallInfo.getInstance().setUnitType(callBean.getUnitType());
    }

    protected void initListener() {
        accept_call.setOnClickListener(this);

        hang_up.setOnClickListener(this);

        open_door.setOnClickListener(this);

        video.setOnClickListener(this);

        micro.setOnClickListener(this);

        earphone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any button press silences the ringtone, including the mic and speaker toggles.
        stopRingtone();
        if (view == video) {
            // The call is answered only if live play starts.
            if (sdk.startRealPlay(callBean.getDeviceId(), surfaceView.getHolder())) {
                sdk.answer(new AnswerCallback(this));
            }
        } else if (view == micro) {
            // Starts as true, so the first tap passes false to AudioUtils.controlMicro.
            isMicMuted = !isMicMuted;
            AudioUtils.controlMicro(this, isMicMuted);
            if (isMicMuted) {
                micro.setImageResource(R.drawable.ic_not_mute_white_240px);
            } else {
                micro.setImageResource(R.drawable.ic_mute_white_240px);
            }
        } else if (view == earphone) {
            isSpeakerEnabled = !isSpeakerEnabled;
            AudioUtils.controlSpeaker(this, isSpeakerEnabled);
            if (isSpeakerEnabled) {
                earphone.setImageResource(R.drawable.ic_not_mute_white_240px);
            } else {
                earphone.setImageResource(R.drawable.ic_mute_white_240px);
            }
        } else if (view == accept_call) {
            if (sdk.startRealPlay(callBean.getDeviceId(), surfaceView.getHolder())) {
                sdk.answer(new ZHYJCallback.Answer() {
                    @Override
                    public void onSuccess(String results) {
                        tv_call_in.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        showToast("接听失败：" + errorCode);
                        tv_call_in.setText("接听失败...");
                    }
                });
            }
        } else if (view == hang_up) {
            // 接听后挂断，未接听时拒接
            if (tv_call_in.getVisibility() == View.GONE) sdk.hangUp(new HangUpCallback(this));
            else sdk.refuse(new RefuseCallback(this));
            finish();
        } else if (view == open_door) {
            sdk.remoteUnlock(new ZHYJCallback.RemoteUnlock() {
                @Override
                public void onSuccess(String results) {
                    showToast("开门成功");
                }

                @Override
                public void onFailure(int errorCode) {
                    showToast("开门失败" + errorCode);
                }
            });
        } else if (view == capture) {
            Bitmap bitmap = sdk.getCapturePicture();
            Glide.with(this).load(bitmap).into(imv);
        } else if (view == getstatus) {
            sdk.getCallStatusFromNet(new ZHYJCallback.Answer() {
                @Override
                public void onSuccess(String results) {
                    showToast("获取状态成功  " + results);
                }

                @Override
                public void onFailure(int errorCode) {
                    showToast("获取状态失败   " + errorCode);
                }
            });
        } else if (view == btn_close) {
            sdk.stopRealPlay();
        }
    }

    /**
     * Package-private so the callback classes in this package can show messages through the
     * activity.
     */
    final void showToast(final String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }

    //监听消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHikCall event) {
        final HikDoorCallBean eCallBean = event.callBean;
        // If either time fails to parse, both values stay 0 and the eTime > time test fails.
        long eTime = 0;
        long time = 0;
        try {
            eTime = PushTimeUtils.getString2Millis(eCallBean.getDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
            time = PushTimeUtils.getString2Millis(callBean.getDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
        } catch (Exception e) {

        }
        // A "cancel" or a newer "hangUp" from the same device ends this call.
        if (TextUtils.equals(eCallBean.getIntercomType(), "cancel")
                ||
                TextUtils.equals(eCallBean.getIntercomType(), "hangUp")
                        && TextUtils.equals(eCallBean.getDeviceId(), callBean.getDeviceId())
                        && eTime > time) {
            showToast("对方已结束通话");
            finish();
        }
    }

    /**
     * onRequestPermissionsResult does not check this code, so every result is treated as this
     * request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;

    @Override
    protected void onDestroy() {
        // destroySDK is called only after initSDK succeeded.
        if (isInitSDK) {
            sdk.destroySDK();
        }
        EventBus.getDefault().unregister(this);
        // Runs before super.onDestroy so the ringtone does not outlive the activity.
        stopRingtone();
        super.onDestroy();
    }

    private void checkPermission() {
        //获取权限（如果没有权限），使用源生api
        if (Build.VERSION.SDK_INT >= 23) {
            // Only permissions not yet granted are collected and requested in one batch.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permission);
                }
            }
            // 申请权限
            if (!mPermissionList.isEmpty()) {
                String[] permissions1 = mPermissionList.toArray(new String[mPermissionList.size()]);
                ActivityCompat.requestPermissions(this, permissions1, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
            }
        }
    }

    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};
    List<String> mPermissionList = new ArrayList<>();

    //这里判断权限是否允许
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int grantResult : grantResults) {
            // A value other than 0 (PERMISSION_GRANTED) means denied, and a single denial closes
            // the call.
            if (grantResult != 0) {
                showToast("门禁对讲需要[拍照][录音]权限，请打开");
                finish();
                break;
            }
        }
    }

    /**
     * 注册通话计时器
     */
    private void registerCallDurationTimer() {
        Chronometer timer = (Chronometer) findViewById(R.id.current_call_timer);
        if (timer != null) {
            timer.setBase(android.os.SystemClock.elapsedRealtime());
            timer.start();
        } else {
            // The layout must contain current_call_timer, otherwise creating the activity fails.
            throw new IllegalArgumentException("no callee_duration view found");
        }
    }

    /**
     * 播放通话铃声
     */
    private void playRingtone() {
        // Stops any earlier ringtone first so two cannot play at the same time.
        stopRingtone();
        // Plays the bundled raw resource through an android.resource URI built from the app
        // package name.
        Uri notification = Uri.parse("android.resource://" + App.mContext.getPackageName() + "/" + R.raw.smart_door_call);
        mRingtone = RingtoneManager.getRingtone(App.mContext, notification);
        mRingtone.play();
    }

    /**
     * 停止通话铃声
     */
    private void stopRingtone() {
        if (mRingtone != null)
            mRingtone.stop();
    }
}

/*
 * Keeps the intercom state for the whole process in one lazily created instance. Setup runs in a
 * fixed order: a token check, the account request, handing the account to SipPhone, then
 * registering the call listener and starting QstSipService. An incoming call is stored, the static
 * flags are set, and a broadcast limited to this package tells the UI. hangUp undoes the call
 * state. The account reply is observed on the main thread.
 */
package cn.galdetix.amain.yicommunity.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.galdetix.abase.log.ALog;
import cn.galdetix.amain.yicommunity.entity.bean.SipBean;
import cn.galdetix.amain.yicommunity.login.model.LoginModel;
import cn.galdetix.amain.yicommunity.main.door.call.QstSipService;

import com.sipphone.sdk.SipPhone;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 楼宇对讲（SIP）：登录后向服务器取对讲账号（LoginContract 的 requestSip），交给对讲 SDK，由保活服务
 * QstSipService 保持注册。来电时记下呼叫，广播 "…show.top.CallActivity"，由 MainActivity 把应用带到前台并打开
 * 呼叫界面 CallActivity。
 */
public class DoorManager {
    private static final String TAG = DoorManager.class.getSimpleName();
    /**
     * Created by the first getInstance() call, then reused, so call and isInitSipOk persist
     * between screens.
     */
    private static DoorManager instance;

    /**
     * 有来电或正在通话。
     */
    public static boolean isCalling;
    /**
     * 本次来电的呼叫界面已打开（或已提示过打不开）。
     */
    public static boolean firstStartCallActivity;
    /**
     * 对讲账号已取到并交给了 SDK。
     */
    public boolean isInitSipOk;
    /**
     * 最近一次来电的时间（毫秒）。
     */
    public long callTime;
    /**
     * 当前的来电，没有时为 null。
     */
    public SipPhone.SipCall call;

    public static DoorManager getInstance() {
        if (instance == null) {
            instance = new DoorManager();
        }
        return instance;
    }

    /**
     * 已登录时初始化对讲。
     */
    public void checkLogin(Context context, Handler handler) {
        // With no token there is no user to fetch an account for, so nothing happens before login;
        // calling again after login sets the intercom up.
        if (!TextUtils.isEmpty(Constants.token())) {
            requestSip(context, handler);
        }
    }

    /**
     * 取对讲账号，成功后交给 SDK 并启动保活服务。
     */
    public void requestSip(Context context, Handler handler) {
        // The application context is captured so the subscriber and the service start don't hold
        // on to the calling Activity.
        Context app = context.getApplicationContext();
        // Params.getInstance() also refreshes the static token from UserHelper before the request
        // is built.
        new LoginModel().requestSip(Params.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sipBean -> {
                    // Both code 200 and non-null data are needed; a 200 without data is logged
                    // like any failure, and isInitSipOk stays false.
                    if (sipBean.getOther().getCode() == 200 && sipBean.getData() != null) {
                        SipBean.DataBean data = sipBean.getData();
                        SipPhone.getInstance().setAccount(data.getDomain(), data.getAccount(), data.getPassword());
                        isInitSipOk = true;
                        startService(app, handler);
                    } else {
                        ALog.e(TAG, "requestSip:" + sipBean.getOther().getMessage());
                    }
                }, throwable -> ALog.e(TAG, "requestSip:" + throwable.getMessage()));
    }

    /**
     * 启动（或再次启动）保活服务；SDK 的来电在 handler 的线程上送达。
     */
    public void startService(Context context, Handler handler) {
        Context app = context.getApplicationContext();
        // Each startService call sets the listener anew with the given handler; the lambda
        // captures only the application context.
        SipPhone.getInstance().setListener(handler, call -> onIncomingCall(app, call));
        Intent intent = new Intent(app, QstSipService.class);
        // From Android 8.0 a service started while the app may be in the background must be
        // started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.startForegroundService(intent);
        } else {
            app.startService(intent);
        }
    }

    private void onIncomingCall(Context context, SipPhone.SipCall sipCall) {
        // The call is stored before the broadcast goes out, so a receiver that reacts at once
        // already finds it in the instance.
        call = sipCall;
        isCalling = true;
        // Reset for each new call so that the call screen may be opened again for this call.
        firstStartCallActivity = false;
        callTime = System.currentTimeMillis();
        // setPackage keeps the broadcast within this app's own package.
        context.sendBroadcast(new Intent("com.aglhz.yicommunity.show.top.CallActivity").setPackage(context.getPackageName()));
    }

    /**
     * 通话结束：挂断当前的来电。
     */
    public void hangUp() {
        if (call != null) {
            call.hangUp((ok, message) -> ALog.e(TAG, "hangUp:" + message));
        }
        // Cleared even when call was already null, so calling hangUp twice is harmless.
        call = null;
        isCalling = false;
    }

    /**
     * Matches fully qualified class names; TextUtils.equals also counts two nulls as equal.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the running services with no cap on the list length.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (TextUtils.equals(className, info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

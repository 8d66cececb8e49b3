/*
 * Singleton that runs a video intercom call for an app. initConfig makes two chained HTTP
 * requests: one for an authorization token and one for the video library's app key and access
 * token, which go back to the caller. initSDK then stores the caller's handler, starts the
 * EZOpenSDK library and posts message 200 to that handler. Once the library reports success, call
 * commands (answer, hang up, reject, unlock, status poll) go to the server for the device held by
 * the shared ZHYJCallInfo instance, and results come back through ZHYJCallback interfaces.
 * Separate EZPlayer instances carry live video and two-way voice, two countdown timers poll the
 * call status and end the call when it leaves the expected state, and destroySDK releases all of
 * it.
 */
package com.hikvision.zhyjsdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.hikvision.zhyjsdk.asynchttp.callback.NetCallback;
import com.hikvision.zhyjsdk.asynchttp.impl.HttpBussiness;
import com.hikvision.zhyjsdk.ble.ByteUtil;
import com.hikvision.zhyjsdk.ble.DataParser;
import com.hikvision.zhyjsdk.utils.LogUtils;
import com.hikvision.zhyjsdk.utils.PhoneUtils;
import com.hikvision.zhyjsdk.utils.SharePrefsUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance; all state lives in this one object and is shared by every
 * caller.
 */
public class ZHYJSDK {

    /**
     * Created eagerly when the class loads. The lint warning is suppressed because the instance
     * keeps a Context; initConfig stores the application context rather than an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static final ZHYJSDK ourInstance = new ZHYJSDK();

    /**
     * Set by initConfig or setContext and read by every toast and by initEZOpenSdk, which casts it
     * to Application. destroy sets it to null, so initConfig or setContext must run again before
     * those are used.
     */
    private volatile Context applicationContext;

    public void setContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context getMyContext() {
        return applicationContext;
    }

    /**
     * mEZPlayer plays the live video and mEZVoicePlayer carries the voice talk. Both are created
     * for the same device serial and camera number, and they are started, stopped and released
     * separately.
     */
    private EZPlayer mEZPlayer;
    private EZPlayer mEZVoicePlayer;
    /**
     * Given to both players through setHandler, so their messages arrive here alongside the
     * message 200 sent by initEZOpenSdk.
     */
    private ZHYJHandler mHandler;
    public ZHYJHandler getHandler() {
        return mHandler;
    }
    public void setmHandler(ZHYJHandler mHandler) {
        this.mHandler = mHandler;
    }
    /**
     * The most recent callback of each kind is kept. The countdown timers read refuseCallBack and
     * hangupCallBack so they can end a call without a new callback, and destroy clears all five.
     */
    private ZHYJCallback answerCallBack;
    private ZHYJCallback hangupCallBack;
    private ZHYJCallback refuseCallBack;
    private ZHYJCallback opendoorCallBack;
    private ZHYJCallback getStatusCallBack;

    /**
     * Marks that one retry of the status request is already in flight, so a second failure is
     * reported instead of retried again.
     */
    private volatile boolean getCallStatusAgain;
    /**
     * When not null, applied to the video player each time startRealPlay runs. It stays in place
     * until replaced.
     */
    private String videoCaptcha;

    public static boolean debugLogEnable = false;

    public static void setDebugLogEnable(boolean debugLogEnable) {
        ZHYJSDK.debugLogEnable = debugLogEnable;
    }

    public interface GetEZConfigCallback {
        void onSuccess(String appkey, String accessToken);

        void onFaile(int code, Throwable msg);
    }

    /**
     * The chain runs token request, parseAuthorizationToken, key request,
     * parseAppkeyAndAccessToken. The callback receives exactly one onSuccess or one onFaile unless
     * a step throws outside the caught parsing.
     */
    public void initConfig(@NonNull final Context context, String appKey, String appSecret, GetEZConfigCallback callback) {
        applicationContext = context.getApplicationContext();
        HttpBussiness.getInstance().getAuthorizationToken(appKey, appSecret, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                parseAuthorizationToken(context, response, callback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // The HTTP status code goes through as the error code. Parse failures further
                // along use -1 instead.
                callback.onFaile(statusCode, throwable);
            }
        });
    }

    /**
     * Channel number passed to createPlayer for both the video and the voice player.
     */
    private final int mCameraNo = 1;

    /**
     * Reads token_type and access_token from the JSON body. On any parse problem it shows a long
     * toast and reports -1, and the second request is not sent.
     */
    private void parseAuthorizationToken(Context context, String response, GetEZConfigCallback callback) {
        String mAuthorization;
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(response);
            JsonObject object = element.getAsJsonObject();
            String tokenType = object.get("token_type").getAsString();
            String token = object.get("access_token").getAsString();
            // For example, token_type "bearer" with access_token "abc" gives "bearer abc".
            mAuthorization = tokenType + " " + token;
        } catch (RuntimeException e) {
            Toast.makeText(applicationContext, "获取认证信息失败", Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onFaile(-1, e);
            return;
        }
        // Stored statically in HttpBussiness before the next request is built, so
        // getEZAppkeyAndToken can authenticate with it.
        HttpBussiness.setAuthorization(mAuthorization);
        HttpBussiness.getInstance().getEZAppkeyAndToken(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                parseAppkeyAndAccessToken(response, callback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                LogUtils.deBug("response: " + response + "\nstatusCode:" + statusCode + "\n" + throwable.getMessage());
                Toast.makeText(context, "萤石账户信息获取失败", Toast.LENGTH_LONG).show();
                callback.onFaile(statusCode, throwable);
            }
        });
    }

    /**
     * Expects the shape {"data":{"appKey":...,"token":...}}. A missing data object or field
     * throws, and that is reported as -1.
     */
    private void parseAppkeyAndAccessToken(String response, GetEZConfigCallback
            callback) {
        String appKey;
        String accessToken;
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(response);
            JsonObject object = element.getAsJsonObject();
            JsonObject dataObject = object.getAsJsonObject("data");
            appKey = dataObject.get("appKey").getAsString();
            LogUtils.deBug(appKey);
            accessToken = dataObject.get("token").getAsString();
        } catch (RuntimeException e) {
            Toast.makeText(applicationContext, "萤石账户信息错误", Toast.LENGTH_LONG).show();
            if (callback != null)
                callback.onFaile(-1, e);
            return;
        }
        if (callback != null) {
            callback.onSuccess(appKey, accessToken);
        }
    }

    /**
     * The handler must be stored before initEZOpenSdk runs, because that method sends message 200
     * through it. applicationContext must already be set by initConfig or setContext.
     */
    public void initSDK(String appKey, String accessToken, @NonNull ZHYJHandler handler) {
        mHandler = handler;
        LogUtils.deBug("initEZOpenSDKLib getVersion:" + EZOpenSDK.getVersion());
        initEZOpenSdk(appKey, accessToken);
    }

    /**
     * 只在主线程中使用
     */
    @UiThread
    private void initEZOpenSdk(String appKey, String accessToken) {
        SharePrefsUtils.setEZAppKey(appKey);
        SharePrefsUtils.setEZAccessToken(accessToken);
        // The cast fails unless the stored context is an Application. isSDKinit keeps the boolean
        // result, and every later command checks it.
        isSDKinit = EZOpenSDK.initLib((Application) applicationContext, appKey);
        EZOpenSDK.getInstance().clearStreamInfoCache();
        EZOpenSDK.getInstance().setAccessToken(accessToken);
        // Message 200 is sent whatever initLib returned, so the handler should not read it alone
        // as success.
        Message msg = new Message();
        msg.what = 200;
        mHandler.sendMessage(msg);
    }


    /**
     * Ringing is polled about every 2000 ms for up to 60000 ms, which is roughly 30 polls. Talk is
     * polled every 1000 ms for up to 30000 ms.
     */
    private final int POLL_DEVICE_STATUS_DURATION_TIME = 60 * 1000;
    private final int POLL_DEVICE_STATUS_INTERVAL_TIME = 2 * 1000;
    private final int TALK_DURATION_TIME = 30 * 1000;
    private final int TALK_DURATION_INTERVAL_TIME = 1 * 1000;
    /**
     * While a call rings, asks the server for the call status on each tick. It rejects the call
     * once the status is anything but "ring", and rejects it when the minute runs out.
     */
    private CountDownTimer callTimeCount = new CountDownTimer(POLL_DEVICE_STATUS_DURATION_TIME, POLL_DEVICE_STATUS_INTERVAL_TIME) {

        @Override
        public void onTick(long l) {
            getCallStatusFromNet(new ZHYJCallback.Answer() {
                @Override
                public void onSuccess(String msg) {
                    LogUtils.deBug(new Date(System.currentTimeMillis()) + ": 通话状态：" + msg);
                    // Any value, including "onCall", ends ringing here, and the cancel call then
                    // stops further polling.
                    if (!msg.equals("ring")) {
                        // Passes the stored field. refuse stores its argument back into
                        // refuseCallBack, so the same callback stays in place.
                        refuse((ZHYJCallback.Refuse) refuseCallBack);
                        cancel();
                    }
                }

                @Override
                public void onFailure(int code) {
                    // A failed poll is only logged. The next tick polls again, and
                    // getCallStatusFromNet has already retried once.
                    LogUtils.deBug("getCallStatusFromNetError：" + code);
                }
            });
            if (onTimeTickListner != null)
                onTimeTickListner.onCallTimeTick();
        }

        @Override
        public void onFinish() {
            refuse((ZHYJCallback.Refuse) refuseCallBack);
            if (onTimeTickListner != null)
                onTimeTickListner.onCallTimeFinish();
        }
    };
    /**
     * Started by answer once voice talk is up. It hangs up as soon as the polled status is no
     * longer "onCall", or when 30 seconds pass.
     */
    private CountDownTimer talkTimeCount = new CountDownTimer(TALK_DURATION_TIME, TALK_DURATION_INTERVAL_TIME) {

        @Override
        public void onTick(long l) {
            getCallStatusFromNet(new ZHYJCallback.Answer() {
                @Override
                public void onSuccess(String msg) {
                    LogUtils.deBug(new Date(System.currentTimeMillis()) + ": 通话状态：" + msg);
                    if (!msg.equals("onCall")) {
                        hangUp((ZHYJCallback.HangUp) hangupCallBack);
                        cancel();
                    }
                }

                @Override
                public void onFailure(int code) {
                    LogUtils.deBug("getCallStatusFromNetError：" + code);
                }
            });
            if (onTimeTickListner != null)
                onTimeTickListner.onTalkTimeTick();
        }

        @Override
        public void onFinish() {
            // hangUp cancels this same timer before it sends its command, which is harmless once
            // the timer has finished.
            hangUp((ZHYJCallback.HangUp) hangupCallBack);
            if (onTimeTickListner != null)
                onTimeTickListner.onTalkTimeFinish();
        }
    };

    /**
     * Optional. Each timer calls its tick method after starting a poll, and its finish method
     * after ending the call.
     */
    private OnTimeTickListner onTimeTickListner;

    public void setOnTimeTickListner(OnTimeTickListner onTimeTickListner) {
        this.onTimeTickListner = onTimeTickListner;
    }

    public interface OnTimeTickListner {
        void onTalkTimeTick();

        void onCallTimeTick();

        void onTalkTimeFinish();

        void onCallTimeFinish();
    }

    /**
     * Takes effect the next time startRealPlay configures the video player.
     */
    public void setVideoCaptcha(String captcha) {
        videoCaptcha = captcha;
    }

    /**
     * 初始化萤石SDK未完成前禁止拨打视频电话
     */
    private boolean isSDKinit = false;


    /**
     * Sends an operation string such as "answer", "hangUp" or "reject" for the given call. Result:
     * onSuccess("") when the JSON success flag is true, toCode(code) when it is false, 4 when
     * code, message or success is missing, and the transport error code when the request fails.
     */
    public void sendDeviceCommamd(@NonNull ZHYJCallInfo zhyjCallInfo, String operation, @NonNull final ZHYJCallback.SendDeviceCommand sendDeviceCmdCallBack) {
        if (isSDKinit) {
            HttpBussiness.getInstance().callOperation(
                    zhyjCallInfo, operation, new NetCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            String code = null;
                            String msg = null;
                            String callStatus = "";
                            boolean success = false;
                            try {
                                code = data.getString("code");
                                msg = data.getString("message");
                                success = data.getBoolean("success");
                            } catch (JSONException e) {
                                sendDeviceCmdCallBack.onFailure(4);
                                e.printStackTrace();
                                return;
                            }
                            LogUtils.deBug("code:" + code + "\nmsg:" + msg + "\ncallStatus:" + callStatus);
                            if (success) {
                                sendDeviceCmdCallBack.onSuccess("");
                            } else {
                                // A server code of "1002" arrives as 1002. A code that is not a
                                // number arrives as 4.
                                sendDeviceCmdCallBack.onFailure(toCode(code));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, Throwable e) {
                            sendDeviceCmdCallBack.onFailure(errorCode);
                        }
                    }
            );
        } else {
            // When the library is not ready, only a toast is shown and the callback is never
            // invoked.
            Toast.makeText(applicationContext, "SDK未初始化成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回值代表请求是否成功
     */
    public boolean startRealPlay(@NonNull String deviceSN, @NonNull SurfaceHolder holder) {
        // Returns false when the library is not ready, the network is down, the SDK instance or
        // player is missing, or any setup step fails.
        boolean isSuccess = false;
        if (!isSDKinit) {
            Toast.makeText(applicationContext, "SDK未初始化成功", Toast.LENGTH_SHORT).show();
        } else {
            LogUtils.deBug("startRealPlay");
            if (PhoneUtils.isNetWorkConnected()) {
                if (EZOpenSDK.getInstance() != null) {
                    // The player is created once and reused until a failure or releasePlayer sets
                    // it to null. The deviceSN of later calls is then ignored.
                    if (mEZPlayer == null) {
                        mEZPlayer = EZOpenSDK.getInstance().createPlayer(deviceSN, mCameraNo);
                    }
                    if (mEZPlayer != null) {
                        if (videoCaptcha != null) {
                            mEZPlayer.setPlayVerifyCode(videoCaptcha);
                        }
                        LogUtils.deBug("RealPlayer Handler:" + mHandler);
                        // Each setup step that fails releases the player and clears the field, so
                        // the next call starts over with a fresh player.
                        if (!mEZPlayer.setHandler(mHandler)) {
                            EZOpenSDK.getInstance().releasePlayer(mEZPlayer);
                            mEZPlayer = null;
                            return isSuccess;
                        }
                        if (!mEZPlayer.setSurfaceHold(holder)) {
                            EZOpenSDK.getInstance().releasePlayer(mEZPlayer);
                            mEZPlayer = null;
                            return isSuccess;
                        }
                        if (!mEZPlayer.startRealPlay()) {
                            EZOpenSDK.getInstance().releasePlayer(mEZPlayer);
                            mEZPlayer = null;
                            return isSuccess;
                        }
                        isSuccess = true;
                        // Sound is turned on only after playback has started.
                        mEZPlayer.openSound();
                    }

                }
            }
        }
        return isSuccess;
    }

    /**
     * Stops playback and detaches the handler and surface but keeps the player, so startRealPlay
     * can reuse it. releasePlayer frees it.
     */
    public void stopRealPlay() {
        if (mEZPlayer != null) {
            LogUtils.deBug("stopRealPlay");
            mEZPlayer.stopRealPlay();
            mEZPlayer.setHandler(null);
            mEZPlayer.setSurfaceHold(null);
        }
    }

    /**
     * Frees both players and clears the fields. Afterwards the start methods create new players.
     */
    public void releasePlayer() {
        if (mEZPlayer != null) {
            LogUtils.deBug("release Video Player");
            EZOpenSDK.getInstance().releasePlayer(mEZPlayer);
            mEZPlayer = null;
        }
        if (mEZVoicePlayer != null) {
            LogUtils.deBug("release Voice Player");
            EZOpenSDK.getInstance().releasePlayer(mEZVoicePlayer);
            mEZVoicePlayer = null;
        }
    }

    /**
     * Same lazy create-and-reuse pattern as startRealPlay, but on the separate voice player. No
     * surface or verification code is applied.
     */
    public boolean startVoiceTalk(@NonNull String deviceSN) {
        boolean isSuccess = false;
        if (!isSDKinit) {
            Toast.makeText(applicationContext, "SDK未初始化成功", Toast.LENGTH_SHORT).show();
        } else {
            LogUtils.deBug("startVoiceTalk");
            if (PhoneUtils.isNetWorkConnected()) {
                if (EZOpenSDK.getInstance() != null) {
                    if (mEZVoicePlayer == null) {
                        mEZVoicePlayer = EZOpenSDK.getInstance().createPlayer(deviceSN, mCameraNo);
                    }
                    if (mEZVoicePlayer != null) {
                        LogUtils.deBug("VoicePlayer Handler:" + mHandler);
                        if (!mEZVoicePlayer.setHandler(mHandler)) {
                            EZOpenSDK.getInstance().releasePlayer(mEZVoicePlayer);
                            mEZVoicePlayer = null;
                            return isSuccess;
                        }
                        if (!mEZVoicePlayer.startVoiceTalk()) {
                            EZOpenSDK.getInstance().releasePlayer(mEZVoicePlayer);
                            mEZVoicePlayer = null;
                            return isSuccess;
                        }
                        isSuccess = true;
                        // Runs only after startVoiceTalk succeeds, with isSuccess already true.
                        mEZVoicePlayer.setVoiceTalkStatus(isSuccess);
                    }
                }
            }
        }
        return isSuccess;
    }


    /**
     * Returns false when no voice player exists, so hangUp treats "never answered" as a failed
     * stop. The player is kept and only its handler is detached.
     */
    public boolean stopVoiceTalk() {
        boolean isSuccess;
        if (mEZVoicePlayer == null) {
            isSuccess = false;
        } else {
            isSuccess = mEZVoicePlayer.stopVoiceTalk();
            mEZVoicePlayer.setHandler(null);
            LogUtils.deBug("stopVoiceTalk:" + isSuccess);
        }
        return isSuccess;
    }

    /**
     * Sends "answer". The talk timer starts only if voice talk actually started. The stored
     * callback is told of command success even when voice talk failed.
     */
    public void answer(final ZHYJCallback.Answer answerCallBack) {
        if (isSDKinit) {
            this.answerCallBack = answerCallBack;
            sendDeviceCommamd(ZHYJCallInfo.getInstance(), "answer", new ZHYJCallback.SendDeviceCommand() {
                @Override
                public void onSuccess(String msg) {
                    if (startVoiceTalk(ZHYJCallInfo.getInstance().getDeviceSN()))
                        talkTimeCount.start();
                    if (ZHYJSDK.this.answerCallBack != null)
                        ZHYJSDK.this.answerCallBack.onSuccess(msg);
                }

                @Override
                public void onFailure(int code) {
                    if (ZHYJSDK.this.answerCallBack != null)
                        ZHYJSDK.this.answerCallBack.onFailure(code);
                }
            });
        } else {
            Toast.makeText(applicationContext, "SDK未初始化成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Voice talk must stop before the server is told. If it does not stop (no voice player, or
     * stopVoiceTalk returns false), code 5 is reported and no command is sent.
     */
    public void hangUp(@NonNull final ZHYJCallback.HangUp hangUpCallBack) {
        if (isSDKinit) {
            this.hangupCallBack = hangUpCallBack;
            ZHYJCallInfo zhyjCallInfo = ZHYJCallInfo.getInstance();
            boolean isVoiceTalkStop = false;
            isVoiceTalkStop = stopVoiceTalk();
            if (!isVoiceTalkStop) {
                // 通话计时器挂断时传入的是保存的回调，用户挂断前为 null
                if (hangUpCallBack != null)
                    hangUpCallBack.onFailure(5);
            } else {
                LogUtils.deBug("hangUp zhyjCallInfo.getMessageType():" + zhyjCallInfo.getMessageType());
                // Cancelled here so the timer cannot call hangUp again while this command is in
                // flight.
                talkTimeCount.cancel();
                sendDeviceCommamd(zhyjCallInfo, "hangUp", new ZHYJCallback.SendDeviceCommand() {
                    @Override
                    public void onSuccess(String msg) {
                        if (hangUpCallBack != null)
                            hangUpCallBack.onSuccess(msg);
                    }

                    @Override
                    public void onFailure(int code) {
                        if (hangUpCallBack != null)
                            hangUpCallBack.onFailure(code);
                    }
                });
            }
        } else {
            Toast.makeText(applicationContext, "SDK未初始化成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends "reject". On success it reports a fixed message rather than the server's.
     */
    public void refuse(@NonNull final ZHYJCallback.Refuse refusecallback) {
        if (isSDKinit) {
            this.refuseCallBack = refusecallback;
            sendDeviceCommamd(ZHYJCallInfo.getInstance(), "reject", new ZHYJCallback.SendDeviceCommand() {
                @Override
                public void onSuccess(String msg) {
                    if (refusecallback != null)
                        refusecallback.onSuccess("拒接成功");
                }

                @Override
                public void onFailure(int code) {
                    if (refusecallback != null)
                        refusecallback.onFailure(code);
                    LogUtils.deBug("code:" + code);
                }
            });
        } else {
            Toast.makeText(applicationContext, "SDK未初始化成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlocks the door of the device in the current call. Results go to the stored field, not the
     * parameter: 4 on missing JSON fields, toCode(code) when success is false, and 0 for every
     * transport failure, whatever the HTTP status.
     */
    public void remoteUnlock(@NonNull final ZHYJCallback.RemoteUnlock remoteUnlockCallBack) {
        if (isSDKinit) {
            this.opendoorCallBack = remoteUnlockCallBack;
            ZHYJCallInfo zhyjCallInfo = ZHYJCallInfo.getInstance();
            HttpBussiness.getInstance().unLock(zhyjCallInfo.getDeviceSN(), "open", new NetCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    String code = null;
                    String msg = null;
                    boolean success = false;
                    try {
                        code = data.getString("code");
                        msg = data.getString("message");
                        success = data.getBoolean("success");
                    } catch (JSONException e) {
                        opendoorCallBack.onFailure(4);
                        e.printStackTrace();
                        return;
                    }
                    LogUtils.deBug("code:" + code + "\nmsg:" + msg + "\n");
                    if (success) {
                        opendoorCallBack.onSuccess("开门成功");
                    } else {
                        opendoorCallBack.onFailure(toCode(code));
                    }
                }

                @Override
                public void onFailure(int errorCode, Throwable e) {
                    opendoorCallBack.onFailure(0);
                    LogUtils.deBug("remoteUnlock statusCode:" + errorCode + " " + e.getMessage());
                }
            });
        } else {
            Toast.makeText(applicationContext, "SDK未初始化成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same parsing and codes as the other overload, but it targets the given lock number, skips
     * the library check and reports straight to the parameter.
     */
    public void remoteUnlock(@NonNull String smartLockNum, @NonNull final ZHYJCallback.RemoteUnlock remoteUnlockCallBack) {
        this.opendoorCallBack = remoteUnlockCallBack;
        HttpBussiness.getInstance().unLock(smartLockNum, "open", new NetCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                String code = null;
                String msg = null;
                boolean success = false;
                try {
                    code = data.getString("code");
                    msg = data.getString("message");
                    success = data.getBoolean("success");
                } catch (JSONException e) {
                    remoteUnlockCallBack.onFailure(4);
                    e.printStackTrace();
                    return;
                }
                LogUtils.deBug("code:" + code + "\nmsg:" + msg + "\n");
                if (success) {
                    remoteUnlockCallBack.onSuccess("开门成功");
                } else {
                    remoteUnlockCallBack.onFailure(toCode(code));
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                remoteUnlockCallBack.onFailure(0);
                LogUtils.deBug("remoteUnlock statusCode:" + errorCode + " " + e.getMessage());
            }
        });
    }

    /**
     * Polls the call status of the current device. A rejected or failed request is retried once
     * before it is reported, using the shared getCallStatusAgain flag.
     */
    public void getCallStatusFromNet(ZHYJCallback.Answer statusCallback) {
        // Each call replaces the stored callback, so success and JSON errors go to whichever
        // callback was stored last and go nowhere after destroy.
        this.getStatusCallBack = statusCallback;
        ZHYJCallInfo zhyjCallInfo = ZHYJCallInfo.getInstance();
        HttpBussiness.getInstance().getCallStatus(zhyjCallInfo.getDeviceSN(), new NetCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                String code = null;
                String msg = null;
                String callStatus = "";
                boolean success = false;
                try {
                    code = data.getString("code");
                    msg = data.getString("message");
                    // Fields are read in order, and any one that is missing gives code 4 before
                    // success is checked. The status string is read from the nested data object.
                    JSONObject dataObject = data.getJSONObject("data");
                    success = data.getBoolean("success");
                    callStatus = dataObject.getString("callStatus");
                } catch (JSONException e) {
                    getCallStatusAgain = false;
                    if (getStatusCallBack != null)
                        getStatusCallBack.onFailure(4);
                    e.printStackTrace();
                    return;
                }
                LogUtils.deBug("code:" + code + "\nmsg:" + msg + "\ncallStatus:" + callStatus);
                if (success) {
                    getCallStatusAgain = false;
                    // destroySDK 后（通话界面已关闭）到达的结果不再回调，与下面的失败分支一样
                    if (getStatusCallBack != null)
                        getStatusCallBack.onSuccess(callStatus);
                } else {
                    // First rejection: issue the retry and set the flag. The response comes back
                    // asynchronously, so the flag is set before it is read. Second rejection:
                    // clear the flag and report toCode(code).
                    if (!getCallStatusAgain) {
                        getCallStatusFromNet(statusCallback);
                        getCallStatusAgain = true;
                    } else {
                        getCallStatusAgain = false;
                        if (getStatusCallBack != null)
                            getStatusCallBack.onFailure(toCode(code));
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                LogUtils.deBug("getCallStatus onFailure:" + errorCode + "\n" + e.getMessage());
                // A transport failure follows the same single-retry rule, and its final report is
                // always code 0.
                if (!getCallStatusAgain) {
                    getCallStatusFromNet(statusCallback);
                    getCallStatusAgain = true;
                } else {
                    getCallStatusAgain = false;
                    if (getStatusCallBack != null)
                        statusCallback.onFailure(0);
                }
            }
        });
    }

    /**
     * "404" becomes 404. "abc" or null throw NumberFormatException and become 4.
     */
    private static int toCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 4;
        }
    }

    /**
     * 本地协议处理
     */
    public byte[] getProtocolData(@NonNull String messageType, @NonNull byte[] response) {
        // The response needs at least 13 bytes, or arraycopy throws. Only its first 13 bytes are
        // used.
        byte[] salt = new byte[13];
        System.arraycopy(response, 0, salt, 0, 13);
        byte[] seq = new byte[4];
        // The four bytes at offsets 7 to 10 of the response seed the AES key for the command.
        System.arraycopy(salt, 7, seq, 0, 4);
        LogUtils.deBug("randomNumber:" + ByteUtil.bytes2HexString(seq));
        byte[] aesKey = DataParser.generateAESKey(seq);
        byte[] btMessageType = DataParser.createCommand(messageType, aesKey);
        LogUtils.deBug("commandRequest:" + ByteUtil.bytes2HexString(btMessageType));
        return btMessageType;
    }

    /**
     * Builds the same kind of command with a constant seed instead of one read from a device
     * response.
     */
    public byte[] getProtocolData(@NonNull String messageType) {
        // fixed key seed
        byte[] seq = {0x00, 0x00, 0x00, 0x00};
        byte[] aesKey = DataParser.generateAESKey(seq);
        return DataParser.createCommand(messageType, aesKey);
    }

    /**
     * 开锁返回码解析
     *
     * @return 设备返回的结果码(1-5)，超出范围返回99，消息为空返回98
     */
    public int openDoorResult(@NonNull byte[] message) {
        // message[6] is a signed byte: 3 gives 3, while 0, 6 and any byte from 0x80 to 0xFF
        // (negative) give 99. A message shorter than 7 bytes throws.
        int result = 0;
        if (message != null) {
            result = message[6];
            if (result <= 0 || result > 5)
                result = 99;
        } else {
            result = 98;
        }
        return result;
    }

    /**
     * 获取当前视频画面截图
     *
     * @return 图片Bitmap对象
     */
    public Bitmap getCapturePicture() {
        // Returns null when no video player exists, for example after releasePlayer.
        if (mEZPlayer != null)
            return mEZPlayer.capturePicture();
        else
            return null;
    }

    /**
     * Stops the media before releasing the players, and releases the players before finiLib shuts
     * the library down. The timers are cancelled before references are cleared so that no pending
     * tick acts on a torn-down call.
     */
    private void destroy() {
        stopVoiceTalk();
        stopRealPlay();
        releasePlayer();
        EZOpenSDK.finiLib();
        talkTimeCount.cancel();
        callTimeCount.cancel();

        // Clearing the callback fields makes late network results skip their callbacks. A new
        // initConfig or setContext and initSDK are needed before the SDK is used again.
        applicationContext = null;
        answerCallBack = null;
        hangupCallBack = null;
        refuseCallBack = null;
        opendoorCallBack = null;
        getStatusCallBack = null;
        isSDKinit = false;
    }

    public static ZHYJSDK getInstance() {
        return ourInstance;
    }

    private ZHYJSDK() {
    }

    /**
     * Public entry to the full teardown. The singleton stays and is reused on the next
     * initialisation.
     */
    public void destroySDK() {
        destroy();
    }


}

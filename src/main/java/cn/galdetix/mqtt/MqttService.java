/*
 * Android service that keeps the MQTT session going for the logged-in user. onCreate registers
 * with EventBus, seeds the user id, starts MqttManager and a background loop that calls
 * MqttManager.run every RE_ConnectTime ms; onDestroy stops the loop and unregisters. The EventBus
 * handlers check the login token over HTTP before connecting, record or clear the user id, and
 * drive the MQTT login handshake. A 3001 reply resends login, a 3002 success subscribes to the
 * session topic and posts EventMqttVensiLogin, and error 10001 triggers registration.
 */
package cn.galdetix.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.common.BaseConstants;
import cn.galdetix.abase.common.RxManager;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.event.EventLogout;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.mqtt.vensi.CheckTokenBean;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.EventAuthorization;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.EventMqttVensiLogin;
import cn.galdetix.mqtt.vensi.dateBean.basic.Login;
import cn.galdetix.mqtt.vensi.mainBean.ErrorCode;
import cn.galdetix.mqtt.vensi.publish.Basic;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MqttService extends Service {

    /**
     * Holds the token-check subscriptions; cleared in onDestroy.
     */
    private RxManager mRxManager;
    /**
     * volatile because onDestroy writes it on the main thread while the loop thread reads it.
     */
    private volatile boolean mReconnectRunning;

    public MqttService() {
        mRxManager = new RxManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // The id is set before creatConnect(false), so connectIfLogin on the new thread sees it
        // and posts EventUserIsLogin(false).
        ContantMqtt.setUser_id(UserHelper.getId());
        MqttManager.getInstance().creatConnect(false);
        mReconnectRunning = true;
        // Each pass is one watchdog tick followed by a RE_ConnectTime sleep; an exception during
        // the sleep is only printed and the loop goes on.
        new Thread(() -> {
            while (mReconnectRunning) {
                MqttManager.getInstance().run();
                try {
                    Thread.sleep(MqttManager.RE_ConnectTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserIsLoginEvent(EventUserIsLogin event) {
        // A true flag is ignored; false asks the account server whether the stored token is
        // invalid. Code 200 with status 0 connects MQTT. Status 1 or any non-200 code opens the
        // login screen, broadcasts logout to the app and to MQTT, and clears the stored user.
        // Other statuses do nothing, and network errors are only logged.
        if (event.islogin) return;
        //要想一下，没有登录就可以登录mqtt并订阅session吗？
        mRxManager.add(HttpHelper.getService(ApiService.class)
                .requestCheckToken(ApiService.requestCheckToken, UserHelper.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getOther().getCode() == 200) {
                        if (bean.getData().getStatus() == 1) {
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from the application context, not from an activity.
                            Intent intent = new Intent("com.aglhz.yicommunity." + "LoginActivity");
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApp.mContext.startActivity(intent);
                            EventBus.getDefault().post(new EventLogout());
                            EventBus.getDefault().post(new EventMqttLogout());
                            UserHelper.clear();
                        } else if (bean.getData().getStatus() == 0) {
                            MqttManager.getInstance().connect();
                        }
                    } else {
                        Intent intent = new Intent("com.aglhz.yicommunity." + "LoginActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApp.mContext.startActivity(intent);
                        EventBus.getDefault().post(new EventLogout());
                        EventBus.getDefault().post(new EventMqttLogout());
                        UserHelper.clear();
                    }
                }, throwable -> ALog.e(throwable)));
    }

    public interface ApiService {
        String requestCheckToken = BaseConstants.BASE_URL_ACCOUNT + "/client/checkIfTokenInvalid.do";

        @POST
        Observable<CheckTokenBean> requestCheckToken(@Url String url, @Query("token") String token);

    }


    //-----------------------------mqtt记录账号-----------------------------

    /**
     * 登录成功后记录账号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventMqttLogin event) {
        // Only stores the id, off the main thread. Nothing here connects; the new id is used the
        // next time connectIfLogin or connect runs.
        new Thread(() -> {
            ContantMqtt.setUser_id(event.user_id);
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(EventMqttLogout event) {
        // Clears the user and session, then disconnects. The counter is re-armed on both the
        // success and the failure path, so run releases the manager after three ticks, and
        // connectIfLogin then re-arms it but posts no token check because no user is set.
        new Thread(() -> {
            try {
                ContantMqtt.setUser_id(null);
                ContantMqtt.session_id = "";
                MqttManager.getInstance().disConnect();
                MqttManager.timeCount = MqttManager.RE_ConnectTimeCount;
            } catch (MqttException e) {
                MqttManager.timeCount = MqttManager.RE_ConnectTimeCount;
                ALog.e(e);
            }
        }).start();
    }

    // ------------------------------------------------------------------------原生二代协议事件--------------------------------------------------------------------------------------

    @Subscribe
    public void onEvent(EventMqttVensi event) {
        // With EventBus's default posting mode, this runs on the posting thread, which is Paho's
        // callback thread for messages from MqttCallbackBus. Commands other than those listed are
        // ignored.
        switch (event.getCmd()) {
            case "1001"://心跳包
                break;
            case "1014":
                // Only 1014 replies whose data JSON has an action field are handled. Success posts
                // EventAuthorization; failure shows the text looked up for the error code.
                if (new Gson().fromJson(event.getData(), JsonObject.class).has("action")) {
                    String errorCode = event.getErrcode();
                    if (event.getSucceed(errorCode)) {
                        EventBus.getDefault().post(new EventAuthorization());
                    } else {
                        ToastUtils.showToast(getApplication(), ErrorCode.getErrorCodeContent(errorCode));
                    }
                }
                break;
            case "3001":
                // A successful 3001 reply is followed by a new login request.
                if (event.getSucceed()) {
                    Basic.getInstance().doLogin();
                }
                break;
            case "3002":
                //getErrCode：10001，表示用户未绑定
                if (event.getSucceed()) {
                    //认证成功
                    ContantMqtt.session_id = event.getData(Login.class).getSession_id();
                    ContantMqtt.time_stamp = event.getMessage().getHead().getTime_stamp();
                    // Subscribing to the session id runs on its own thread. isDoLoginSucceed is
                    // set only after that subscribe succeeds, which stops run from resending login
                    // each tick; listeners then get the session id and timestamp.
                    new Thread(() -> {
                        boolean bok = MqttManager.getInstance().subscribe(ContantMqtt.session_id);
                        if (bok) {
                            MqttManager.isDoLoginSucceed = true;
                            EventBus.getDefault().post(new EventMqttVensiLogin(ContantMqtt.session_id, ContantMqtt.time_stamp));
                        }
                    }).start();
                } else {
                    //认证失败
                    if (TextUtils.equals(event.getErrcode(), "10001"))
                        Basic.getInstance().register();
                }
                break;
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 只让本服务的重连线程在当前一轮后退出，不中断它，免得打断它正在做的断开与重连
        mReconnectRunning = false;
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }
}

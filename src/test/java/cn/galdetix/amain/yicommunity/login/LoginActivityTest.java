/*
 * Walks LoginActivity through one log-in. The activity must be reachable by its implicit action
 * and must announce an MQTT logout when opened. It rejects an empty and a wrong password with
 * toasts while staying open. On the right password it logs in, announces an MQTT login for member
 * M1001 and finishes. Finally the token must come back after a simulated restart. setUp starts
 * StandInServer, makes RxJava's IO work run immediately and subscribes the test to EventBus, and
 * tearDown undoes the last two.
 */
package cn.galdetix.amain.yicommunity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.mqtt.EventMqttLogin;
import cn.galdetix.mqtt.EventMqttLogout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private String mqttUserId;
    private boolean mqttLoggedOut;

    @Before
    public void setUp() {
        StandInServer.start();
        // With the IO scheduler swapped for immediate, requests run on the clicking thread, so
        // their results are in place once the looper idles.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        EventBus.getDefault().register(this);
        UserHelper.clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Restores RxJava's default schedulers for later tests.
        RxJavaHooks.reset();
    }

    @Subscribe
    public void onMqttLogin(EventMqttLogin event) {
        // Kept so the test can check which member the MQTT login was for.
        mqttUserId = event.user_id;
    }

    @Subscribe
    public void onMqttLogout(EventMqttLogout event) {
        mqttLoggedOut = true;
    }

    @Test
    public void logsInFromTheLoginActionAndKeepsTheUserOverARestart() {
        // The request layer and MqttService open log-in through this implicit action.
        Intent intent = new Intent("com.aglhz.yicommunity.LoginActivity");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(LoginActivity.class.getName(), target.activityInfo.name);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(mqttLoggedOut);

        logIn(activity, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn(activity, "13800000001", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.isLogined());
        assertFalse(activity.isFinishing());

        logIn(activity, "13800000001", "123456");
        assertTrue(UserHelper.isLogined());
        assertEquals("M1001", mqttUserId);
        assertTrue(activity.isFinishing());

        // A restart loses the static state; the app's start brings it back from storage.
        String token = UserHelper.token;
        // Clearing the static token mimics a process restart; onCreate must read it back from
        // storage so that it equals the saved value.
        UserHelper.token = "";
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(token, UserHelper.token);
    }

    private static void logIn(LoginActivity activity, String account, String pwd) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(pwd);
        activity.findViewById(R.id.bt_login).performClick();
        // Runs the queued main-thread work, so toasts and finishing show before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

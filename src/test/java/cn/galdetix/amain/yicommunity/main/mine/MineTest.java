/*
 * Robolectric tests of the mine tab inside MainActivity and the account screens it opens: password
 * change, phone change with a verification code, member number change, and log-out. setUp logs in,
 * registers the test on the default EventBus so that it can record the MQTT logout event, and
 * opens the mine tab. tearDown undoes the registration and the fragments. logsIn clears the stored
 * user, drives LoginActivity and reports UserHelper.isLogined. The tests use it to show that the
 * old credentials fail and the new ones work. later advances the main looper's clock so that
 * delayed steps such as closing a screen can run.
 */
package cn.galdetix.amain.yicommunity.main.mine;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.LoginActivity;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.mine.view.MineFragment;
import cn.galdetix.amain.yicommunity.main.mine.view.PasswordChangeFragment;
import cn.galdetix.amain.yicommunity.main.mine.view.UserDataChangeFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.mqtt.EventMqttLogout;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * The mine tab (MainFragment's tab 4) and the account screens it
 * opens, for the seed's resident 13800000001 / 123456.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private MainActivity host;
    /**
     * Set only by onMqttLogout; the log-out test reads it.
     */
    private boolean mqttLoggedOut;

    @Before
    public void setUp() {
        logIn();
        // Registered before the host is built, so any event posted from then on reaches
        // onMqttLogout.
        EventBus.getDefault().register(this);
        host = main();
        tab(host, R.id.rbt_mine, MineFragment.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Removes each fragment from the host with commitNowAllowingStateLoss, which runs the
        // removal at once even if the activity's state has been saved.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            host.getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
        }
    }

    @Subscribe
    public void onMqttLogout(EventMqttLogout event) {
        mqttLoggedOut = true;
    }

    /** The mine tab, shown again. */
    private MineFragment mine() {
        // Asserts that the account screen has closed and MainFragment is on top again before
        // returning the mine tab.
        topIs(host, MainFragment.class);
        return shown(host, MineFragment.class);
    }

    private <T extends Fragment> T open(int entry, Class<T> screen) {
        click(mine(), entry);
        return topIs(host, screen);
    }

    private void shows(String text) {
        // The message appears only after the server answers, so it is polled.
        until("\"" + text + "\"", () -> text.equals(snackbar(host)));
    }

    private static void later(int seconds) {
        // Runs the main looper's tasks that fall due within the given seconds. For example, a task
        // posted with a 1-second delay runs under later(1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Logs in through the log-in screen; true when it let the user in. */
    private static boolean logsIn(String account, String pwd) {
        // Starts logged out, so the result reflects only this attempt.
        UserHelper.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_password)).setText(pwd);
        login.findViewById(R.id.bt_login).performClick();
        // The wait ends when the activity finishes, after a successful log-in, or when the button
        // is enabled again.
        until("the log-in answer", () -> login.isFinishing() || login.findViewById(R.id.bt_login).isEnabled());
        return UserHelper.isLogined();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    @Test
    public void thePasswordIsChangedAndTheNextLogInTakesTheNewOne() {
        PasswordChangeFragment page = open(R.id.tv_password_change, PasswordChangeFragment.class);
        type(page, R.id.et_old_password, "654321");
        type(page, R.id.et_new_password, "abc123");
        type(page, R.id.et_confirm_password, "abc123");
        click(page, R.id.toolbar_menu);
        // A wrong old password is rejected with the server's message, and the change is not made.
        shows("原密码错误");

        type(page, R.id.et_old_password, "123456");
        click(page, R.id.toolbar_menu);
        shows("密码修改成功！");
        // The page closes on a one-second delay, so the clock is advanced before mine() asserts
        // that the tab is back.
        later(1);
        mine();

        assertFalse(logsIn("13800000001", "123456"));
        assertTrue(logsIn("13800000001", "abc123"));
    }

    @Test
    public void thePhoneIsChangedWithTheRightCodeOnly() {
        UserDataChangeFragment page = open(R.id.tv_phone_change, UserDataChangeFragment.class);
        assertEquals("更换手机号", text(page, R.id.toolbar_title));
        type(page, R.id.et_input_phone, "13900000003");
        type(page, R.id.et_input_password, "123456");
        click(page, R.id.tv_get_verify);
        shows("获取验证码成功！");
        // Reads the verification code that the server stored for the new number.
        String code = StandInServer.state().find("verifyCodes", "phoneNo", "13900000003").get("code").getAsString();

        // Picks a wrong code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(page, R.id.et_input_verify, code.equals("000000") ? "111111" : "000000");
        click(page, R.id.toolbar_menu);
        shows("验证码错误");
        type(page, R.id.et_input_verify, code);
        click(page, R.id.toolbar_menu);
        shows("手机号修改成功！");
        // the new number is kept masked: 3 digits, ****, the last 4
        assertEquals("139****0003", UserHelper.getUserInfo().getMobile());
        later(1);
        mine();

        assertFalse(logsIn("13800000001", "123456"));
        assertTrue(logsIn("13900000003", "123456"));
    }

    @Test
    public void theMemberNumberIsChangedThenTheUserLogsInAgainWithIt() {
        UserDataChangeFragment page = open(R.id.tv_account_change, UserDataChangeFragment.class);
        assertEquals("13800000001", text(page, R.id.et_input_account));
        // The account is typed with surrounding spaces. The later log-in as "zs1001" succeeds, so
        // the spaces are not kept.
        type(page, R.id.et_input_account, " zs1001 ");
        click(page, R.id.toolbar_menu);
        shows("会员号修改成功, 请重新登录！");
        // After two seconds the session is cleared and LoginActivity is started.
        later(2);
        assertFalse(UserHelper.isLogined());
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logsIn("zs1001", "123456"));
    }

    @Test
    public void theUserLogsOutFromTheMinePage() {
        MineFragment mine = mine();
        assertEquals("账号：13800000001", text(mine, R.id.tv_account));
        click(mine, R.id.tv_message_center);
        assertEquals("cn.galdetix.amain.yicommunity.main.message.MessageActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        click(mine, R.id.tv_logout);
        // Confirming log-out clears the session and posts the MQTT logout event that onMqttLogout
        // records.
        confirm();
        assertFalse(UserHelper.isLogined());
        assertTrue(mqttLoggedOut);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The mine page falls back to its log-in prompt and hides the log-out entry.
        assertEquals("登录 / 注册", text(mine, R.id.tv_nickname));
        assertNotEquals(android.view.View.VISIBLE, view(mine, R.id.tv_logout).getVisibility());

        // logged out, every entry leads to log-in first
        click(mine, R.id.tv_message_center);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneNumberNeedsElevenCharactersAndTheCountdownRunsWhateverTheAnswer() {
        UserDataChangeFragment page = open(R.id.tv_phone_change, UserDataChangeFragment.class);
        TextView getCode = view(page, R.id.tv_get_verify);
        type(page, R.id.et_input_phone, "1390000000");
        type(page, R.id.et_input_password, "123456");
        click(page, R.id.tv_get_verify);
        // A 10-digit number is rejected both when asking for a code and when submitting. The
        // button text is unchanged, so no countdown starts.
        assertEquals("请输入11位手机号码！", snackbar(host));
        assertEquals("获取验证码", getCode.getText().toString());
        type(page, R.id.et_input_verify, "123456");
        click(page, R.id.toolbar_menu);
        assertEquals("请输入11位手机号码！", snackbar(host));

        type(page, R.id.et_input_phone, "13900000003");
        type(page, R.id.et_input_password, "wrong");
        click(page, R.id.tv_get_verify);
        // With a valid number but a wrong password, the server's error shows, yet the countdown
        // still starts from 59 and the button is disabled.
        shows("密码错误");
        until("the countdown", () -> "59秒后重试".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());
    }
}

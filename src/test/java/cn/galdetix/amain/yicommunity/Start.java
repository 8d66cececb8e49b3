/*
 * Runs the app from its launcher and saves what the resulting screen shows. start() seeds and
 * starts the servers, and logs the resident in unless -Dlogin=out. It then builds the activity the
 * package manager names as launcher, lets it settle, taps the chosen tab and settles again.
 * settle() alternates real sleeps, which let answers from background threads arrive, with advances
 * of the main looper's clock, and runs any service the app started meanwhile. The decor view and
 * each dialog still showing are then drawn into one bitmap, while texts() collects their visible
 * strings in the same order.
 */
package cn.galdetix.amain.yicommunity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.cache.SPCache;
import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.common.UserHelper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.broker.MqttBroker;
import standin.gateway.Gateways;
import standin.server.StandInServer;

/**
 * The start command's host (README): the app started as its users start it, under Robolectric. It
 * starts the stand-in server, the MQTT broker and the gateway stand-in, launches the manifest's
 * launcher activity with its Application, runs the services it starts, lets it settle, and writes
 * target/start/screen.png and screen.txt (the texts shown). -Dlogin=out: a first start, logged out;
 * otherwise the seed's resident who has started it before. -Dtab=steward|neighbour|home|convenience|mine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        // no visitor is ringing the resident at this start: the intercom tests' seeded call has ended
        StandInServer.state().list("sipCalls").add(new Gson().fromJson(
                "{\"callId\":\"SC1\",\"account\":\"8001\",\"deviceId\":\"D2001\",\"status\":\"ended\"}", com.google.gson.JsonObject.class));
        // The gateways are started against the broker instance that MqttBroker.start returns.
        Gateways.start(MqttBroker.start());
        // Any value other than exactly "out", or no property at all, takes the logged-in path.
        if (!"out".equals(System.getProperty("login"))) {
            String token = StandInServer.state().login("13800000001", "123456");
            UserHelper.login(token, "13800000001", new Gson().fromJson("{\"fid\":\"M1001\",\"nickName\":\"张三\"}", UserBean.DataBean.MemberInfoBean.class));
            UserHelper.setCommunity("C1001", "和园小区", 3, "hik_vision", "hz/heyuan", "杭州市");
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            // Going by their keys, these flags record the first-start permission tips and the home
            // guide as already shown, so those prompts do not cover the screenshot.
            SPCache.put(app, "showedFirstPmsTips", true);
            SPCache.put(app, "showedHomeGuide", true);
        }
        // The launcher comes from the manifest through the package manager, so a change of
        // launcher activity needs no change here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        settle(main);
        String tab = System.getProperty("tab", "home");
        // Maps the tab to a view id name: home gives iv_home, neighbour gives rbt_sociality, and
        // any other, such as mine, gives rbt_mine.
        String button = tab.equals("home") ? "iv_home" : "rbt_" + (tab.equals("neighbour") ? "sociality" : tab);
        main.findViewById(main.getResources().getIdentifier(button, "id", app.getPackageName())).performClick();
        settle(main);

        File dir = new File("target/start");
        dir.mkdirs();
        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        StringBuilder texts = new StringBuilder();
        texts(screen, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were later dismissed, so only those still
            // showing are drawn and listed.
            if (!dialog.isShowing()) continue;
            View window = dialog.getWindow().getDecorView();
            // save and restore stop each dialog's translation from adding to the next one's.
            canvas.save();
            // Centres the dialog on the shot: a 600 px wide window on a 720 px shot moves right by
            // (720 - 600) / 2 = 60.
            canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
            texts.append("-- dialog --\n");
            texts(window, texts);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            out.print(texts);
        }
        System.out.println("start: " + new File(dir, "screen.png").getAbsolutePath() + "\n" + texts);
    }

    /** Lets the app run a while (its clock and its server's answers), running the services it starts. */
    private static void settle(Activity main) throws Exception {
        // 30 rounds of 100 ms real sleep and 200 ms of looper time give about 3 s of wall time and
        // 6 s of app clock.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Each queued service start is taken off the queue and run as create() then
            // startCommand with flags 0 and start id 1; the loop ends when the queue is empty.
            for (Intent started; (started = shadowOf(main.getApplication()).getNextStartedService()) != null; ) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(service, started).create().startCommand(0, 1);
            }
        }
    }

    /** The texts of the views shown, one a line. */
    private static void texts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        // Empty TextViews add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

/*
 * Exercises the two intercom paths under Robolectric: a Hik door call that arrives as a push and
 * opens HikCallActivity, and a SIP call that DoorManager and QstSipService turn into CallActivity.
 * Hik tests build each push as JSON with push, pass it through ring, then tap buttons and read the
 * call record that StandInServer keeps for D1001, whose signals list records every answer, hang-up
 * or reject in order. Answers from the Hik cloud reach the main looper over time, so settle and
 * second drain them, and second also moves the clock on by one second to drive the talk timer.
 * Every call screen ring builds is kept in calls so that tearDown can destroy any still alive.
 */
package cn.galdetix.amain.yicommunity.main.door;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.DoorManager;
import cn.galdetix.amain.yicommunity.main.door.call.CallActivity;
import cn.galdetix.amain.yicommunity.main.door.call.QstSipService;
import cn.galdetix.amain.yicommunity.main.door.hikcall.HikCallActivity;
import cn.galdetix.amain.yicommunity.main.door.view.OpenDoorRecordFragment;

import com.google.gson.JsonObject;
import com.videogo.openapi.EZOpenSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.push.PushHost;
import standin.server.StandInServer;

/**
 * The door intercom: a Hik door station's call pushed to the app (HikCallActivity, the Hik cloud
 * and EZVIZ player stand-ins) and a SIP door call reaching the logged-in resident (DoorManager as
 * MainActivity drives it, QstSipService, CallActivity). The seed has a visitor ringing flat 101
 * at 1幢1单元门 (D1001, 和园小区) and one ringing the resident's SIP account at 南大门 (月湖小区).
 */
@RunWith(RobolectricTestRunner.class)
public class IntercomTest {
    /**
     * The application under test: the receiver of pushes and the place where started activities
     * and services are recorded.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every call screen built by ring, so tearDown can destroy those a test left open.
     */
    private final List<ActivityController<HikCallActivity>> calls = new ArrayList<>();

    @Before
    public void setUp() {
        logIn();
        UserHelper.setCommunity("C1001", "和园小区", 0, "hik_vision", null, "杭州市");
        // Grants the phone-state, storage, camera and microphone permissions the call screens use,
        // so no permission request interrupts a test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the device's media player (Robolectric's) knows the ringtone: half a second of sound
        Uri ringtone = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.smart_door_call);
        // MediaInfo(500, 0) gives the ringtone a 500 ms length and no preparation delay, so
        // playing it does not fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Call screens end as the system ends them: destroyed, which also closes the intercom SDK. */
    @After
    public void tearDown() {
        // Drains late cloud answers before destroying the screens, so they are not delivered to
        // screens already destroyed.
        settle();
        for (ActivityController<HikCallActivity> call : calls) {
            // Screens a test destroyed itself are skipped; destroying one twice is not allowed.
            if (!call.get().isDestroyed()) call.destroy();
        }
    }

    /** A push of the door station D1001 about flat floor/room of 1期1幢1单元. */
    private static String push(String type, String dateTime, Integer floor, Integer room) {
        JsonObject bean = new JsonObject();
        bean.addProperty("deviceId", "D1001");
        bean.addProperty("devIndex", 1);
        bean.addProperty("unitType", "outdoor");
        bean.addProperty("periodNumber", 1);
        bean.addProperty("buildingNumber", 1);
        bean.addProperty("unitNumber", 1);
        // A null floor or room becomes a JSON null through Gson's addProperty; the missing-room
        // test relies on this.
        bean.addProperty("floorNumber", floor);
        bean.addProperty("roomNumber", room);
        bean.addProperty("dateTime", dateTime);
        bean.addProperty("intercomType", type);
        return bean.toString();
    }

    /** Pushes a message; a call opens the screen the push receiver starts, once the Hik cloud has set the player up. */
    private ActivityController<HikCallActivity> ring(String message) {
        // The push receiver is expected to start HikCallActivity; the assertion fails when a push
        // starts something else.
        PushHost.push(app, message);
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HikCallActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HikCallActivity> call = Robolectric.buildActivity(HikCallActivity.class, started).setup();
        calls.add(call);
        // A screen that finished during setup (bad or missing data) never sets up the player, so
        // the wait is skipped for it.
        if (!call.get().isFinishing()) until("the player library", () -> EZOpenSDK.getInstance() != null);
        return call;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static JsonObject hikCall() {
        // The Hik cloud's call record for D1001, read fresh on each call so it reflects the latest
        // state.
        return StandInServer.state().find("hikCalls", "deviceSerial", "D1001");
    }

    private static String signals() {
        // The cmdType and roomNumber entries sent so far, as JSON text; tests compare it whole, so
        // the order matters.
        return hikCall().get("signals").toString();
    }

    /** The open records of the user's community, as DoorActivity lists them. */
    private List<String> openRecords() {
        Intent intent = new Intent(app, DoorActivity.class).putExtra("from_to", "3");
        DoorActivity doors = Robolectric.buildActivity(DoorActivity.class, intent).setup().get();
        RecyclerView list = view(topIs(doors, OpenDoorRecordFragment.class), R.id.recyclerView);
        // Exactly one record is expected: each test starts with no opens recorded and opens the
        // door once.
        until("a record", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        return rows(list);
    }

    @Test
    public void aPushedCallIsAnsweredUnlocksTheDoorAndIsHungUp() {
        HikCallActivity call = ring(push("request", "2024-05-01T08:30:00", 1, 1)).get();
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_call_in).getVisibility());

        tap(call, R.id.accept_call);
        until("answered", () -> call.findViewById(R.id.tv_call_in).getVisibility() == View.GONE);
        // Answering moves the cloud's call status to "onCall" and records an "answer" signal for
        // room 101 (floor 1, room 1).
        assertEquals("onCall", hikCall().get("callStatus").getAsString());

        tap(call, R.id.open_door);
        until("unlocked", () -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(call, R.id.hang_up);
        // Hanging up finishes the screen at once; the cloud's status goes back to "idle" only
        // after its answer arrives.
        assertTrue(call.isFinishing());
        until("hung up", () -> "idle".equals(hikCall().get("callStatus").getAsString()));
        assertEquals("[{\"cmdType\":\"answer\",\"roomNumber\":\"101\"},{\"cmdType\":\"hangUp\",\"roomNumber\":\"101\"}]", signals());

        String record = openRecords().get(0);
        // Opening from the call is recorded as "户主开锁".
        assertTrue(record, record.startsWith("1幢1单元门|户主开锁|20"));
    }

    /** A pushed call from 北大门 (D1002) that the Hik cloud no longer has: answering it says it failed. */
    @Test
    public void answeringACallThatHasEndedSaysItFailed() {
        HikCallActivity call = ring(push("request", "2024-05-01T08:30:00", 1, 1).replace("D1001", "D1002")).get();
        tap(call, R.id.accept_call);
        TextView callIn = call.findViewById(R.id.tv_call_in);
        until("the failure", () -> "接听失败...".equals(callIn.getText().toString()));
        // The cloud has no call for D1002, so answering gets a 404, shown in the toast while the
        // screen reads "接听失败...".
        assertEquals("接听失败：404", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCallWithAMissingFieldOrBadDataClosesWithItsReason() {
        HikCallActivity call = ring(push("request", "2024-05-01T08:30:00", 1, null)).get();
        assertTrue(call.isFinishing());
        // A push without a room number closes the screen with "房间号为空" before any call is answered.
        assertEquals("房间号为空", ShadowToast.getTextOfLatestToast());

        Intent bad = new Intent(app, HikCallActivity.class).putExtra("HikDoorCallBean", "{not json");
        // A HikDoorCallBean extra that is not valid JSON also closes the screen, with its own
        // message.
        assertTrue(Robolectric.buildActivity(HikCallActivity.class, bad).setup().get().isFinishing());
        assertEquals("通话已中断：呼叫信息有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyACancelOrANewerHangUpOfTheSameDoorEndsTheCall() {
        HikCallActivity call = ring(push("request", "2024-05-01T08:30:00", 1, 1)).get();
        // A hang-up dated one second before the ring (08:29:59 against 08:30:00) is ignored, and
        // so is a newer hang-up from another door (D1002).
        PushHost.push(app, push("hangUp", "2024-05-01T08:29:59", 1, 1));
        PushHost.push(app, push("hangUp", "2024-05-01T08:31:00", 1, 1).replace("D1001", "D1002"));
        idle();
        assertFalse(call.isFinishing());
        PushHost.push(app, push("hangUp", "2024-05-01T08:31:00", 1, 1));
        idle();
        // Only a newer hang-up from the same door ends the call, with "对方已结束通话".
        assertTrue(call.isFinishing());
        assertEquals("对方已结束通话", ShadowToast.getTextOfLatestToast());
        calls.get(0).destroy();

        StandInServer.start();
        HikCallActivity second = ring(push("request", "2024-05-01T09:00:00", 1, 1)).get();
        // A cancel ends the call even though it is dated before the ring and comes from another
        // door (D1003).
        PushHost.push(app, push("cancel", "2024-05-01T08:00:00", 1, 1).replace("D1001", "D1003"));
        idle();
        assertTrue(second.isFinishing());
    }

    /** Hands the app the Hik cloud's answers until none has come for a moment. */
    private static void settle() {
        // Ends once 200 ms of wall time pass with the main looper idle; any work that lands in
        // that window is run and restarts the count, since cloud answers keep arriving while this
        // loop spins.
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 200; Thread.yield()) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                idle();
                quiet = System.currentTimeMillis();
            }
        }
    }

    /** One second of talk: the talk timer asks the Hik cloud for the call's status (or ends the talk). */
    private static void second() {
        // Moves the looper clock one second on, so the talk timer's one-second task runs before
        // the cloud's answers are drained.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        settle();
    }

    @Test
    public void aTalkEndsWhenTheDoorSideEndsItOrAfterThirtySeconds() {
        ActivityController<HikCallActivity> call = ring(push("request", "2024-05-01T08:30:00", 1, 1));
        tap(call.get(), R.id.accept_call);
        until("answered", () -> call.get().findViewById(R.id.tv_call_in).getVisibility() == View.GONE);
        settle();
        second();
        // After one second of talk the status poll still sees "onCall", so the talk goes on.
        assertEquals("onCall", hikCall().get("callStatus").getAsString());
        // the visitor hangs up at the door: the next status poll hangs the talk up
        hikCall().addProperty("callStatus", "idle");
        second();
        until("hung up", () -> signals().contains("hangUp"));
        settle();
        call.destroy();

        StandInServer.start();
        ActivityController<HikCallActivity> again = ring(push("request", "2024-05-01T09:00:00", 1, 1));
        tap(again.get(), R.id.accept_call);
        until("answered", () -> again.get().findViewById(R.id.tv_call_in).getVisibility() == View.GONE);
        settle();
        // The settle after answering and 29 seconds in this loop leave the call in "onCall"; the
        // 30th second below ends it.
        for (int i = 1; i < 30; i++) second();
        assertEquals("onCall", hikCall().get("callStatus").getAsString());
        second();
        until("hung up after 30 s", () -> "idle".equals(hikCall().get("callStatus").getAsString()));
        // The timeout ends the call with an ordinary hangUp after the answer, like a hang-up from
        // the screen.
        assertEquals("[{\"cmdType\":\"answer\",\"roomNumber\":\"101\"},{\"cmdType\":\"hangUp\",\"roomNumber\":\"101\"}]", signals());
    }

    @Test
    public void theRoomIsFloorAndTwoDigitRoomUnlessTheRoomIsLonger() {
        // Each pair is floor and room: (1, 1) gives "101", (3, 12) gives "312" with the room
        // padded to two digits, and (1, 1203) gives "1203", used as it stands because it is longer
        // than two digits.
        int[][] cases = {{1, 1}, {3, 12}, {1, 1203}};
        for (int[] c : cases) {
            ActivityController<HikCallActivity> call = ring(push("request", "2024-05-01T08:30:00", c[0], c[1]));
            // Hanging up before answering sends "reject" rather than "hangUp".
            tap(call.get(), R.id.hang_up);
            call.destroy();
        }
        until("three refusals", () -> hikCall().getAsJsonArray("signals").size() == 3);
        assertEquals("[{\"cmdType\":\"reject\",\"roomNumber\":\"101\"},{\"cmdType\":\"reject\",\"roomNumber\":\"312\"},"
                + "{\"cmdType\":\"reject\",\"roomNumber\":\"1203\"}]", signals());
    }

    /** Runs the app's clock until it has started a component of this class (from those next hands over). */
    private static Intent started(Class<?> type, Supplier<Intent> next) {
        // A one-item array, because the lambda below cannot assign to a local variable.
        Intent[] found = new Intent[1];
        until(type.getSimpleName(), () -> {
            // Each try moves the clock 100 ms, so delayed starts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drains every intent next hands over, so other components started meanwhile do not
            // hide the one sought; the last match is kept.
            for (Intent i; (i = next.get()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aSipCallArrivesAfterLogInAndIsAnsweredOpensTheDoorAndIsHungUp() throws Exception {
        // The SIP path belongs to 月湖小区's old API, chosen by the empty API name.
        UserHelper.setCommunity("C1002", "月湖小区", 0, "", null, "宁波市");
        // MainActivity's start asks for the SIP account and starts the keep-alive service
        main();
        // Starts the SIP service that the app asked to start, as the system would: create it, then
        // deliver one start command.
        Robolectric.buildService(QstSipService.class, started(QstSipService.class, shadowOf(app)::getNextStartedService)).create().startCommand(0, 1);
        // the call rings: MainActivity's receiver opens the call screen
        Intent screen = started(CallActivity.class, shadowOf(app)::getNextStartedActivity);
        // DoorManager marks the call as in progress as soon as the call screen is started, and
        // clears the mark on hang-up.
        assertTrue(DoorManager.isCalling);
        CallActivity call = Robolectric.buildActivity(CallActivity.class, screen).setup().get();
        assertTrue(DoorManager.firstStartCallActivity);
        // The screen names the calling door from the seeded SIP call, 南大门.
        assertEquals("南大门", ((TextView) call.findViewById(R.id.tv_call_from)).getText().toString());
        tap(call, R.id.bt_answer);
        TextView state = call.findViewById(R.id.tv_call_state);
        until("talking", () -> "通话中".equals(state.getText().toString()));
        tap(call, R.id.bt_open_door);
        until("opened", () -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(call, R.id.bt_hang_up);
        assertTrue(call.isFinishing());
        assertFalse(DoorManager.isCalling);
        // The server's SIP call SC1 is marked "ended" only after the app's hang-up request
        // arrives, so it is awaited.
        until("ended", () -> "ended".equals(StandInServer.state().find("sipCalls", "callId", "SC1").get("status").getAsString()));
        String record = openRecords().get(0);
        // Opening from a SIP call is recorded as "App通话".
        assertTrue(record, record.startsWith("南大门|App通话|20"));
    }
}

package cn.galdetix.amain.yicommunity.main.advertisement;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.home.view.HomeFragment;
import cn.galdetix.amain.yicommunity.main.steward.view.StewardFragment;

import com.google.gson.JsonObject;
import com.vector.update_app.utils.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The ads as the app fetches, caches and plays them: the start ad a while after MainActivity
 * starts, the home ad on the home tab, the door ad after a door opens; which ad plays by its dates,
 * hours, counts, the minutes between plays and its cached file's MD5.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Before
    public void setUp() {
        logIn();
        UserHelper.setCommunity("C1001", "和园小区", 3, "hik_vision", "hz/heyuan", "杭州市");
    }

    /** Waits until the app has fetched this kind's config and cached the named file intact. */
    private static void cached(int adType, String name) {
        File file = new File(AdManager.getDirectoryPath(AdManager.AdSaveDPath[adType]), name);
        until(name + " cached", () -> AdManager.AdConfig[adType] != null && AdManager.AdConfig[adType].getAdList().stream()
                .map(ad -> ad.getFileByScreen()).anyMatch(m -> m.getName().equals(name) && m.getMd5().equalsIgnoreCase(Md5Util.getFileMD5(file))));
    }

    /** The ad dialog showing, or null. */
    private static AlertDialog adDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && d.findViewById(R.id.custom) != null
                    && ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0) instanceof ImageView) return (AlertDialog) d;
        }
        return null;
    }

    /** The file whose picture the ad dialog shows; the user closes it. */
    private static String closeAd() {
        until("an ad", () -> adDialog() != null);
        AlertDialog ad = adDialog();
        ImageView picture = (ImageView) ((ViewGroup) ad.findViewById(R.id.custom)).getChildAt(0);
        String path = shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromPath();
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(adDialog());
        return new File(path).getName();
    }

    /** The start ad's moment: START_AD_DELAY after MainActivity starts. */
    private static void startAdDue() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdManager.START_AD_DELAY));
    }

    /** The server's ad i of a config file, to change it. */
    private static JsonObject ad(String config, int i) {
        return StandInServer.state().find("adConfigs", "name", config).getAsJsonArray("adList").get(i).getAsJsonObject();
    }

    /** The app started, with 1幢1单元门 as the resident's one-key door, once an ad of each kind is cached. */
    private static MainActivity startedWithEachAdCached() {
        JsonObject quick = new JsonObject();
        quick.addProperty("memberId", "M1001");
        quick.addProperty("deviceId", "D1001");
        StandInServer.state().list("doorQuickOpens").add(quick);
        MainActivity main = main();
        cached(AdManager.TYPE_AD_START, "spring_1080x1920.png");
        cached(AdManager.TYPE_AD_HOME, "home.png");
        cached(AdManager.TYPE_AD_DOOR, "door.png");
        return main;
    }

    @Test
    public void anAdIsFetchedCachedAndShownAtTheStartOnTheHomeTabAndAfterADoorOpening() {
        MainActivity main = startedWithEachAdCached();
        startAdDue();
        assertEquals("spring_1080x1920.png", closeAd());

        tab(main, R.id.rbt_steward, StewardFragment.class);
        tab(main, R.id.iv_home, HomeFragment.class);
        assertEquals("home.png", closeAd());

        grid(main, "一键开门");
        assertEquals("door.png", closeAd());
        // cached: the ads within their dates, each in the file made for this screen's shape
        assertEquals("[spring_1080x1920.png][home.png][door.png]", Arrays.toString(new File(AdManager.getDirectoryPath("startAd")).list())
                + Arrays.toString(new File(AdManager.getDirectoryPath("homeAd")).list()) + Arrays.toString(new File(AdManager.getDirectoryPath("doorAd")).list()));
    }

    @Test
    public void theStartAdPlaysOnlyAnIntactCachedFileWithinItsDatesAndHours() throws Exception {
        main();
        cached(AdManager.TYPE_AD_START, "spring_1080x1920.png");
        // the cached file spoilt: it no longer matches its MD5, nothing plays; the next start caches it again
        try (FileOutputStream out = new FileOutputStream(new File(AdManager.getDirectoryPath("startAd"), "spring_1080x1920.png"))) {
            out.write(1);
        }
        startAdDue();
        assertNull(adDialog());
        main();
        cached(AdManager.TYPE_AD_START, "spring_1080x1920.png");
        startAdDue();
        assertEquals("spring_1080x1920.png", closeAd());

        // spring's dates end yesterday; new year's run on, but in hours that have passed today
        ad("startAdConfig.txt", 0).addProperty("endDate", LocalDate.now().minusDays(1).toString());
        JsonObject newYear = ad("startAdConfig.txt", 1);
        newYear.addProperty("endDate", "2099-12-31");
        newYear.getAsJsonObject("playMode").addProperty("startTime", LocalTime.now().minusHours(2).format(DateTimeFormatter.ofPattern("HH:mm")));
        newYear.getAsJsonObject("playMode").addProperty("endTime", LocalTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("HH:mm")));
        main();
        cached(AdManager.TYPE_AD_START, "newyear.png");
        startAdDue();
        assertNull(adDialog());

        // all day (no end time), it plays
        newYear.getAsJsonObject("playMode").addProperty("endTime", "");
        main();
        until("the new config", () -> AdManager.AdConfig[AdManager.TYPE_AD_START].getAdList().get(1).getPlayMode().getEndTime().isEmpty());
        startAdDue();
        assertEquals("newyear.png", closeAd());
    }

    @Test
    public void theStartAdsTakeTurnsUpToTheirTotalAndDailyCounts() {
        main();
        cached(AdManager.TYPE_AD_START, "spring_1080x1920.png");
        startAdDue();
        assertEquals("spring_1080x1920.png", closeAd());

        // spring plays twice in all, new year (now in its dates) once a day
        ad("startAdConfig.txt", 0).addProperty("count", 2);
        ad("startAdConfig.txt", 1).addProperty("endDate", "2099-12-31");
        ad("startAdConfig.txt", 1).getAsJsonObject("playMode").addProperty("count", 1);
        main();
        cached(AdManager.TYPE_AD_START, "newyear.png");
        startAdDue();
        assertEquals("newyear.png", closeAd());
        main();
        startAdDue();
        assertEquals("spring_1080x1920.png", closeAd());
        main();
        startAdDue();
        assertNull(adDialog());
    }

    @Test
    public void theHomeAdWaitsItsMinutesBetweenPlaysAndTheDoorAdNone() {
        MainActivity main = startedWithEachAdCached();
        startAdDue();
        closeAd();
        tab(main, R.id.rbt_steward, StewardFragment.class);
        tab(main, R.id.iv_home, HomeFragment.class);
        assertEquals("home.png", closeAd());
        // within its 30 minutes the home tab shows none
        tab(main, R.id.rbt_steward, StewardFragment.class);
        tab(main, R.id.iv_home, HomeFragment.class);
        assertNull(adDialog());

        grid(main, "一键开门");
        assertEquals("door.png", closeAd());
        grid(main, "一键开门");
        assertEquals("door.png", closeAd());
    }
}

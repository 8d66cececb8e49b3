package cn.galdetix.amain.yicommunity.main.advertisement;

import static cn.galdetix.amain.yicommunity.Screens.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.galdetix.abase.network.http.HostInterceptor;
import cn.galdetix.amain.yicommunity.main.advertisement.bean.AdBean;
import cn.galdetix.amain.yicommunity.main.advertisement.bean.MediaBean;
import cn.galdetix.amain.yicommunity.main.advertisement.bean.StartAdBean;
import cn.galdetix.amain.yicommunity.main.advertisement.model.AdvertisementService;
import cn.galdetix.selector.time.AWeekTimeUtils;

import com.google.gson.Gson;
import com.vector.update_app.utils.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * Which ad plays, from the server's ad config files and the media the app caches from them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** An ad config file, as the server gives it, and the media of today's ads downloaded into the app's cache. */
    private static StartAdBean cached(String url, int adType) throws Exception {
        StartAdBean data;
        try (Reader in = new InputStreamReader(new URL(HostInterceptor.rewrite(url)).openStream(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, StartAdBean.class);
        }
        AdManager.downloadAd(data, AdManager.AdSaveDPath[adType]);
        String dir = AdManager.getDirectoryPath(AdManager.AdSaveDPath[adType]);
        until("the media", () -> data.getAdList().stream().filter(ad -> AWeekTimeUtils.getIsInPeriodByToday(ad.getStartDate(), ad.getEndDate()))
                .map(AdBean::getFileByScreen)
                .allMatch(media -> media.getMd5().equalsIgnoreCase(Md5Util.getFileMD5(new File(dir, media.getName())))));
        return data;
    }

    private static AdBean[] plays(StartAdBean data, int adType, int times) {
        AdBean[] played = new AdBean[times];
        for (int i = 0; i < times; i++) played[i] = AdManager.getStartAdPlayBean(data, adType);
        return played;
    }

    @Test
    public void adsTakeTurnsWithinTheirDatesHoursAndLimitsAndOnlyFromAnIntactCachedFile() throws Exception {
        StartAdBean data = cached(AdvertisementService.requestStartAd, AdManager.TYPE_AD_START);
        AdBean always = data.getAdList().get(0), twice = data.getAdList().get(1), oncePerDay = data.getAdList().get(4);
        // the file made for a screen of this shape is the one cached
        assertArrayEquals(new String[]{"daily.png", "midnight.png", "shop.png", "spring_1080x1920.png"},
                Arrays.stream(new File(AdManager.getDirectoryPath("startAd")).list()).sorted().toArray());

        // past dates (2) and an empty hour window (3) never play; 1 plays twice in all, 4 once a day
        assertArrayEquals(new AdBean[]{always, twice, oncePerDay, always, twice, always, always}, plays(data, AdManager.TYPE_AD_START, 7));

        // a cached file that no longer matches its MD5 is not played
        MediaBean media = always.getFileByScreen();
        try (FileOutputStream out = new FileOutputStream(new File(AdManager.getDirectoryPath("startAd"), media.getName()))) {
            out.write(1);
        }
        assertNull(AdManager.getStartAdPlayBean(data, AdManager.TYPE_AD_START));
    }

    @Test
    public void afterAPlayTheNextWaitsTheConfiguredMinutes() throws Exception {
        StartAdBean home = cached(AdvertisementService.requestHomeAd, AdManager.TYPE_AD_HOME);
        StartAdBean door = cached(AdvertisementService.requestOpenDoorAd, AdManager.TYPE_AD_DOOR);
        assertSame(home.getAdList().get(0), AdManager.getStartAdPlayBean(home, AdManager.TYPE_AD_HOME));
        assertNull(AdManager.getStartAdPlayBean(home, AdManager.TYPE_AD_HOME));
        // the door ads have no wait, and their own counters
        assertArrayEquals(new AdBean[]{door.getAdList().get(0), door.getAdList().get(0)}, plays(door, AdManager.TYPE_AD_DOOR, 2));
    }
}

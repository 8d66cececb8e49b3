/*
 * Fetches three kinds of ad configuration (start, home, door), caches each ad's media file in a
 * per-type cache folder, and picks which ad to show. All per-type state is indexed by adType 0 to
 * 2: AdConfig in memory, and in SPCache the time before which nothing plays, the next list
 * position to try, and each ad's lifetime and daily play counts. requestAdConfigs must fill
 * AdConfig before showAd can show anything. getStartAdPlayBean scans the list round-robin and asks
 * isStartAdPlayBean about each ad. An ad is playable only once its file on disk matches its
 * configured MD5.
 */
package cn.galdetix.amain.yicommunity.main.advertisement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.galdetix.abase.cache.SPCache;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.abase.utils.DirectoryUtils;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.advertisement.bean.AdBean;
import cn.galdetix.amain.yicommunity.main.advertisement.bean.MediaBean;
import cn.galdetix.amain.yicommunity.main.advertisement.bean.StartAdBean;
import cn.galdetix.amain.yicommunity.main.advertisement.model.AdvertisementService;
import cn.galdetix.amain.yicommunity.main.realty.utils.DownloadUtil;
import cn.galdetix.selector.time.AWeekTimeUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.vector.update_app.utils.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdManager {
    /**
     * 各类广告播放时间的缓存键
     */
    public static final String[] PlayTime = {"startAdPlayTime", "homeAdPlayTime", "doorAdPlayTime"};
    /**
     * These arrays run parallel to PlayTime and are indexed by adType. PlayIndex holds the next
     * list position to try. AdCount and AdTodayCount are key prefixes completed with the ad's list
     * index, e.g. "homeAdCount3"; AdTodayCount plus index plus "Date" stores the day of that
     * count. AdSaveDPath names each type's cache subfolder.
     */
    public static final String[] PlayIndex = {"startAdPlayIndex", "homeAdPlayIndex", "doorAdPlayIndex"};
    public static final String[] AdCount = {"startAdCount", "homeAdCount", "doorAdCount"};
    public static final String[] AdTodayCount = {"startAdTodayCount", "homeAdTodayCount", "doorAdTodayCount"};
    public static final String[] AdSaveDPath = {"startAd", "homeAd", "doorAd"};
    /**
     * 应用启动时获取的各类广告配置
     */
    public static final StartAdBean[] AdConfig = new StartAdBean[3];
    public static long startAdStartTime;
    /**
     * Each TYPE_AD_* value is the adType index into PlayTime, PlayIndex, AdCount, AdTodayCount,
     * AdSaveDPath and AdConfig.
     */
    public static final int TYPE_AD_START = 0;//开机广告
    public static final int TYPE_AD_HOME = 1;//首页广告
    public static final int TYPE_AD_DOOR = 2;//门禁广告

    public static String startAdFrom = "";
    public static boolean isDelayedStartAd = true;

    /**
     * 开机广告延迟时间5秒
     */
    public static final long START_AD_DELAY = 5 * 1000;

    /**
     * 获取各类广告的配置，并下载其广告到本地缓存
     */
    public static void requestAdConfigs() {
        // The order matches TYPE_AD_START, TYPE_AD_HOME and TYPE_AD_DOOR, so the loop index
        // doubles as the adType.
        String[] urls = {AdvertisementService.requestStartAd, AdvertisementService.requestHomeAd, AdvertisementService.requestOpenDoorAd};
        for (int i = 0; i < urls.length; i++) {
            // The loop variable is reassigned on each pass, so the lambda cannot capture it; this
            // effectively final copy can be captured.
            int adType = i;
            // Three independent requests run on the io scheduler, and each result is handled on
            // the main thread. There it replaces that type's AdConfig entry and starts the
            // background download of its files. A failed request only prints its stack trace and
            // leaves AdConfig unchanged.
            HttpHelper.getService(AdvertisementService.class).requestAdConfig(urls[adType])
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        AdConfig[adType] = data;
                        downloadAd(data, AdSaveDPath[adType]);
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * 播放该类广告：当前可播放的广告的缓存图片，用户可关闭；没有可播放的则不显示
     */
    public static void showAd(Context context, int adType) {
        // With no config yet for this type, nothing is shown. getStartAdPlayBean both chooses the
        // ad and records it as played, so a play is counted before the dialog appears.
        AdBean adBean = AdConfig[adType] == null ? null : getStartAdPlayBean(AdConfig[adType], adType);
        if (adBean == null) {
            return;
        }
        ImageView picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        // isStartAdPlayBean set this path to the cached file whose MD5 matched, so the image is
        // decoded from local storage.
        picture.setImageBitmap(BitmapFactory.decodeFile(adBean.getFilePath()));
        // The button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(context).setView(picture).setPositiveButton("关闭", null).show();
    }

    /**
     * Returns the next playable ad of data for adType. It returns null while the PlayTime cooldown
     * is running or when no ad qualifies. Example: with five ads and a saved index of 3, it tries
     * ads 3 and 4, then 0, 1 and 2. If ad 4 qualifies, it saves index 5, counts the play and, with
     * minutes = 10, blocks this type for 600000 ms.
     */
    public static AdBean getStartAdPlayBean(StartAdBean data, int adType) {
        AdBean adBean;
        long playTime = (long) SPCache.get(App.mContext, PlayTime[adType], 0L);
        if (System.currentTimeMillis() >= playTime) {
            int index = (int) SPCache.get(App.mContext, PlayIndex[adType], 0);
            // A saved index at or past the end restarts at 0. Choosing the last ad saves the list
            // size, so the next scan starts from the first ad again.
            index = index >= data.getAdList().size() ? 0 : index;
            // Round-robin: scan from the ad after the last one played to the end, then wrap to
            // the start.
            for (int i = index; i < data.getAdList().size(); i++) {
                adBean = data.getAdList().get(i);
                if (isStartAdPlayBean(adBean, i, adType)) {
                    SPCache.put(App.mContext, PlayIndex[adType], i + 1);
                    countPlay(i, adType);
                    // A minutes value of 0 means no cooldown: PlayTime keeps its past value, so
                    // the next call may show an ad at once.
                    if (data.getMinutes() != 0) {
                        // The final 1000L factor turns the product into a long before it is added
                        // to the current time.
                        SPCache.put(App.mContext, PlayTime[adType], System.currentTimeMillis() + data.getMinutes() * 60 * 1000L);
                    }
                    return adBean;
                }
            }
            // This is the wrapped part of the scan: positions before the saved index are tried
            // only when none from the index to the end qualified. The bookkeeping is the same as
            // above.
            for (int i = 0; i < index; i++) {
                adBean = data.getAdList().get(i);
                if (isStartAdPlayBean(adBean, i, adType)) {
                    SPCache.put(App.mContext, PlayIndex[adType], i + 1);
                    countPlay(i, adType);
                    if (data.getMinutes() != 0) {
                        SPCache.put(App.mContext, PlayTime[adType], System.currentTimeMillis() + data.getMinutes() * 60 * 1000L);
                    }
                    return adBean;
                }
            }
        }
        return null;
    }

    /**
     * 判断该广告是否为当前可播放的广告
     */
    public static boolean isStartAdPlayBean(AdBean adBean, int index, int adType) {
        // An ad without an end date is never playable; otherwise today must fall within its start
        // and end dates. The checks go from cheap to costly, with the file MD5 last.
        if (TextUtils.isEmpty(adBean.getEndDate()) || !AWeekTimeUtils.getIsInPeriodByToday(adBean.getStartDate(), adBean.getEndDate())) {
            return false;
        }
        // An empty play-mode end time means there is no daily time window; otherwise the current
        // time must lie inside it.
        if (!TextUtils.isEmpty(adBean.getPlayMode().getEndTime())
                && !AWeekTimeUtils.getIsInPeriodByNow(adBean.getPlayMode().getStartTime(), adBean.getPlayMode().getEndTime())) {
            return false;
        }
        // Lifetime cap, where 0 means unlimited. For example, a cap of 3 with 3 recorded plays
        // rejects the ad.
        int count = (int) SPCache.get(App.mContext, AdCount[adType] + index, 0);
        if (adBean.getCount() != 0 && count >= adBean.getCount()) {
            return false;
        }
        // The daily cap from the play mode also treats 0 as unlimited. getTodayCount reads 0 when
        // the stored count belongs to another day.
        int todayCount = getTodayCount(index, adType);
        if (adBean.getPlayMode().getCount() != 0 && todayCount >= adBean.getPlayMode().getCount()) {
            return false;
        }

        // An ad with no media from getFileByScreen has nothing to show and is skipped.
        MediaBean media = adBean.getFileByScreen();
        if (media == null) {
            return false;
        }
        // The file must already sit in this type's cache folder, under the media name that
        // downloadAd saves it as. Its MD5 must equal the configured one, compared without regard
        // to case.
        String path = getDirectoryPath(AdSaveDPath[adType]) + "/" + media.getName();
        if (!TextUtils.equals(media.getMd5().toLowerCase(), Md5Util.getFileMD5(new File(path)).toLowerCase())) {
            return false;
        }
        // Side effect: the returned bean now carries the local file name and path that showAd
        // decodes.
        adBean.setFileName(media.getName());
        adBean.setFilePath(path);
        return true;
    }

    /**
     * Counts one play of the ad at index: its total and today's count.
     */
    private static void countPlay(int index, int adType) {
        // The lifetime count grows by one. The date key is rewritten on each play, so if the
        // stored day was yesterday, getTodayCount gives 0, today's count becomes 1 and the date
        // moves to today.
        int count = (int) SPCache.get(App.mContext, AdCount[adType] + index, 0);
        SPCache.put(App.mContext, AdCount[adType] + index, count + 1);
        SPCache.put(App.mContext, AdTodayCount[adType] + index, getTodayCount(index, adType) + 1);
        SPCache.put(App.mContext, AdTodayCount[adType] + index + "Date", AWeekTimeUtils.getCurDate("yyyy-MM-dd"));
    }

    /**
     * Today's plays of the ad at index; a count kept on an earlier day is 0 today.
     */
    private static int getTodayCount(int index, int adType) {
        String day = (String) SPCache.get(App.mContext, AdTodayCount[adType] + index + "Date", "");
        // It compares against the same yyyy-MM-dd format that countPlay writes. An ad never played
        // has no stored date, so it reads 0.
        return day.equals(AWeekTimeUtils.getCurDate("yyyy-MM-dd")) ? (int) SPCache.get(App.mContext, AdTodayCount[adType] + index, 0) : 0;
    }

    /**
     * 下载广告到本地缓存
     */
    public static void downloadAd(StartAdBean data, String saveDName) {
        // Work runs on a new plain thread, so the network and MD5 work stays off the main thread.
        // Ads whose date period excludes today are skipped.
        new Thread(() -> {
            for (AdBean ad : data.getAdList()) {
                try {
                    if (!AWeekTimeUtils.getIsInPeriodByToday(ad.getStartDate(), ad.getEndDate())) {
                        continue;
                    }
                    String saveDPath = getDirectoryPath(saveDName);
                    MediaBean media = ad.getFileByScreen();
                    // A cached file whose MD5 already matches the configured one is not fetched
                    // again.
                    String md5 = Md5Util.getFileMD5(new File(saveDPath + "/" + media.getName()));
                    if (TextUtils.equals(media.getMd5().toLowerCase(), md5.toLowerCase())) {
                        continue;
                    }
                    // The URL is the getFdPath prefix joined directly to the media name. The file
                    // is saved under that same name in the type's folder, which is where
                    // isStartAdPlayBean looks for it.
                    String url = ad.getFdPath() + media.getName();
                    // Download results are ignored. A later isStartAdPlayBean call accepts the
                    // file only once its MD5 matches.
                    DownloadUtil.get().download(url, saveDPath, media.getName(), new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed() {
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    /**
     * Loads picPath through Glide at original size with a circle crop, blocking on get() on the io
     * scheduler. It then hands the bitmap to savePic2Local on the main thread; errors only print
     * their stack trace.
     */
    public static void download(String picPath, String saveDPath, String saveFName) {
        Observable.create(subscriber -> {
            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(App.mContext).asBitmap().apply(new RequestOptions().circleCrop()).load(picPath).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (InterruptedException | ExecutionException e) {
                // On failure it signals onError and returns before onNext, so no bitmap is
                // emitted.
                subscriber.onError(e);
                return;
            }
            subscriber.onNext(bitmap);
        }).subscribeOn(Schedulers.io())//在Io上执行
                .observeOn(AndroidSchedulers.mainThread())//在主线程上执行
                .subscribe(bitmap -> {//收到上游事件，在主线程保存到本地
                    savePic2Local((Bitmap) bitmap, saveDPath, saveFName);
                }, Throwable::printStackTrace);
    }

    /**
     * 将图片保存到指定目录下的指定文件
     */
    public static void savePic2Local(Bitmap bitmap, String saveDPath, String saveFName) {
        // A null bitmap writes nothing.
        if (bitmap == null) {
            return;
        }
        final File file = new File(saveDPath);
        if (!file.exists()) {
            // mkdir creates only the last path element, so the parent folder must already exist.
            file.mkdir();
        }

        final File imageFile = new File(file, saveFName);
        if (imageFile.exists()) {
            // Any earlier file of that name is deleted first, so the new image replaces it.
            imageFile.delete();
        }

        FileOutputStream fos = null;
        try {
            imageFile.createNewFile();
            fos = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String prefix = getExtensionName(saveFName);//根据扩展名判断保存的图片格式
        // Only the exact extension "png" selects PNG. Every other name, such as "ad.PNG" or one
        // with no dot, is saved as JPEG at quality 100.
        bitmap.compress(TextUtils.equals(prefix, "png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getDirectoryPath(String saveDName) {
        // Builds each type's folder from the directory DirectoryUtils returns for "Caches", plus
        // "/" and the type's name, e.g. ending in "/homeAd" for TYPE_AD_HOME.
        return DirectoryUtils.getCacheDirectory(App.mContext, "Caches") + "/" + saveDName;
    }

    /**
     * 从文件的完整路径名中获取扩展名
     */
    public static String getExtensionName(String filename) {
        // Returns the text after the last dot, so "a.b.png" gives "png". Null, empty, dotless
        // input or a trailing dot returns the input unchanged, so "img." stays "img.".
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
}

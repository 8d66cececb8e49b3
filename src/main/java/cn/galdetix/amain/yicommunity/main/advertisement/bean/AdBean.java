package cn.galdetix.amain.yicommunity.main.advertisement.bean;

import android.util.DisplayMetrics;

import cn.galdetix.amain.yicommunity.App;

import java.util.List;

/**
 * One ad: the days it runs (yyyy-MM-dd, both included), its total play limit (0: none), its daily
 * play mode, its files (one per screen shape) under fdPath, and, once chosen to play, the cached
 * file's name and path.
 */
public class AdBean {
    private String startDate;
    private String endDate;
    private int count;
    private PlayModeBean playMode;
    private String fdPath;
    private List<MediaBean> files;
    private String fileName;
    private String filePath;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getCount() {
        return count;
    }

    public PlayModeBean getPlayMode() {
        return playMode;
    }

    public String getFdPath() {
        return fdPath;
    }

    /**
     * The file whose shape (height / width) is nearest this device's screen; null when the ad has
     * none.
     */
    public MediaBean getFileByScreen() {
        if (files == null || files.isEmpty()) {
            return null;
        }
        DisplayMetrics screen = App.mContext.getResources().getDisplayMetrics();
        float ratio = (float) screen.heightPixels / screen.widthPixels;
        MediaBean nearest = files.get(0);
        for (MediaBean file : files) {
            if (Math.abs((float) file.getHeight() / file.getWidth() - ratio) < Math.abs((float) nearest.getHeight() / nearest.getWidth() - ratio)) {
                nearest = file;
            }
        }
        return nearest;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The hours of the day it plays (HH:mm; an empty end: all day) and its daily play limit (0:
     * none).
     */
    public static class PlayModeBean {
        private String startTime;
        private String endTime;
        private int count;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getCount() {
            return count;
        }
    }
}

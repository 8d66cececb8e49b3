/*
 * Resolves a named cache subfolder, creating it on first use.
 */
package cn.galdetix.abase.utils;

import android.content.Context;

import java.io.File;

public class DirectoryUtils {

    /**
     * 应用缓存目录下的子目录（不存在时创建），返回其绝对路径。优先外部缓存目录。
     */
    public static String getCacheDirectory(Context context, String dirName) {
        File root = context.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable, so the internal cache is
        // used instead.
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

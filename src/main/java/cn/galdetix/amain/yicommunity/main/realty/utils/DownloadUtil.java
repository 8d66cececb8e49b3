/*
 * Downloads a URL to a file through one lazily created OkHttp client, streaming the body in 4 KB
 * chunks and reporting progress, success or failure to a listener. It also builds cache
 * subdirectory paths and deletes directory trees recursively.
 */
package cn.galdetix.amain.yicommunity.main.realty.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.network.http.HostInterceptor;
import cn.galdetix.abase.utils.DirectoryUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件到本地目录（OkHttp，后台线程）。回调在下载线程上调用。
 */
public class DownloadUtil {
    /**
     * Created on first get() under the class lock and kept in this static field.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public interface OnDownloadListener {
        /** 下载完成，path 为文件的绝对路径 */
        void onDownloadSuccess(String path);

        /** 下载进度 0..100 */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    private DownloadUtil() {
        // Connect and read each time out after 30 seconds; a read timeout ends the call through
        // onFailure or as an IOException while copying.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HostInterceptor())
                .build();
    }

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param saveDir  保存目录（不存在时创建）
     * @param fileName 文件名；为空时取地址的最后一段
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request;
        try {
            // A malformed URL throws here, so failure is reported at once on the caller's thread
            // rather than later on a network thread.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or missing body counts as failure; closing the response
                // releases its connection.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File dir = new File(saveDir);
                // Result ignored: if the directory can't be made, opening the output stream below
                // throws and the download fails.
                dir.mkdirs();
                String name = TextUtils.isEmpty(fileName) ? getNameFromUrl(url) : fileName;
                File file = new File(dir, name);
                // -1 when the server sends no length; then no progress is reported, only success
                // or failure.
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[4096];
                try (InputStream is = body.byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    for (int len; (len = is.read(buf)) != -1; ) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Percent of bytes so far, e.g. 2048 of 8192 gives 25; the product is
                            // computed in long, so large files don't overflow.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    // Drops the partial file so a failed download leaves nothing behind under that
                    // name.
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after both streams are closed, so the file is complete when its
                // path is handed over.
                listener.onDownloadSuccess(file.getAbsolutePath());
            }
        });
    }

    private static String getNameFromUrl(String url) {
        String path = url.split("\\?")[0];
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 应用缓存目录 Caches 下的子目录路径
     */
    public static String getDirectoryPath(String dirName) {
        // Only builds the string; the directory is created later by download's mkdirs.
        return DirectoryUtils.getCacheDirectory(BaseApp.mContext, "Caches") + "/" + dirName;
    }

    /**
     * 删除目录下的文件和子目录；deleteThisPath 为 true 时连目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        // Children always go; the given path itself is removed if asked, or if it is a plain file.
        // E.g. with false, a folder holding f and sub/g loses g, sub and f but stays.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }
}

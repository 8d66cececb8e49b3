/*
 * Runs the update check as two RxJava chains. The version request and JSON parse run on the io
 * scheduler, and the dialog is shown on the main thread. Accepting the dialog starts a second
 * chain that streams the APK into the app cache and compares its MD5 with the server's. It then
 * installs the file or deletes it. Both chains share one OkHttp client with HostInterceptor, so a
 * server set in amain.server also applies to the version and download URLs. The application
 * context is kept so that toasts and the install still work after the fragment is gone.
 */
package cn.galdetix.abase.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import cn.galdetix.abase.common.BaseConstants;
import cn.galdetix.abase.network.http.HostInterceptor;

import com.google.gson.Gson;
import com.vector.update_app.utils.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's update: asks the server for the latest Android version; a newer one than this is
 * offered, and accepted its APK is downloaded, checked against its MD5 and handed to the installer.
 */
public class AppUpdateUtils {
    /**
     * Absolute URL built once from BASE_PROPERTY when the class loads; HostInterceptor still
     * rewrites its host on each request.
     */
    public static final String requestAppVersion = BaseConstants.BASE_PROPERTY + "/api/v2/app/version?platform=android";
    /**
     * One client serves both the version check and the downloads; no timeouts are set, so OkHttp's
     * defaults apply.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostInterceptor()).build();

    /**
     * @param showLatest also say so when this is the latest version, or the check failed (a check
     *                   the user asked for)
     */
    public static void updateApp(Fragment fragment, boolean showLatest) {
        // Taken up front because the fragment may be detached by the time results arrive;
        // getContext() must be non-null at call time.
        Context context = fragment.getContext().getApplicationContext();
        Observable.fromCallable(() -> {
            try (Response response = client.newCall(new Request.Builder().url(requestAppVersion).build()).execute()) {
                // The body is parsed whatever the HTTP status; a network or parse exception goes
                // to the error callback.
                return new Gson().fromJson(response.body().string(), VersionBean.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(version -> {
            VersionBean.DataBean data = version.data;
            // Example: with installed versionCode 12, a server value of 13 shows the dialog, while
            // 12 gives the "latest" toast only when showLatest is set.
            if (version.code == 200 && data != null && data.versionCode > versionCode(context)) {
                // The fragment may have left its activity while the request ran; in that case
                // nothing is shown, not even a toast.
                if (fragment.getActivity() == null) return;
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle("发现新版本 " + data.versionName)
                        .setMessage(data.log)
                        .setPositiveButton("立即更新", (dialog, which) -> download(context, data))
                        .setNegativeButton("以后再说", null)
                        .show();
            } else if (showLatest) {
                ToastUtils.showToast(context, "已是最新版本");
            }
        }, e -> {
            // Automatic checks, where showLatest is false, fail silently.
            if (showLatest) ToastUtils.showToast(context, "检查更新失败");
        });
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, MAX_VALUE ensures no server version counts
            // as newer.
            return Integer.MAX_VALUE;
        }
    }

    private static void download(Context context, VersionBean.DataBean data) {
        ToastUtils.showToast(context, "正在下载新版本…");
        // The file name is the package name plus versionName, so downloading the same version
        // again overwrites the earlier file.
        File apk = new File(context.getCacheDir(), "update/" + context.getPackageName() + "-" + data.versionName + ".apk");
        Observable.fromCallable(() -> {
            // The update folder is made first because FileOutputStream cannot create a missing
            // parent directory.
            apk.getParentFile().mkdirs();
            try (Response response = client.newCall(new Request.Builder().url(data.url).build()).execute();
                 InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1; try-with-resources closes the
                // response, the stream and the file before the hash is taken.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            // The comparison ignores case, so the server may send the hex digest in either case.
            return Md5Util.getFileMD5(apk).equalsIgnoreCase(data.md5);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(intact -> {
            if (intact) {
                install(context, apk);
            } else {
                // A file that fails the check is removed so it cannot be installed later.
                apk.delete();
                ToastUtils.showToast(context, "安装包校验失败，请重新下载");
            }
        }, e -> ToastUtils.showToast(context, "下载失败，请检查网络"));
    }

    private static void install(Context context, File apk) {
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        // NEW_TASK is required because the activity is started from an application context;
        // GRANT_READ lets the installer open the content URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /**
     * Gson fills these fields by name from the version response, and any missing field stays 0 or
     * null.
     */
    private static class VersionBean {
        int code;
        DataBean data;

        static class DataBean {
            int versionCode;
            String versionName;
            String log;
            String url;
            String md5;
        }
    }
}

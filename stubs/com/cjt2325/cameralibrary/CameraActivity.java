// Stand-in for the cjt2325 camera library (a local fork with CameraActivity/CameraIntent, not
// served by any registry). The camera is a device: this screen "captures" by drawing a frame into
// a JPEG file and hands its path back as the library does.
package com.cjt2325.cameralibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A capture screen: "拍照" writes a picture and finishes with RESULT_CAPTURE and the file's path in
 * the "path" extra; back finishes with RESULT_CANCELED.
 */
public class CameraActivity extends Activity {
    public static final int RESULT_CAPTURE = 101;
    public static final String EXTRA_PATH = "path";
    private static final String EXTRA_ONLY_CAPTURE = "onlyCapture";

    /**
     * The fragment waiting for the camera permission, so the camera can still answer it.
     */
    private static WeakReference<Fragment> pendingFragment;
    private static int pendingRequestCode;

    /**
     * Builds the intent that opens the camera.
     */
    public static class CameraIntent {
        private final Intent intent;

        private CameraIntent(Context context) {
            intent = new Intent(context, CameraActivity.class);
        }

        public static CameraIntent newInstance(Context context) {
            return new CameraIntent(context);
        }

        /**
         * Pictures only, no video.
         */
        public CameraIntent onlyCapture() {
            intent.putExtra(EXTRA_ONLY_CAPTURE, true);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }

    /**
     * Opens the camera for the fragment's result; without the camera permission it asks for it
     * first with the same request code, and onRequestPermissionsResult opens the camera then.
     */
    public static void startCameraActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        if (granted(fragment.getContext())) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            pendingFragment = new WeakReference<>(fragment);
            pendingRequestCode = requestCode;
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, Intent intent, String[] permissions, int[] grantResults) {
        Fragment fragment = pendingFragment == null ? null : pendingFragment.get();
        pendingFragment = null;
        boolean ok = grantResults.length > 0;
        for (int result : grantResults) {
            ok &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (ok && fragment != null && fragment.isAdded()) {
            fragment.startActivityForResult(intent, pendingRequestCode);
        }
    }

    private static boolean granted(Context context) {
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        Button capture = new Button(this);
        capture.setText("拍照");
        capture.setOnClickListener(v -> capture());
        root.addView(capture);
        setContentView(root);
    }

    private void capture() {
        File dir = new File(getCacheDir(), "camera");
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, "IMG_" + stamp + ".jpg");
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        canvas.drawText(stamp, 40, 240, paint);
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_CAPTURE, new Intent().putExtra(EXTRA_PATH, file.getAbsolutePath()));
        finish();
    }
}

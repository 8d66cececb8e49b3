// Stand-in for the cjt2325 camera library (a local fork with CameraActivity/CameraIntent, not
// served by any registry). The camera is a device: this screen "captures" by drawing a frame into
// a JPEG file and hands its path back as the library does; "records" by writing a video file
// (placeholder bytes: recording is not rebuilt) with such a frame as its first frame.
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
 * the "path" extra; unless onlyCapture, "录像" writes a video and finishes with RESULT_RECORD, the
 * video's path in "path" and its first frame's in "firstFrame"; back finishes with RESULT_CANCELED.
 */
public class CameraActivity extends Activity {
    public static final int RESULT_CAPTURE = 101;
    public static final String EXTRA_PATH = "path";
    public static final int RESULT_RECORD = 102;
    public static final String EXTRA_FIRST_FRAME = "firstFrame";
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
        if (!getIntent().getBooleanExtra(EXTRA_ONLY_CAPTURE, false)) {
            Button record = new Button(this);
            record.setText("录像");
            record.setOnClickListener(v -> record());
            root.addView(record);
        }
        setContentView(root);
    }

    private void record() {
        File frame = frame();
        if (frame != null) {
            File video = new File(frame.getParentFile(), frame.getName().replace("IMG_", "VID_").replace(".jpg", ".mp4"));
            try (OutputStream out = new FileOutputStream(video)) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
                setResult(RESULT_RECORD, new Intent().putExtra(EXTRA_PATH, video.getAbsolutePath()).putExtra(EXTRA_FIRST_FRAME, frame.getAbsolutePath()));
                finish();
                return;
            } catch (IOException e) {
                // answered as cancelled below
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    private void capture() {
        File file = frame();
        if (file == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_CAPTURE, new Intent().putExtra(EXTRA_PATH, file.getAbsolutePath()));
        finish();
    }

    /** Draws a frame with the time on it into a JPEG file; null when it can't be written. */
    private File frame() {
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
            return null;
        }
        return file;
    }
}

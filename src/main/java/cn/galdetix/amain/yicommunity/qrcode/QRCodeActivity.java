/*
 * Runs a camera scanner between onStart and onStop and also decodes a picture chosen through the
 * system content picker. Both sources end in returnResult, which sets RESULT_OK with the text and
 * finishes; a failed picture decode only shows a toast and leaves the scanner running.
 */
package cn.galdetix.amain.yicommunity.qrcode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.abase.utils.ImageUtils;
import cn.galdetix.amain.R;

/**
 * 扫一扫: reads a QR code from the camera or from a picked picture and returns its text to the
 * activity that started it for result, as the extra "qrcode_result".
 */
public class QRCodeActivity extends BaseActivity implements QRCodeView.Delegate {
    public static final int REQUEST_IMAGE = 0;
    private QRCodeView mQRCodeView;
    /**
     * Tracks the light's state so one button can toggle it; it is reset to false in onStop, where
     * the light is closed.
     */
    private boolean isFlashlightOpened = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_link_qrcode);
        mQRCodeView = findViewById(R.id.zxingview1);
        mQRCodeView.setDelegate(this);
        findViewById(R.id.iv_photo_picker_scan_activity).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
        });
        findViewById(R.id.iv_flashlight_scan_activity).setOnClickListener(v -> {
            if (isFlashlightOpened) {
                mQRCodeView.closeFlashlight();
            } else {
                mQRCodeView.openFlashlight();
            }
            isFlashlightOpened = !isFlashlightOpened;
        });
    }

    public void onFinish(View view) {
        finish();
    }

    private void returnResult(String result) {
        // A second result, such as a picture decode finishing after a scan, is dropped once
        // finishing has started.
        if (isFinishing()) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("qrcode_result", result));
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Camera and spotting start on every onStart and are stopped in onStop, so the camera is
        // held only while the activity is visible.
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
    }

    @Override
    public void onStop() {
        mQRCodeView.stopCamera();
        mQRCodeView.closeFlashlight();
        isFlashlightOpened = false;
        mQRCodeView.stopSpot();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        returnResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "打开相机出错", Toast.LENGTH_SHORT).show();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && data != null) {
            final Uri uri = data.getData();
            // Decoding runs on a background thread and onPostExecute reports on the main thread,
            // so the activity is not blocked while the image is read.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // The content URI is turned into a file path first, since the decoder is given
                    // a path.
                    return QRCodeDecoder.syncDecodeQRCode(ImageUtils.getImageAbsolutePath(QRCodeActivity.this, uri));
                }

                @Override
                protected void onPostExecute(String result) {
                    // A null or empty decode shows a toast, and the activity stays open for
                    // another try.
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(QRCodeActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                    } else {
                        returnResult(result);
                    }
                }
            }.execute();
        }
    }
}

/*
 * Reads a QR code either from the camera preview or from an image the user picks, opens the
 * decoded text as a link, and then closes. When the fromType extra equals "WxWeb", the text is
 * sent to WeChat as an OpenWebview request; otherwise it is opened in BrowserX5Activity. Both the
 * camera and the picker paths pass through handleQRCode, where isInRequest makes only the first
 * result count. The preview and recognition start in onStart and onResume and stop in onStop,
 * which also turns the flashlight off.
 */
package cn.galdetix.amain.yicommunity.main.home.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.abase.utils.ImageUtils;
import cn.galdetix.amain.R;
import cn.galdetix.webx5.BrowserX5Activity;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WebLinkQRCodeActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = WebLinkQRCodeActivity.class.getSimpleName();
    /**
     * Request code for the image picker; onActivityResult acts only on this code.
     */
    public static final int REQUEST_IMAGE = 0;
    private RelativeLayout rl_zxingview;
    private ImageView iv_flashlight;
    private ImageView iv_photo;
    private QRCodeView mQRCodeView;
    private RelativeLayout rl_loading_progress;
    private TextView tv_loading_progress;
    private ProgressBar loading_progress;
    private ProgressBar loading_progress2;
    /**
     * Read once in onCreate; it chooses where handleQRCode sends the result.
     */
    private String fromType;

    /**
     * Toggled by the flashlight button; onStop closes the light and resets this flag so the next
     * tap opens it again.
     */
    private boolean isFlashlightOpened = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_link_qrcode);
        fromType = getIntent().getStringExtra("fromType");
        initView();
        initListener();
    }

    private void initView() {
        iv_photo = findViewById(R.id.iv_photo_picker_scan_activity);

        rl_loading_progress = findViewById(R.id.rl_loading_progress);
        tv_loading_progress = findViewById(R.id.tv_loading_progress);
        loading_progress = findViewById(R.id.loading_progress);
        loading_progress2 = findViewById(R.id.loading_progress2);

        rl_zxingview = findViewById(R.id.rl_zxingview);
        iv_flashlight = findViewById(R.id.iv_flashlight_scan_activity);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview1);
        // Routes camera scan results to onScanQRCodeSuccess and camera errors to
        // onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);
    }

    public void onFinish(View view) {
        finish();
    }

    private void initListener() {
        iv_photo.setOnClickListener(v -> {
            // Opens a chooser for any openable image; the result returns to onActivityResult under
            // REQUEST_IMAGE.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
        });

        iv_flashlight.setOnClickListener(v -> {
            if (isFlashlightOpened) {
                mQRCodeView.closeFlashlight();
            } else {
                mQRCodeView.openFlashlight();
            }
            // Flipped after the call so it matches the state just requested.
            isFlashlightOpened = !isFlashlightOpened;
        });
    }

    /**
     * Both the OK button and any dismissal finish the activity.
     */
    private void showTipsDialog(String tips) {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(tips)
                .setPositiveButton("确定", (dialog1, which) -> finish())
                .setOnDismissListener(dialog1 -> finish())
                .show();
    }

    //只处理第一次扫描结果，防止重复处理
    private void handleQRCode(String result) {
        ALog.e("result-->" + result);
        // Any result after the first returns here; the flag is only ever set, and the activity
        // finishes right after dispatching.
        if (isInRequest) {
            return;
        }
        isInRequest = true;


        // TextUtils.equals returns false for a null fromType, so a missing extra opens the
        // browser.
        if (TextUtils.equals(fromType, "WxWeb")) {
            String APP_ID = "YOUR_WECHAT_APP_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = result;
            api.sendReq(req);
        } else {
            Intent intent = new Intent(WebLinkQRCodeActivity.this, BrowserX5Activity.class);
            // The raw scanned text becomes the url, with an empty title, isSchemeUrl true and
            // downloads disallowed.
            intent.putExtra("url", result);
            intent.putExtra("title", "");
            intent.putExtra("isSchemeUrl", true);
            intent.putExtra("isAllowDownload", false);
            startActivity(intent);
        }

        // Finishes on both branches, so the scanner closes once the link is handed off.
        finish();

    }

    boolean isInRequest = false;

    @Override
    public void onResume() {
        isPause = false;
        super.onResume();
        if (mQRCodeView != null) {
            // onStart and onResume both start the camera and recognition; onResume also shows the
            // scan frame.
            mQRCodeView.startCamera();
            mQRCodeView.startSpot();//开始识别
            mQRCodeView.showScanRect();
        }
    }

    boolean isPause = false;

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mQRCodeView != null) {
            mQRCodeView.startCamera();
            mQRCodeView.startSpot();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mQRCodeView != null) {
            mQRCodeView.stopCamera();
            mQRCodeView.closeFlashlight();
            // Cleared together with closing the light so the button's next tap opens it.
            isFlashlightOpened = false;
            mQRCodeView.stopSpot();
        }
    }

    @Override
    public void onDestroy() {
        if (mQRCodeView != null) {
            mQRCodeView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Recognition restarts so scanning goes on, but handleQRCode ignores every result after
        // the first.
        mQRCodeView.startSpot();//开始识别
        handleQRCode(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only for the picker's request code when data is returned; a cancelled pick usually
        // returns no data.
        if (requestCode == REQUEST_IMAGE && data != null) {
            final Uri uri = data.getData();
            // Decoding runs on a background thread from the image's absolute path; onPostExecute
            // runs on the UI thread and shows a "no QR code found" toast when the result is null
            // or empty.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return QRCodeDecoder.syncDecodeQRCode(ImageUtils.getImageAbsolutePath(WebLinkQRCodeActivity.this, uri));
                }

                @Override
                protected void onPostExecute(String result) {
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(WebLinkQRCodeActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                    } else {
                        handleQRCode(result);
                    }
                }
            }.execute();
        }
    }
}

package cn.galdetix.amain.yicommunity.main.home;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.PopupWindow;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.ali.AliStart;
import cn.galdetix.amain.yicommunity.common.wx.WxStart;
import cn.galdetix.amain.yicommunity.main.headlines.view.HeadLinesFragment;
import cn.galdetix.amain.yicommunity.main.home.view.WebLinkQRCodeActivity;
import cn.galdetix.amain.yicommunity.main.home.view.scan.ScanSelect;
import cn.galdetix.amain.yicommunity.qrcode.QRCodeActivity;
import cn.galdetix.webx5.BrowserX5Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The scanner and the pay-app launchers, from a page the home tab opens (hosted here until the
 * home tab is in the build).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAndLaunchersTest {
    private Host host;
    private HeadLinesFragment page;

    @Before
    public void setUp() {
        logIn();
        host = host(HeadLinesFragment.newInstance());
        page = topIs(host, HeadLinesFragment.class);
    }

    /** A picture holding text as a QR code, in the app's cache, as a picker returns it. */
    private static Intent picture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** In a scanner: picks the picture from the gallery. */
    private static void pickPicture(Activity scanner, String text) throws Exception {
        scanner.findViewById(R.id.iv_photo_picker_scan_activity).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, picture(text));
        until("the decoding", scanner::isFinishing);
    }

    @Test
    public void aScannedPictureIsReturnedToTheCallerAndAWeChatLinkGoesToWeChat() throws Exception {
        new ScanSelect().showPopUpWindow(view(page, R.id.toolbar), page);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_opendoor_scan).performClick();
        idle();
        String code = "https://m.community.example/door?type=smartdoorOpen&acsStoreDeviceFid=D1001&accessKey=k1";
        answer(host, QRCodeActivity.class, scanner -> {
            try {
                pickPicture(scanner, code);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
            assertEquals(code, shadowOf(scanner).getResultIntent().getStringExtra("qrcode_result"));
        });
        assertTrue(!popup.isShowing());

        // WeChat's link dialog: an empty link is refused; a scanned one is opened in WeChat, not the browser
        WxStart.requestToWxLink(page);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qrcode).performClick();
        idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("WxWeb", started.getStringExtra("fromType"));
        WebLinkQRCodeActivity web = Robolectric.buildActivity(WebLinkQRCodeActivity.class, started).setup().get();
        pickPicture(web, "https://mp.weixin.qq.com/s/notice");
        // the link was not opened in the app's browser
        for (Intent next; (next = shadowOf(web).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(BrowserX5Activity.class.getName()));
        }
    }

    @Test
    public void withoutThePayAppsTheLaunchersSaySo() {
        // the ABC row's pay entry: WeChat's mini-program, after a confirmation
        WxStart.showWxMiniProgramAbcPaythefees(page);
        assertEquals("即将跳转微信小程序，是否跳转？", ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertEquals("跳转失败，请检查是否安装了微信", snackbar(host));

        AliStart.showAlipayScan(page);
        idle();
        assertEquals("打开失败，请检查是否安装了支付宝", snackbar(host));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}

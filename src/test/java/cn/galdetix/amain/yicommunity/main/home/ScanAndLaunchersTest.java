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
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.home.view.HomeFragment;
import cn.galdetix.amain.yicommunity.main.home.view.WebLinkQRCodeActivity;
import cn.galdetix.amain.yicommunity.main.parking.TempParkActivity;
import cn.galdetix.amain.yicommunity.qrcode.QRCodeActivity;
import cn.galdetix.webx5.BrowserX5Activity;

import com.gc.module.qrcode.ScanQRCodeActivity;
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

import standin.server.StandInServer;

/**
 * The home tab's scan button and its dispatch by MainActivity, and the pay-app and bank launchers of
 * the home grid and bank row, on a device without those apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAndLaunchersTest {
    private MainActivity host;

    @Before
    public void setUp() {
        logIn();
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

    /** The home tab's scan button, the popup's entry, and the scanner given a picture of the code. */
    private void scan(int entry, String code) {
        click(shown(host, HomeFragment.class), R.id.toolbar_menu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        idle();
        answer(host, QRCodeActivity.class, scanner -> {
            try {
                pickPicture(scanner, code);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        });
        assertTrue(!popup.isShowing());
    }

    @Test
    public void aScannedCodeOpensItsDoorItsCarParkOrItsGateway() {
        host = main();
        scan(R.id.ll_opendoor_scan, "https://m.community.example/door?type=smartdoorOpen&acsStoreDeviceFid=D1001&accessKey=k1");
        until("the door open", () -> "开门成功，欢迎回家，我的主人！".equals(snackbar(host)));
        assertEquals("1幢1单元门", StandInServer.state().list("doorOpenRecords").get(0).getAsJsonObject().get("deviceName").getAsString());

        // a gate's code: the car park and the car at it, paid on the temporary parking page
        scan(R.id.ll_temppark_scan, "https://m.community.example/park?type=passagewayPay&parkPlaceFid=P1001&carNo=%E6%B5%99A54321");
        Intent park = shadowOf(host).getNextStartedActivity();
        assertEquals(TempParkActivity.class.getName(), park.getComponent().getClassName());
        TempParkActivity temp = Robolectric.buildActivity(TempParkActivity.class, park).setup().get();
        temp.findViewById(R.id.bt_query).performClick();
        until("the fee", () -> ((TextView) temp.findViewById(R.id.tv_amount)).length() > 0);
        assertEquals("和园小区地面停车场|浙A54321", ((TextView) temp.findViewById(R.id.tv_park_name)).getText() + "|"
                + ((TextView) temp.findViewById(R.id.tv_plate)).getText());

        scan(R.id.ll_smart_scan, "#Host#A1B2C3D4E5F6");
        Intent gateway = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanQRCodeActivity.class.getName(), gateway.getComponent().getClassName());
        assertEquals("A1B2C3D4E5F6", gateway.getStringExtra("host_id"));

        scan(R.id.ll_smart_scan, "https://m.community.example/about");
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        // nothing was started after the scanner's own picture picker
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutThePayAppsTheLaunchersSaySoAndAWeChatLinkGoesToWeChat() {
        // 月湖小区: the ABC bank's, with the pay apps in its grid
        UserHelper.setCommunity("C1002", "月湖小区", 2, "", "nb/yuehu", "宁波市");
        host = main();

        // the ABC row's pay entry: WeChat's mini-program, after a confirmation
        RecyclerView bank = feedRow(host, 4, row -> row.startsWith("农行服务|民生缴费")).findViewById(R.id.recyclerView);
        rows(bank);
        bank.getChildAt(0).findViewById(R.id.ll_chick).performClick();
        assertEquals("即将跳转微信小程序，是否跳转？", ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertEquals("跳转失败，请检查是否安装了微信", snackbar(host));

        grid(host, "支付宝缴费");
        assertEquals("打开失败，请检查是否安装了支付宝", snackbar(host));
        assertNull(shadowOf(host).getNextStartedActivity());

        // WeChat's link dialog: an empty link is refused; a scanned one is opened in WeChat, not the browser
        grid(host, "微信链接");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qrcode).performClick();
        idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("WxWeb", started.getStringExtra("fromType"));
        WebLinkQRCodeActivity web = Robolectric.buildActivity(WebLinkQRCodeActivity.class, started).setup().get();
        try {
            pickPicture(web, "https://mp.weixin.qq.com/s/notice");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // the link was not opened in the app's browser
        for (Intent next; (next = shadowOf(web).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(BrowserX5Activity.class.getName()));
        }
    }
}

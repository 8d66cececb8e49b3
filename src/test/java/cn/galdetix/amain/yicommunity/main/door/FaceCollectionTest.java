package cn.galdetix.amain.yicommunity.main.door;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.face.FaceCollection2Activity;
import cn.galdetix.amain.yicommunity.face.FaceCollectionFragment;
import cn.galdetix.amain.yicommunity.face.ShadowFaceDetector;
import cn.galdetix.amain.yicommunity.main.door.view.FaceCollectionRecordFragment;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.server.StandInServer;

/**
 * Face records from DoorActivity "4": the record page, the capture screen it opens when the user
 * has none, and the stand-in server's face endpoints. The camera is Robolectric's ShadowCamera (a
 * phone with a back and a front camera; takePicture hands over an empty JPEG, which Robolectric's
 * legacy graphics decode as a blank 100x100 picture), the face finder ShadowFaceDetector.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCollectionTest {

    @Before
    public void setUp() {
        logIn();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @Test
    public void anUploadedFaceIsListedWithItsDoorsAndDeletedAfterConfirming() {
        UserHelper.setCommunity("C1001", "和园小区", 3, "hik_vision", "hz/heyuan", "杭州市");
        DoorActivity door = open("4");
        FaceCollectionRecordFragment page = topIs(door, FaceCollectionRecordFragment.class);

        // no record yet: the capture screen opens; a photo is taken, saved and uploaded
        capture(door, face -> {
            click(face, R.id.tv_take_manually);
            click(face, R.id.tv_save);
        });
        closeTips("采集成功，人像正在下发到门禁");
        RecyclerView devices = view(page, R.id.recyclerView);
        until("the record", () -> devices.getAdapter().getItemCount() == 3);
        assertEquals("[1幢1单元门|在线|下发中, 北大门|在线|下发中, 地下车库门|离线|下发中]", rows(devices).toString());
        JsonObject record = StandInServer.state().list("faces").get(0).getAsJsonObject();
        assertEquals(1, record.getAsJsonArray("pics").size());

        // while it is being sent the page looks again every 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        until("the record sent", () -> rows(devices).get(0).endsWith("|有效"));
        assertEquals("注：如需重新采集，请重新删除后方可重新采集人像。", ((TextView) view(page, R.id.tv_tips)).getText().toString());

        click(page, R.id.bt_face_collection_record_delete);
        confirm();
        closeTips("删除成功");
        assertEquals(0, StandInServer.state().list("faces").size());
        // without a record the page asks for a new face
        until("the capture screen again", () -> shadowOf(door).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void theOldApiKeepsTheRecordToo() {
        UserHelper.setCommunity("C1002", "月湖小区", 2, "", "nb/yuehu", "宁波市");
        DoorActivity door = open("4");
        FaceCollectionRecordFragment page = topIs(door, FaceCollectionRecordFragment.class);
        capture(door, face -> {
            click(face, R.id.tv_take_manually);
            click(face, R.id.tv_save);
        });
        closeTips("采集成功，人像正在下发到门禁");
        RecyclerView devices = view(page, R.id.recyclerView);
        until("the record", () -> devices.getAdapter().getItemCount() == 2);
        assertEquals("[南大门|在线|下发中, 3幢2单元门|离线|下发中]", rows(devices).toString());

        click(page, R.id.bt_face_collection_record_delete);
        confirm();
        closeTips("删除成功");
        assertEquals(0, StandInServer.state().list("faces").size());
    }

    @Test
    public void nothingIsUploadedWithoutAPhotoOrWithoutAFaceInIt() {
        UserHelper.setCommunity("C1001", "和园小区", 3, "hik_vision", "hz/heyuan", "杭州市");
        DoorActivity door = open("4");
        capture(door, face -> {
            click(face, R.id.tv_save);
            assertEquals("还没有照片，先拍照", snackbar(face.getActivity()));

            ShadowFaceDetector.faces = 0;
            click(face, R.id.tv_take_manually);
            click(face, R.id.face_collection_save);
            until("the refusal", () -> "人脸姿态严重偏离，请重拍".equals(snackbar(face.getActivity())));
            assertFalse(face.getActivity().isFinishing());
            assertEquals(0, StandInServer.state().list("faces").size());

            // a retake with the face in the picture goes through
            ShadowFaceDetector.faces = 1;
            click(face, R.id.tv_remake);
            click(face, R.id.tv_take_manually);
            click(face, R.id.tv_save);
        });
        closeTips("采集成功，人像正在下发到门禁");
        assertEquals(1, StandInServer.state().list("faces").size());
    }

    private static DoorActivity open(String fromTo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorActivity.class).putExtra("from_to", fromTo);
        DoorActivity activity = Robolectric.buildActivity(DoorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the capture screen the record page started: its camera surface comes up, the user acts,
     * the screen closes and its result goes back to the page. The screen is destroyed as the
     * system destroys a finished activity (its upload watcher runs until then).
     */
    private static void capture(Activity host, Consumer<FaceCollectionFragment> user) {
        until("the capture screen", () -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(FaceCollection2Activity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FaceCollection2Activity> controller = Robolectric.buildActivity(FaceCollection2Activity.class, intent).setup();
        FaceCollectionFragment face = topIs(controller.get(), FaceCollectionFragment.class);
        SurfaceView surface = view(face, R.id.surfaceview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, surface.getWidth(), surface.getHeight());
        idle();
        user.accept(face);
        until("the capture screen to close", () -> controller.get().isFinishing());
        shadowOf(host).receiveResult(intent, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
        controller.pause().stop().destroy();
        idle();
    }

    /** Closes the tips dialog the record page shows, which carries the server's message. */
    private static void closeTips(String message) {
        until("the tips " + message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        idle();
    }
}

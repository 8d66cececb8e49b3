/*
 * Runs a portrait face-capture screen with a live camera preview and returns the capture result to
 * the calling activity. The surface callbacks open the camera and start the preview, then message
 * 1 on mainHandler turns on the camera's built-in face detection. MyFaceDetectionListener sorts
 * each detection into a message code, and MainHandler turns that code into tips, a drawn face box
 * and, in auto mode, a TimeTips countdown that ends in take(). A captured JPEG goes through
 * show(), scaling(), dividePart() and toChange(), and savePic() writes it to a cache folder. Its
 * path is recorded in list, which is the shared state that capture, preview, delete, upload and
 * exit all use. On save, checkPic() re-checks every file with android.media.FaceDetector before
 * requestUploadFeature() posts the files.
 */
package cn.galdetix.amain.yicommunity.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.utils.DirectoryUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.adialog.dialog.LoadingDialog;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.model.DoorService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment registers itself as the SurfaceHolder callback in onCreateView and as the click
 * listener for every button in initListener, so camera lifecycle and all taps are handled here.
 */
public class FaceCollectionFragment extends BaseFragment<BasePresenter> implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = FaceCollectionFragment.class.getSimpleName();
    private static final boolean activityShow = true;

    /**
     * Static, so the value outlives a single fragment instance; initData sets it to the front
     * camera, or to -1 when no camera faces front, and MyFaceDetectionListener treats id 1 as
     * mirrored.
     */
    public static int cameraId = 0;//摄像头下标（0/1）
    /**
     * With 3, TimeTips shows 3, 2 and 1 one second apart, and the tick after that (count 0) sends
     * the capture message, about three seconds in all.
     */
    private static final int COUNT_DOWN = 3;//倒计时秒数
    /**
     * The span indices in onCreateView and turn (0–2, 2–5, 0–3, 3–5) assume this exact
     * five-character text.
     */
    private static final String TURN_STR = "前置/后置";


    /**
     * 照片宽高
     */
    public static final int PICTURE_WIDTH = 720;//图片的宽
    /**
     * Mutable despite the constant-style name: surfaceCreated overwrites it so the requested
     * aspect ratio follows the surface, e.g. a 1080x1920 surface gives 1920*720/1080 = 1280.
     */
    public static int PICTURE_HEIGHT = 1080;//图片的高

    private ImageView iv_back_scan_activity;
    private TextView face_collection_save;

    private SurfaceView surfaceView;                //相机视图
    private ImageView face_box;                     //框选的人脸范围
    private ImageView face_img;                     //保存的人像照片
    private FaceView faceView;                      //人脸识别的人脸显示框
    /**
     * These four views turn near-white once a photo exists (setImageBitmap) and go back to the
     * translucent black colour on remake.
     */
    private View line_left, line_top, line_right, line_bottom;      //框选范围外的边框线

    private TextView tv_turn;                       //前置后置切换
    private TextView num_tips;                      //identify the number of people display
    private TextView time_tips1, time_tips2;        //定时提示的文字view * 2，重叠显示，达到闪动的效果
    private TimeTips timeTips;                      //定时提示

    private ImageView image_show;                   //照片预览显示view
    private TextView tv_take_manually;              //手动拍照
    private TextView tv_save;                       //保存照片
    private TextView tv_remake;                     //重新拍照

    /**
     * Holds the JPEG bytes from the most recent takePicture callback.
     */
    private byte[] photoBytes;
    private SurfaceHolder holder;

    //人脸识别需要的矩形（识别范围，显示点范围，同意做人脸位置是否合适的判断）
    private Rect fbRect;                          //人脸显示框的范围
    /**
     * Offset in view pixels from the surface centre to the face_box centre; initFaceBox adds it to
     * every edge of fLineRect and rect so both boxes sit around the face box.
     */
    private int fbcx, fbcy;                       //人脸显示框的中心点坐标增量
    /**
     * A face passes only when its centre lies strictly inside this box; MyFaceDetectionListener
     * compares it directly with values taken from Camera.Face.rect, which the platform reports in
     * a -1000..1000 space.
     */
    private Rect rect;                            //人脸范围最佳判定框
    /**
     * Only this rectangle's width is read, as the reference for the too-small and too-big checks.
     */
    private Rect fLineRect;                       //人脸显示时的外框线

    public static FaceCollectionFragment newInstance() {
        return new FaceCollectionFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        // requestUploadFeature sends nothing unless mPresenter is non-null, so this presenter is
        // what makes the upload possible.
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face_collection, container, false);
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);
        // Keeps the display awake while the preview surface is shown.
        surfaceView.getHolder().setKeepScreenOn(true);
        holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // From here on, surfaceCreated, surfaceChanged and surfaceDestroyed open, start and
        // release the camera; no camera call happens before the surface exists.
        holder.addCallback(this);

        line_bottom = view.findViewById(R.id.line_bottom);
        line_left = view.findViewById(R.id.line_left);
        line_right = view.findViewById(R.id.line_right);
        line_top = view.findViewById(R.id.line_top);

        iv_back_scan_activity = (ImageView) view.findViewById(R.id.iv_back_scan_activity);

        face_box = (ImageView) view.findViewById(R.id.face_box);
        face_img = (ImageView) view.findViewById(R.id.face_img);

        faceView = (FaceView) view.findViewById(R.id.face_view);

        tv_turn = (TextView) view.findViewById(R.id.turn);

        num_tips = (TextView) view.findViewById(R.id.num_tips);

        time_tips1 = (TextView) view.findViewById(R.id.time_tips1);
        time_tips2 = (TextView) view.findViewById(R.id.time_tips2);

        face_collection_save = (TextView) view.findViewById(R.id.face_collection_save);

        tv_take_manually = (TextView) view.findViewById(R.id.tv_take_manually);

        tv_save = (TextView) view.findViewById(R.id.tv_save);

        tv_remake = (TextView) view.findViewById(R.id.tv_remake);

        // mainHandler is a field initialised at declaration, so it already exists here; passing
        // what = 0 makes the finished countdown send message 0, which MainHandler answers with
        // take(null).
        timeTips = new TimeTips(time_tips1, time_tips2, mainHandler, 0);

        image_show = (ImageView) view.findViewById(R.id.image_show);

        iv_face_collection1 = (ImageView) view.findViewById(R.id.iv_face_collection1);
        iv_face_collection2 = (ImageView) view.findViewById(R.id.iv_face_collection2);
        iv_face_collection3 = (ImageView) view.findViewById(R.id.iv_face_collection3);
        iv_face_collection4 = (ImageView) view.findViewById(R.id.iv_face_collection4);
        iv_face_collection5 = (ImageView) view.findViewById(R.id.iv_face_collection5);
        ib_face_collection_delete1 = (ImageButton) view.findViewById(R.id.ib_face_collection_delete1);
        ib_face_collection_delete2 = (ImageButton) view.findViewById(R.id.ib_face_collection_delete2);
        ib_face_collection_delete3 = (ImageButton) view.findViewById(R.id.ib_face_collection_delete3);
        ib_face_collection_delete4 = (ImageButton) view.findViewById(R.id.ib_face_collection_delete4);
        ib_face_collection_delete5 = (ImageButton) view.findViewById(R.id.ib_face_collection_delete5);

        SpannableStringBuilder style = new SpannableStringBuilder(TURN_STR);
        // The first two characters are opaque and the rest dimmed, matching the front camera that
        // initData selects.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#77ffffff")), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_turn.setText(style);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initListener; it restores photos left in the cache folder, so the
        // save and remake buttons may already be visible when listeners attach.
        initData();
        initListener();
    }


    private void initListener() {
        iv_back_scan_activity.setOnClickListener(this);
        image_show.setOnClickListener(this);
        face_collection_save.setOnClickListener(this);
        tv_take_manually.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_remake.setOnClickListener(this);

        iv_face_collection1.setOnClickListener(this);
        iv_face_collection2.setOnClickListener(this);
        iv_face_collection3.setOnClickListener(this);
        iv_face_collection4.setOnClickListener(this);
        iv_face_collection5.setOnClickListener(this);
        ib_face_collection_delete1.setOnClickListener(this);
        ib_face_collection_delete2.setOnClickListener(this);
        ib_face_collection_delete3.setOnClickListener(this);
        ib_face_collection_delete4.setOnClickListener(this);
        ib_face_collection_delete5.setOnClickListener(this);
    }

    /**
     * Caps list in savePic, take and the detection listener; both branches of initData assign 1,
     * so one photo is allowed per session.
     */
    private int max_pic = 1;//拍照张数

    private void initData() {
        // Each manufacturer branch sets the same count; the manufacturer check also chooses the
        // upload request shape in requestUploadFeature.
        if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {
            max_pic = 1;//拍照张数
        } else {
            max_pic = 1;//拍照张数
        }

        cameraId = findFrontCamera();

        // Reloads JPEGs already in the cache folder, so a photo left by an earlier visit counts
        // toward max_pic.
        getSavePic();

        // Each call replaces face_img's bitmap, so with several restored files the last path in
        // list is the one shown.
        for (int i = 0; i < list.size(); i++) {
            setImageBitmap(i, list.get(i));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a capture flag that may still be set from before the pause, so take() is not
        // blocked on return.
        taking = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycles every remaining thumbnail bitmap once the views are gone; the list itself is
        // only emptied on remake.
        for (int i = 0; i < bitmapList.size(); i++) {
            if (bitmapList.get(i) != null) {
                bitmapList.get(i).recycle();
            }
        }
    }


    /**
     * false means the front camera is active; it chooses the rotation direction in show() and the
     * span colouring in turn().
     */
    private boolean isBack = false;

    /**
     * 切换前后置摄像头
     */
    public void turn(View view) {
        // Switches between front and back cameras, recolours the label to mark the active side,
        // reopens the camera with a 1080x1920 request, and restarts preview and face detection.
        SpannableStringBuilder style = new SpannableStringBuilder(TURN_STR);
        if (isBack) {
            cameraId = findFrontCamera();
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#77ffffff")), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            cameraId = findBackCamera();
            // The dimmed span here covers three characters (including the slash), and only the
            // last two stay opaque.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#77ffffff")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_turn.setText(style);
        isBack = !isBack;

        // The current camera is stopped and released before Camera.open is called for the other
        // id, so the device is free when the new one opens.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
        }
        mCamera = Camera.open(cameraId);
        // Requests a 1920/1080 ratio (about 1.78) from getProperSize, independent of the surface
        // size used in surfaceCreated.
        setCameraParams(1080, 1920);
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            // Message 1 makes MainHandler call startGoogleDetect, which attaches a new listener to
            // the freshly opened camera.
            mainHandler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 手动拍照
     * view 有触发时才不为空
     */
    public void take(View view) {
        // Capture is refused once list holds max_pic paths, and while a previous capture is
        // pending (taking).
        if (list.size() != max_pic) {
            if (!taking) {
                taking = true;
                // Clears taking after 2 seconds even if no picture callback arrives; show() also
                // clears it when the picture is handled.
                getView().postDelayed(() -> taking = false, 2000);
                // Only the JPEG callback is supplied; the shutter and raw callbacks are null. This
                // needs mCamera to be open, which surfaceCreated or turn ensures.
                mCamera.takePicture(null, null, pictureCallBack);
            }
        }
    }

    /**
     * 拍照，同时回调这个方法
     */
    private Camera.PictureCallback pictureCallBack = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            // Runs after takePicture; the bytes are the encoded JPEG, which show() decodes and
            // processes.
            photoBytes = bytes;
            //显示拍照的图片
            show(photoBytes);
        }
    };

    /**
     * 拍照结束显示图片
     *
     * @param photoBytes
     */

    private void show(byte[] photoBytes) {
        // Turns the captured JPEG into the saved 1000x1000 crop: decode, rotate to portrait, map
        // the on-screen face box into bitmap pixels, cut it out, rescale, then hand it to savePic.
        Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);

        Matrix matrix = new Matrix();
        // The back camera needs a 90-degree turn and the front camera -90 for the upright portrait
        // that the face-box mapping expects.
        if (isBack) {
            matrix.setRotate(90);
        } else {
            matrix.setRotate(-90);
        }
        Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // The decoded, unrotated bitmap is no longer needed once the rotated copy exists, so it is
        // recycled here to free memory.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                // 回收
                bitmap.recycle();
            }
        }

        if (bit != null) {
            // Each stage recycles its input: dividePart frees the rotated bitmap and toChange
            // frees the crop, so only the 1000x1000 result survives and goes to savePic.
            savePic(toChange(dividePart(bit, scaling(bit, fbRect)), 1000, 1000));

            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }

        // Allows the next capture right away instead of waiting for the 2-second reset in take().
        taking = false;
    }

    private Camera mCamera;
    /**
     * Starts as true so surfaceChanged will not start a preview until surfaceCreated has opened
     * and configured the camera.
     */
    private boolean openError = true;//开启摄像头错误
    /**
     * Shared by every mapping step in checkPic; once one file fails, later files are not decoded
     * at all.
     */
    private boolean checkErrPic = false;//图片有效性判断，只要遇到一个有误差的，就不再进行判断了


    /*****************************************************************************
     *  SurfaceHolder.Callback相关
     *****************************************************************************/


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens and configures the camera only when none is held. A failure, such as a missing
        // camera permission, sets openError, shows a snackbar and toggles the surface view after 5
        // seconds. initFaceBox runs in both cases.
        Log.e(TAG, "surfaceCreated");
        try {
            if (mCamera == null) {
                mCamera = Camera.open(cameraId);
                mCamera.setPreviewDisplay(holder);
                // Integer maths keeps the surface aspect ratio at the 720 width, e.g. a 1080x2160
                // surface gives 2160*720/1080 = 1440.
                PICTURE_HEIGHT = surfaceView.getHeight() * PICTURE_WIDTH / surfaceView.getWidth();
                setCameraParams(PICTURE_WIDTH, PICTURE_HEIGHT);
                // Reached only after open, setPreviewDisplay and setCameraParams have all
                // succeeded.
                openError = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            openError = true;

            //弹出提示手动开启权限
            DialogHelper.successSnackbar(getView(), "请打开相机权限");
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setVisibility(View.GONE);
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }, 5000);
        }
        // Reads face_box's laid-out position; MyFaceDetectionListener dereferences the rectangles
        // built here, so this must run before detection starts.
        initFaceBox();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged");
        // Preview and detection start only when surfaceCreated succeeded, which keeps mCamera
        // non-null here.
        if (!openError) {   //　有权限才允许
            mCamera.startPreview();
            mainHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Setting the field to null lets the next surfaceCreated open the camera again.
        if (mCamera != null) {
            mCamera.release();//释放相机资源
            mCamera = null;
        }
    }


    /**
     * Picks picture and preview sizes whose width/height ratio matches height/width. A missing
     * picture match falls back to the current picture size, and a missing preview match leaves the
     * preview size unchanged. It then sets full JPEG quality and continuous focus where supported,
     * and applies everything in a single setParameters call at the end.
     */
    private void setCameraParams(int width, int height) {
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();

        //按宽高比查找图片规格，找不到则用默认规格
        Camera.Size picSize = getProperSize(pictureSizeList, ((float) height / width));
        if (null == picSize) {
            picSize = parameters.getPictureSize();
        }
        parameters.setPictureSize(picSize.width, picSize.height);

        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        Camera.Size preSize = getProperSize(previewSizeList, ((float) height / width));
        if (null != preSize) {
            Log.e(TAG, "preSize.width=" + preSize.width + "  preSize.height=" + preSize.height);
            parameters.setPreviewSize(preSize.width, preSize.height);
        }
        parameters.setJpegQuality(100);
        // Continuous-picture focus is set only when the device lists it; otherwise the default
        // focus mode stays.
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.cancelAutoFocus();// 2如果要实现连续的自动对焦，这一句必须加上
        //设置角度
        mCamera.setDisplayOrientation(90);

        mCamera.setParameters(parameters);
    }

    /**
     * 图片及预览frame的规格   --->屏幕缩放比例，用于适配各个机型
     *
     * @param pictureSizeList
     * @param screenRatio
     * @return
     */
    private Camera.Size getProperSize(List<Camera.Size> pictureSizeList, float screenRatio) {
        Log.i(TAG, "screenRatio=" + screenRatio);
        Camera.Size result = null;
        for (Camera.Size size : pictureSizeList) {
            float currentRatio = size.width / (float) size.height;
            // This is an exact float comparison: 1280/720f and 1920/1080f both round 16/9 to the
            // same float, but a ratio that is only nearly equal does not match.
            if (currentRatio - screenRatio == 0) {
                result = size;
                break;
            }
        }

        if (null == result) {
            for (Camera.Size size : pictureSizeList) {
                float curRatio = ((float) size.width) / size.height;
                // 1440x1080 gives 1.3333334f, the same float as 4f/3, so it is accepted here.
                if (curRatio == 4f / 3) {// 默认w:h = 4:3
                    result = size;
                    break;
                }
            }
        }
        return result;
    }

    /*********************************************************************************************
     * 事件处理
     *********************************************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity message) {
    }


    /**
     * Re-checks every saved photo before upload. On the computation scheduler each path is decoded
     * and run through FaceDetector, each mapping step yields checkErrPic, and the booleans are
     * collected into one list delivered on the main thread. For example, with two files where the
     * second has no face, the result is [false, true], the scan stops at index 1, and 1 ≠ 2 brings
     * up the retake message.
     */
    private void checkPic() {
        // Starts, on the first call only, the background thread that shows or hides the upload
        // dialog according to isPush.
        showLoading1();
        checkErrPic = false;
        Observable.from(list).map(path -> {
            if (checkErrPic) return false;
            // BitmapFactory.decodeFile returns null for a file it cannot decode; initFaceDetect
            // then throws on the null, and that error reaches the throwable branch below with the
            // same retake message.
            if (!initFaceDetect(BitmapFactory.decodeFile(path))) {
                checkErrPic = true;
            }
            return checkErrPic;
        }).toList().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(bs -> {
            int i = 0;
            while (i < bs.size() && !bs.get(i)) {
                i++;
            }
            // Counts leading false values; reaching list.size() means no photo failed, so the
            // upload starts.
            if (i == list.size()) {
                requestUploadFeature();
            } else {
                dismissLoading();
                DialogHelper.successSnackbar(getView(), "人脸姿态严重偏离，请重拍");
            }
        }, throwable -> {
            DialogHelper.successSnackbar(getView(), "人脸姿态严重偏离，请重拍");
            dismissLoading();
        });
    }

    /**
     * 获取人脸数，返回是否有人脸
     *
     * @param srcImg
     * @return
     */
    private boolean initFaceDetect(Bitmap srcImg) {
        //初始化人脸检测
        Bitmap srcFace = srcImg.copy(Bitmap.Config.RGB_565, true);
        int w = srcFace.getWidth();
        int h = srcFace.getHeight();
        FaceDetector faceDetector = new FaceDetector(w, h, 1);
        FaceDetector.Face[] face = new FaceDetector.Face[1];
        int nFace = faceDetector.findFaces(srcFace, face);

        srcImg.recycle();
        srcFace.recycle();
        return nFace > 0;
    }

    /**
     * request 上传照片
     */
    private void requestUploadFeature() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean();
            String url;
            if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {
                url = "https://api.example/hikacs/api/v2/hikdoor/client/face/collect/upload";
                request.businessParams.setCmnt(UserHelper.communityCode);
                request.businessParams.setFeature_type("1");
            } else {
                url = DoorService.requestOldUploadFeature;
                request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
                request.putUrlParams("token", Constants.token());
                request.putUrlParams("cmnt_c", UserHelper.communityCode);
                request.putUrlParams("feature_type", 1);
            }
            // Rebuilt on each call, so the files sent are exactly the paths in list at this
            // moment.
            files = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                files.add(new File(list.get(i)));
            }
            request.putFromDataParam("file", files);
            // Blocks a second post while one is in flight; both the success and the error
            // callbacks reset the flag.
            if (!isPush) {
                isPush = true;
                mPresenter.postRequest(request, url, (BaseContract.SView<BaseDataBean>) data -> {
                    isPush = false;
                    for (int i = 0; i < list.size(); i++) {
                        // Deleting after success stops getSavePic from restoring these photos the
                        // next time the screen opens.
                        new File(list.get(i)).delete();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("message", data.getMsg());
                    // The server message is passed back to the caller under "message".
                    _mActivity.setResult(Activity.RESULT_OK, intent);
                    ((SupportActivity) _mActivity).onBackPressedSupport();
                }, (BaseContract.EView) e -> isPush = false);
            }
        }
    }

    /**
     * volatile because the showLoading1 polling thread reads it while the network callbacks write
     * it.
     */
    private volatile boolean isPush = false;
    private List<File> files;

    /**
     * isFinish is set in onDestroy to end the polling loop; isFirst makes sure only one polling
     * thread is ever started.
     */
    volatile boolean isFinish = false, isFirst = true;

    /**
     * Every 200 ms the thread shows the upload dialog (posted to the view's thread) while isPush
     * is true, and calls dismissLoading otherwise. It runs until onDestroy sets isFinish.
     */
    private void showLoading1() {
        if (isFirst) {
            isFirst = false;
            new Thread(() -> {
                while (!isFinish) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (isPush) {
                        View view = getView();
                        // The view can be null once it is destroyed, so the dialog is shown only
                        // while a view exists.
                        if (view != null) view.post(() -> {
                            showLoading("人脸图片正在上传…");
                        });
                    } else {
                        dismissLoading();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The polling thread sees the flag within about 200 ms and exits its loop.
        isFinish = true;
    }

    /*********************************************************************************************
     * MVP
     *********************************************************************************************/

    private LoadingDialog loadingDialog;

    @Override
    public void showLoading() {
        showLoading("玩命加载中…");
    }

    @Override
    public void showLoading(String message) {
        // The dialog is created on the first call, and the message is applied on every call.
        if (loadingDialog == null) {
            // Created on first use; a dim amount of 0 leaves the screen behind the dialog
            // undarkened.
            loadingDialog = new LoadingDialog(_mActivity);
            loadingDialog.setDimAmount(0f);
        }
        loadingDialog.setText(message);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        // Calls before the first showLoading have no dialog to dismiss, hence the null check.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


    /*********************************************************************************************
     * 算法相关
     *********************************************************************************************/

    //开启人脸检测--调用谷歌接口回调算法
    private void startGoogleDetect() {
        // Starts hardware face detection only when the camera supports at least one detected face;
        // without it no listener is installed, so no detection messages reach MainHandler.
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.getMaxNumDetectedFaces() > 0) {
            if (faceView != null) {
                faceView.clearFaces();
                faceView.setVisibility(View.VISIBLE);
            }
            // 声明监听类
            mCamera.setFaceDetectionListener(new MyFaceDetectionListener(_mActivity, mainHandler));
            mCamera.startFaceDetection();
        }
    }

    //相机人脸识别监听，把识别结果转为提示消息发给handler
    public class MyFaceDetectionListener implements Camera.FaceDetectionListener {
        private Handler handler;

        public MyFaceDetectionListener(Context context, Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onFaceDetection(Camera.Face[] mFaces, Camera camera) {
            // Only camera id 1 is treated as mirrored.
            boolean mirror = cameraId == 1; // check the status of camera

            Message msg = new Message();
            // Once list is full, code 8 is sent whatever was detected, and msg.obj stays null.
            if (list.size() >= max_pic) {
                msg.what = 8;
            } else if (mFaces != null) {
                if (mFaces.length > 1) {
                    // "多于一个人脸？？",
                    msg.what = 3;
                } else if (mFaces.length == 0) {
                    // "没识别到人脸"
                    msg.what = 4;
                } else if (mFaces.length == 1) {
                    Camera.Face m_face = mFaces[0];
                    // The preview is shown rotated 90 degrees (setDisplayOrientation(90)), so face
                    // x and y are swapped and sign-flipped to compare with rect in the portrait
                    // layout.
                    int cx = mirror ? (-m_face.rect.centerY()) : (-m_face.rect.centerY());
                    int cy = mirror ? (-m_face.rect.centerX()) : (m_face.rect.centerX());

                    Log.i(TAG, "--fbRect.rect = (" + fbRect.left + "," + fbRect.right + "|" + fbRect.top + "," + fbRect.bottom + ")");
                    Log.i(TAG, "--ok.rect = (" + rect.left + "," + rect.right + "|" + rect.top + "," + rect.bottom + ")");
                    Log.i(TAG, "--face.rect.center = (" + cx + ", " + cy + ")");
                    Log.i(TAG, "--face.rect = (" + m_face.rect.left + "," + m_face.rect.right + "|" + m_face.rect.top + "," + m_face.rect.bottom + ")");
                    Log.i(TAG, "--fLine.rect = (" + fLineRect.left + "," + fLineRect.right + "|" + fLineRect.top + "," + fLineRect.bottom + ")");

                    // 依次进行需要的校验
                    if (1.25f * (m_face.rect.right - m_face.rect.left) < fLineRect.right - fLineRect.left) {
                        msg.what = 5; //  "人脸太小，请靠近"
                    } else if (0.65f * (m_face.rect.right - m_face.rect.left) > fLineRect.right - fLineRect.left) {
                        msg.what = 6; // "人脸太大，请离远"
                    } else {
                        //人脸中心点落在正确范围框内才算合适
                        if (rect.left < cx && cx < rect.right && rect.top < cy && cy < rect.bottom) {
                            msg.what = 9; // "这是最美的脸！！！"
                        } else {
                            msg.what = 7; //  "请正脸看来"
                        }
                    }
                    // The face array is attached only for the single-face cases, so MainHandler
                    // draws a box only then.
                    msg.obj = mFaces;
                }
            } else {
                // "mFaces == null"
                msg.what = 2;
            }
            handler.sendMessage(msg);
        }
    }

    //初始化扣脸范围框
    private void initFaceBox() {

        // getLeft and the other getters return layout positions, so this needs face_box to have
        // been laid out; before layout every value is 0.
        fbRect = new Rect(face_box.getLeft(), face_box.getTop(), face_box.getRight(), face_box.getBottom());

        //图片中心点
        fbcx = fbRect.centerX() - (surfaceView.getWidth() / 2);
        // Example: a 1080x1920 surface with face_box at (140,360)-(940,1160) has its centre at
        // (540,760), so fbcx = 0 and fbcy = 760 - 960 = -200.
        fbcy = fbRect.centerY() - (surfaceView.getHeight() / 2);

        //显示用外框线
        fLineRect = new Rect();
        // Continuing with an 800x800 box: left = -188, right = 192, top = -336 - 200 = -536 and
        // bottom = 160 - 200 = -40, so W = 380 for the size checks.
        fLineRect.left = face_box.getWidth() * -235 / 1000 + fbcx;
        fLineRect.right = face_box.getWidth() * 240 / 1000 + fbcx;
        fLineRect.top = face_box.getHeight() * -420 / 1000 + fbcy;
        fLineRect.bottom = face_box.getHeight() * 200 / 1000 + fbcy;

        //正确定位范围框
        rect = new Rect();
        // For the same box, integer division truncates toward zero: left = -52, right = 49
        // (49600/1000), top = -16 - 200 = -216 and bottom = 84 - 200 = -116.
        rect.left = face_box.getWidth() * -65 / 1000 + fbcx;
        rect.right = face_box.getWidth() * 62 / 1000 + fbcx;
        rect.top = face_box.getHeight() * -20 / 1000 + fbcy;
        rect.bottom = face_box.getHeight() * 105 / 1000 + fbcy;
    }

    /**
     * Returns the id of the first front-facing camera, or -1 when there is none.
     */
    public static int findFrontCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Returns the id of the first back-facing camera, or -1 when there is none.
     */
    public static int findBackCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * 根据屏幕的分辨率将扣脸框显示的位置映射到原图
     * 返回：原图中扣脸的范围
     *
     * @param bmp
     * @param fbRect
     */
    private Rect scaling(Bitmap bmp, Rect fbRect) {
        Rect rect = new Rect();

        //从 surface长宽放大到原图的比例
        float scalew = (float) bmp.getWidth() / surfaceView.getWidth();
        // Example: a 3840-tall bitmap over a 1920-tall surface gives 2.0, so a top edge of 360
        // maps to 720.
        float scaleh = (float) bmp.getHeight() / surfaceView.getHeight();
        Log.i(TAG, "--surfaceView = (" + surfaceView.getWidth() + ", " + surfaceView.getHeight() + ")");
        Log.i(TAG, "--bmp = (" + bmp.getWidth() + ", " + bmp.getHeight() + ")");
        Log.i(TAG, "--scale = (" + scalew + ", " + scaleh + ")");


        // The horizontal edges use scalew and the vertical edges use scaleh. Example: a 1080-wide
        // surface and a 2160-wide bitmap give 2.0, so left 200 becomes 400.
        rect.left = (int) (fbRect.left * scalew);
        rect.top = (int) (fbRect.top * scaleh);
        rect.right = (int) (fbRect.right * scalew);
        rect.bottom = (int) (fbRect.bottom * scaleh);

        Log.i(TAG, "--fbRect.rect = (" + fbRect.left + "," + fbRect.right + "|" + fbRect.top + "," + fbRect.bottom + ")");
        Log.i(TAG, "--scale.rect = (" + rect.left + "," + rect.right + "|" + rect.top + "," + rect.bottom + ")");
        return rect;
    }


    /**
     * 核心，从原图中分割出相应的一部分图片，返回此部分图片
     *
     * @param bmp 输入位图
     * @param src 要分割的范围位置
     * @return 分割好的位图
     */
    private Bitmap dividePart(Bitmap bmp, Rect src) {

        // Copies the src region of bmp into a new RGB_565 bitmap of exactly src's size, then
        // recycles bmp, so the caller must not touch bmp afterwards; a src with zero width or
        // height makes createBitmap throw.
        Rect des = new Rect(0, 0, src.width(), src.height());  //需要画的位图原画面
        Bitmap croppedImage = Bitmap.createBitmap(src.width(), src.height(), Bitmap.Config.RGB_565);   //创建指定大小的位图
        Canvas canvas = new Canvas(croppedImage);                            //創建畫布
        canvas.drawBitmap(bmp, src, des, null);  //把部分位图需要剪切的部分画到画布上
        // 重点：需要调用bmp的recycle方法，清楚位图占用的内存
        bmp.recycle();
        return croppedImage;
    }

    /**
     * 入口： 位图，目标宽高
     * 返回： 缩放过的，目标长宽的位图
     */
    public Bitmap toChange(Bitmap bmp, int w, int h) {
        //长宽，矩阵
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Matrix matrix = new Matrix();

        //相对比目标尺寸
        float scaleWidth = (float) w / width;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true); //新的位图
        bmp.recycle();
        return bitmap;
    }


    /*********************************************************************************************
     * 图片存储相关
     *********************************************************************************************/

    private List<Bitmap> bitmapList = new ArrayList<>();


    //把位图保存为缓存目录下的jpg文件
    private void savePic(Bitmap bitmap) {
        String filepath = DirectoryUtils.getCacheDirectory(_mActivity, "Caches") + "/img_face";
        //根据路径，创建出一个文件对象，该对象有Directory文件夹属性
        final File localFile = new File(filepath);
        if (!localFile.exists()) {  //文件本身不存在就创建
            // mkdir creates only the last folder level; the cache directory above it is expected
            // to exist.
            localFile.mkdir();  //创建文件夹路径
        }

        if (list.size() != max_pic) {
            String picName = System.currentTimeMillis() + ".jpg";
            list.add(filepath + "/" + picName);
            File file = new File(localFile, picName);

            // Clears any file with the same timestamp name before creating a fresh one.
            if (file.exists()) file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bitmap == null) Toast.makeText(_mActivity, "图片不存在", Toast.LENGTH_SHORT).show();
            else {
                //把位图saved到file中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Shows the newest file in face_img and switches the buttons from capture to
                // save/remake.
                setImageBitmap(list.size() - 1, list.get(list.size() - 1));
            }
        }
    }

    /**
     * Absolute paths of the saved JPEGs in capture order. savePic caps the size at max_pic,
     * getSavePic replaces the whole list, and the same list object is passed to PreviewActivity.
     */
    private ArrayList<String> list = new ArrayList<>();

    //加载这指定路径下的照片,并将list的路径也放入
    private void getSavePic() {
        String filepath = DirectoryUtils.getCacheDirectory(_mActivity, "Caches") + "/img_face";
        //根据路径，创建出一个文件对象，该对象有Directory文件夹属性
        final File localFile = new File(filepath);
        if (!localFile.exists()) {  //文件本身不存在就创建
            localFile.mkdir();  //创建一个文件（夹）
        }
        list = getFolderMsgWithFileExtension(filepath, "jpg", true);
    }


    /**
     * 根据文件路径获得文件路径下的文件类型
     *
     * @param Path        文件路径
     * @param Extension   筛选类型
     * @param IsIterative 是否递归
     * @return 返回文件列表
     */
    public static ArrayList<String> getFolderMsgWithFileExtension(String Path, String Extension, boolean IsIterative) //搜索目录，扩展名，是否进入子文件夹
    {
        ArrayList<String> mList = new ArrayList<String>();
        File mFile = new File(Path);
        if (mFile.exists()) {
            File[] files = new File(Path).listFiles();
            for (int i = 0; i < files.length; i++) {
                // Example: with seven entries, indices 5 and 6 are deleted from disk and skipped.
                if (i > 4) {
                    files[i].delete();
                    continue;
                }
                File f = files[i];
                if (f.isFile()) {
                    // This is a plain suffix check on the full path; "jpg" matches "a.jpg" and
                    // also any name ending in those three letters.
                    if (f.getPath().substring(f.getPath().length() - Extension.length()).equals(Extension)) //判断扩展名
                    {
                        mList.add(f.getPath());
                    }
                    if (!IsIterative)
                        break;
                } else if (f.isDirectory() && f.getPath().indexOf("/.") == -1) {
                    getFolderMsgWithFileExtension(f.getPath(), Extension, IsIterative);
                }
            }
        }

        return mList;
    }

    /**
     * Shows the file at pathName in face_img and puts the screen into the "photo taken" state:
     * save and remake visible, manual capture hidden, frame lines near-white.
     */
    private void setImageBitmap(int position, String pathName) {
        face_img.setVisibility(View.VISIBLE);
        face_img.setImageBitmap(BitmapFactory.decodeFile(pathName)); // 拿到某一张图片
        tv_save.setVisibility(View.VISIBLE);
        tv_remake.setVisibility(View.VISIBLE);
        tv_take_manually.setVisibility(View.GONE);
        line_bottom.setBackgroundColor(Color.parseColor("#fffffff9"));
        line_left.setBackgroundColor(Color.parseColor("#fffffff9"));
        line_right.setBackgroundColor(Color.parseColor("#fffffff9"));
        line_top.setBackgroundColor(Color.parseColor("#fffffff9"));
    }


    /*********************************************************************************************
     * 缩略图相关
     *********************************************************************************************/

    private ImageView iv_face_collection1;
    private ImageView iv_face_collection2;
    private ImageView iv_face_collection3;
    private ImageView iv_face_collection4;
    private ImageView iv_face_collection5;
    private ImageButton ib_face_collection_delete1;
    private ImageButton ib_face_collection_delete2;
    private ImageButton ib_face_collection_delete3;
    private ImageButton ib_face_collection_delete4;
    private ImageButton ib_face_collection_delete5;

    /**
     * Opens PreviewActivity on the whole list starting at position, passing the paths in a bundle
     * under "pics"/"picsList" and the index under "position".
     */
    private synchronized void bitmapShow(int position) {
        Intent intent = new Intent(_mActivity, PreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("picsList", list);
        intent.putExtra("pics", bundle);
        intent.putExtra("position", position);
        _mActivity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save || id == R.id.face_collection_save) {
            // Saving needs at least one photo; otherwise only a snackbar asks the user to take one
            // first.
            if (list != null && list.size() != 0) checkPic();
            else DialogHelper.successSnackbar(getView(), "还没有照片，先拍照");
        } else if (id == R.id.tv_take_manually) {
            take(null);
        } else if (id == R.id.tv_remake) {
            // Remake undoes a capture: it recycles thumbnails, deletes the files, empties list
            // (which re-enables take() and ends the code-8 state) and restores the capture UI.
            for (Bitmap b : bitmapList) {
                if (b != null) {
                    b.recycle();
                }
            }
            bitmapList.clear();

            for (int i = 0; i < list.size(); i++) {
                new File(list.get(i)).delete();
            }
            list.clear();
            face_img.setVisibility(View.GONE);
            face_img.setImageBitmap(null);
            tv_save.setVisibility(View.GONE);
            tv_remake.setVisibility(View.GONE);
            tv_take_manually.setVisibility(View.VISIBLE);
            line_bottom.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_46_percent_alpha));
            line_left.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_46_percent_alpha));
            line_right.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_46_percent_alpha));
            line_top.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_46_percent_alpha));
        } else if (id == R.id.image_show) {
            //渐变隐藏动画
            AnimationSet aset = new AnimationSet(true);
            // Fades the preview image over 500 ms while it is set to GONE.
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setDuration(500);
            aset.addAnimation(aa);
            image_show.startAnimation(aset);
            image_show.setVisibility(View.GONE);
        } else if (id == R.id.iv_face_collection1) {
            bitmapShow(0);
        } else if (id == R.id.iv_face_collection2) {
            bitmapShow(1);
        } else if (id == R.id.iv_face_collection3) {
            bitmapShow(2);
        } else if (id == R.id.iv_face_collection4) {
            bitmapShow(3);
        } else if (id == R.id.iv_face_collection5) {
            bitmapShow(4);
        } else if (id == R.id.ib_face_collection_delete1) {
            deleteImageBitmap(0, v);
        } else if (id == R.id.ib_face_collection_delete2) {
            deleteImageBitmap(1, v);
        } else if (id == R.id.ib_face_collection_delete3) {
            deleteImageBitmap(2, v);
        } else if (id == R.id.ib_face_collection_delete4) {
            deleteImageBitmap(3, v);
        } else if (id == R.id.ib_face_collection_delete5) {
            deleteImageBitmap(4, v);
        } else if (id == R.id.iv_back_scan_activity) {
            //返回键
            for (int i = 0; i < list.size(); i++) {
                new File(list.get(i)).delete();
            }
            ((SupportActivity) _mActivity).onBackPressedSupport();
        }
    }


    /**
     * Removes the photo at position. First it moves each later thumbnail one slot left. Then, if
     * bitmapList has entries, it recycles that bitmap, deletes its file and path, and hides the
     * slot matching the new size. Example: with three photos and position 0, slots 1 and 2 receive
     * bitmaps 1 and 2, and after removal list.size() is 2, so slot 3 is hidden. list and
     * bitmapList must stay aligned by index.
     */
    private void deleteImageBitmap(int position, View v) {
        for (int i = position; i < list.size() - 1; i++) {
            setImageBitmap(i);
        }
        if (bitmapList.size() > 0) {

            Bitmap b = bitmapList.remove(position);
            b.recycle();
            new File(list.remove(position)).delete();


            switch (list.size()) {
                case 0:
                    iv_face_collection1.setVisibility(View.GONE);
                    ib_face_collection_delete1.setVisibility(View.GONE);
                    break;
                case 1:
                    iv_face_collection2.setVisibility(View.GONE);
                    ib_face_collection_delete2.setVisibility(View.GONE);
                    break;
                case 2:
                    iv_face_collection3.setVisibility(View.GONE);
                    ib_face_collection_delete3.setVisibility(View.GONE);
                    break;
                case 3:
                    iv_face_collection4.setVisibility(View.GONE);
                    ib_face_collection_delete4.setVisibility(View.GONE);
                    break;
                case 4:
                    iv_face_collection5.setVisibility(View.GONE);
                    ib_face_collection_delete5.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Fills thumbnail slot position with the bitmap one index later, which is how
     * deleteImageBitmap shifts the thumbnails left.
     */
    private void setImageBitmap(int position) {
        switch (position) {
            case 0:
                iv_face_collection1.setImageBitmap(bitmapList.get(position + 1));
                break;
            case 1:
                iv_face_collection2.setImageBitmap(bitmapList.get(position + 1));
                break;
            case 2:
                iv_face_collection3.setImageBitmap(bitmapList.get(position + 1));
                break;
            case 3:
                iv_face_collection4.setImageBitmap(bitmapList.get(position + 1));
                break;
            case 4:
                iv_face_collection5.setImageBitmap(bitmapList.get(position + 1));
                break;
        }
    }


    /*********************************************************************************************
     * 定时自动拍照相关
     *********************************************************************************************/
    private boolean taking = false;                 //正在拍照的flag
    /**
     * Handler() binds to the looper of the thread that builds the fragment, which is where every
     * UI change in handleMessage runs.
     */
    private MainHandler mainHandler = new MainHandler();
    /**
     * While false, code 9 does not start the countdown and TimeTips digits stay hidden.
     */
    private boolean isAutoTake = false;             //自动定时拍照的isAutoTake

    /**
     * Turns detection codes into UI. Code 1 starts detection, codes 2 to 8 stop the countdown and
     * show num_tips, 9 may start the countdown, and 0 takes the picture. After any code, faceView
     * is handed msg.obj, which holds faces only in the single-face cases.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /******** 开启人脸识别 *************/
                case 1:
                    startGoogleDetect();
                    num_tips.setVisibility(View.GONE);
                    Log.e(TAG, "开启人脸识别");
                    break;
                /******** 关闭人脸识别 *************/
                case 2:
                    // Any result other than "well placed" stops a running countdown, so the face
                    // has to stay in position for the whole count.
                    timeTips.textStop();
                    num_tips.setVisibility(View.VISIBLE);
                    Log.e(TAG, "没有收到人脸识别的信息");
                    break;
                /******** 关闭人脸识别 *************/
                case 3:
                    timeTips.textStop();
                    num_tips.setVisibility(View.VISIBLE);
                    Log.e(TAG, "太多人了，亲");
                    break;
                /******** 关闭人脸识别 *************/
                case 4:
                    timeTips.textStop();
                    num_tips.setVisibility(View.VISIBLE);
                    Log.e(TAG, "没识别到人脸");
                    break;
                /******** 关闭人脸识别 *************/
                case 5:
                    timeTips.textStop();
                    num_tips.setVisibility(View.VISIBLE);
                    Log.e(TAG, "太远了");
                    break;
                /******** 关闭人脸识别 *************/
                case 6:
                    timeTips.textStop();
                    num_tips.setVisibility(View.VISIBLE);
                    Log.e(TAG, "太近了");
                    break;
                /******** 关闭人脸识别 *************/
                case 7:
                    timeTips.textStop();
                    num_tips.setVisibility(View.VISIBLE);
                    Log.e(TAG, "请正脸看来");
                    break;
                /******** 关闭人脸识别 *************/
                case 8:
                    timeTips.textStop();
                    num_tips.setVisibility(View.VISIBLE);
                    Log.e(TAG, "最多拍" + max_pic + "张，请点击保存");
                    break;
                /******** 最美的脸 *************/
                case 9:
                    //倒计时自动拍照
                    if (isAutoTake) {
                        // textRun(int) ignores calls while a countdown runs, so a stream of code-9
                        // frames does not restart it.
                        timeTips.textRun(COUNT_DOWN);
                    }
                    //提示框显示
                    num_tips.setVisibility(View.VISIBLE);

                    //自动拍照 = 隐藏人脸识别后的提示框点击操作
                    if (list.size() < max_pic && isAutoTake) {
                        num_tips.setVisibility(View.GONE);
                    }

                    Log.e(TAG, "这是最美的脸！！！");
                    break;
                case 0:
                    //倒计时结束，这里是拍照运行
                    Log.e(TAG, "---------------拍照 start-----------------");
                    // Sent by TimeTips when the countdown reaches 0; take() still checks the
                    // max_pic cap and the taking flag.
                    take(null);//开始拍照
                    Log.e(TAG, "---------------拍照 end-----------------");
                    break;
            }
            //根据msg中的人脸数组信息画框
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Camera.Face[] faces = (Camera.Face[]) msg.obj;
                    faceView.setFaces(faces);  //根据算法返回的人脸位置画框
                }
            });
            super.handleMessage(msg);
        }
    }


    /**
     * A countdown that flashes its digits by alternating between two overlapping TextViews once
     * per second; when the count reaches 0, it stops and sends what to the owning handler.
     */
    public class TimeTips {
        private int what;
        private Handler handler;
        private boolean running = false;

        private TextView tv1;
        private TextView tv2;
        private boolean tvFlag = true;
        private int count = COUNT_DOWN;

        /**
         * Internal one-second ticks (message 1) drive textRun(); a tick only acts while running is
         * true.
         */
        private Handler timeTipsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (running) {
                            textRun();  //Num & Time Tips 跳动显示提示数字
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        public TimeTips(TextView tv1, TextView tv2, Handler handler, int what) {
            this.tv1 = tv1;
            this.tv2 = tv2;
            this.handler = handler;
            this.what = what;
        }

        //执行， 设置count利用textStop结束时发送相机消息
        public void textRun(int count) {
            // A countdown already in progress is left alone, so repeated starts do not reset it.
            if (!running) {
                // Drops any tick still queued from an earlier countdown before starting a new one.
                timeTipsHandler.removeMessages(1);
                running = true;
                tvFlag = true;
                this.count = count;
                // Clears the second view so a digit from a previous run is not flashed.
                tv2.setText("");
                textRun();
            }
        }

        //每秒一次的倒计时，计数到0时发送拍照消息
        public void textRun() {
            // Count 0 is reached one tick after the digit 1 was shown; stopping first hides the
            // digits before the capture message is sent.
            if (count == 0) {
                textStop();
                handler.sendEmptyMessage(what);
            } else if (running) {
                // A tick still queued after textStop is ignored, because the handler checks
                // running.
                timeTipsHandler.sendEmptyMessageDelayed(1, 1000);
                if (tvFlag) {
                    tvFlag = false;  //翻面
                    beat(tv1, String.valueOf(count));  //文字，动画
                    hide(tv2);  //动画
                } else {
                    tvFlag = true;
                    beat(tv2, String.valueOf(count));
                    hide(tv1);
                }
                // Decremented after display, so textRun(3) shows 3, 2, 1 and sends the message on
                // the fourth call.
                count--;
            }
        }

        /**
         * Clearing running makes any tick still queued do nothing, and both digit views are
         * hidden.
         */
        public void textStop() {
            running = false;
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
        }

        /**
         * Plays a 900 ms fade from full to 0.6 alpha together with a 500 ms scale from 0.9 to
         * 1.01, then sets the digit.
         */
        public void beat(TextView tv, String s) {
            AnimationSet aset = new AnimationSet(true);
            AlphaAnimation a1 = new AlphaAnimation(1.0f, 0.6f);
            a1.setDuration(900);
            ScaleAnimation a2 = new ScaleAnimation(0.90f, 1.01f, 0.90f, 1.01f, -1, tv.getWidth() / 2, -1, tv.getHeight() / 2);
            a2.setDuration(500);
            aset.addAnimation(a1);
            aset.addAnimation(a2);
            tv.startAnimation(aset);
            tv.setText(s);
            // The digit is visible only in auto mode; otherwise it animates while hidden.
            tv.setVisibility(isAutoTake ? View.VISIBLE : View.GONE); //isAutoTake为true的时候显示
        }

        /**
         * Fades the view from 0.7 alpha to 0 over 300 ms and marks it GONE.
         */
        public void hide(View view) {
            AnimationSet aset = new AnimationSet(true);
            AlphaAnimation a1 = new AlphaAnimation(0.7f, 0.0f);
            a1.setDuration(300);
            aset.addAnimation(a1);
            view.startAnimation(aset);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        for (int i = 0; i < list.size(); i++) {
            new File(list.get(i)).delete();
        }
        return false;
    }
}

/*
 * Keeps the publish page's picks: selectedMedia holds either the album images or one recorded
 * video, orignalMedia is what the grid shows, and firstFrame is the video's cover image. init must
 * run first, since it builds the "add" tile every grid refresh uses. The fragment forwards album
 * and camera results to onActivityResult, which replaces the selection and updates the view.
 * requestSubmit checks there is something to send, compresses images with Luban, or adds the cover
 * for a video, then stores the files in the shared Params and calls the model, reporting success
 * or the server message back to the view.
 */
package cn.galdetix.amain.yicommunity.main.publish.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.luban.Luban;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.publish.contract.PublishNeighbourContract;
import cn.galdetix.amain.yicommunity.main.publish.model.PublishNeighbourModel;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.cjt2325.cameralibrary.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布邻里动态：至多 9 张图片（相册），或一段视频（相机录像，带首帧图）。图片网格的最后一格是“添加”图标，
 * 选满 9 张时去掉。选了图片就不能再录视频，录了视频就不显示图片网格。
 */
public class PublishNeighbourPresenter extends BasePresenter<PublishNeighbourContract.View, PublishNeighbourContract.Model> implements PublishNeighbourContract.Presenter {
    /**
     * Request codes the album and the camera are started with; onActivityResult matches results
     * against them.
     */
    public static final int REQUEST_ALBUM = 100;
    public static final int REQUEST_VIDEO = 101;
    /**
     * Caps the album selection and decides whether the grid still shows an "add" tile.
     */
    private static final int MAX_COUNT = 9;
    /**
     * 网格里的全部：已选的图片加“添加”图标。
     */
    private final ArrayList<BaseMedia> orignalMedia = new ArrayList<>();
    /**
     * Replaced as a whole by each album or recording result, never appended to.
     */
    private final ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    /**
     * Recognised by identity in isContainsPlusIcon, so it must stay the same object across
     * refreshes.
     */
    private BaseMedia plusMedia;
    /**
     * 所录视频的首帧图。
     */
    private String firstFrame;
    /**
     * The shared Params instance: content and files are written here for the model to read.
     */
    private final Params params = Params.getInstance();

    public PublishNeighbourPresenter(PublishNeighbourContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected PublishNeighbourContract.Model createModel() {
        return new PublishNeighbourModel();
    }

    @Override
    public void init() {
        // Reports itself as an image so the grid loads its resource URI like any picture.
        plusMedia = new BaseMedia() {
            @Override
            public TYPE getType() {
                return TYPE.IMAGE;
            }
        };
        plusMedia.setPath("android.resource://" + getView().getPackageName() + "/" + R.drawable.ic_image_add_tian_80px);
        refreshImages();
    }

    private void refreshImages() {
        // Rebuilt from scratch: 3 picks give 4 tiles with "add" last, 9 picks give 9 tiles and no
        // "add".
        orignalMedia.clear();
        orignalMedia.addAll(selectedMedia);
        if (selectedMedia.size() < MAX_COUNT) {
            orignalMedia.add(plusMedia);
        }
        getView().setAdapterNewData(orignalMedia);
    }

    @Override
    public boolean isContainsPlusIcon(int position) {
        // With nine picks no tile is the "add" tile, so every position answers false.
        return orignalMedia.get(position) == plusMedia;
    }

    @Override
    public void previewPicture(Context context, int position) {
        // Paths come from the picks only; because the "add" tile is always last, a grid position
        // is also the picture's index here.
        ArrayList<String> paths = new ArrayList<>();
        for (BaseMedia media : selectedMedia) {
            paths.add(media.getPath());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("picsList", paths);
        // The paths go in a Bundle under "pics" (list key "picsList") with the tapped index under
        // "position".
        context.startActivity(new Intent(context, PreviewActivity.class).putExtra("pics", bundle).putExtra("position", position));
    }

    /**
     * 底部对话框：从相册选图片、录视频（还没选图片时）或取消。
     */
    @Override
    public void showOpenPhotoAlbumDialog(Activity activity, FragmentManager fragmentManager) {
        // Both pickers are started from the view cast to a Fragment, so their results arrive in
        // the fragment's onActivityResult; the view has to be a Fragment.
        Fragment fragment = (Fragment) getView();
        new BaseDialogFragment()
                .setLayoutId(R.layout.dialog_publish_album)
                .setConvertListener((holder, dialog) -> holder
                        .setVisible(R.id.tv_video_publish, selectedMedia.isEmpty())
                        .setOnClickListener(R.id.tv_album_publish, v -> {
                            dialog.dismiss();
                            BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                                    .needCamera(R.drawable.ic_boxing_camera_white)
                                    .withMaxCount(MAX_COUNT)
                                    .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
                            // The current picks are handed to the album as already chosen, and its
                            // result replaces the whole selection.
                            Boxing.of(config).withIntent(activity, BoxingActivity.class, selectedMedia).start(fragment, REQUEST_ALBUM);
                        })
                        .setOnClickListener(R.id.tv_video_publish, v -> {
                            dialog.dismiss();
                            // The camera reports a recording with CameraActivity.RESULT_RECORD,
                            // which onActivityResult checks for.
                            CameraActivity.startCameraActivityForResult(fragment, CameraActivity.CameraIntent.newInstance(activity).build(), REQUEST_VIDEO);
                        })
                        .setOnClickListener(R.id.tv_cancel_publish, v -> dialog.dismiss()))
                .setGravity(Gravity.BOTTOM)
                .show(fragmentManager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result changes the album selection; a cancelled album leaves the current
        // picks as they are.
        if (requestCode == REQUEST_ALBUM && resultCode == getView().getResult_OK()) {
            selectedMedia.clear();
            selectedMedia.addAll(Boxing.getResult(data));
            refreshImages();
        } else if (requestCode == REQUEST_VIDEO && resultCode == CameraActivity.RESULT_RECORD) {
            selectedMedia.clear();
            // The recording replaces any selection with a single item typed as video.
            selectedMedia.add(new BaseMedia(data.getStringExtra(CameraActivity.EXTRA_PATH)) {
                @Override
                public TYPE getType() {
                    return TYPE.VIDEO;
                }
            });
            firstFrame = data.getStringExtra(CameraActivity.EXTRA_FIRST_FRAME);
            // Hiding the grid is also the mark requestSubmit later reads to treat the post as a
            // video.
            getView().isShowRecyclerView(false);
            getView().refreshLayout(View.VISIBLE);
            // Only the cover's bounds are read, not its pixels; an unreadable file leaves sizes
            // that are not positive, which setVideoPlayer shows as a square.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(firstFrame, options);
            getView().setVideoPlayer(options.outWidth, options.outHeight);
            getView().setVideoPlayerImage(firstFrame);
        }
    }

    @Override
    public ArrayList<BaseMedia> getOrignalMedia() {
        return orignalMedia;
    }

    @Override
    public ArrayList<BaseMedia> getSelectedMedia() {
        return selectedMedia;
    }

    /**
     * 没有内容也没有图片、视频时提示，不发送。图片先压缩；视频连同首帧图一起上传。
     */
    @Override
    public void requestSubmit() {
        // With no text and no picks nothing is sent and the user is warned.
        if (TextUtils.isEmpty(params.content) && selectedMedia.isEmpty()) {
            DialogHelper.warningSnackbar(getView().getRootView(), getView().getResourcesString(R.string.publish_empty));
            return;
        }
        // The view shows its loading state before compression or upload starts.
        getView().start(params);
        List<File> files = new ArrayList<>();
        for (BaseMedia media : selectedMedia) {
            // Each pick becomes a file, the recorded video included.
            files.add(new File(media.getPath()));
        }
        // A hidden grid means a video: its cover is added as a second file and neither is
        // compressed.
        if (getView().getRecyclerVVisibility() != View.VISIBLE) {
            files.add(new File(firstFrame));
            submit(files);
        } else if (files.isEmpty()) {
            submit(files);
        } else {
            // Images are compressed on the computation scheduler and sent from the main thread; a
            // compression failure goes to error.
            mRxManager.add(Luban.get(App.mContext).load(files).putGear(3).asList()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::submit, this::error));
        }
    }

    private void submit(List<File> files) {
        // Stored on the shared Params because the model reads the files from there.
        params.files = files;
        mRxManager.add(mModel.requestSubmit(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The page may be gone by the time the answer arrives; the result is then
                    // dropped.
                    if (!isViewAttached()) {
                        return;
                    }
                    // Only code 200 counts as success; any other code passes the server's message
                    // to the view's error.
                    if (bean.getOther().getCode() == 200) {
                        getView().responseSuccess(bean);
                    } else {
                        getView().error(bean.getOther().getMessage());
                    }
                }, this::error));
    }

    @Override
    public Params getParams() {
        return params;
    }

    @Override
    public void setParams_content(String s) {
        params.content = s;
    }

    @Override
    public void setParams_cmnt_c(String s) {
        // cmnt_c is static, and the model reads it from the class, not from the instance.
        Params.cmnt_c = s;
    }
}

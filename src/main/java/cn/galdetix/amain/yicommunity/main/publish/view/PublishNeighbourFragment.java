/*
 * Publish page view: a text box, a non-scrolling three-column grid of picked images and a video
 * frame. The presenter keeps the picks; the fragment forwards taps, activity results and
 * permission results to it and applies its callbacks for grid data, visibility and player size.
 * The toolbar menu hands over text and community code and then asks the presenter to submit. On
 * success it posts EventPublish and leaves the page.
 */
package cn.galdetix.amain.yicommunity.main.publish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventPublish;
import cn.galdetix.amain.yicommunity.main.publish.contract.PublishNeighbourContract;
import cn.galdetix.amain.yicommunity.main.publish.presenter.PublishNeighbourPresenter;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.CameraActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布邻里动态：文字，加图片或一段视频。发布成功后发出 EventPublish 并返回。
 */
public class PublishNeighbourFragment extends BaseFragment<PublishNeighbourContract.Presenter> implements PublishNeighbourContract.View {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarMenu;
    private EditText etContent;
    private RecyclerView recyclerView;
    private FrameLayout flVideo;
    private JCVideoPlayerStandard videoPlayer;
    private PublishNeighbourRVAdapter adapter;

    public static PublishNeighbourFragment newInstance() {
        return new PublishNeighbourFragment();
    }

    @NonNull
    @Override
    protected PublishNeighbourContract.Presenter createPresenter() {
        return new PublishNeighbourPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_neighbour, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarMenu = (TextView) view.findViewById(R.id.toolbar_menu);
        etContent = (EditText) view.findViewById(R.id.et_content_publish);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        flVideo = (FrameLayout) view.findViewById(R.id.fl_video_publish);
        videoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.videoplayer_publish);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText(R.string.sociality_publish);
        toolbarMenu.setText(R.string.publish_submit);
        toolbarMenu.setOnClickListener(v -> {
            // Trimmed, so text made only of spaces counts as empty and, with nothing picked, is
            // refused by the presenter.
            mPresenter.setParams_content(etContent.getText().toString().trim());
            // The community code is taken fresh from UserHelper on each submit.
            mPresenter.setParams_cmnt_c(UserHelper.communityCode);
            mPresenter.requestSubmit();
        });

        // Vertical scrolling is turned off so the grid does not scroll on its own inside the page.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Starts empty; the presenter's init fills it through setAdapterNewData.
        adapter = new PublishNeighbourRVAdapter(new ArrayList<>());
        // Tiles report taps as child clicks: the "add" tile opens the picker dialog, any other
        // tile opens the preview at that index.
        adapter.setOnItemChildClickListener((adapter, v, position) -> {
            if (mPresenter.isContainsPlusIcon(position)) {
                mPresenter.showOpenPhotoAlbumDialog(_mActivity, getChildFragmentManager());
            } else {
                mPresenter.previewPicture(_mActivity, position);
            }
        });
        recyclerView.setAdapter(adapter);
        // Must come after the adapter is set, because init pushes the first grid data into it.
        mPresenter.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album and the camera were started from this fragment, so their results arrive here
        // and go straight to the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers go to the camera library together with a freshly built camera intent.
        CameraActivity.onRequestPermissionsResult(_mActivity, CameraActivity.CameraIntent.newInstance(_mActivity).build(), permissions, grantResults);
    }

    /**
     * 发布请求已发出。
     */
    @Override
    public void start(Object data) {
        // The loading state is ended in responseSuccess.
        showLoading();
    }

    @Override
    public void responseSuccess(BaseBean baseBean) {
        dismissLoading();
        // The event is posted before leaving, so listeners learn of the new post.
        EventBus.getDefault().post(new EventPublish());
        pop();
    }

    /**
     * 视频按宽高等比显示，长边 200dp（宽高不明时为 200dp 见方）。
     */
    @Override
    public void setVideoPlayer(int width, int height) {
        int side = DensityUtils.dp2px(_mActivity, 200);
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        // Landscape or unknown sizes take the full side for width; if 200dp is 600px, a 1080×1920
        // cover gives 600*1080/1920 = 337 wide and 600 high, while 1920×1080 gives 600 wide and
        // 337 high.
        params.width = width <= 0 || height <= 0 || width >= height ? side : side * width / height;
        params.height = width <= 0 || height <= 0 || height >= width ? side : side * height / width;
        videoPlayer.setLayoutParams(params);
        videoPlayer.widthRatio = params.width;
        videoPlayer.heightRatio = params.height;
    }

    @Override
    public void setVideoPlayerImage(String string) {
        // Plays the first pick, which after a recording is the single video; the cover image
        // becomes the player's thumbnail.
        videoPlayer.setUp(mPresenter.getSelectedMedia().get(0).getPath(), 0, "");
        Glide.with(this).load(string).into(videoPlayer.thumbImageView);
    }

    @Override
    public String getPackageName() {
        return _mActivity.getPackageName();
    }

    @Override
    public void refreshLayout(int visibility) {
        // Only the video frame's visibility changes here.
        flVideo.setVisibility(visibility);
    }

    @Override
    public int getResult_OK() {
        // The presenter compares the album result code against this.
        return Activity.RESULT_OK;
    }

    @Override
    public void setAdapterNewData(ArrayList<BaseMedia> mData) {
        adapter.setNewData(mData);
    }

    @Override
    public String getResourcesString(int res) {
        return getString(res);
    }

    @Override
    public View getRootView() {
        // Returns the layout onCreateView produced, the swipe-back wrapper, used as the snackbar's
        // anchor.
        return getView();
    }

    @Override
    public int getRecyclerVVisibility() {
        // The presenter reads this to tell a video post (grid hidden) from an image post.
        return recyclerView.getVisibility();
    }

    @Override
    public void isShowRecyclerView(boolean isShow) {
        // Hidden means GONE, so the grid gives up its space to the video frame.
        recyclerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}

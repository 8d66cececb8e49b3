/*
 * Sends a neighbour post as one multipart form through SocialityService.requestPublish. Text
 * fields carry the token from Constants, the community code from the static Params.cmnt_c and the
 * post text. Each file in params.files becomes its own part, typed by its name. The request runs
 * on the io scheduler; callers must switch to the main thread themselves.
 */
package cn.galdetix.amain.yicommunity.main.publish.model;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.publish.contract.PublishContract;
import cn.galdetix.amain.yicommunity.main.publish.contract.PublishNeighbourContract;
import cn.galdetix.amain.yicommunity.main.sociality.model.SocialityService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 发布邻里动态：token、小区（Params.cmnt_c）和 content 为表单字段，Params.files 中的图片为 file，
 * 视频（.mp4）为 video（它的首帧图为 file）。
 */
public class PublishNeighbourModel extends BaseModel implements PublishNeighbourContract.Model, PublishContract.Model {
    private final String TAG = PublishNeighbourModel.class.getSimpleName();

    @Override
    public Observable<BaseBean> requestSubmit(Params params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", Constants.token())
                .addFormDataPart("cmnt_c", Params.cmnt_c)
                .addFormDataPart("content", params.content == null ? "" : params.content);
        ALog.d(TAG, "上传=============");
        // Without a file list, only the three text fields are sent.
        if (params.files != null) {
            for (File f : params.files) {
                // Only the file name's suffix decides; a name ending in ".mp4" is the video.
                boolean video = f.getName().endsWith(".mp4");
                ALog.d(TAG, (video ? "上传视频：" : "上传图片：") + f.getAbsolutePath());
                // Every other file is declared image/jpeg, which also covers the video's
                // first-frame image.
                RequestBody body = RequestBody.create(MediaType.parse(video ? "video/mp4" : "image/jpeg"), f);
                // Videos go under the part name "video", everything else under "file", each
                // keeping its own file name.
                builder.addFormDataPart(video ? "video" : "file", f.getName(), body);
            }
        }
        // Only subscribeOn is set here; the presenter adds observeOn for the main thread.
        return HttpHelper.getService(SocialityService.class)
                .requestPublish(SocialityService.requestPublish, builder.build())
                .subscribeOn(Schedulers.io());
    }
}

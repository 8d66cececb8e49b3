/*
 * Declares the moment endpoints as full URLs under BASE_MOMENTS, each passed in through @Url, so
 * one form method can serve several endpoints with the same fields.
 */
package cn.galdetix.amain.yicommunity.main.sociality.model;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.entity.bean.LikeResultBean;
import cn.galdetix.amain.yicommunity.entity.bean.SocialityListBean;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 邻里动态接口（旧接口格式）。fid 为动态的 fid（删除评论时为评论的 fid）。
 */
public interface SocialityService {
    String BASE_MOMENTS = Constants.BASE_PROPERTY + "/client/moments";

    //动态列表：type 为动态类型（103～105 为自己发布的 100～102），page 从 1 开始
    String requestSocialityList = BASE_MOMENTS + "/list";

    /**
     * List parameters travel in the query string of a POST with no body; cmnt_c carries the
     * community code.
     */
    @POST
    Observable<SocialityListBean> requestSocialityList(@Url String url, @Query("token") String token, @Query("cmnt_c") String cmnt_c,
                                                      @Query("type") int type, @Query("page") int page, @Query("pageSize") int pageSize);

    //发布邻里动态：token、cmnt_c、content，图片为 file，视频为 video（首帧图为 file）
    String requestPublish = BASE_MOMENTS + "/publish";

    /**
     * Unlike the other methods this takes no token argument; the caller puts token and everything
     * else into the multipart body.
     */
    @POST
    Observable<BaseBean> requestPublish(@Url String url, @Body MultipartBody body);

    //删除自己的动态
    String requestDelete = BASE_MOMENTS + "/delete";
    //点赞，返回这条赞
    String requestLike = BASE_MOMENTS + "/like";
    //取消赞
    String requestUnlike = BASE_MOMENTS + "/unlike";
    //删除自己的评论
    String requestDeleteComment = BASE_MOMENTS + "/comment-delete";

    /**
     * Shared by delete, unlike and comment-delete, which all send only token and fid as form
     * fields.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> requestByFid(@Url String url, @Field("token") String token, @Field("fid") String fid);

    /**
     * Same fields as requestByFid, but the reply is read as LikeResultBean.
     */
    @FormUrlEncoded
    @POST
    Observable<LikeResultBean> requestLike(@Url String url, @Field("token") String token, @Field("fid") String fid);

    //评论，replyFid 为被回复的评论（不是回复时为空）
    String requestComment = BASE_MOMENTS + "/comment";

    /**
     * Form-encoded POST of token, fid, content and replyFid.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> requestComment(@Url String url, @Field("token") String token, @Field("fid") String fid,
                                        @Field("content") String content, @Field("replyFid") String replyFid);
}

/*
 * Declares the two remark endpoints as full URLs passed in through @Url, so each method takes its
 * own constant as first argument.
 */
package cn.galdetix.amain.yicommunity.main.services.model;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.services.bean.RemarkListBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 商家点评接口（旧接口格式）。
 */
public interface RemarkService {
    //点评列表
    String requestRemarkList = Constants.BASE_PROPERTY + "/client/merchant/remark-list";

    /**
     * A POST with all parameters in the query string and no body; page and pageSize come from the
     * presenter.
     */
    @POST
    Observable<RemarkListBean> requestRemarkList(@Url String url, @Query("token") String token, @Query("merchantFid") String merchantFid,
                                                 @Query("page") int page, @Query("pageSize") int pageSize);

    //发表点评
    String requestRemarkAdd = Constants.BASE_PROPERTY + "/client/merchant/remark-add";

    /**
     * Form-encoded POST: token, merchantFid and content go in the body.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> requestRemarkAdd(@Url String url, @Field("token") String token, @Field("merchantFid") String merchantFid, @Field("content") String content);
}

package cn.galdetix.amain.yicommunity.common;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.BaseConstants;
import cn.galdetix.abase.common.UserBean;
import cn.galdetix.amain.yicommunity.entity.bean.CommunitySelectBean;
import cn.galdetix.amain.yicommunity.entity.bean.MyHousesBean;
import cn.galdetix.amain.yicommunity.entity.bean.NoticeBean;
import cn.galdetix.amain.yicommunity.entity.bean.SipBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 应用通用接口（旧接口格式）。每个接口一个地址常量，调用时把常量作为 @Url 传入。
 */
public interface ApiService {

    //登录
    String requestLogin = BaseConstants.BASE_URL_ACCOUNT + "/client/login.do";

    @FormUrlEncoded
    @POST
    Observable<UserBean> requestLogin(@Url String url, @Field("sc") String sc, @Field("user") String user, @Field("pwd") String pwd);

    //短信验证码：verifyType 为验证码用途；token、pwd 只在需要时传（为空时不发送）
    String requestVerifyCode = BaseConstants.BASE_URL_ACCOUNT + "/client/verifyCode.do";

    @POST
    Observable<BaseBean> requestVerifyCode(@Url String url, @Query("token") String token, @Query("sc") String sc, @Query("phoneNo") String phoneNo,
                                           @Query("verifyType") String verifyType, @Query("pwd") String pwd);

    //对讲账号
    String requestSip = BaseConstants.BASE_PROPERTY + "/client/info/sip.do";

    @POST
    Observable<SipBean> requestSip(@Url String url, @Query("token") String token);

    //小区列表：省市区为空时不限，name 为空时不按名称筛选
    String requestCommunitys = BaseConstants.BASE_PROPERTY + "/client/info/communitys.do";

    @POST
    Observable<CommunitySelectBean> requestCommunitys(@Url String url, @Query("sc") String sc, @Query("page") String page, @Query("pageSize") String pageSize,
                                                      @Query("province") String province, @Query("city") String city, @Query("county") String county, @Query("name") String name);

    //当前用户在小区内的房屋
    String requestMyhouses = BaseConstants.BASE_PROPERTY + "/client/info/my-house-list";

    @POST
    Observable<MyHousesBean> requestMyhouses(@Url String url, @Query("token") String token, @Query("cmnt_c") String cmnt_c);

    //小区物业公告
    String requestNotices = BaseConstants.BASE_PROPERTY + "/property/notice/to-client/notice-list";

    @POST
    Observable<NoticeBean> requestNotices(@Url String url, @Query("token") String token, @Query("cmnt_c") String cmnt_c);
}

/*
 * Declares Retrofit calls to the account and property servers, each paired with a constant that
 * joins a server root with a path. Callers pass that constant as the @Url argument, so the request
 * goes to that full address whatever base URL Retrofit was built with. Each call returns an RxJava
 * Observable of a reply bean. The login and account-change calls send a form-encoded body, while
 * the others send a POST whose arguments all sit in the query string.
 */
package cn.galdetix.amain.yicommunity.common;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.BaseConstants;
import cn.galdetix.abase.common.UserBean;
import cn.galdetix.amain.yicommunity.common.pay.PaySponsorBean;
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

    //举报投诉网页：依次填入 token 和商家的 fid
    String REPORT_SERVICE_URL = BaseConstants.BASE_PROPERTY_WEB + "/html/report.html?token=%s&fid=%s";

    //登录
    String requestLogin = BaseConstants.BASE_URL_ACCOUNT + "/client/login.do";

    @FormUrlEncoded
    @POST
    Observable<UserBean> requestLogin(@Url String url, @Field("sc") String sc, @Field("user") String user, @Field("pwd") String pwd);

    //短信验证码：verifyType 为验证码用途；token、pwd 只在需要时传（为空时不发送）
    String requestVerifyCode = BaseConstants.BASE_URL_ACCOUNT + "/client/verifyCode.do";

    /**
     * A POST with an empty body: all six values ride in the query string, and the reply carries
     * only the status envelope.
     */
    @POST
    Observable<BaseBean> requestVerifyCode(@Url String url, @Query("token") String token, @Query("sc") String sc, @Query("phoneNo") String phoneNo,
                                           @Query("verifyType") String verifyType, @Query("pwd") String pwd);

    //对讲账号
    String requestSip = BaseConstants.BASE_PROPERTY + "/client/info/sip.do";

    /**
     * Only the token identifies the user; the reply's data is what DoorManager hands to the SIP
     * SDK.
     */
    @POST
    Observable<SipBean> requestSip(@Url String url, @Query("token") String token);

    //小区列表：省市区为空时不限，name 为空时不按名称筛选
    String requestCommunitys = BaseConstants.BASE_PROPERTY + "/client/info/communitys.do";

    /**
     * Paging is by page number and page size, both sent as strings rather than ints.
     */
    @POST
    Observable<CommunitySelectBean> requestCommunitys(@Url String url, @Query("sc") String sc, @Query("page") String page, @Query("pageSize") String pageSize,
                                                      @Query("province") String province, @Query("city") String city, @Query("county") String county, @Query("name") String name);

    //当前用户在小区内的房屋
    String requestMyhouses = BaseConstants.BASE_PROPERTY + "/client/info/my-house-list";

    /**
     * The community is picked by cmnt_c; the reply lists the token owner's houses there.
     */
    @POST
    Observable<MyHousesBean> requestMyhouses(@Url String url, @Query("token") String token, @Query("cmnt_c") String cmnt_c);

    //物业缴费：发起支付。服务器决定支付通道，第三方通道（"2"）时同时生成订单
    String requestPropertyPaySponsor = BaseConstants.BASE_PROPERTY + "/client/pay/property-sponsor";

    /**
     * payMethod is a primitive int, so it is always sent, even when it is 0.
     */
    @POST
    Observable<PaySponsorBean> requestPropertyPaySponsor(@Url String url, @Query("token") String token, @Query("billFids") String billFids, @Query("payMethod") int payMethod);

    //车位月租卡充值：发起支付
    String requestParkCardPaySponsor = BaseConstants.BASE_PROPERTY + "/client/pay/park-card-sponsor";

    /**
     * payMethod and monthCount are ints and always sent; the card is picked by parkCardFid
     * together with the plate in carNo.
     */
    @POST
    Observable<PaySponsorBean> requestParkCardPaySponsor(@Url String url, @Query("token") String token, @Query("parkCardFid") String parkCardFid, @Query("carNo") String carNo,
                                                         @Query("payMethod") int payMethod, @Query("monthName") String monthName, @Query("monthCount") int monthCount);

    //小区物业公告
    String requestNotices = BaseConstants.BASE_PROPERTY + "/property/notice/to-client/notice-list";

    /**
     * The notices are scoped to the community given in cmnt_c.
     */
    @POST
    Observable<NoticeBean> requestNotices(@Url String url, @Query("token") String token, @Query("cmnt_c") String cmnt_c);

    //更换手机号（登录账号随之改为新手机号）
    String requestUpdateUserPhone = BaseConstants.BASE_URL_ACCOUNT + "/client/modifyMobile.do";

    /**
     * Form-encoded like login, so the token and password go in the body rather than the URL.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> requestUpdateUserPhone(@Url String url, @Field("token") String token, @Field("phoneNo") String phoneNo,
                                                @Field("verifyCode") String verifyCode, @Field("pwd") String pwd);

    //修改会员号（可用来登录）
    String requestUpdateUserAccount = BaseConstants.BASE_URL_ACCOUNT + "/client/modifyAccount.do";

    /**
     * The new account is sent in the body; the reply holds only the status envelope.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> requestUpdateUserAccount(@Url String url, @Field("token") String token, @Field("account") String account);

    //修改密码：pwd0 原密码，pwd1 新密码，pwd2 确认新密码
    String requestUpdatePassword = BaseConstants.BASE_URL_ACCOUNT + "/client/modifyPwd.do";

    /**
     * All three passwords go in the body; comparing pwd1 with pwd2 is left to the caller or the
     * server.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> requestUpdatePassword(@Url String url, @Field("token") String token, @Field("pwd0") String pwd0,
                                               @Field("pwd1") String pwd1, @Field("pwd2") String pwd2);
}

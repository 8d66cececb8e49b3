/*
 * Declares the property module's endpoints as URL constants and a Retrofit interface. Each method
 * receives its complete address through @Url, which overrides any base URL set on the Retrofit
 * instance, so one interface can reach either host.
 */
package cn.galdetix.amain.yicommunity.main.propery.model;

import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseDetailBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface PropertyService {

    /**
     * 物业服务模块
     */
    String BASE_USER_REPORT = "https://m.service.example/report";
    /**
     * Taken from Constants, so the property host is changed there, not here.
     */
    String BASE_PROPERTY = Constants.BASE_PROPERTY;

    String requestComplainList = BASE_USER_REPORT + "/api/ygj/v2/report/complaintApi/getComplaintList";//投诉反馈列表
    String requestComplainAdd = BASE_USER_REPORT + "/api/ygj/v2/report/complaintApi/add";//添加投诉反馈
    String requestComplainDetail = BASE_USER_REPORT + "/api/ygj/v2/report/complaintApi/getComplaintByFid";//投诉反馈详情列表

    String requestRepairList = BASE_USER_REPORT + "/api/ygj/v2/report/repairApplyApi/getRepairApplyList";//维修管理列表
    String requestRepairAdd = BASE_USER_REPORT + "/api/ygj/v2/report/repairApplyApi/add";//添加维修申请
    String requestRepairDetail = BASE_USER_REPORT + "/api/ygj/v2/report/repairApplyApi/getRepairApplyByFid";//维修管理申请详情
    String requestRepairTypeList = BASE_USER_REPORT + "/api/ygj/v2/report/repairApplyApi/getRepairTypeList";//维修分类列表

    /**
     * One address serves list, detail, add and delete; the HTTP verb on each method below selects
     * the operation.
     */
    String requestArticlesRelease = BASE_PROPERTY + "/api/v2/property/release";//帖子管理


    /**
     * encoded = true makes Retrofit place params in the query string unchanged, so the caller must
     * supply it already encoded.
     */
    @GET
    Observable<ArticlesReleaseListBean> requestArticlesReleaseList(@Url String url, @Query(value = "params", encoded = true) String params);

    @GET
    Observable<ArticlesReleaseDetailBean> requestArticlesReleaseDetail(@Url String url, @Query(value = "params", encoded = true) String params);

    @POST
    Observable<BaseBean> requestArticlesReleaseAdd(@Url String url, @Body RequestBody params);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<BaseBean> requestArticlesReleaseDelete(@Url String url, @Body RequestBody params);
}

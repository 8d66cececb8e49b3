/*
 * Implements the article-release Model by building Retrofit calls through HttpHelper. All four
 * release operations target the same PropertyService.requestArticlesRelease URL and differ by HTTP
 * verb and payload. List and detail send Gson JSON as a query string, add sends a multipart form
 * of files plus JSON, and delete sends JSON in a DELETE body. Every Observable subscribes on
 * Schedulers.io(), and the caller chooses the observing thread.
 */
package cn.galdetix.amain.yicommunity.main.propery.model;

import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.MyHousesBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseDetailBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseListBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestPropertyBean;
import cn.galdetix.amain.yicommunity.main.propery.contract.ArticlesReleaseContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ArticlesReleaseModel extends BaseModel implements ArticlesReleaseContract.Model {
    @Override
    public Observable<ArticlesReleaseListBean> requestArticlesReleaseList(RequestPropertyBean params) {
        String jsonParams = new Gson().toJson(params);
        // The result goes into a query declared encoded = true, so Retrofit inserts this string as
        // is, without percent-encoding it again.
        String encodeJsonParams = EncodedUtil.toGBK(jsonParams);
        return HttpHelper
                .getService(PropertyService.class)
                .requestArticlesReleaseList(PropertyService.requestArticlesRelease, encodeJsonParams)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ArticlesReleaseDetailBean> requestArticlesReleaseDetail(RequestPropertyBean params) {
        String jsonParams = new Gson().toJson(params);
        String encodeJsonParams = EncodedUtil.toGBK(jsonParams);
        // Builds the same request as the list call; only the bean the response is parsed into
        // differs.
        return HttpHelper
                .getService(PropertyService.class)
                .requestArticlesReleaseDetail(PropertyService.requestArticlesRelease, encodeJsonParams)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseBean> requestArticlesReleaseAdd(RequestPropertyBean properties, List<File> files) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        ALog.d("ArticlesReleaseModel","上传=============");
        // A null or empty list skips this loop, so the request then carries only the params part.
        if (files != null && files.size() > 0) {
            for (File f : files) {
                ALog.d("ArticlesReleaseModel","上传图片："+f.getAbsolutePath());
                // Every file is labelled image/jpeg whatever its real format, and all of them
                // share the part name files.
                RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), f);
                requestBody.addFormDataPart("files", f.getName(), body);
            }
        }
        // Unlike list and detail, the JSON here is sent as plain form data without
        // EncodedUtil.toGBK.
        requestBody.addFormDataPart("params", new Gson().toJson(properties));

        return HttpHelper
                .getService(PropertyService.class)
                .requestArticlesReleaseAdd(
                        PropertyService.requestArticlesRelease,
                        requestBody.build())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseBean> requestArticlesReleaseDelete(RequestPropertyBean params) {
        // Sent as a request body, which the DELETE call accepts only because PropertyService
        // declares it with hasBody = true.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON,new Gson().toJson(params));
        return HttpHelper.getService(PropertyService.class).requestArticlesReleaseDelete(PropertyService.requestArticlesRelease,requestBody).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MyHousesBean> requestHouses(Params params) {
        // Sends the static Params.token and Params.cmnt_c values to ApiService.requestMyhouses.
        return HttpHelper
                .getService(ApiService.class)
                .requestMyhouses(ApiService.requestMyhouses, Params.token, Params.cmnt_c)
                .subscribeOn(Schedulers.io());
    }
}

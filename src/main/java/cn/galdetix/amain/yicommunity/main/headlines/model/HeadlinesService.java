/*
 * Retrofit interface for the headline endpoints; both methods send one pre-encoded params query
 * value and parse the reply into their own bean type.
 */
package cn.galdetix.amain.yicommunity.main.headlines.model;

import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesBean;
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesContentBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HeadlinesService {
    String BASE_USER = "https://api.example/csc/api/v2";
    String requestHeadlineDetail = Constants.BASE_PROPERTY_WEB + "/html/community-top-news.html?fid=";

    @GET("https://api.example/csc/api/v2/news/news")
    Observable<HeadLinesBean> requestHeadLines(@Query(value = "params", encoded = true) String params);

    @GET("https://api.example/csc/api/v2/news/news")
    Observable<HeadLinesContentBean> requestHeadLinesContent(@Query(value = "params", encoded = true) String params);
}

/*
 * Retrofit endpoint declarations that return RxJava Observables. They cover product detail by uid
 * in the path, evaluations, SKU info by a uid query, and a POST adding products to a cart. Only
 * getSkus returns its bean directly instead of inside a BaseResponse.
 */
package cn.galdetix.goodsdetail.contract;

import cn.galdetix.abase.network.http.BaseRequest;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.bean.SkusBean;
import cn.galdetix.goodsdetail.ProductDetailBean;
import cn.galdetix.goodsdetail.model.EvaluatesBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ProductService {

    /**
     * 请求产品详情
     */
    @GET("v1/products/{uid}")
    Observable<BaseResponse<ProductDetailBean>> getProduct(@Path("uid") String uid);

    /**
     * The whole filter goes as one query value named params, which Retrofit URL-encodes.
     */
    @GET("v1/products/evaluates")
    Observable<BaseResponse<List<EvaluatesBean>>> getEvaluates(@Query("params") String params);

    /**
     * 请求商品的规格信息
     */
    @GET("v1/skus")
    Observable<SkusBean> getSkus(@Query("uid") String uid);

    @POST("v1/carts/{cartUid}/products")
    Observable<BaseResponse> postProducts(@Path("cartUid") String cartUid,
                                          @Body BaseRequest baseRequest);
}

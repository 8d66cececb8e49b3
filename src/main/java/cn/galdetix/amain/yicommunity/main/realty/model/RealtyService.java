/*
 * Declares the Retrofit endpoints of the realty API as RxJava Observables, and each reply is
 * parsed into the bean type in its return signature. Many endpoints share a path, such as
 * house/freshs, house/useds or house/entrustBuys, and differ only in HTTP verb, in the params
 * string and in the bean the reply is read into. Reads carry a single params query that the caller
 * has already converted. Writes send a RequestBody or MultipartBody built by the calling models.
 */
package cn.galdetix.amain.yicommunity.main.realty.model;

import cn.galdetix.amain.yicommunity.main.realty.bean.AddressSubBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.CityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustBuyConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustRentConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.SaleHouseConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedHouseListBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface RealtyService {
    /**
     * Every annotation prefixes this absolute URL, so Retrofit resolves these paths against it
     * instead of any base URL set on the Retrofit builder. Changing the host or API version here
     * moves every endpoint at once.
     */
    String BASE_USER = "https://m.realty.example/csc/api/v2";


    /**
     * With encoded = true, Retrofit inserts params into the URL exactly as given, without
     * percent-encoding it. Whatever EncodedUtil.toGBK produces in the models is what reaches the
     * server, so all escaping is the caller's job.
     */
    @GET(BASE_USER + "/house/freshs")
    Observable<FreshConditionBean> requestCondition(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/house/useds")
    Observable<UsedConditionBean> requestUsedCondition(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/house/rents")
    Observable<RentConditionBean> requestRentCondition(@Query(value = "params", encoded = true) String params);

    /**
     * Same path and verb as requestCondition. The two calls differ only in the params string and
     * in parsing the reply as FreshHouseListBean instead of FreshConditionBean.
     */
    @GET(BASE_USER + "/house/freshs")
    Observable<FreshHouseListBean> requestFreshHouseList(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/house/useds")
    Observable<UsedHouseListBean> requestUsedHouseList(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/house/rents")
    Observable<RentHouseListBean> requestRentHouseList(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/area/areas")
    Observable<CityAreasBean> requestCityAreas(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/house/entrustBuys")
    Observable<EntrustBuyConditionBean> requestEntrustBuyCondition(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/house/entrustRents")
    Observable<EntrustRentConditionBean> requestEntrustRentCondition(@Query(value = "params", encoded = true) String params);

    /**
     * A raw RequestBody is taken so the caller sets the content type; the models send Gson JSON as
     * application/json.
     */
    @POST(BASE_USER + "/house/entrustBuys")
    Observable<ResponseBean> requestEntrustBuy(@Body RequestBody request);

    @POST(BASE_USER + "/house/entrustRents")
    Observable<ResponseBean> requestEntrustRent(@Body RequestBody request);

    @GET(BASE_USER + "/house/entrustBuys")
    Observable<EntrustListBean> requestEntrustList(@Query(value = "params", encoded = true) String params);

    @PUT(BASE_USER + "/house/entrustBuys")
    Observable<ResponseBean> requestEntrustBuyUpdate(@Body RequestBody request);

    @PUT(BASE_USER + "/house/entrustRents")
    Observable<ResponseBean> requestEntrustRentUpdate(@Body RequestBody request);
    @HTTP(method = "DELETE", path = BASE_USER + "/house/entrustBuys", hasBody = true)
    Observable<ResponseBean> requestEntrustBuyDelete(@Body RequestBody requestBody);
    @HTTP(method = "DELETE", path = BASE_USER + "/house/entrustRents", hasBody = true)
    Observable<ResponseBean> requestEntrustRentDelete(@Body RequestBody requestBody);

    @GET(BASE_USER + "/house/entrustBuys")
    Observable<EntrustDetailsBean> requestEntrustQuery(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/house/freshs")
    Observable<FreshDetailsBean> requestFreshDetails(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/house/useds")
    Observable<UsedDetailsBean> requestUsedDetails(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/house/rents")
    Observable<RentDetailsBean> requestRentDetails(@Query(value = "params", encoded = true) String params);

    @GET(BASE_USER + "/house/useds")
    Observable<SaleHouseConditionBean> requestSaleHouseCondition(@Query(value = "params", encoded = true) String params);
    @GET(BASE_USER + "/house/useds")
    Observable<UsedHouseListBean> requestSaleHouseList(@Query(value = "params",encoded = true) String params);
    @HTTP(method = "DELETE", path = BASE_USER + "/house/useds", hasBody = true)
    Observable<ResponseBean> requestSaleHouseDelete(@Body RequestBody requestBody);

    /**
     * Save, postImage and update are identical in verb, path and parameter shape. Each is a POST
     * to house/useds with a params query plus a multipart body, so their requests differ only in
     * the params and parts the caller supplies.
     */
    @POST(BASE_USER + "/house/useds")
    Observable<cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean> requestSaleHouseSave(@Query(value = "params",encoded = true) String params,
                                                                                         @Body MultipartBody Multipart
    );
    @POST(BASE_USER + "/house/useds")
    Observable<cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean> postImage(@Query(value = "params",encoded = true) String params
            , @Body MultipartBody Multipart
    );
    @POST(BASE_USER + "/house/useds")
    Observable<cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean> requestSaleHouseUpdate(@Query(value = "params",encoded = true) String params,
                                                                                                @Body MultipartBody Multipart
    );
    /**
     * Shares the area/areas endpoint with requestCityAreas but parses the reply as AddressSubBean.
     */
    @GET(BASE_USER + "/area/areas")
    Observable<AddressSubBean> requestAddressSub(@Query(value = "params",encoded = true) String params);
}

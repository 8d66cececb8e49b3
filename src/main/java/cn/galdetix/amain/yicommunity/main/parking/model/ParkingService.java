/*
 * Declares the parking endpoints as full URL constants. Only the temporary fee query has a
 * Retrofit method in this interface.
 */
package cn.galdetix.amain.yicommunity.main.parking.model;

import cn.galdetix.abase.common.BaseConstants;
import cn.galdetix.amain.yicommunity.main.parking.bean.ParkingBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 停车接口（旧接口格式）。
 */
public interface ParkingService {
    /**
     * Every endpoint address is built from the property server base plus this path.
     */
    String BASE = BaseConstants.BASE_PROPERTY + "/client/park/";

    //小区的停车场及空余车位：cmnt_c
    String requestParks = BASE + "parks";

    //我在小区的车位月租卡：token、cmnt_c
    String requestCarCards = BASE + "cards";

    //办理车位月租卡：token、parkPlaceFid、carNo
    String requestCarCardApply = BASE + "card-apply";

    //临时停车费用：parkPlaceFid、carNo，同时生成待付订单
    String requestTempParkFee = BASE + "temp-fee";

    @GET
    Observable<ParkingBean> requestTempParkFee(@Url String url, @Query("token") String token, @Query("parkPlaceFid") String parkPlaceFid, @Query("carNo") String carNo);
}

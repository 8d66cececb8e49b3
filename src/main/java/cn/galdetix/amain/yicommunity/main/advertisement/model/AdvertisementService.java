/*
 * Retrofit service that fetches an ad configuration, a StartAdBean, from whichever full URL the
 * caller passes; the constants build the start, home and door-unlock config file URLs on the
 * shared property web base.
 */
package cn.galdetix.amain.yicommunity.main.advertisement.model;

import cn.galdetix.abase.common.BaseConstants;
import cn.galdetix.amain.yicommunity.main.advertisement.bean.StartAdBean;

import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

public interface AdvertisementService {
    String BASE_USER = BaseConstants.BASE_PROPERTY_WEB;
    String requestStartAd = BASE_USER + "/appAd/startAdConfig.txt";//获取启动广告
    String requestHomeAd = BASE_USER + "/appAd/homeAdConfig.txt";//获取首页广告
    String requestOpenDoorAd = BASE_USER + "/appAd/doorAdConfig.txt";//获取开锁广告

    @GET
    Observable<StartAdBean> requestAdConfig(@Url String url);
}

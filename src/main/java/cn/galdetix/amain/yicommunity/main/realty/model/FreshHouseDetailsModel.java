/*
 * Fetches one fresh-house detail record. Gson turns the request bean into JSON, EncodedUtil.toGBK
 * converts that JSON, and the result becomes the params query of a RealtyService GET. The returned
 * Observable sends the request on the io scheduler once it is subscribed.
 */
package cn.galdetix.amain.yicommunity.main.realty.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.FreshHouseDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FreshHouseDetailsModel extends BaseModel implements FreshHouseDetailsContract.Model {
    @Override
    public Observable<FreshDetailsBean> requestFreshDetails(RequestHouseDetailsBean requestFreshDetails) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestFreshDetails));
        return HttpHelper.getService(RealtyService.class).requestFreshDetails(paramsStr).subscribeOn(Schedulers.io());
    }
}

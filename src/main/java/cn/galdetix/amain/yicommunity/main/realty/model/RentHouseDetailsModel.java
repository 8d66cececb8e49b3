/*
 * Fetches one rental-house detail record. The request bean becomes Gson JSON, goes through
 * EncodedUtil.toGBK, and is sent as the params query of a house/rents GET. The reply is parsed as
 * RentDetailsBean, and the request runs on the io scheduler when subscribed.
 */
package cn.galdetix.amain.yicommunity.main.realty.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.RentHouseDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RentHouseDetailsModel extends BaseModel implements RentHouseDetailsContract.Model {
    @Override
    public Observable<RentDetailsBean> requestRentDetails(RequestHouseDetailsBean requestRentDetails) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestRentDetails));

        return HttpHelper.getService(RealtyService.class).requestRentDetails(paramsStr).subscribeOn(Schedulers.io());
    }

}

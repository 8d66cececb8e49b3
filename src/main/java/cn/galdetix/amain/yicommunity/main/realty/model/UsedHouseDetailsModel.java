/*
 * Fetches one used-house listing's details. The request bean is serialized with Gson, passed
 * through EncodedUtil.toGBK, and sent as a single string to RealtyService.requestUsedDetails, the
 * same call SaleHouseModel uses to load a listing. The returned Observable does its work on the IO
 * scheduler.
 */
package cn.galdetix.amain.yicommunity.main.realty.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.UsedHouseDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UsedHouseDetailsModel extends BaseModel implements UsedHouseDetailsContract.Model {

    @Override
    public Observable<UsedDetailsBean> requestUsedDetails(RequestHouseDetailsBean requestUsedDetails) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestUsedDetails));
        return HttpHelper.getService(RealtyService.class).requestUsedDetails(paramsStr).subscribeOn(Schedulers.io());
    }

}

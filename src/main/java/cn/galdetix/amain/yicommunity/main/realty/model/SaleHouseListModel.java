/*
 * Loads used-house sale listings and deletes one. The list request is Gson JSON passed through
 * EncodedUtil.toGBK into a GET params query, and the reply is parsed as UsedHouseListBean.
 * Deletion sends Gson JSON as a UTF-8 application/json body on an HTTP DELETE to house/useds. Both
 * requests run on the io scheduler once subscribed.
 */
package cn.galdetix.amain.yicommunity.main.realty.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.SaleHouseListContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SaleHouseListModel extends BaseModel implements SaleHouseListContract.Model {
    @Override
    public Observable<UsedHouseListBean> requestSaleHouseList(RequestListFromActionBean request) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(request));
        return HttpHelper.getService(RealtyService.class).requestSaleHouseList(paramsStr).subscribeOn(Schedulers.io());
    }

    /**
     * The JSON body is built before subscription, so a Gson serialization failure throws from this
     * method rather than arriving through the Observable's onError.
     */
    @Override
    public Observable<ResponseBean> requestSaleHouseDelete(RequestFromFidBean request) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(request));
        return HttpHelper.getService(RealtyService.class).requestSaleHouseDelete(requestBody).subscribeOn(Schedulers.io());
    }
}

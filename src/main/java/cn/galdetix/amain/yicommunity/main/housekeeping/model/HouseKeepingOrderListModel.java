/*
 * Loads housekeeping orders and updates one order. The list request is a GET that carries the
 * bean's Gson JSON, after EncodedUtil.toGBK, as an encoded params query. The update is a PUT that
 * sends the same kind of JSON as a UTF-8 body. Neither result has observeOn applied, so both are
 * emitted on the IO scheduler.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingOrderListContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HouseKeepingOrderListModel extends BaseModel implements HouseKeepingOrderListContract.Model {

    @Override
    public Observable<HouseKeepingOrderListBean> requestHouseKeepingOrderList(RequestHouseKeepingOrderListBean requestBean) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestBean));
        // Uses the same orders path and GET method as the order details and condition requests;
        // only the params value differs.
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingOrderList(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResponseBean> requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean requestBean) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(requestBean));
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingUpdateOrder(requestBody).subscribeOn(Schedulers.io());
    }
}

/*
 * Supplies the address-list and deletion requests for the list screen. Both are built from
 * DeliveryService and set to subscribe on the IO scheduler, so the network work stays off the main
 * thread and the presenter only picks the observing thread.
 */
package cn.galdetix.delivery.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.acommon.data.bean.DeliveryBean;
import cn.galdetix.delivery.contract.DeliveryContract;
import cn.galdetix.delivery.contract.DeliveryService;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DeliveryModel extends BaseModel implements DeliveryContract.Model {

    @Override
    public Observable<BaseResponse<List<DeliveryBean>>> getAddress() {
        return HttpHelper.getService(DeliveryService.class)
                .getAddress()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseResponse> deleteAddress(String uid) {
        // Deletion is keyed by the uid alone; the list screen passes the tapped row's
        // DeliveryBean.getUid().
        return HttpHelper.getService(DeliveryService.class)
                .deleteAddress(uid)
                .subscribeOn(Schedulers.io());
    }
}

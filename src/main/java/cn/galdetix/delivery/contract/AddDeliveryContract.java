/*
 * Splits saving a delivery address into three MVP roles. The Model turns a DeliveryBean into an
 * Observable server call, and the Presenter runs that call. The View hears only of success, with a
 * separate callback for create and for update.
 */
package cn.galdetix.delivery.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.bean.DeliveryBean;

import rx.Observable;

/**
 * 新增（post）和修改（put）收货地址。
 */
public interface AddDeliveryContract {
    interface Model extends BaseContract.Model {
        Observable<BaseResponse> postAddress(DeliveryBean deliveryBean);

        Observable<BaseResponse> putAddress(DeliveryBean deliveryBean);
    }

    interface View extends BaseContract.View {
        void responsePostAddressSuccess(BaseResponse response);

        void responsePutAddressSuccess(BaseResponse response);
    }

    interface Presenter extends BaseContract.Presenter {
        void postAddress(DeliveryBean deliveryBean);

        void putAddress(DeliveryBean deliveryBean);
    }
}

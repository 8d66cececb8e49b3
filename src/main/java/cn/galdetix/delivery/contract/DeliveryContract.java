/*
 * Groups three roles for the delivery address list: the Model returns Observables for loading and
 * deleting addresses, the Presenter starts those calls, and the View receives the loaded list or
 * the delete response.
 */
package cn.galdetix.delivery.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.bean.DeliveryBean;

import java.util.List;

import rx.Observable;

public interface DeliveryContract {
    interface Model extends BaseContract.Model {
        Observable<BaseResponse<List<DeliveryBean>>> getAddress();

        Observable<BaseResponse> deleteAddress(String uid);
    }

    interface View extends BaseContract.View {
        void responseGetAddress(List<DeliveryBean> result);

        void responseDeleteAddressSuccess(BaseResponse response);
    }

    interface Presenter extends BaseContract.Presenter {
        void getAddress();

        void deleteAddress(String uid);
    }
}

/*
 * Declares the model, view and presenter roles for the store list. The presenter's getStore
 * triggers the model's request, and the view receives the ShopBean list from the response.
 */
package cn.galdetix.goodshome.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.goodshome.model.ShopBean;

import java.util.List;

import rx.Observable;

public interface StoreContract {

    interface Model extends BaseContract.Model {
        Observable<BaseResponse<List<ShopBean>>> getStore(GoodsParams params);
    }

    interface View extends BaseContract.View {
        void responseGetStore(List<ShopBean> data);
    }

    interface Presenter extends BaseContract.Presenter {

        void getStore(GoodsParams params);
    }
}

/*
 * Declares the model, view and presenter roles for the home screen. The presenter's getHome
 * triggers the model's request for a HomePojo response, and the view receives a list of
 * StoreItemGridBean.
 */
package cn.galdetix.goodshome.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.goodshome.model.HomePojo;
import cn.galdetix.goodshome.model.StoreItemGridBean;

import java.util.List;

import rx.Observable;

public interface HomeContract {

    interface Model extends BaseContract.Model {

        Observable<BaseResponse<HomePojo>> getHome(GoodsParams params);
    }

    interface View extends BaseContract.View {

        void responseGetHome(List<StoreItemGridBean> data);
    }

    interface Presenter extends BaseContract.Presenter {

        void getHome(GoodsParams params);
    }
}

/*
 * Declares the three MVP roles for loading the user's houses. The Model turns a Params request
 * into an Observable of MyHousesBean, the Presenter triggers that request, and the View receives
 * the resulting list of AuthBuildingsBean entries.
 */
package cn.galdetix.amain.yicommunity.main.mine.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.MyHousesBean;

import java.util.List;

import rx.Observable;

/**
 * @Description MyHouses Contract
 */
public interface MyHousesContract {
    interface Model extends BaseContract.Model {
        Observable<MyHousesBean> requsetMyHouse(Params params);
    }


    interface Presenter extends BaseContract.Presenter {
        void requsetMyHouse(Params params);
    }

    interface View extends BaseContract.View {
        void responseHouses(List<MyHousesBean.DataBean.AuthBuildingsBean> list);
    }
}

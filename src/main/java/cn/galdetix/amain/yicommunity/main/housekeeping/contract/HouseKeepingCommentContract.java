/*
 * Declares the MVP roles for posting a housekeeping comment and for updating an order. Each
 * operation starts at a Presenter method. The Model method of the same name returns an Observable
 * of the server's ResponseBean. The View gets the result through the matching method with the
 * response prefix. Both operations use the generic ResponseBean rather than beans of their own.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingCommentBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;

import rx.Observable;

public interface HouseKeepingCommentContract {
    interface Model extends BaseContract.Model {
        Observable<ResponseBean> requestHouseKeepingComment(RequestHouseKeepingCommentBean requestHouseKeepingCommentBean);
        Observable<ResponseBean> requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean requestHouseKeepingUpdateOrderBean);
    }

    interface View extends BaseContract.View {
        void responseHouseKeepingComment(ResponseBean responseBean);
        void responseHouseKeepingUpdateOrder(ResponseBean responseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestHouseKeepingComment(RequestHouseKeepingCommentBean requestBean);
        void requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean requestHouseKeepingUpdateOrderBean);
    }
}

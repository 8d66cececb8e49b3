/*
 * Declares the MVP contract for loading housekeeping comments. The Presenter's request method is
 * the entry point, and the Model turns the request bean into an Observable of
 * HouseKeepingCommentListBean. The View is handed that whole bean, not a nested part of it.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingCommentListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingCommentListBean;

import rx.Observable;

public interface HouseKeepingCommentListContract {
    interface Model extends BaseContract.Model {
        Observable<HouseKeepingCommentListBean> requestHouseKeepingCommentList(RequestHouseKeepingCommentListBean requestBean);
    }

    interface View extends BaseContract.View {
        void responseHouseKeepingCommentList(HouseKeepingCommentListBean responseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestHouseKeepingCommentList(RequestHouseKeepingCommentListBean requestBean);
    }
}

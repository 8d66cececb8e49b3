/*
 * Contract for loading notices: the Presenter takes Params, and the Model turns them into an
 * Observable of NoticeBean.
 */
package cn.galdetix.amain.yicommunity.main.propery.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.NoticeBean;

import java.util.List;

import rx.Observable;

public interface NoticeListContract {

    interface View extends BaseContract.View {
        /**
         * Receives the list nested as DataBean.NoticeListBean entries, not the whole NoticeBean
         * response.
         */
        void responseNotices(List<NoticeBean.DataBean.NoticeListBean> dataBeans);
    }

    interface Model extends BaseContract.Model {
        Observable<NoticeBean> requestNotices(Params params);

    }

    interface Presenter extends BaseContract.Presenter {
        void requestNotices(Params params);
    }
}

/*
 * Ties the merchant remark screen to its presenter and model. The view asks for pages or for a new
 * remark, the presenter adds the page size and calls the model, and answers come back through
 * View.start or responseRemarkAdd.
 */
package cn.galdetix.amain.yicommunity.main.services.contract;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.services.bean.RemarkListBean;

import rx.Observable;

/**
 * 商家点评：分页读取一个商家的点评，发表一条点评。列表经 View.start 交回。
 */
public interface RemarkContract {

    interface View extends BaseContract.View {
        void responseRemarkAdd(BaseBean baseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestRemarkList(String merchantFid, int page);

        void requestRemarkAdd(String merchantFid, String content);
    }

    interface Model extends BaseContract.Model {
        Observable<RemarkListBean> requestRemarkList(String merchantFid, int page, int pageSize);

        Observable<BaseBean> requestRemarkAdd(String merchantFid, String content);
    }
}

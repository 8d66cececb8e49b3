/*
 * Contract for the message-type screen with two request and response pairs: fetching the type list
 * from a RequestBean, and clearing every message of one type from a RequestFromMsgTypeBean. Each
 * presenter method matches a model method of the same name, whose Observable result type matches
 * the view's response method.
 */
package cn.galdetix.amain.yicommunity.main.message.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromMsgTypeBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

import rx.Observable;

public interface MessageTypeListContract {
    interface Model extends BaseContract.Model {
        Observable<MessageTypesBean> requestMessageTypeList(RequestBean requestBean);

        /**
         * BaseBean here is the realty package's class, not the abase one that ApplyCheckContract
         * uses.
         */
        Observable<BaseBean> requestDeleteMessageAll(RequestFromMsgTypeBean requestBean);
    }

    interface View extends BaseContract.View {
        void responseMessageTypeList(MessageTypesBean messageTypesBean);

        void responseDeleteMessageAll(BaseBean baseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestMessageTypeList(RequestBean requestBean);

        void requestDeleteMessageAll(RequestFromMsgTypeBean requestBean);
    }
}

/*
 * Contract for loading the message list: one RequestMessageListBean goes from presenter to model
 * under the same method name, the model answers with an Observable of MessageListBean, and the
 * view has responseMessageList to receive that bean.
 */
package cn.galdetix.amain.yicommunity.main.message.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestMessageListBean;

import rx.Observable;

public interface MessageListContract {
    interface Model extends BaseContract.Model {
        Observable<MessageListBean> requestMessageList(RequestMessageListBean requestMessageListBean);
    }

    interface View extends BaseContract.View {
        void responseMessageList(MessageListBean messageListBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestMessageList(RequestMessageListBean requestMessageListBean);
    }
}

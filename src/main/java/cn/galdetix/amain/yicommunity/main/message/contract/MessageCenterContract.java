/*
 * Ties the message center view, presenter and model together. Each presenter method has a model
 * method of the same name, which returns an Observable of that operation's response type. Two
 * BaseBean types are in play: read replies and responseDeleteSuccess use
 * cn.galdetix.abase.common.BaseBean, while delete and clear use the realty BaseBean. Mall pages
 * come wrapped in BaseResponse.
 */
package cn.galdetix.amain.yicommunity.main.message.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListEntrustBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListHouseKeepingBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListMallBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromMsgTypeBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromNewsIdBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestMessageListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;

import java.util.List;

import rx.Observable;

/**
 * 消息中心各列表（普通、商城、委托、家政）：分页列表、已读、删除一条、清空一类。
 * 列表和删除一条的结果交给 View.start，由 View 按类型区分。
 */
public interface MessageCenterContract {
    interface View extends BaseContract.View {
        /**
         * Receives the read reply. The view works out which row it belongs to from its own state.
         */
        void responseReadSuccess(cn.galdetix.abase.common.BaseBean bean);

        /**
         * Declared for single-delete replies, but MessageCenterPresenter sends those replies to
         * start instead.
         */
        void responseDeleteSuccess(cn.galdetix.abase.common.BaseBean bean);

        /**
         * Called after clearing a category succeeds with code 200 or 204.
         */
        void responseDeleteMessageAll(BaseBean bean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestMessageList(RequestMessageListBean request);

        /**
         * Takes the general RequestListBean. MessageCenterModel reads only its token and page
         * info.
         */
        void requestMessageListMall(RequestListBean request);

        void requestMessageListEntrust(RequestListFromActionBean request);

        void requestMessageListHouseKeeping(RequestListFromActionBean request);

        void requestReadMessage(RequestFromNewsIdBean request);

        void requestDeleteMessage(RequestFromNewsIdBean request);

        void requestDeleteMessageAll(RequestFromMsgTypeBean request);
    }

    interface Model extends BaseContract.Model {
        Observable<MessageListBean> requestMessageList(RequestMessageListBean request);

        /**
         * Mall pages come as a BaseResponse wrapping a plain list, unlike the other lists, whose
         * beans extend BaseBean.
         */
        Observable<BaseResponse<List<MessageListMallBean>>> requestMessageListMall(RequestListBean request);

        Observable<MessageListEntrustBean> requestMessageListEntrust(RequestListFromActionBean request);

        Observable<MessageListHouseKeepingBean> requestMessageListHouseKeeping(RequestListFromActionBean request);

        /**
         * Read replies use the abase BaseBean, whose status code sits under getOther() rather than
         * at the top level.
         */
        Observable<cn.galdetix.abase.common.BaseBean> requestReadMessage(RequestFromNewsIdBean request);

        Observable<BaseBean> requestDeleteMessage(RequestFromNewsIdBean request);

        Observable<BaseBean> requestDeleteMessageAll(RequestFromMsgTypeBean request);
    }
}

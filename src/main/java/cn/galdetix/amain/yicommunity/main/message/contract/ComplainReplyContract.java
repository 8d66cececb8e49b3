/*
 * Declares the complaint-reply contract, where only the model has a call, requestComplainReplies,
 * turning Params into an Observable of ComplainReplyBean, while view and presenter add nothing
 * beyond their base interfaces.
 */
package cn.galdetix.amain.yicommunity.main.message.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.ComplainReplyBean;

import rx.Observable;

/**
 * <pre>
 *     desc  : 消息推送-消息回复。
 * </pre>
 */
public interface ComplainReplyContract {
    interface Model extends BaseContract.Model {
        Observable<ComplainReplyBean> requestComplainReplies(Params params);
    }

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {

    }
}

/*
 * Sets the calls between the neighborhood feed screen, its presenter and its model. The view asks
 * by position and fid, the presenter calls the model, and each answer comes back through its own
 * View method.
 */
package cn.galdetix.amain.yicommunity.main.sociality.contract;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.entity.bean.LikeBean;
import cn.galdetix.amain.yicommunity.entity.bean.LikeResultBean;
import cn.galdetix.amain.yicommunity.entity.bean.SocialityListBean;

import rx.Observable;

/**
 * 邻里动态列表：分页读取，点赞和取消、评论和回复、删除自己的动态和评论。列表经 View.start 交回；
 * position 是动态在列表中的位置，原样交回。
 */
public interface SocialityContract {

    interface View extends BaseContract.View {
        /**
         * like is the like record the server returns, read from LikeResultBean.getData by the
         * presenter.
         */
        void responseLike(int position, LikeBean like);

        void responseUnlike(int position);

        void responseDelete(int position);

        /**
         * 评论、回复或删除评论成功。
         */
        void responseComment(BaseBean baseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestSocialityList(int type, int page);

        void requestLike(int position, String fid);

        void requestUnlike(int position, String fid);

        void requestDelete(int position, String fid);

        void requestComment(String fid, String content, String replyFid);

        /**
         * Carries no position; its success also ends in responseComment.
         */
        void requestDeleteComment(String commentFid);
    }

    interface Model extends BaseContract.Model {
        /**
         * Three of the six presenter calls share requestByFid on the model side.
         */
        Observable<SocialityListBean> requestSocialityList(int type, int page, int pageSize);

        Observable<LikeResultBean> requestLike(String fid);

        /**
         * 取消赞、删除动态、删除评论：url 为 SocialityService 的地址。
         */
        Observable<BaseBean> requestByFid(String url, String fid);

        Observable<BaseBean> requestComment(String fid, String content, String replyFid);
    }
}

/*
 * Groups the MVP interfaces for goods comments. The presenter's getComments takes GoodsParams, the
 * model returns an Rx Observable of a BaseResponse wrapping EvaluatesBean items, and the view
 * receives that list through responseGetComments.
 */
package cn.galdetix.goodsdetail.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.goodsdetail.model.EvaluatesBean;

import java.util.List;

import rx.Observable;

public interface GoodsCommentContract {
    interface View extends BaseContract.View {
        void responseGetComments(List<EvaluatesBean> evaluates);
    }

    interface Model extends BaseContract.Model {
        Observable<BaseResponse<List<EvaluatesBean>>> getComments(GoodsParams params);
    }

    interface Presenter extends BaseContract.Presenter {
        void getComments(GoodsParams params);
    }
}

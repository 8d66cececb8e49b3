/*
 * Declares the MVP roles for loading goods categories: the presenter's getCategories takes
 * GoodsParams, the model returns an rx Observable of a BaseResponse wrapping a List<CategoryBean>,
 * and the view receives that List<CategoryBean>.
 */
package cn.galdetix.order.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.order.model.CategoryBean;

import java.util.List;

import rx.Observable;

public interface MineOrderContract {
    interface View extends BaseContract.View {
        void responseGetCategories(List<CategoryBean> categories);
    }

    interface Model extends BaseContract.Model {
        Observable<BaseResponse<List<CategoryBean>>> getCategories(GoodsParams params);
    }

    interface Presenter extends BaseContract.Presenter {
        void getCategories(GoodsParams params);
    }
}

/*
 * Loads order categories for the view. It subscribes to the model's Observable, moves the results
 * to the main thread, and hands the data list to responseGetCategories.
 */
package cn.galdetix.order.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.order.contract.MineOrderContract;
import cn.galdetix.order.model.CategoryBean;
import cn.galdetix.order.model.MineOrderModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MineOrderPresenter extends BasePresenter<MineOrderContract.View, MineOrderContract.Model> implements MineOrderContract.Presenter {

    public MineOrderPresenter(MineOrderContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected MineOrderContract.Model createModel() {
        return new MineOrderModel();
    }

    @Override
    public void getCategories(GoodsParams params) {
        // observeOn(mainThread) is needed because the view changes widgets inside
        // responseGetCategories, which must happen on the main thread.
        mRxManager.add(mModel.getCategories(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse<List<CategoryBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<CategoryBean>> response) {
                        // getData() is passed on unchanged, so a null data list reaches the view
                        // as null.
                        getView().responseGetCategories(response.getData());
                    }
                }));
    }
}

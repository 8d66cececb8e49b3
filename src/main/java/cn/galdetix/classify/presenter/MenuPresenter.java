/*
 * Fetches category and product lists through MenuModel and forwards the data of each response to
 * the view on the Android main thread. Each subscription is handed to mRxManager, and only
 * onSuccess is overridden in either request.
 */
package cn.galdetix.classify.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.classify.MenuBean;
import cn.galdetix.classify.ProductBean;
import cn.galdetix.classify.contract.MenuContract;
import cn.galdetix.classify.model.MenuModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MenuPresenter extends BasePresenter<MenuContract.View, MenuContract.Model> implements MenuContract.Presenter {

    public MenuPresenter(MenuContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected MenuContract.Model createModel() {
        return new MenuModel();
    }

    @Override
    public void getGategories(GoodsParams params) {
        // The response's data is handed to the view as returned, with no filtering or checks here.
        mRxManager.add(mModel.getGategories(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse<List<MenuBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<MenuBean>> listBaseResponse) {
                        getView().responseGetGategories(listBaseResponse.getData());
                    }
                }));
    }

    @Override
    public void getProducts(GoodsParams params) {
        mRxManager.add(mModel.getProducts(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse<List<ProductBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ProductBean>> listBaseResponse) {
                        // params, captured from the method argument, goes back with the list, so
                        // the view gets the query together with the products it produced.
                        getView().responseGetProducts(params, listBaseResponse.getData());
                    }
                }));
    }
}

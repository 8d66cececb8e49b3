/*
 * Fetches a product's reviews. The GoodsParams is serialized to a JSON string by Gson and sent
 * through ProductService.getEvaluates. The call is set to subscribe on the IO scheduler so the
 * request runs off the main thread.
 */
package cn.galdetix.goodsdetail.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.goodsdetail.contract.GoodsCommentContract;
import cn.galdetix.goodsdetail.contract.ProductService;

import com.google.gson.Gson;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GoodsCommentModel extends BaseModel implements GoodsCommentContract.Model {

    @Override
    public Observable<BaseResponse<List<EvaluatesBean>>> getComments(GoodsParams params) {
        return HttpHelper.getService(ProductService.class)
                .getEvaluates(new Gson().toJson(params))
                .subscribeOn(Schedulers.io());
    }
}

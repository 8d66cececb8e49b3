/*
 * Model for the neighbour-share feature; it only keeps a TAG, and its start method ignores the
 * request passed in.
 */
package cn.galdetix.amain.yicommunity.main.mypublish.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.amain.yicommunity.main.mypublish.contract.NeighbourContract;

/**
 * 说明：邻里共享Model
 */
public class NeighbourShareModel extends BaseModel implements NeighbourContract.Model {
    private final String TAG = NeighbourShareModel.class.getSimpleName();

    /**
     * @param request 请求数据参数。
     */
    @Override
    public void start(Object request) {

    }
}

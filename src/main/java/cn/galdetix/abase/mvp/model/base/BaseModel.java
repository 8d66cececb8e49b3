/*
 * Abstract base Model whose start only passes "start" to ALog.e tagged BaseModel, even in
 * subclasses; clear does nothing.
 */
package cn.galdetix.abase.mvp.model.base;

import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.contract.base.BaseContract;

public abstract class BaseModel implements BaseContract.Model {
    private final String TAG = BaseModel.class.getSimpleName();

    @Override
    public void start(Object data) {
        ALog.e(TAG, "start");
    }

    @Override
    public void clear() {
    }

}

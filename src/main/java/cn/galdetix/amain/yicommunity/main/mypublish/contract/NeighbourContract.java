/*
 * Declares the View, Presenter and Model roles for the neighbour feature, each adding nothing to
 * the base contract types.
 */
package cn.galdetix.amain.yicommunity.main.mypublish.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;

public interface NeighbourContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {
    }

    interface Model extends BaseContract.Model {
    }
}

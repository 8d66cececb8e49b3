/*
 * Declares empty View, Presenter and Model roles, which add nothing beyond the BaseContract
 * interfaces they extend.
 */
package cn.galdetix.amain.yicommunity.main.realty.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;

public class RealtyServicesContract {
    public interface View extends BaseContract.View {

    }

    public interface Presenter extends BaseContract.Presenter {

    }

    public interface Model extends BaseContract.Model {
    }
}

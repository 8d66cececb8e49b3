/*
 * Satisfies RealtyServicesContract.Model with no requests or state beyond what BaseModel provides.
 */
package cn.galdetix.amain.yicommunity.main.realty.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.amain.yicommunity.main.realty.contract.RealtyServicesContract;

public class RealtyServicesModel extends BaseModel implements RealtyServicesContract.Model  {
    public RealtyServicesModel() {
    }
}

/*
 * Carries only the item type, which a multi-type quick adapter reads through getItemType to choose
 * a layout.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 描述：房产交易
 */

public class RealtyBean implements MultiItemEntity {
    public int type;

    public void setItemType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}

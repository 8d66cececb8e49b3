/*
 * Callback that receives the chosen province, city, county and street as four separate ItemModel
 * values.
 */
package cn.galdetix.selector.address;

import cn.galdetix.selector.ItemModel;

public interface OnAddressPerfectSelectedListener {
    void onAddressSelected(ItemModel province, ItemModel city, ItemModel county, ItemModel street);
}

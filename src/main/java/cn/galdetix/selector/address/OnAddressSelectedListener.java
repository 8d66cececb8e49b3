/*
 * Single-method callback that delivers the selected items, the address text, a level and a boolean
 * flag in one call.
 */
package cn.galdetix.selector.address;

import cn.galdetix.selector.ItemModel;

import java.util.List;

/**
 * 回调接口，返回地址列表、地址String和Level
 */

public interface OnAddressSelectedListener {
    void onAddressSelected(List<ItemModel> lists, String addr, int level,boolean isAppResetData);
}

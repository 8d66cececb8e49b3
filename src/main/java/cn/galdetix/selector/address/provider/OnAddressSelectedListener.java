/*
 * Callback that receives the chosen province, city, county and street as BaseModel values.
 */
package cn.galdetix.selector.address.provider;

public interface OnAddressSelectedListener {
    void onAddressSelected(BaseModel province, BaseModel city, BaseModel county, BaseModel street);
}

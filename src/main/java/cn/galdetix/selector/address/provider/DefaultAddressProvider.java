/*
 * Implements AddressProvider on top of an AddressManager and answers each request synchronously,
 * so the receiver is called before the provide method returns. Each list is copied into a new
 * ArrayList before it is sent. Because the manager keeps the last loaded province and city,
 * counties and streets only resolve after cities and counties were requested for the same parents.
 */
package cn.galdetix.selector.address.provider;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DefaultAddressProvider implements AddressProvider {

    private Context mContext;
    //读取assets里面的地区数据
    private AddressManager addressManager;
    private List<BaseModel> cities;
    private List<BaseModel> counties;

    public DefaultAddressProvider(Context context) {
        mContext = context;
        addressManager = new AddressManager(context);
    }

    @Override
    public void provideProvinces(AddressReceiver<BaseModel> receiver) {
        receiver.send(new ArrayList<>(AddressManager.getProvinces(mContext)));
    }

    @Override
    public void provideCitiesWith(String provinceId, AddressReceiver<BaseModel> receiver) {
        receiver.send(new ArrayList<>(addressManager.getCities(provinceId)));
    }

    @Override
    public void provideCountiesWith(String cityId, AddressReceiver<BaseModel> receiver) {
        receiver.send(new ArrayList<>(addressManager.getCounties(cityId)));
    }

    @Override
    public void provideStreetsWith(String countyId, AddressReceiver<BaseModel> callback) {
        callback.send(new ArrayList<>(addressManager.getStreets(countyId)));
    }
}

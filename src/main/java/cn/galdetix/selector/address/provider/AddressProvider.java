/*
 * Contract for supplying each level of the region hierarchy, one parent at a time, through an
 * AddressReceiver callback, so an implementation can deliver results immediately or later.
 */
package cn.galdetix.selector.address.provider;

import java.util.List;

public interface AddressProvider {
    void provideProvinces(AddressReceiver<BaseModel> callback);

    void provideCitiesWith(String provinceId, AddressReceiver<BaseModel> callback);

    void provideCountiesWith(String cityId, AddressReceiver<BaseModel> callback);

    void provideStreetsWith(String countyId, AddressReceiver<BaseModel> callback);

    interface AddressReceiver<T> {
        void send(List<T> data);
    }
}

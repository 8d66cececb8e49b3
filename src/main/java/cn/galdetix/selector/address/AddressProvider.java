/*
 * Declares a callback-based source of address items for four levels: provinces, then cities,
 * counties and streets, each looked up by its parent's id and handed to a receiver.
 */
package cn.galdetix.selector.address;

import cn.galdetix.selector.ItemModel;

import java.util.List;

/**
 * 地址数据提供者（ItemModel 版本，对应 provider.AddressProvider）。结果通过 receiver 返回，
 * 可以在请求完成后再回调。
 */
public interface AddressProvider {
    void provideProvinces(AddressReceiver<ItemModel> callback);

    void provideCitiesWith(String provinceId, AddressReceiver<ItemModel> callback);

    void provideCountiesWith(String cityId, AddressReceiver<ItemModel> callback);

    void provideStreetsWith(String countyId, AddressReceiver<ItemModel> callback);

    /**
     * Gets one level's list; a provider can call send later, after its request completes.
     */
    interface AddressReceiver<T> {
        void send(List<T> data);
    }
}

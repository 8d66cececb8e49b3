/*
 * Multi-type adapter for the three realty services rows, each type with its own layout. convert
 * registers the clickable child views of each row type, so that the host fragment's item-child
 * listener can dispatch them. Binding the map row embeds a MapViewFragment into that row's
 * container through the host fragment, and the adapter keeps the instance to forward camera moves
 * and visibility changes to it. setFragment must be called before the map row binds. mapMoveCamera
 * and setMapViewVisibility need the map row to have been bound first.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.albs.location.MapViewFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.realty.bean.RealtyBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RealtyServicesRVAdapter extends BaseMultiItemQuickAdapter<RealtyBean, BaseViewHolder> {
    /**
     * These values are passed to addItemType and must match the itemType set on each RealtyBean.
     */
    public static final int TYPE_FUNCTION_1 = 0;
    public static final int TYPE_MAP = 1;
    public static final int TYPE_FUNCTION_2 = 2;
    private static final String TAG = RealtyServicesRVAdapter.class.getSimpleName();
    /**
     * Assigned every time the map row binds, so it always refers to the most recently loaded map
     * instance.
     */
    private MapViewFragment mapViewFragment;
    private BaseFragment fragment;

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public RealtyServicesRVAdapter(List<RealtyBean> data) {
        super(data);
        addItemType(TYPE_FUNCTION_1, R.layout.item_realty_fragment_rv_function_1);
        addItemType(TYPE_MAP, R.layout.item_realty_fragment_rv_map);
        addItemType(TYPE_FUNCTION_2, R.layout.item_realty_fragment_rv_function_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, RealtyBean item) {
        switch (helper.getItemViewType()) {
            case RealtyServicesRVAdapter.TYPE_FUNCTION_1:
                helper.addOnClickListener(R.id.ll_fresh_house)//新房
                        .addOnClickListener(R.id.ll_second_hand_house)//二手房
                        .addOnClickListener(R.id.ll_renting_house)//租房
                        .addOnClickListener(R.id.ll_selling_house)//我要卖房
                        .addOnClickListener(R.id.ll_fast_delegate);//快速委托
                break;
            case RealtyServicesRVAdapter.TYPE_MAP:
                // Each bind of the map row loads a new MapViewFragment into the row's container
                // through the host fragment. This means the fragment's notifyItemChanged(1)
                // replaces the instance that this field points to.
                fragment.loadRootFragment(R.id.fl_container_realty_map, mapViewFragment = MapViewFragment.newInstance());
                helper.addOnClickListener(R.id.ll_chick);//学区房
                helper.addOnClickListener(R.id.iv_location);//定位
                break;
            case RealtyServicesRVAdapter.TYPE_FUNCTION_2:
                helper.addOnClickListener(R.id.ll_mortgage_calculation)//按揭计算
                        .addOnClickListener(R.id.ll_taxation_calculation)//税费计算
                        .addOnClickListener(R.id.ll_decoration_fee);//装修报价
                break;
        }
    }

    public void mapMoveCamera(String cityLocation, double lat, double lon) {
        // Until the map row has bound, mapViewFragment is null, and so is this call target.
        mapViewFragment.mapMoveCamera(cityLocation, lat, lon);
    }

    public void setMapViewVisibility(boolean visibility) {
        mapViewFragment.setMapViewVisibility(visibility);
    }
}

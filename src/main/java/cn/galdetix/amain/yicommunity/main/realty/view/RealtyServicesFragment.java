/*
 * Realty services home screen: a toolbar with a city selector, and a three-row list built locally
 * without a network request. The rows are a function grid, a map and a second function grid.
 * Tapping the city opens a city picker for a result, and the returned city and coordinates are
 * kept in fields and passed to the adapter to move the map camera. Item-child clicks are
 * dispatched first by row type and then by view id, to the house list, sale list or quick entrust
 * screens. The map's visibility follows the fragment's hidden state.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.albs.picker.CityPickerFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.realty.bean.RealtyBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.RealtyServicesContract;
import cn.galdetix.amain.yicommunity.main.realty.presenter.RealtyServicesPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class RealtyServicesFragment extends BaseFragment<RealtyServicesContract.Presenter> implements RealtyServicesContract.View {
    public static final int REQUEST_CODE_CITY = 100;
    private static final String TAG = RealtyServicesFragment.class.getSimpleName();
    private RealtyServicesRVAdapter adapter;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvCity;
    /**
     * Latitude and longitude of the picked city. Both stay 0 until the picker returns a result,
     * and they are passed to mapMoveCamera together with cityLocation.
     */
    private double latLocation = 0;
    private double longLocation = 0;
    /**
     * This field is static, so its value is shared by all instances. initToolbar overwrites it,
     * and when UserHelper.city is empty the placeholder "选择城市" becomes the city passed to
     * mapMoveCamera.
     */
    public static String cityLocation = "";

    public static RealtyServicesFragment newInstance() {
        return new RealtyServicesFragment();
    }

    @NonNull
    @Override
    protected RealtyServicesContract.Presenter createPresenter() {
        return new RealtyServicesPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realty_services, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        tvTitle = (TextView) view.findViewById(R.id.toolbar_title);
        tvCity = (TextView) view.findViewById(R.id.toolbar_menu);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        tvTitle.setText("房产服务");
        // The value is stored in cityLocation and shown in the toolbar menu in one step.
        tvCity.setText(cityLocation = TextUtils.isEmpty(UserHelper.city) ? "选择城市" : UserHelper.city);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The row order here fixes the positions used below: 0 is the first function grid, 1 is
        // the map and 2 is the second function grid.
        List<RealtyBean> data = new ArrayList<>();
        RealtyBean bean1 = new RealtyBean();
        bean1.setItemType(RealtyServicesRVAdapter.TYPE_FUNCTION_1);
        data.add(bean1);

        RealtyBean bean2 = new RealtyBean();
        bean2.setItemType(RealtyServicesRVAdapter.TYPE_MAP);
        data.add(bean2);

        RealtyBean bean3 = new RealtyBean();
        bean3.setItemType(RealtyServicesRVAdapter.TYPE_FUNCTION_2);
        data.add(bean3);

        adapter = new RealtyServicesRVAdapter(data);
        adapter.setFragment(RealtyServicesFragment.this);
        recyclerView.setAdapter(adapter);

        //延迟刷新各条目，再移动地图镜头
        getView().postDelayed(() -> {
            // This runs 200 ms after setup and stops if the adapter or view has been released in
            // the meantime. The rows are bound again, and 300 ms later, 500 ms after setup, the
            // camera moves. mapMoveCamera relies on the MapViewFragment that is created when the
            // map row binds.
            if (adapter == null || getView() == null) return;
            adapter.notifyItemChanged(0);
            adapter.notifyItemChanged(1);
            adapter.notifyItemChanged(2);
            getView().postDelayed(() -> {
                if (adapter != null) adapter.mapMoveCamera(cityLocation, latLocation, longLocation);
            }, 300L);
        }, 200L);
    }

    private void initListener() {
        // The picker's answer arrives in onFragmentResult under REQUEST_CODE_CITY.
        tvCity.setOnClickListener(v -> startForResult(CityPickerFragment.newInstance(), REQUEST_CODE_CITY));

        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            int id = view.getId();
            // Clicks are dispatched on the row type first, because each row registers only its own
            // ids as click targets.
            switch (adapter1.getItemViewType(position)) {
                case RealtyServicesRVAdapter.TYPE_FUNCTION_1:
                    if (id == R.id.ll_fresh_house) {//新房
                        ((SupportActivity) _mActivity).start(HouseListFragment.newInstance("freshs"));
                    } else if (id == R.id.ll_second_hand_house) {//二手房
                        ((SupportActivity) _mActivity).start(HouseListFragment.newInstance("useds"));
                    } else if (id == R.id.ll_renting_house) {//租房
                        ((SupportActivity) _mActivity).start(HouseListFragment.newInstance("rents"));
                    } else if (id == R.id.ll_selling_house) {//我要卖房
                        ((SupportActivity) _mActivity).start(SaleHouseListFragment.newInstance());
                    } else if (id == R.id.ll_fast_delegate) {//快速委托
                        ((SupportActivity) _mActivity).start(QuickEntrustSelectionFragment.newInstance("", "add", null));
                    }
                    break;
                case RealtyServicesRVAdapter.TYPE_MAP:
                    if (id == R.id.ll_chick) {//学区房
                    } else if (id == R.id.iv_location) {//位置定位
                        // Re-centres the map on the last picked city, or on the toolbar city with
                        // coordinates 0 if nothing has been picked.
                        adapter.mapMoveCamera(cityLocation, latLocation, longLocation);
                    }
                    break;
                case RealtyServicesRVAdapter.TYPE_FUNCTION_2:
                    if (id == R.id.ll_mortgage_calculation) {//按揭计算
                    } else if (id == R.id.ll_taxation_calculation) {//税费计算
                    } else if (id == R.id.ll_decoration_fee) {//装修报价
                    }
                    break;
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only an OK result from the city picker is used. A missing coordinate in the bundle falls
        // back to 0.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CITY) {
                latLocation = data.getDouble("latLocation", 0);
                longLocation = data.getDouble("longLocation", 0);
                cityLocation = data.getString("city");
                tvCity.setText(cityLocation);
                adapter.mapMoveCamera(cityLocation, latLocation, longLocation);
            }
        }
    }

    @Override
    public void start(Object response) {

    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The map is shown while the fragment is visible and hidden while it is hidden.
        adapter.setMapViewVisibility(hidden ? false : true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // The delayed callbacks in initData check the adapter for null, so they do nothing
            // after this point.
            adapter = null;
        }
    }

}

/*
 * City picker screen with three sources: a city found from the device's last known position, a
 * grid of hot cities and a searchable list of all cities from AddressManager. Locating runs on a
 * plain background thread and posts its outcome back through the locate TextView. That view's text
 * and click action follow locateState. Every choice ends in back, which sets the fragment result
 * and pops the screen; only the located city carries coordinates.
 */
package cn.galdetix.albs.picker;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.galdetix.albs.R;
import cn.galdetix.albs.picker.model.AddressManager;
import cn.galdetix.albs.picker.model.City;
import cn.galdetix.albs.picker.model.LocateState;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 选择城市：定位城市、热门城市、全部城市（assets 中的省市表），可按名称或拼音首字母搜索。
 * 选中后以 RESULT_OK 返回 "city"，以及已知时的 "latLocation"、"longLocation"（定位得到的城市才有坐标）。
 */
public class CityPickerFragment extends SupportFragment {
    private TextView tvLocate;
    private ListView lvCity;
    private ArrayAdapter<String> cityAdapter;
    private AddressManager addressManager;
    /**
     * Mirrors the adapter's rows in order, so a list position maps to the City at the same index.
     */
    private final List<City> shownCities = new ArrayList<>();
    /**
     * Starts as LOCATING, so taps on the locate line do nothing until the first attempt ends.
     */
    private int locateState = LocateState.LOCATING;
    private String locatedCity;
    private Location location;

    public static CityPickerFragment newInstance() {
        return new CityPickerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cp_fragment_city_picker, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(v -> pop());
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("选择城市");
        tvLocate = view.findViewById(R.id.tv_locate_city);
        tvLocate.setOnClickListener(v -> {
            // SUCCESS returns the located city with its coordinates, FAILED starts a new attempt,
            // and LOCATING ignores the tap.
            if (locateState == LocateState.SUCCESS) {
                back(locatedCity, location);
            } else if (locateState == LocateState.FAILED) {
                locate();
            }
        });

        GridView gvHot = view.findViewById(R.id.gv_hot_city);
        HotCityGridAdapter hotAdapter = new HotCityGridAdapter(getContext());
        gvHot.setAdapter(hotAdapter);
        // Hot cities, like listed cities, are returned without coordinates.
        gvHot.setOnItemClickListener((parent, v, position, id) -> back(hotAdapter.getItem(position).name, null));

        addressManager = new AddressManager(getContext());
        lvCity = view.findViewById(R.id.lv_all_city);
        cityAdapter = new ArrayAdapter<>(getContext(), R.layout.item_list, R.id.textView);
        lvCity.setAdapter(cityAdapter);
        lvCity.setOnItemClickListener((parent, v, position, id) -> back(shownCities.get(position).getName(), null));
        showCities(addressManager.getAllCities());

        EditText etSearch = view.findViewById(R.id.et_search_city);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased with Locale.ROOT, so searchCity receives lower-case text regardless
                // of device locale. An empty key restores the full list.
                String key = s.toString().trim().toLowerCase(Locale.ROOT);
                showCities(TextUtils.isEmpty(key) ? addressManager.getAllCities() : addressManager.searchCity(key));
            }
        });
        locate();
        return view;
    }

    private void showCities(List<City> cities) {
        shownCities.clear();
        shownCities.addAll(cities);
        // The adapter and shownCities are refilled together in the same order, which keeps
        // positions aligned.
        cityAdapter.clear();
        for (City city : cities) {
            cityAdapter.add(city.getName());
        }
    }

    /**
     * 取系统最近一次的位置，再由 Geocoder 得到所在城市；没有权限、没有位置或查不到城市时为定位失败。
     */
    private void locate() {
        setLocateState(LocateState.LOCATING);
        // The application context is captured for the worker thread, which keeps running after the
        // fragment's view is gone.
        Context context = getContext().getApplicationContext();
        new Thread(() -> {
            Location last = null;
            String city = null;
            try {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Picks the newest fix across enabled providers. For example, a GPS fix at time
                // 1000 and a network fix at 2000 chooses the network fix.
                for (String provider : manager.getProviders(true)) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (last == null || l.getTime() > last.getTime())) {
                        last = l;
                    }
                }
                if (last != null && Geocoder.isPresent()) {
                    // Asks for one address in the Chinese locale; its locality is taken as the
                    // city name.
                    List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        city = addresses.get(0).getLocality();
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a missing location permission or a geocoder I/O error,
                // counts as failure; last may still hold a location.
                city = null;
            }
            Location found = last;
            String foundCity = city;
            // Read once: if the view is already gone, the result is dropped. The posted task
            // checks again because the view may be destroyed before it runs.
            TextView view = tvLocate;
            if (view != null) {
                view.post(() -> {
                    if (tvLocate == null) {
                        return;
                    }
                    // A city is set only when a location was found, so SUCCESS always has
                    // coordinates. locatedCity must be assigned before setLocateState reads it.
                    location = found;
                    locatedCity = foundCity;
                    setLocateState(TextUtils.isEmpty(foundCity) ? LocateState.FAILED : LocateState.SUCCESS);
                });
            }
        }).start();
    }

    private void setLocateState(int state) {
        locateState = state;
        if (state == LocateState.LOCATING) {
            tvLocate.setText("正在定位…");
        } else if (state == LocateState.SUCCESS) {
            tvLocate.setText(locatedCity);
        } else {
            tvLocate.setText("定位失败，点击重试");
        }
    }

    private void back(String city, Location at) {
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        // Coordinates are added only when a location is given; otherwise the bundle holds just the
        // city.
        if (at != null) {
            bundle.putDouble("latLocation", at.getLatitude());
            bundle.putDouble("longLocation", at.getLongitude());
        }
        setFragmentResult(Activity.RESULT_OK, bundle);
        pop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a locate result finishing later is ignored instead of touching a
        // detached view.
        tvLocate = null;
    }
}

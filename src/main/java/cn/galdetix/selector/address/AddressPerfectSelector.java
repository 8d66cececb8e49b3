/*
 * Drives a four-level address picker (province, city, county, street) that reuses one ListView and
 * one adapter. The current tab decides which level's list the adapter shows. Call
 * setAddressProvider before retrieve(). Each provider reply arrives through the Handler, which
 * puts two header entries in front of the list so real entries start at index 2. Clicking an entry
 * selects it, clears all deeper levels and requests the next one. When a level comes back with no
 * entries, or a street is picked, callbackInternal reports the chosen items to the listener. The
 * tab row and the animated indicator are refreshed after every change of level.
 */
package cn.galdetix.selector.address;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galdetix.selector.ItemModel;
import cn.galdetix.selector.Lists;
import cn.galdetix.selector.R;

import java.util.List;

public class AddressPerfectSelector {

    private Context mContext;
    private View view;
    private ListView mListView;
    private AddressPerfectSelecterAdapter mProvinceAdapter;
    private AddressPerfectSelecterAdapter mCityAdapter;
    private AddressPerfectSelecterAdapter mCountryAdapter;
    private AddressPerfectSelecterAdapter mStreetAdapter;
    private AddressProvider addressProvider;
    private OnAddressPerfectSelectedListener listener;

    private List<ItemModel> provinces;
    private List<ItemModel> cities;
    private List<ItemModel> counties;
    private List<ItemModel> streets;

    private TextView textViewProvince;
    private TextView textViewCity;
    private TextView textViewCounty;
    private TextView textViewStreet;
    private View indicator;

    /**
     * Each index is a position in the full list, headers included, so the first real entry is 2
     * and callbackInternal can use the index on the stored list directly; -1 means nothing is
     * picked at that level.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int countyIndex = -1;
    private int streetIndex = -1;
    private int tabIndex = 0;//0province, 1city, 2county, 3street.
    // Bumped on every city, county or street request; a reply carrying an older value is dropped.
    private int requestSerial = 0;

    /**
     * The Handler is bound to the Looper of the thread that builds the selector, so list and tab
     * updates run there even when a provider replies from another thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Province replies (what 0) carry no serial and are always accepted. For example,
            // picking province A sends serial 1 and picking B sends serial 2; when A's city reply
            // arrives late with arg1 1, it is dropped.
            if (msg.what != 0 && msg.arg1 != requestSerial) return true;
            switch (msg.what) {
                case 0:
                    provinces = (List<ItemModel>) msg.obj;
                    // The two headers are inserted into the received list itself, so the provider
                    // must hand over a list that can be modified. The adapter draws entry 0 blank
                    // and shows entry 1 as the hint row.
                    provinces.add(0, new ItemModel("热门城市", "0"));
                    provinces.add(1, new ItemModel("选择省份/地区", "1"));
                    mCityAdapter.setList(provinces);
                    mCityAdapter.notifyDataSetChanged();
                    updateTabsVisibility();
                    updateIndicator();
                    break;
                case 1:
                    cities = (List<ItemModel>) msg.obj;
                    cities.add(0, new ItemModel("热门城市", "0"));
                    cities.add(1, new ItemModel("选择城市", "1"));
                    // After the two inserts, a size above 2 means the provider returned at least
                    // one city. Otherwise this level is skipped: tabIndex stays where it was and
                    // the picks made so far are reported.
                    if (Lists.notEmpty(cities) && cities.size() > 2) {
                        mCityAdapter.setList(cities);
                        mCityAdapter.notifyDataSetChanged();
                        // Scrolls so that the hint row sits at the top of the list.
                        mListView.setSelection(1);
                        tabIndex = 1;
                        updateTabsVisibility();
                        updateIndicator();
                    } else {
                        updateTabsVisibility();
                        callbackInternal();
                    }
                    break;
                case 2:
                    counties = (List<ItemModel>) msg.obj;
                    counties.add(0, new ItemModel("", "0"));
                    counties.add(1, new ItemModel("选择区县", "1"));
                    if (Lists.notEmpty(counties) && counties.size() > 2) {
                        mCityAdapter.setList(counties);
                        mCityAdapter.notifyDataSetChanged();
                        mListView.setSelection(1);
                        tabIndex = 2;
                        updateTabsVisibility();
                        updateIndicator();
                    } else {
                        updateTabsVisibility();
                        callbackInternal();
                    }
                    break;
                case 3:
                    streets = (List<ItemModel>) msg.obj;
                    streets.add(0, new ItemModel("", "0"));
                    streets.add(1, new ItemModel("选择镇/街道", "1"));
                    if (Lists.notEmpty(streets) && streets.size() > 2) {
                        mCityAdapter.setList(streets);
                        mCityAdapter.notifyDataSetChanged();
                        mListView.setSelection(1);
                        tabIndex = 3;
                        updateTabsVisibility();
                        updateIndicator();
                    } else {
                        updateTabsVisibility();
                        callbackInternal();
                    }
                    break;
            }
            return true;
        }
    });

    public AddressPerfectSelector(Context context) {
        mContext = context;
        initViews();
        initListener();
    }

    //初始化选择器界面.
    private void initViews() {
        view = LayoutInflater.from(mContext).inflate(R.layout.address_perfect_selector, null);
        mListView = view.findViewById(R.id.lv_all_city);
        mCityAdapter = new AddressPerfectSelecterAdapter(mContext);
        mListView.setAdapter(mCityAdapter);
        indicator = view.findViewById(R.id.indicator);
        textViewProvince = view.findViewById(R.id.textViewProvince);
        textViewCity = view.findViewById(R.id.textViewCity);
        textViewCounty = view.findViewById(R.id.textViewCounty);
        textViewStreet = view.findViewById(R.id.textViewStreet);

        textViewProvince.setOnClickListener(new OnProvinceTabClickListener());
        textViewCity.setOnClickListener(new OnCityTabClickListener());
        textViewCounty.setOnClickListener(new OnCountyTabClickListener());
        textViewStreet.setOnClickListener(new OnStreetTabClickListener());
        updateIndicator();
    }

    //设置监听器.
    private void initListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Clicks on the two header rows are ignored.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (position >= 2) {
                int addrPosition = position;
                switch (tabIndex) {
                    case 0:
                        // The adapter still holds this tab's list, so getItem(provinceIndex) finds
                        // the earlier pick in the same list and clears its flag.
                        ItemModel province = mCityAdapter.getItem(addrPosition);
                        if (provinceIndex != -1)
                            mCityAdapter.getItem(provinceIndex).selected = false;
                        province.selected = true;
                        textViewProvince.setText(province.name);
                        textViewCity.setText("请选择");
                        textViewCounty.setText("请选择");
                        textViewStreet.setText("请选择");
                        // Setting the deeper lists to null hides their tabs in
                        // updateTabsVisibility and makes callbackInternal report null for those
                        // levels until new replies arrive.
                        cities = null;
                        counties = null;
                        streets = null;
                        provinceIndex = position;
                        cityIndex = -1;
                        countyIndex = -1;
                        streetIndex = -1;
                        mCityAdapter.notifyDataSetChanged();
                        // Requesting the next level raises requestSerial, which makes any reply
                        // still pending from an earlier pick stale.
                        retrieveCitiesWith(province.id);
                        break;
                    case 1:
                        ItemModel city = mCityAdapter.getItem(addrPosition);
                        if (cityIndex != -1) mCityAdapter.getItem(cityIndex).selected = false;
                        city.selected = true;
                        textViewCity.setText(city.name);
                        textViewCounty.setText("请选择");
                        textViewStreet.setText("请选择");
                        counties = null;
                        streets = null;
                        cityIndex = position;
                        countyIndex = -1;
                        streetIndex = -1;
                        mCityAdapter.notifyDataSetChanged();
                        retrieveCountiesWith(city.id);
                        break;
                    case 2:
                        ItemModel county = mCityAdapter.getItem(addrPosition);
                        if (countyIndex != -1) mCityAdapter.getItem(countyIndex).selected = false;
                        county.selected = true;
                        textViewCounty.setText(county.name);
                        textViewStreet.setText("请选择");
                        streets = null;
                        countyIndex = position;
                        streetIndex = -1;
                        mCityAdapter.notifyDataSetChanged();
                        retrieveStreetsWith(county.id);
                        break;
                    case 3:
                        ItemModel street = mCityAdapter.getItem(addrPosition);
                        if (streetIndex != -1) mCityAdapter.getItem(streetIndex).selected = false;
                        street.selected = true;
                        textViewStreet.setText(street.name);
                        streetIndex = position;
                        mCityAdapter.notifyDataSetChanged();
                        // Street is the last level, so the selection is reported at once instead
                        // of sending another request.
                        callbackInternal();
                        break;
                    default:
                        break;
                }
                updateTabsVisibility();
                updateIndicator();
            }
        });
        mCityAdapter.setOnCityClickListener((name) -> {
        });
    }

    /**
     * Each level is reported as null when its list is null or no index is set there. This is how a
     * stop at an empty city, county or street level reaches the listener. Nothing happens when no
     * listener is registered.
     */
    private void callbackInternal() {
        if (listener != null) {
            ItemModel province = null;
            ItemModel city = null;
            ItemModel county = null;
            ItemModel street = null;

            if (provinces != null && provinceIndex != -1) {
                province = provinces.get(provinceIndex);
            }

            if (cities != null && cityIndex != -1) {
                city = cities.get(cityIndex);
            }

            if (counties != null && countyIndex != -1) {
                county = counties.get(countyIndex);
            }

            if (streets != null && streetIndex != -1) {
                street = streets.get(streetIndex);
            }
            listener.onAddressSelected(province, city, county, street);
        }
    }

    /**
     * Loads provinces through the provider, so setAddressProvider must have been called first.
     */
    public void retrieve() {
        retrieveProvinces();
    }

    private void retrieveProvinces() {
        addressProvider.provideProvinces(new AddressProvider.AddressReceiver<ItemModel>() {
            public void send(List<ItemModel> data) {
                handler.sendMessage(Message.obtain(handler, 0, data));
            }
        });
    }

    private void retrieveCitiesWith(String provinceId) {
        // Pre-incrementing gives every request a new value. The captured copy comes back as arg1
        // and the Handler compares it with the current field.
        final int serial = ++requestSerial;
        addressProvider.provideCitiesWith(provinceId, new AddressProvider.AddressReceiver<ItemModel>() {
            public void send(List<ItemModel> data) {
                handler.sendMessage(Message.obtain(handler, 1, serial, 0, data));
            }
        });
    }

    private void retrieveCountiesWith(String cityId) {
        final int serial = ++requestSerial;
        addressProvider.provideCountiesWith(cityId, new AddressProvider.AddressReceiver<ItemModel>() {
            public void send(List<ItemModel> data) {
                handler.sendMessage(Message.obtain(handler, 2, serial, 0, data));
            }
        });
    }

    private void retrieveStreetsWith(String countyId) {
        final int serial = ++requestSerial;
        addressProvider.provideStreetsWith(countyId, new AddressProvider.AddressReceiver<ItemModel>() {
            public void send(List<ItemModel> data) {
                handler.sendMessage(Message.obtain(handler, 3, serial, 0, data));
            }
        });
    }

    public View getView() {
        return view;
    }

    private class OnProvinceTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            tabIndex = 0;
            mCityAdapter.setList(provinces);
            mCityAdapter.notifyDataSetChanged();
            if (provinceIndex != -1) {
                // Scrolls so that the row just above the earlier pick is at the top, which keeps
                // the pick in view; for example provinceIndex 5 puts row 4 first. With no pick,
                // the hint row goes to the top.
                mListView.setSelection(provinceIndex - 1);
            } else {
                mListView.setSelection(1);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    private class OnCityTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            tabIndex = 1;
            mCityAdapter.setList(cities);
            mCityAdapter.notifyDataSetChanged();
            if (cityIndex != -1) {
                mListView.setSelection(cityIndex - 1);
            } else {
                mListView.setSelection(1);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    private class OnCountyTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            tabIndex = 2;
            mCityAdapter.setList(counties);
            mCityAdapter.notifyDataSetChanged();
            if (countyIndex != -1) {
                mListView.setSelection(countyIndex - 1);
            } else {
                mListView.setSelection(1);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    private class OnStreetTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            tabIndex = 3;
            mCityAdapter.setList(streets);
            mCityAdapter.notifyDataSetChanged();
            if (streetIndex != -1) {
                mListView.setSelection(streetIndex - 1);
            } else {
                mListView.setSelection(1);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    private void updateIndicator() {
        // Deferred with post, so the tab's X and measured width are read after the visibility
        // changes made just before this call. The tab is chosen by the tabIndex current at that
        // later moment.
        view.post(new Runnable() {
            @Override
            public void run() {
                switch (tabIndex) {
                    case 0:
                        buildIndicatorAnimatorTowards(textViewProvince).start();
                        break;
                    case 1:
                        buildIndicatorAnimatorTowards(textViewCity).start();
                        break;
                    case 2:
                        buildIndicatorAnimatorTowards(textViewCounty).start();
                        break;
                    case 3:
                        buildIndicatorAnimatorTowards(textViewStreet).start();
                        break;
                }
            }
        });
    }

    private AnimatorSet buildIndicatorAnimatorTowards(TextView tab) {
        // Moves the indicator from wherever it is now, even partway through an earlier animation,
        // to the tab's left edge.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(indicator, "X", indicator.getX(), tab.getX());
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        // The width goes from the current layout width to the tab's measured width, written back
        // into the layout params on every frame.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(params.width, tab.getMeasuredWidth());
        widthAnimator.addUpdateListener(animation -> {
            params.width = (Integer) animation.getAnimatedValue();
            indicator.setLayoutParams(params);
        });
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.playTogether(xAnimator, widthAnimator);
        return set;
    }

    private void updateTabsVisibility() {
        // Provinces only need a non-empty list. A lower level also needs more than its two
        // headers, i.e. at least one real entry, before its tab appears.
        textViewProvince.setVisibility(Lists.notEmpty(provinces) ? View.VISIBLE : View.GONE);
        textViewCity.setVisibility(Lists.notEmpty(cities) && cities.size() > 2 ? View.VISIBLE : View.GONE);
        textViewCounty.setVisibility(Lists.notEmpty(counties) && counties.size() > 2 ? View.VISIBLE : View.GONE);
        textViewStreet.setVisibility(Lists.notEmpty(streets) && streets.size() > 2 ? View.VISIBLE : View.GONE);
        // The tab for the level being shown is disabled and the other three are enabled.
        textViewProvince.setEnabled(tabIndex != 0);
        textViewCity.setEnabled(tabIndex != 1);
        textViewCounty.setEnabled(tabIndex != 2);
        textViewStreet.setEnabled(tabIndex != 3);
    }

    public void setOnAddressPerfectSelectedListener(OnAddressPerfectSelectedListener listener) {
        this.listener = listener;
    }

    public void setAddressProvider(AddressProvider addressProvider) {
        this.addressProvider = addressProvider;
    }
}

/*
 * Place picker that queries an HTTP place-search service with the region from the arguments and
 * the current search text. It fills a two-line list from the JSON reply and returns the tapped
 * place as a fragment result before popping itself. Every text change cancels the pending request
 * and starts a new one; the first request uses an empty keyword when the view is built. Replies
 * arrive on OkHttp threads and are posted to the list's UI thread, where only the reply to the
 * latest call may replace the list.
 */
package cn.galdetix.albs.location;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.galdetix.abase.network.http.HostInterceptor;
import cn.galdetix.albs.R;
import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 选择位置：在 "addr"（城市或省市区文字）范围内按关键字搜索地点（地图的地点搜索服务），
 * 点选一个地点后以结果码 101 返回 "address"、"longitude"、"latitude"。
 */
public class LocationFragment extends SupportFragment {
    /**
     * Result code sent through setFragmentResult; callers match on this value, not on RESULT_OK.
     */
    public static final int RESULT_LOCATION = 101;
    /**
     * 地图的地点搜索服务：region、keywords → {"places":[{"name","address","lng","lat"}]}
     */
    private static final String SEARCH_URL = "https://lbs.map.example/place/v1/search";
    /**
     * Shared by all instances and built lazily in client().
     */
    private static OkHttpClient client;

    /**
     * places and rows are parallel lists: index i in both is the same place, so a list position
     * indexes places directly.
     */
    private final List<Place> places = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private ListView lvPlace;
    private String region;
    private Call call;

    public static LocationFragment newInstance(Bundle bundle) {
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.albs_fragment_location, container, false);
        region = getArguments() == null ? "" : getArguments().getString("addr", "");
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(v -> pop());
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("选择位置");
        ((TextView) view.findViewById(R.id.tv_location_region)).setText(region);

        lvPlace = view.findViewById(R.id.lv_location_place);
        adapter = new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2});
        lvPlace.setAdapter(adapter);
        lvPlace.setOnItemClickListener((parent, v, position, id) -> {
            Place place = places.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("address", place.address);
            // Coordinates are copied straight from the reply; a place that lacks them in the JSON
            // yields 0.0.
            bundle.putDouble("longitude", place.lng);
            bundle.putDouble("latitude", place.lat);
            setFragmentResult(RESULT_LOCATION, bundle);
            pop();
        });

        EditText etSearch = view.findViewById(R.id.et_location_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so adding or removing surrounding spaces still sends a
                // request, but with the same keywords.
                search(s.toString().trim());
            }
        });
        search("");
        return view;
    }

    /**
     * 搜索地点，只显示最后一次搜索的结果。
     */
    private void search(String keywords) {
        // Cancelling makes OkHttp report the old call through onFailure. show then ignores it
        // because the old call is no longer current.
        if (call != null) {
            call.cancel();
        }
        HttpUrl url = HttpUrl.parse(SEARCH_URL).newBuilder()
                .addQueryParameter("region", region)
                .addQueryParameter("keywords", keywords)
                .build();
        call = client().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                show(c, null);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                SearchResult result = null;
                // A non-2xx status, a missing body or JSON that Gson cannot parse all end with a
                // null result, and a null result empties the list.
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        result = new Gson().fromJson(response.body().string(), SearchResult.class);
                    }
                } catch (RuntimeException e) {
                    result = null;
                } finally {
                    // Closed in every case so the connection is released.
                    response.close();
                }
                show(c, result);
            }
        });
    }

    private void show(Call c, SearchResult result) {
        ListView list = lvPlace;
        // A reply that arrives after the view is destroyed has nothing to post to.
        if (list == null) {
            return;
        }
        list.post(() -> {
            // Checked again on the UI thread, because a newer search or view destruction may have
            // happened since the post. For example, typing "a" then "ab" quickly leaves only the
            // "ab" call current, so a late reply for "a" is dropped.
            if (c != call || lvPlace == null) {
                return;
            }
            places.clear();
            rows.clear();
            if (result != null && result.places != null) {
                for (Place place : result.places) {
                    places.add(place);
                    Map<String, String> row = new HashMap<>();
                    row.put("name", place.name);
                    row.put("address", place.address);
                    rows.add(row);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * synchronized so that concurrent first calls build a single client, with 30 s connect and
     * read timeouts.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HostInterceptor())
                    .build();
        }
        return client;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any in-flight search and clears lvPlace, so late callbacks return early in show.
        if (call != null) {
            call.cancel();
        }
        lvPlace = null;
    }

    static class SearchResult {
        List<Place> places;
    }

    static class Place {
        String name;
        String address;
        double lng;
        double lat;
    }
}

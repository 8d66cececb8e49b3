/*
 * Steps one ListView through province, city, county and street lists. The constructor requests
 * provinces. Each click stores the pick in selected and then either finishes or asks the provider
 * for the next level by the pick's adcode. show swaps the list contents and records which level is
 * on screen. currentLevel and current describe the list the user sees, so a click position indexes
 * into current. The listener fires once the requested depth is reached or a next level comes back
 * empty.
 */
package cn.galdetix.selector.address;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.galdetix.selector.Lists;
import cn.galdetix.selector.R;
import cn.galdetix.selector.address.provider.AddressProvider;
import cn.galdetix.selector.address.provider.BaseModel;
import cn.galdetix.selector.address.provider.DefaultAddressProvider;
import cn.galdetix.selector.address.provider.OnAddressSelectedListener;

import java.util.List;

/**
 * 省、市、区县、街道逐级选择（数据来自 assets，DefaultAddressProvider）。level 为要选的级数
 * （4 = 选到街道）；选满 level 级或下一级为空时回调，未选到的级为 null。
 */
public class AddressSelector {
    /**
     * Clamped to 1..4, so 0 becomes 1 and 7 becomes 4; this keeps next at index 3 of selected or
     * below.
     */
    private final int level;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private final AddressProvider provider;
    /**
     * Indexed by level: 0 province, 1 city, 2 county, 3 street. Slots that were never picked stay
     * null and reach the listener as null.
     */
    private final BaseModel[] selected = new BaseModel[4];
    private List<BaseModel> current;
    private int currentLevel;
    private OnAddressSelectedListener listener;

    public AddressSelector(Context context, int level) {
        this.level = Math.max(1, Math.min(level, 4));
        provider = new DefaultAddressProvider(context);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, R.layout.item_list, R.id.textView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onPick(current.get(position)));
        // Provinces fill the list at level 0 once the provider replies; until then the list is
        // empty and has nothing to click.
        provider.provideProvinces(data -> show(0, data));
    }

    private void onPick(BaseModel item) {
        selected[currentLevel] = item;
        int next = currentLevel + 1;
        // With level 2, picking a city makes next 2, so selection ends without loading counties.
        if (next >= level) {
            callback();
            return;
        }
        AddressProvider.AddressReceiver<BaseModel> receiver = data -> {
            if (Lists.isEmpty(data)) {
                callback();
            } else {
                show(next, data);
            }
        };
        // next is 1..3 here because next < level ≤ 4, so the final else always means streets.
        if (next == 1) {
            provider.provideCitiesWith(item.getAdcode(), receiver);
        } else if (next == 2) {
            provider.provideCountiesWith(item.getAdcode(), receiver);
        } else {
            provider.provideStreetsWith(item.getAdcode(), receiver);
        }
    }

    private void show(int newLevel, List<BaseModel> data) {
        currentLevel = newLevel;
        current = data;
        // 清掉更深的级别
        for (int i = newLevel; i < selected.length; i++) {
            selected[i] = null;
        }
        adapter.clear();
        for (BaseModel model : data) {
            adapter.add(model.getName());
        }
    }

    /**
     * Passes all four slots. With level 3, a province pick, then a city pick whose county list
     * comes back empty, the county and street arguments are null.
     */
    private void callback() {
        if (listener != null) {
            listener.onAddressSelected(selected[0], selected[1], selected[2], selected[3]);
        }
    }

    public View getView() {
        return listView;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }
}

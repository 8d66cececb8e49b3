/*
 * Runs a two-pane bottom sheet. AddressProvider fills the county list when show(true) is called,
 * and a county click loads that county's streets. Street clicks toggle selections, and confirm
 * hands the chosen rows to the listener. countyIndex records which county's streets are wanted and
 * drops late street replies for a county the user has already left. Selection state lives in the
 * ItemModel objects, so the adapters only redraw them.
 */
package cn.galdetix.selector.address;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galdetix.selector.DevUtils;
import cn.galdetix.selector.ItemModel;
import cn.galdetix.selector.Lists;
import cn.galdetix.selector.R;
import cn.galdetix.selector.SelectorToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹窗：左边选一个区县，右边多选它的镇/街道。右边第 0 行代表整个区县（"全…"），
 * 与其他行互斥。数据只取区县和镇/街道两级（provideCountiesWith / provideStreetsWith）。
 */
public class AddressMultiSelectorDialog extends Dialog {

    private final ItemAdapter countyAdapter = new ItemAdapter();
    private final ItemAdapter streetAdapter = new ItemAdapter();
    private AddressProvider addressProvider;
    private OnAddressSelectedListener listener;
    /**
     * -1 means no county has been chosen; it is also the value after a reload, and it is passed to
     * the listener as is.
     */
    private int countyIndex = -1;

    public AddressMultiSelectorDialog(Context context) {
        super(context, R.style.bottom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.address_multi_selector, null);
        ListView lvCounty = view.findViewById(R.id.lv_county);
        ListView lvStreet = view.findViewById(R.id.lv_street);
        lvCounty.setAdapter(countyAdapter);
        lvStreet.setAdapter(streetAdapter);
        lvCounty.setOnItemClickListener((parent, v, position, id) -> selectCounty(position));
        lvStreet.setOnItemClickListener((parent, v, position, id) -> toggleStreet(position));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_comfirm).setOnClickListener(v -> confirm());
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed 400 dp height converted to pixels for the device density, at full width, pinned to
        // the bottom.
        params.height = DevUtils.dp2px(context, 400);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setAddressProvider(AddressProvider addressProvider) {
        this.addressProvider = addressProvider;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * isRetrieve 为 true 时显示后（重新）加载区县列表，否则保留上次的列表和选择。
     */
    public void show(boolean isRetrieve) {
        // The dialog is shown before loading, so the previous lists stay on screen until the
        // provider answers.
        super.show();
        if (isRetrieve && addressProvider != null) {
            addressProvider.provideCountiesWith(null, data -> {
                // A reload resets the county choice and clears the streets, so no street rows from
                // the previous county remain.
                countyIndex = -1;
                countyAdapter.setList(data);
                streetAdapter.setList(null);
            });
        }
    }

    private void selectCounty(int position) {
        List<ItemModel> counties = countyAdapter.list;
        // Single choice: the clicked row is marked and every other county is cleared.
        for (int i = 0; i < counties.size(); i++) {
            counties.get(i).selected = i == position;
        }
        countyIndex = position;
        countyAdapter.notifyDataSetChanged();
        // Street rows are cleared at once, so the old county's streets can be neither shown nor
        // confirmed while the new ones load.
        streetAdapter.setList(null);
        addressProvider.provideStreetsWith(counties.get(position).id, data -> {
            // Ignores a reply for a county that is no longer current; for example, click county 2
            // and then county 5, and a late reply for county 2 is dropped.
            if (countyIndex == position) {
                streetAdapter.setList(data);
            }
        });
    }

    private void toggleStreet(int position) {
        List<ItemModel> streets = streetAdapter.list;
        ItemModel item = streets.get(position);
        if (position == 0) {
            // 整个区县：取消其他选择
            for (ItemModel street : streets) {
                street.selected = false;
            }
            item.selected = true;
        } else {
            // Worked example with rows [all, A, B]. Tapping A selects A, any becomes true, and row
            // 0 is cleared. Tapping A again clears A, any is false, and row 0 is selected again.
            item.selected = !item.selected;
            boolean any = false;
            for (int i = 1; i < streets.size(); i++) {
                any |= streets.get(i).selected;
            }
            // 有具体镇/街道时取消"全…"，一个都没有时回到"全…"
            streets.get(0).selected = !any;
        }
        streetAdapter.notifyDataSetChanged();
    }

    private void confirm() {
        List<ItemModel> selected = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The list is null before any county is picked and while streets load; that case falls
        // through to the empty-selection toast.
        if (Lists.notEmpty(streetAdapter.list)) {
            for (ItemModel street : streetAdapter.list) {
                if (street.selected) {
                    selected.add(street);
                    names.add(street.name);
                }
            }
        }
        if (selected.isEmpty()) {
            SelectorToastUtils.showToast(getContext(), "请选择");
            return;
        }
        if (listener != null) {
            // Reached only with a non-empty street list, because an empty selection returned
            // above, so get(0) is in range; isParent is true when the whole-county row is the
            // choice.
            boolean isParent = streetAdapter.list.get(0).selected;
            // Names are joined with commas in list order; for example, A and B give "A,B".
            listener.onAddressSelected(selected, TextUtils.join(",", names), countyIndex, isParent);
        }
    }

    /**
     * Shared adapter for both panes. It holds the caller's list reference, so toggling
     * ItemModel.selected changes the data directly, and notifyDataSetChanged only redraws.
     */
    private class ItemAdapter extends BaseAdapter {
        List<ItemModel> list;

        void setList(List<ItemModel> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public ItemModel getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so text and color are set on every bind, not only when a row is
            // inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.textView);
            textView.setText(list.get(position).name);
            // Selected rows use the selector accent color and the others use the base black, so
            // color is the only selection cue.
            textView.setTextColor(getContext().getResources().getColor(list.get(position).selected ? R.color.selector_base_color : R.color.selector_base_black));
            return convertView;
        }
    }
}

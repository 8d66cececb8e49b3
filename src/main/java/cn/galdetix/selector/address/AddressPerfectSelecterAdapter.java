/*
 * Shows one level of an address list (provinces, cities, counties or streets) in a ListView with
 * three row kinds. Position 0 is drawn as a blank view, position 1 as a hint header showing that
 * item's name, and every later position as an address row. An address row shows a first-letter
 * label, the name, and a check mark when the item is selected. The label comes from
 * FirstLetterUtil applied to the name's first character and is blanked when it equals the label of
 * the entry just before it.
 */
package cn.galdetix.selector.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.selector.ItemModel;
import cn.galdetix.selector.R;

import java.util.List;

public class AddressPerfectSelecterAdapter extends BaseAdapter {

    /**
     * Must match the three values getItemViewType returns (0, 1, 2); ListView then hands a
     * recycled convertView only to a row of the same type, which is what lets case 2 trust the tag
     * as a CityViewHolder.
     */
    public static final int VIEW_TYPE_COUNT = 3;
    private Context mContext;
    private List<ItemModel> mList;
    private FirstLetterUtil mFLU;
    private LayoutInflater inflater;
    private OnCityClickListener onCityClickListener;
    /**
     * Letter of the previous list entry, read again for each row that getView binds.
     */
    private String previousFirstLetter = "";

    public AddressPerfectSelecterAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        mFLU = new FirstLetterUtil(mContext);
    }

    public void setList(List<ItemModel> list) {
        this.mList = list;
    }

    public List<ItemModel> getList() {
        return mList;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 each get their own type, and every position from 2 up shares type 2;
        // for example position 7 gives type 2.
        if (position >= 2) {
            return 2;
        } else {
            return position;
        }
    }

    @Override
    public int getCount() {
        // A list that was never set reports zero rows, so the ListView draws nothing until setList
        // is called.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ItemModel getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // The item at position 0 is never shown, whatever its name is.
                return new View(mContext);

            // Header row with the selection hint.
            case 1:
                // The header is inflated again on every call, and any convertView passed in is
                // ignored.
                convertView = inflater.inflate(R.layout.item_selected_tips, parent, false);
                TextView tv_selected_tips = convertView.findViewById(R.id.tv_selected_tips);
                tv_selected_tips.setText(mList.get(position).name);
                break;
            case 2:
                CityViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_list_has_letter, parent, false);
                    holder = new CityViewHolder();
                    holder.ll_item = convertView.findViewById(R.id.ll_item);
                    holder.letter = convertView.findViewById(R.id.tv_letter);
                    holder.name = convertView.findViewById(R.id.tv_name);
                    holder.iv_check_mark = (ImageView) convertView.findViewById(R.id.iv_check_mark);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }

                // positionAddr is the row's index among address rows only. Position 2 gives 0,
                // which always shows its label because no address row comes before it. Each later
                // row compares its label with the entry at position - 1. Names here must be
                // non-empty because of substring(0, 1).
                int positionAddr = (position - 2);
                String name = mList.get(position).name;
                String thisFirstLetter = "";
                if (positionAddr > 0) {
                    thisFirstLetter = mFLU.getFirstLetter(name.substring(0, 1));
                    previousFirstLetter = mFLU.getFirstLetter(mList.get(position - 1).name.substring(0, 1));
                    // The letter is shown only when it differs from the previous list entry. Example:
                    // rows A, A, B show "A", "", "B" in any binding order.
                    if (TextUtils.equals(previousFirstLetter, thisFirstLetter)) {
                        previousFirstLetter = thisFirstLetter;
                        thisFirstLetter = "";
                    } else {
                        previousFirstLetter = thisFirstLetter;
                    }
                } else {
                    thisFirstLetter = mFLU.getFirstLetter(name.substring(0, 1));
                    previousFirstLetter = thisFirstLetter;
                }
                holder.letter.setText(thisFirstLetter);
                holder.name.setText(name);
                boolean checked = mList.get(position).selected;
                // A selected row has its name disabled and its check mark visible. Both are set on
                // every bind, so a recycled row never keeps another row's state.
                holder.name.setEnabled(!checked);
                holder.iv_check_mark.setVisibility(checked ? View.VISIBLE : View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Forwards the name of the item at the given position in a HotCityGridAdapter to the
     * registered listener, and does nothing when no listener is set.
     */
    private void onCityItemClick(HotCityGridAdapter adapter, AdapterView<?> parent, View view,
                                 int position, long id) {
        if (null != onCityClickListener) {
            onCityClickListener.onCityClick(adapter.getItem(position).name);
        }
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    public interface OnCityClickListener {
        void onCityClick(String name);
    }

    public static class CityViewHolder {
        LinearLayout ll_item;
        TextView letter;
        TextView name;
        ImageView iv_check_mark;
    }
}

/*
 * Adapter for group rows, each wrapping a ConditionItemBean whose selected flag drives the text
 * color and checkbox state. setSelectedItem updates those flags and notifies the changed rows;
 * unlike the child adapter it keeps no key list. In multi mode, picking the first row clears all
 * the others, and picking any other row clears the first.
 */
package cn.galdetix.dropdownmenu.menu.adapter;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.dropdownmenu.bean.ConditionItemBean;
import cn.galdetix.dropdownmenu.bean.GroupItemBean;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galdetix.dropdownmenu.R;

public class TwoListGroupRVAdapter extends BaseRecyclerViewAdapter<GroupItemBean, BaseViewHolder> {
    public static final String ACTION_PRICE = "price";
    public static final String ACTION_CITY = "city";
    public static final String ACTION_AREA = "area";
    public static final String ACTION_ROOM = "room";

    private int selectedTextColor;
    private boolean multiSelection;
    /**
     * Controls only whether the checkbox is shown; its checked state is still bound.
     */
    private boolean visibilityCheckBox;

    public TwoListGroupRVAdapter(boolean multiSelection, boolean visibilityCheckBox) {
        super(multiSelection ? R.layout.item_twolist_multi : R.layout.item_twolist_single);
        this.multiSelection = multiSelection;
        this.visibilityCheckBox = visibilityCheckBox;
        selectedTextColor = R.color.selected_color;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupItemBean bean) {
        ConditionItemBean item = bean.getConditionItem();
        helper.setText(R.id.tv_condition_name, item.getValue())
                .setTextColor(R.id.tv_condition_name, mContext.getResources().getColor(item.isSelected() ? selectedTextColor : R.color.unselected_color))
                .setChecked(R.id.checkbox, item.isSelected())
                .setVisible(R.id.checkbox, visibilityCheckBox);
    }
    /**
     * Kept across calls and returned by setSelectedItem. Only the multi-selection branch changes
     * it, so single mode returns whatever value it last held.
     */
    int count = 0;

    /**
     * 点击事件处理
     */
    public int setSelectedItem(int position) {
        ConditionItemBean selectedItem = mData.get(position).getConditionItem();
        //单选
        if (!multiSelection) { //单选
            // Single mode deselects every other row, then selects the clicked one if needed.
            // Clicking a row that is already selected keeps it selected.
            for (int i = 0; i < mData.size(); i++) {
                if (i != position) {
                    if (mData.get(i).getConditionItem().isSelected()) {
                        mData.get(i).getConditionItem().setSelected(false);
                        notifyItemChanged(i);
                    }
                }
            }
            if (!selectedItem.isSelected()) {
                selectedItem.setSelected(true);
                notifyItemChanged(position);
            }
        } else {//多选
            if (selectedItem.isSelected()) {
                count++;
            } else {
                count--;
            }
            //如果点击的是第一个，则将其他item置为非选中状态；否则取消第一个的选择。
            selectedItem.setSelected(!selectedItem.isSelected());
            if (position == 0) {
                for (int i = 1; i < mData.size(); i++) {
                    if (mData.get(i).getConditionItem().isSelected()) {
                        mData.get(i).getConditionItem().setSelected(false);
                        notifyItemChanged(i);
                    }
                }
            } else {
                if (mData.get(0).getConditionItem().isSelected()) {
                    mData.get(0).getConditionItem().setSelected(false);
                    notifyItemChanged(0);
                }
            }
            // The clicked row is redrawn last, after any other rows it cleared.
            notifyItemChanged(position);
        }
        return count;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }
}

/*
 * Binds condition items into a RecyclerView list and applies click selection in single or multi
 * mode. The host calls setSelectedItem with the clicked position and a key list it owns. The
 * method flips isSelected on the shared item beans and notifies the changed rows so convert
 * redraws them. It then rewrites the key list in place and returns the running count. In multi
 * mode the first row acts as a catch-all whose key replaces the keys of every other row once all
 * of them are picked.
 */
package cn.galdetix.dropdownmenu.menu.adapter;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.dropdownmenu.bean.ConditionItemBean;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galdetix.dropdownmenu.R;

import java.util.List;

public class TwoListChildRVAdapter extends BaseRecyclerViewAdapter<ConditionItemBean, BaseViewHolder> {
    public static final String ACTION_PRICE = "price";
    public static final String ACTION_CITY = "city";
    public static final String ACTION_AREA = "area";
    public static final String ACTION_ROOM = "room";

    /**
     * Set by convert to the layout position of each selected row as it is bound, so it holds the
     * last selected row that was drawn.
     */
    public int prePosition = 0;
    private String tabText = "";
    /**
     * Running number of selected rows other than the first in multi mode; it is set to 1 in single
     * mode and returned to the caller. It is updated step by step, not recounted from mData.
     */
    int count = 0;
    /**
     * A color resource id, not a color value; convert resolves it through getColor.
     */
    private int selectedTextColor;
    private boolean multiSelection;

    public TwoListChildRVAdapter(boolean multiSelection) {
        // The layout is fixed here, so setMultiSelection later changes only the click logic.
        super(multiSelection ? R.layout.item_twolist_multi : R.layout.item_twolist_single);
        this.multiSelection = multiSelection;
        selectedTextColor = R.color.selected_color;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConditionItemBean item) {
        if (item.isSelected()) {
            prePosition = helper.getLayoutPosition();
        }
        helper.setText(R.id.tv_condition_name, item.getValue())
                .setBackgroundColor(R.id.item_root, mContext.getResources().getColor(R.color.list_bg))
                .setTextColor(R.id.tv_condition_name, mContext.getResources().getColor(item.isSelected() ? selectedTextColor : R.color.unselected_color))
                .setChecked(R.id.checkbox, item.isSelected());
    }

    /**
     * 点击事件处理
     */
    public int setSelectedItem(int position, List<String> selectedKeys) {
        //单选
        if (!multiSelection) { //单选
            // Single mode clears the other selected rows first, so at most one stays selected.
            // Clicking the row that is already selected leaves selectedKeys untouched.
            count = 1;
            //取消上一次选择
            for (int i = 0; i < mData.size(); i++) {
                if (i != position) {
                    if (mData.get(i).isSelected()) {
                        mData.get(i).setSelected(false);
                        notifyItemChanged(i);
                    }
                }
            }
            //响应当前选择
            if (!mData.get(position).isSelected()) {
                mData.get(position).setSelected(true);
                notifyItemChanged(position);
                selectedKeys.clear();
                selectedKeys.add(mData.get(position).getKey());
            }
        } else {//多选
            //如果点击的是“不限”，且“不限”是未选中状态，那么应该将之前选择的置为非选中状态。
            if (position == 0) {
                // Clicking the first row resets count. If that row was already selected nothing
                // else changes, so it cannot be toggled off.
                count = 0;
                if (!mData.get(0).isSelected()) {
                    mData.get(0).setSelected(true);
                    // 取消上一次选择
                    for (int i = 1; i < mData.size(); i++) {
                        if (mData.get(i).isSelected()) {
                            mData.get(i).setSelected(false);
                            notifyItemChanged(i);
                        }
                    }
                    //响应“不限”选择。
                    notifyItemChanged(0);
                    selectedKeys.clear();
                    selectedKeys.add(mData.get(position).getKey());
                }
            } else {
                //如果点击的是除第一个以外的item，则切换该item的选中状态。
                mData.get(position).setSelected(!mData.get(position).isSelected());
                if (mData.get(position).isSelected()) {
                    count++;
                } else {
                    count--;
                }
                // Example with rows [first, A, B, C]: clicking A gives count 1, keys [A] and
                // tabText A. Clicking B then gives count 2 and keys [A, B]. Clicking C gives count
                // 3, and since 3 equals 4 - 1 the keys collapse to the first row's key.
                if (count == 0) {
                    //如果count等于0，则将“不限”置为选中状态。
                    mData.get(0).setSelected(true);
                    notifyItemChanged(0);
                    selectedKeys.clear();
                    selectedKeys.add(mData.get(0).getKey());
                } else {
                    //如果count不等于0，则取消"不限"的选择。
                    if (mData.get(0).isSelected()) {
                        mData.get(0).setSelected(false);
                        notifyItemChanged(0);
                    }
                    // tabText is updated only here, when exactly one row is picked.
                    if (count == 1) {
                        //只选择了一个
                        for (int i = 1; i < mData.size(); i++) {
                            if (mData.get(i).isSelected()) {
                                selectedKeys.clear();
                                selectedKeys.add(mData.get(i).getKey());
                                tabText = mData.get(i).getValue();
                                break;
                            }
                        }
                    } else {
                        //选择了多个。
                        selectedKeys.clear();
                        for (int i = 1; i < mData.size(); i++) {
                            if (mData.get(i).isSelected()) {
                                selectedKeys.add(mData.get(i).getKey());
                            }
                        }
                        //如果除了“不限”之外，剩余的全部item都被选择了，则只提交“不限”的key。
                        if (selectedKeys.size() == mData.size() - 1) {
                            selectedKeys.clear();
                            selectedKeys.add(mData.get(0).getKey());
                        }
                    }
                }
                notifyItemChanged(position);
            }
        }
        return count;
    }

    public String getTabText() {
        return tabText;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }
}

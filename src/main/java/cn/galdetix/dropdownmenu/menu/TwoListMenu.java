/*
 * Shows a popup filter with parent groups on the left and their child items on the right, each
 * list backed by its own RecyclerView adapter. The constructor inflates the layout, attaches both
 * adapters and then installs the click handlers, which rely on those adapters. setData with type 1
 * loads the groups, shows the first group's children and selects the first child. A parent click
 * swaps the child list and replays a child selection, and a child click reports new tab text.
 * groupSelectionIndex links the two lists, because child clicks pass that group's selected-key
 * list to the child adapter.
 */
package cn.galdetix.dropdownmenu.menu;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.galdetix.dropdownmenu.MenuDelegate;
import cn.galdetix.dropdownmenu.bean.ConditionItemBean;
import cn.galdetix.dropdownmenu.bean.GroupItemBean;
import cn.galdetix.dropdownmenu.bean.TwoListAllBean;
import cn.galdetix.dropdownmenu.menu.adapter.TwoListChildRVAdapter;
import cn.galdetix.dropdownmenu.menu.adapter.TwoListGroupRVAdapter;

import com.galdetix.dropdownmenu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：
 * 一个筛选菜单（左侧父级列表，右侧子级列表，父子级别是否多选）
 */
public class TwoListMenu implements IMenu {

    private Context mContext;

    public RecyclerView recyclerview_group;
    public RecyclerView recyclerview_child;

    public TwoListGroupRVAdapter adapterGroup;
    public TwoListChildRVAdapter adapterChild;

    /**
     * Starts at 0, so group 0 counts as selected and clicking it again is ignored by the group
     * handler.
     */
    public int groupSelectionIndex = 0;//当前选中的父item
    public int childSelectionIndex = 0;//当前选中的子item
    /**
     * In single-select mode, this is the group whose children may still be marked selected; they
     * are cleared when another group is clicked.
     */
    public int groupSelectionIndexHasSelectChild = 0;//当前左侧有选中效果的item的key
    private boolean groupMultiSelection;//是否可以多选
    private boolean childMultiSelection;//是否可以多选
    /**
     * Hides only the left list; its adapter is still set up and filled by setData.
     */
    private boolean isOneList;//是否只有一排item。如果是，则不显示左边
    private boolean visibilityCheckBox;//每行item右侧是否显示checkbox

    public Button btn_confirm;

    private View view;

    private OnSetDataListener onSetDataListener;
    /**
     * Must be set before setData or any click, since both handlers call it without a null check.
     */
    private MenuDelegate.OnSetTabTextListener onSetTabTextListener;

    //数据为空时，请求外部设置菜单数据
    public interface OnSetDataListener {

        void onSetData(IMenu menu);
    }

    private TwoListMenu() {
    }

    /**
     * @param isOneList           是否是单列表
     */
    public TwoListMenu(Context context, boolean groupMultiSelection, boolean childMultiSelection, boolean isOneList, boolean visibilityCheckBox, OnSetDataListener onSetDataListener) {
        this.mContext = context;
        this.groupMultiSelection = groupMultiSelection;
        this.childMultiSelection = childMultiSelection;
        this.isOneList = isOneList;
        this.visibilityCheckBox = visibilityCheckBox;
        this.onSetDataListener = onSetDataListener;

        // Order matters: initData uses the views from initView, and initListener uses the adapters
        // from initData.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.menu_twolist_layout, null);
        recyclerview_group = (RecyclerView) view.findViewById(R.id.recyclerview_group);
        if (isOneList) {
            //如果是单列表，则不显示左边
            recyclerview_group.setVisibility(View.GONE);
        }
        recyclerview_child = (RecyclerView) view.findViewById(R.id.recyclerview_child);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
    }

    private void initData() {
        recyclerview_group.setLayoutManager(new LinearLayoutManager(mContext));
        adapterGroup = new TwoListGroupRVAdapter(groupMultiSelection, visibilityCheckBox);
        adapterGroup.isFirstOnly(true);
        recyclerview_group.setAdapter(adapterGroup);

        recyclerview_child.setLayoutManager(new LinearLayoutManager(mContext));
        adapterChild = new TwoListChildRVAdapter(childMultiSelection);
        adapterChild.isFirstOnly(true);
        recyclerview_child.setAdapter(adapterChild);
    }

    private void initListener() {
        //recyclerview_group的click事件
        adapterGroup.setOnItemClickListener((adapter, view, position) -> {
            if (position != groupSelectionIndex) {
                //记录当前选中的index
                groupSelectionIndex = position;
                adapterGroup.setSelectedItem(position);

                List<ConditionItemBean> items = adapterGroup.getData().get(position).getConditionItems();
                //如果refresh1到refresh2有数据集，则先更新tab text
                if (items != null && items.size() != 0) {
                    // With children, the tab shows the first child's value; a group without
                    // children shows its own value.
                    onSetTabTextListener.onSetTabText(1, items.get(0).getValue());
                } else {
                    onSetTabTextListener.onSetTabText(1, adapterGroup.getData().get(position).getConditionItem().getValue());
                }
                //左边点击，更新右边
                onRefreshChild(items);
                if (items != null && items.size() != 0) {
                    //多选时记下该组已选中的项，默认选中第一个item后再逐个点回，保留用户的选择
                    List<Integer> chosen = new ArrayList<>();
                    // Runs only in multi-select mode and skips item 0, which is clicked anyway.
                    // Example: children 0 to 3 with 2 and 3 selected are cleared, then clicks on
                    // 0, 2 and 3 are replayed.
                    for (int i = 1; childMultiSelection && i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            // Cleared so that each replayed click meets the item unselected, as a
                            // first user click would.
                            items.get(i).setSelected(false);
                            chosen.add(i);
                        }
                    }
                    //如果refresh1到refresh2有数据集，则默认选中refresh2第一个item
                    adapterChild.getOnItemClickListener().onItemClick(adapterChild, recyclerview_child, 0);
                    for (int i : chosen) {
                        adapterChild.getOnItemClickListener().onItemClick(adapterChild, recyclerview_child, i);
                    }
                }

                //只要不是多选，就要清除上一个item的选中效果
                if (!groupMultiSelection) {
                    // groupSelectionIndex already holds the new position, so this compares it with
                    // the group that last kept child selections.
                    if (groupSelectionIndexHasSelectChild != groupSelectionIndex) {
                        //如果当前选中的左侧item不等于上次点击有选中效果的index
                        List<ConditionItemBean> items1 = adapterGroup.getData().get(groupSelectionIndexHasSelectChild).getConditionItems();
                        if (items1 != null) {
                            for (int i = 0; i < items1.size(); i++) {
                                if (items1.get(i).isSelected()) {
                                    items1.get(i).setSelected(false);
                                }
                            }
                        }
                        groupSelectionIndexHasSelectChild = groupSelectionIndex;
                    }
                }
            }
        });

        //recyclerview_child的click事件
        adapterChild.setOnItemClickListener((adapter, view, position) -> {
            // The child adapter receives the current group's selected-key list, and the index it
            // returns is passed as the first argument for the tab text.
            int adapterIndex = adapterChild.setSelectedItem(position, adapterGroup.getData().get(groupSelectionIndex).getSelectedKeys());
            if (!childMultiSelection) {
                //填充text，因为单选，所以直接改变点击的text显示
                onSetTabTextListener.onSetTabText(adapterIndex, adapterChild.getData().get(position).getValue());
            } else {
                //填充text，因为多选，所以选中的text拼起来显示
                onSetTabTextListener.onSetTabText(adapterIndex, adapterChild.getTabText());
            }
        });
    }


    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setData(Object data, int dataType) {
        // Only type 1, matching getMenuType, is handled; any other type leaves the menu unchanged.
        switch (dataType) {
            case 1:
                TwoListAllBean listBean = (TwoListAllBean) data;
                onRefreshGroup(listBean.getGroupItems());
                // Needs at least one group, since get(0) is read.
                onRefreshChild(listBean.getGroupItems().get(0).getConditionItems());
                if (listBean.getGroupItems().get(0).getConditionItems() != null && listBean.getGroupItems().get(0).getConditionItems().size() != 0) {
                    // Selecting the first child through its handler also sets the tab text; with
                    // no children nothing is selected.
                    adapterChild.getOnItemClickListener().onItemClick(adapterChild, recyclerview_child, 0);
                }
                break;
        }

    }

    @Override
    public void setOnSetTabTextListener(MenuDelegate.OnSetTabTextListener onSetTabTextListener) {
        this.onSetTabTextListener = onSetTabTextListener;
    }

    @Override
    public List<String> getSelectedKeys() {
        //返回当前选中的Keys（便于刷新等用处）
        List<String> selectedKeys;
        // With single-select groups and data present, only the current group's list is returned,
        // as the bean's own list rather than a copy. Otherwise the keys of all groups are merged
        // in order, skipping null groups and null lists, so groups with [a] and [b, c] give [a, b,
        // c].
        if (!groupMultiSelection && adapterGroup.getData() != null && adapterGroup.getData().size() != 0) {
            selectedKeys = adapterGroup.getData().get(groupSelectionIndex).getSelectedKeys();
        } else {
            selectedKeys = new ArrayList<>();
            for (GroupItemBean bean : adapterGroup.getData()) {
                if (bean != null && bean.getSelectedKeys() != null) {
                    selectedKeys.addAll(bean.getSelectedKeys());
                }
            }
        }
        return selectedKeys;
    }

    public void setSelectedTextColor(int color) {
        adapterGroup.setSelectedTextColor(color);
        adapterChild.setSelectedTextColor(color);
    }

    @Override
    public void onRefres() {
        //如果adapter数据为null，则主动去拉取数据源，然后更改左右item
        if (adapterGroup.getData() == null || adapterGroup.getData().size() == 0) {
            if (onSetDataListener != null) {
                onSetDataListener.onSetData(this);
            }
        }
    }

    public void onRefreshGroup(List<GroupItemBean> items) {
        adapterGroup.setNewData(items);
        adapterGroup.disableLoadMoreIfNotFullPage(recyclerview_group);
    }

    public void onRefreshChild(List<ConditionItemBean> items) {
        adapterChild.setNewData(items);
        adapterChild.disableLoadMoreIfNotFullPage(recyclerview_child);
    }

    @Override
    public int getMenuType() {
        return 1;
    }

}

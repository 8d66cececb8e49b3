/*
 * Holds one parent row of a two-level filter list: its own condition item, its child condition
 * items and the keys chosen under it.
 */
package cn.galdetix.dropdownmenu.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupItemBean {

    private ConditionItemBean conditionItem;//父级别item
    private List<ConditionItemBean> conditionItems;//子级别item集合
    private List<String> selectedKeys;//当前组件选中的所有ConditionItemBean key-value集合

    public GroupItemBean() {
        // Starts as an empty list so keys can be added without a null check; setSelectedKeys may
        // still replace it with null.
        this.selectedKeys = new ArrayList<>();//当前组件选中的一个ConditionItemBean key-value集合
    }

    public ConditionItemBean getConditionItem() {
        return conditionItem;
    }

    public void setConditionItem(ConditionItemBean conditionItem) {
        this.conditionItem = conditionItem;
    }

    public List<ConditionItemBean> getConditionItems() {
        return conditionItems;
    }

    public void setConditionItems(List<ConditionItemBean> conditionItems) {
        this.conditionItems = conditionItems;
    }

    public List<String> getSelectedKeys() {
        return selectedKeys;
    }

    public void setSelectedKeys(List<String> selectedKeys) {
        this.selectedKeys = selectedKeys;
    }
}

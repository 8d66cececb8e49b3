/*
 * Wraps the parent groups that TwoListMenu.setData reads when given data type 1.
 */
package cn.galdetix.dropdownmenu.bean;

import java.util.List;

public class TwoListAllBean {
    private List<GroupItemBean> groupItems;

    public List<GroupItemBean> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<GroupItemBean> groupItems) {
        this.groupItems = groupItems;
    }
}

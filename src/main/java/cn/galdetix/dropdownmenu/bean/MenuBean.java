/*
 * Collects each tab's text, view class and popup menu in three parallel lists, where position i in
 * each list belongs to the same tab.
 */
package cn.galdetix.dropdownmenu.bean;

import cn.galdetix.dropdownmenu.menu.IMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuBean {
    private List<String> tabTexts;//tab文本
    private List<Class> tabClasses;//tab菜单布局View
    private List<IMenu> popupMenus;//popup弹层View（IMenu管理）

    public List<String> getTabTexts() {
        return tabTexts;
    }

    public List<Class> getTabClasses() {
        return tabClasses;
    }

    public List<IMenu> getPopupMenus() {
        return popupMenus;
    }


    /**
     * The lists are created on the first call, so the getters return null before it; each call
     * appends to all three, keeping their sizes equal.
     */
    public void add(String tabText, Class tabClass, IMenu menu) {
        if (tabTexts == null) {
            tabTexts = new ArrayList<>();
        }

        if (tabClasses == null) {
            tabClasses = new ArrayList<>();
        }

        if (popupMenus == null) {
            popupMenus = new ArrayList<>();
        }

        tabTexts.add(tabText);
        tabClasses.add(tabClass);
        popupMenus.add(menu);
    }
}

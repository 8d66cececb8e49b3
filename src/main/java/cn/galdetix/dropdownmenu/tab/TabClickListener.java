/*
 * Callback receiving the position and view of a clicked tab.
 */
package cn.galdetix.dropdownmenu.tab;

public interface TabClickListener {
    void onTabClick(int position, ITabView tabView);
}

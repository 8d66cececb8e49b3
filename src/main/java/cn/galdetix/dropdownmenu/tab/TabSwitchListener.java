/*
 * Callback given a tab's position and its view when tabs switch.
 */
package cn.galdetix.dropdownmenu.tab;

/**
 * <p>通过内部监听事件，获取哪个tab被点击了。</p>
 */
public interface TabSwitchListener {
    void onTabSwitch(int position, ITabView tabView);
}

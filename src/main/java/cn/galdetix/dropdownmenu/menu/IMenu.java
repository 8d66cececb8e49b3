/*
 * Declares what each popup menu provides: its view, data loading, a tab-text callback, refresh,
 * chosen keys and a type number.
 */
package cn.galdetix.dropdownmenu.menu;

import android.view.View;

import cn.galdetix.dropdownmenu.MenuDelegate;

import java.util.List;

public interface IMenu {

    View getView();

    void setData(Object data, int dataType);

    void setOnSetTabTextListener(MenuDelegate.OnSetTabTextListener onSetTabTextListener);

    void onRefres();

    List<String> getSelectedKeys();

    int getMenuType();
}

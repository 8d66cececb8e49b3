/*
 * Tab view contract: show data of type T, take clicks, and toggle the checked look.
 */
package cn.galdetix.dropdownmenu.tab;

import android.view.View;

public interface ITabView<T> {
    void setTabContent(T data);

    void setClickListener(View.OnClickListener onClickListener);

    void checked();

    void unChecked();
}

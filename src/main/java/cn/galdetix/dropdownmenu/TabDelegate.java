/*
 * Builds a horizontal row of tab views for a drop-down menu and keeps track of which tab is
 * checked. initMenu must run first, because it creates the container and the lists that the other
 * methods use. setTabData must be called before setTabClassList, since each tab is filled from the
 * data item at its own index. A tab click checks that tab and unchecks the rest, then notifies
 * each TabClickListener in the order it was registered. clickIndex is set from outside and names
 * the tab whose text setTabText(-1) changes and which closeMenu unchecks.
 */
package cn.galdetix.dropdownmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.galdetix.dropdownmenu.tab.DefaultTabView;
import cn.galdetix.dropdownmenu.tab.ITabView;
import cn.galdetix.dropdownmenu.tab.TabClickListener;
import cn.galdetix.dropdownmenu.tab.TabSwitchListener;
import cn.galdetix.dropdownmenu.utils.DeviceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情:布局tab布局
 */
public class TabDelegate implements TabSwitchListener {

    /**
     * Holds tabs and dividers interleaved, so a child's position here differs from its tab index;
     * with dividers, tab 2 is child 4, which is why mTabViewList is kept separately.
     */
    private LinearLayout tabMenuView;//装载每一个tab
    private List<ITabView> mTabViewList;//保存所有的tab view
    private List mTabData;//数据源
    /**
     * Read when each divider is created, so a new color from setDividerColor reaches only dividers
     * added afterwards.
     */
    private int dividerColor = 0x0FFFFFFF;//tab按钮直接的分割线
    /**
     * -1 means no tab is recorded, and setTabText with index -1 then does nothing.
     */
    private int clickIndex = -1;
    private List<TabClickListener> mTabClickListeners;//监听tab菜单点击事件

    //内部方法。创建容纳所有tab的容器
    public View initMenu(Context context, int menuBackgroundColor) {
        // Calling initMenu again replaces the container and both lists, dropping earlier tabs and
        // listeners.
        tabMenuView = new LinearLayout(context);//用来装tab按钮
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);//tab布局适配。
        tabMenuView.setOrientation(LinearLayout.HORIZONTAL);//用来装tab按钮
        tabMenuView.setGravity(Gravity.CENTER_VERTICAL);//tab布局居中显示。
        tabMenuView.setBackgroundColor(menuBackgroundColor);//菜单背景色
        tabMenuView.setLayoutParams(params);//tab布局适配。
        mTabViewList = new ArrayList<>();
        mTabClickListeners = new ArrayList<>();
        return tabMenuView;
    }

    //设置数据源。
    public void setTabData(List tabData) {
        // Kept by reference; it needs an item for every tab class given later, or
        // mTabData.get(index) throws.
        mTabData = tabData;
    }

    //tab点击事件监听注册管理
    public void addTabClickListener(TabClickListener tabClickListener) {
        mTabClickListeners.add(tabClickListener);
    }

    //开放给外部的设置tab view list 方法
    public void setTabClassList(Context context, List<Class> tabClasses) {
        // Tabs are appended, so a second call adds another set rather than replacing the first.
        for (int i = 0; i < tabClasses.size(); i++) {
            addTabView(context, i, tabClasses.get(i) == null ? DefaultTabView.class : tabClasses.get(i));//默认tab菜单View class
        }
    }

    //内部方法，创建每一个tab，并开放给外部添加点击事件
    private void addTabView(Context context, final int index, Class clazz) {
        try {
            // getConstructor finds only a public constructor taking exactly one Context.
            Constructor constructor = clazz.getConstructor(Context.class);
            final ITabView tab = (ITabView) constructor.newInstance(context);
            //根据tab view实现类自定义tab。
            tab.setTabContent(mTabData.get(index));//根据不同数据类型，展示不同的内容，如String，Bitmap,Drawable等。
            tab.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checked state switches before the listeners run, so they already see the
                    // new tab checked.
                    onTabSwitch(index, tab);
                    for (TabClickListener tabClickListener : mTabClickListeners) {
                        tabClickListener.onTabClick(index, tab);
                    }
                }
            });
            // The tab must also be a View; otherwise the cast fails and is reported below as a
            // ClassCastException with its own message.
            tabMenuView.addView((View) tab);//添加item。
            mTabViewList.add(tab);
        } catch (NoSuchMethodException e) {
            // Reflection failures are wrapped with the cause kept, so callers see a single
            // exception type.
            throw new IllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            // Every failure is rethrown, so no tab is skipped and each tab's position in
            // mTabViewList matches its index.
            throw new ClassCastException("tab菜单View必须实现ITabView接口");
        }

        // A divider follows every tab except the last, counted from mTabData. For example, three
        // data items give two dividers.
        if (index < mTabData.size() - 1) {
            View view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.dpTpPx(0.5f, context), ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(dividerColor);
            tabMenuView.addView(view);
        }
    }

    //获取分割线颜色
    public int getDividerColor() {
        return dividerColor;
    }

    //菜单tab分割线颜色
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    //设置最近被点击的菜单tab文本
    public <T> void setTabText(T text) {
        setTabText(-1, text);
    }

    //设置指定菜单tab文本,index:指定被设置的tab。
    public <T> void setTabText(int index, T text) {
        //如果直接赋值-1//则表示修改最近的被点击的tab text
        if (index == -1) {
            if (clickIndex == -1) {
                return;
            } else {
                index = clickIndex;
            }
        }
        // An index past the last tab throws; for example, with clickIndex 2 the third tab's
        // content is replaced.
        mTabViewList.get(index).setTabContent(text);
    }

    //返回当前记录的最后一个点击的tab
    public int getClickIndex() {
        return clickIndex;
    }

    //内部逻辑调用，清除当前最后一次被点击的tab
    public void closeMenu() {
        // Call this only while clickIndex holds a tab index, since get(-1) throws; afterwards
        // setTabText(-1) is ignored until a new index is set.
        mTabViewList.get(clickIndex).unChecked();
        clickIndex = -1;
    }

    //内部逻辑记录当前被点击的tab
    public void setClickIndex(int clickIndex) {
        this.clickIndex = clickIndex;
    }

    //切换tab之间的状态
    @Override
    public void onTabSwitch(int newPosition, ITabView newView) {
        // Only the tab at newPosition ends up checked; a position outside the list unchecks every
        // tab.
        for (int i = 0; i < mTabViewList.size(); i++) {
            ITabView iTabView = mTabViewList.get(i);
            if (i == newPosition) {
                iTabView.checked();
            } else {
                iTabView.unChecked();
            }
        }
    }

}

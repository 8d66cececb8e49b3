/*
 * Tests DropDownMenu with three TwoListMenus: a district menu and two one-list menus. Small
 * builders make ConditionItemBean, GroupItemBean and TwoListAllBean, with the first row
 * preselected in the way the fragment's data has it. tapTab and tapRow click the bar and the lists
 * and then run the main looper. The single test checks the tab titles, the selected keys, how "不限"
 * clears the other choices, and the one list of key lists that confirm hands to the listener.
 */
package cn.galdetix.dropdownmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.galdetix.dropdownmenu.bean.ConditionItemBean;
import cn.galdetix.dropdownmenu.bean.GroupItemBean;
import cn.galdetix.dropdownmenu.bean.MenuBean;
import cn.galdetix.dropdownmenu.bean.TwoListAllBean;
import cn.galdetix.dropdownmenu.menu.TwoListMenu;
import cn.galdetix.dropdownmenu.tab.DefaultTabView;

/**
 * The filter bar as HouseListFragment builds it: a district menu (groups with towns, single
 * choice) and one-list multi-choice menus whose first row stands for "不限".
 */
@RunWith(RobolectricTestRunner.class)
public class DropDownMenuTest {

    /**
     * The menu under test; tapTab and tabText read its bar as child 0.
     */
    private DropDownMenu dropDownMenu;

    /**
     * Key and shown value are set separately; oneList uses the same string for both.
     */
    private static ConditionItemBean item(String key, String value) {
        ConditionItemBean bean = new ConditionItemBean();
        bean.setKey(key);
        bean.setValue(value);
        return bean;
    }

    /**
     * children may be null, as for the whole-city group, which has no towns.
     */
    private static GroupItemBean group(ConditionItemBean item, List<ConditionItemBean> children) {
        GroupItemBean group = new GroupItemBean();
        group.setConditionItem(item);
        group.setConditionItems(children);
        return group;
    }

    /**
     * Wrapped in an ArrayList so the menu gets a list it can change.
     */
    private static TwoListAllBean all(GroupItemBean... groups) {
        TwoListAllBean bean = new TwoListAllBean();
        bean.setGroupItems(new ArrayList<>(Arrays.asList(groups)));
        return bean;
    }

    /** One header group whose first row is preselected, as HouseListFragment fills price, type and area. */
    private static TwoListAllBean oneList(String header, String... keys) {
        // Group key = the first row's key ("不限"), group value = the header; the group, the first
        // row and the group's selected keys all start with that row chosen.
        List<ConditionItemBean> rows = new ArrayList<>();
        for (String key : keys) {
            rows.add(item(key, key));
        }
        GroupItemBean group = group(item(keys[0], header), rows);
        group.getConditionItem().setSelected(true);
        rows.get(0).setSelected(true);
        group.getSelectedKeys().add(keys[0]);
        return all(group);
    }

    private void tapTab(int index) {
        // tabs and dividers alternate in the bar
        ((ViewGroup) dropDownMenu.getChildAt(0)).getChildAt(index * 2).performClick();
        // The click's follow-up work is posted, so the looper runs it before the caller reads
        // titles or keys.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String tabText(int index) {
        return ((TextView) ((ViewGroup) dropDownMenu.getChildAt(0)).getChildAt(index * 2)).getText().toString();
    }

    private void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that have been laid out; the tests only
        // tap rows that are.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmReturnsOneKeyListPerTabAndNoLimitClearsAMultiChoice() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        dropDownMenu = new DropDownMenu(activity);
        activity.setContentView(dropDownMenu);
        // The menu is given its content view after it has been attached to the activity.
        dropDownMenu.setContentView(new View(activity));

        TwoListMenu district = new TwoListMenu(activity, false, false, false, false, menu -> {
        });
        // The district menu and the two one-list menus differ only in the second and third flags.
        TwoListMenu price = new TwoListMenu(activity, false, true, true, false, menu -> {
        });
        TwoListMenu room = new TwoListMenu(activity, false, true, true, false, menu -> {
        });
        MenuBean menuBean = new MenuBean();
        menuBean.add("全杭州", DefaultTabView.class, district);
        menuBean.add("价格", DefaultTabView.class, price);
        menuBean.add("户型", DefaultTabView.class, room);
        List<List<List<String>>> results = new ArrayList<>();
        // The listener closes the menu itself and records each result: one list of keys for each
        // tab, in tab order.
        dropDownMenu.setDropDownMenu(menuBean, resultLL -> {
            dropDownMenu.closeMenu();
            results.add(resultLL);
        });

        // The whole-city group has no towns and starts as the choice, with key "杭州".
        GroupItemBean wholeCity = group(item("杭州", "全杭州"), null);
        wholeCity.getConditionItem().setSelected(true);
        wholeCity.getSelectedKeys().add("杭州");
        district.setData(all(wholeCity, group(item("西湖区", "西湖区"),
                Arrays.asList(item("西湖区", "全西湖区"), item("北山街道", "北山街道"), item("灵隐街道", "灵隐街道")))), 1);
        price.setData(oneList("总价", "不限", "100万以下", "100-200万", "200万以上"), 1);
        room.setData(oneList("全部", "不限", "一室", "二室"), 1);
        // Runs the work setData posted, so the tabs and lists are ready before the first tap.
        shadowOf(Looper.getMainLooper()).idle();

        // price: two rows give "价格(2)", then "不限" clears them
        tapTab(1);
        assertTrue(dropDownMenu.isShowing());
        tapRow(price.recyclerview_child, 1);
        tapRow(price.recyclerview_child, 2);
        // Two chosen rows give the title "价格(2)", and the keys keep tap order.
        assertEquals("价格(2)", tabText(1));
        assertEquals(Arrays.asList("100万以下", "100-200万"), price.getSelectedKeys());
        // Row 0 is "不限": choosing it unchecks the other rows, resets the title and leaves "不限" as
        // the only key.
        tapRow(price.recyclerview_child, 0);
        assertEquals("价格", tabText(1));
        assertEquals(Collections.singletonList("不限"), price.getSelectedKeys());
        assertFalse(price.adapterChild.getData().get(1).isSelected() || price.adapterChild.getData().get(2).isSelected());
        tapRow(price.recyclerview_child, 3);
        // With a single choice, the title shows that row's text.
        assertEquals("200万以上", tabText(1));

        // district: a county, then one of its towns
        tapTab(0);
        // Group 1 is 西湖区 and child 2 its 灵隐街道; the tab takes the town's name.
        tapRow(district.recyclerview_group, 1);
        tapRow(district.recyclerview_child, 2);
        assertEquals("灵隐街道", tabText(0));

        dropDownMenu.findViewById(com.galdetix.dropdownmenu.R.id.btn_confirm).performClick();
        assertEquals(Collections.singletonList(Arrays.asList(
                Collections.singletonList("灵隐街道"), Collections.singletonList("200万以上"), Collections.singletonList("不限"))), results);
        // The listener's closeMenu has closed the dropdown.
        assertFalse(dropDownMenu.isShowing());
    }
}

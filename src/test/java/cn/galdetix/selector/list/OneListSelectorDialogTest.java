/*
 * Drives OneListSelectorDialog as a user would, by clicking rows in its three list views and then
 * its confirm view, and records what the callback receives. The callback gets one item per level,
 * in order. Confirm is refused with a toast, and the dialog stays open, until every level that was
 * given has a chosen row. A level passed as null takes no part in the check and comes back as
 * null.
 */
package cn.galdetix.selector.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.galdetix.selector.ItemModel;
import cn.galdetix.selector.R;

@RunWith(RobolectricTestRunner.class)
public class OneListSelectorDialogTest {

    /**
     * Each confirmed choice adds one array of three items, so an empty list means confirm was
     * refused.
     */
    private final List<ItemModel[]> results = new ArrayList<>();

    private static List<ItemModel> items(String... names) {
        List<ItemModel> list = new ArrayList<>();
        for (String name : names) {
            list.add(new ItemModel(name));
        }
        return list;
    }

    private static void pick(OneListSelectorDialog dialog, int listId, int position) {
        ListView listView = dialog.findViewById(listId);
        // The null view is allowed here because the dialog's listener reads only the position; the
        // id is given the same value.
        listView.performItemClick(null, position, position);
    }

    private static void confirm(OneListSelectorDialog dialog) {
        dialog.findViewById(R.id.tv_comfirm).performClick();
    }

    /** Room type as SaleHouseFragment asks for it: room, hall, toilet. */
    @Test
    public void confirmNeedsARowInEveryGivenLevelAndReturnsOneItemPerLevel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<ItemModel> rooms = items("1室", "2室"), halls = items("0厅", "1厅"), toilets = items("1卫", "2卫");
        OneListSelectorDialog dialog = OneListSelectorDialog.show(activity, rooms, halls, toilets,
                (one, two, three) -> results.add(new ItemModel[]{one, two, three}));

        // Levels one and three get a row but level two does not, so the confirm below must fail.
        pick(dialog, R.id.lv_one_listview, 1);
        pick(dialog, R.id.lv_three_listview, 0);
        confirm(dialog);
        assertTrue(results.isEmpty());
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        pick(dialog, R.id.lv_two_listview, 1);
        confirm(dialog);
        assertEquals(1, results.size());
        // Row 1 of the rooms, row 1 of the halls and row 0 of the toilets come back in level
        // order.
        assertEquals(Arrays.asList(rooms.get(1), halls.get(1), toilets.get(0)), Arrays.asList(results.get(0)));
        assertFalse(dialog.isShowing());

        // A level with no rows can never be chosen; a level not given (null) is hidden and reported as null.
        results.clear();
        // Level two is an empty list rather than null, so it is still required, yet there is no
        // row that could satisfy it.
        OneListSelectorDialog empty = OneListSelectorDialog.show(activity, rooms, new ArrayList<>(), null,
                (one, two, three) -> results.add(new ItemModel[]{one, two, three}));
        pick(empty, R.id.lv_one_listview, 0);
        confirm(empty);
        assertTrue(results.isEmpty());
        assertTrue(empty.isShowing());

        // Only level one is given, so one chosen row is enough to confirm.
        OneListSelectorDialog single = OneListSelectorDialog.show(activity, rooms, null, null,
                (one, two, three) -> results.add(new ItemModel[]{one, two, three}));
        pick(single, R.id.lv_one_listview, 0);
        confirm(single);
        assertEquals(rooms.get(0), results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertNull(results.get(0)[2]);
    }
}

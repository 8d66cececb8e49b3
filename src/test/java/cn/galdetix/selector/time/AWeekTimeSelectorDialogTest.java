/*
 * Checks which dates and time slots AWeekTimeSelectorDialog lets the user choose once the day list
 * arrives after show(). The test reads the dialog's own grid adapters, whose DateModel cells carry
 * a display text and an allow flag. It then taps cells by their text and checks the listener's
 * output. Months are reached by setting the month pager, then stepping the year arrows until the
 * year label matches. Today's slots are compared against the clock, a past month must offer
 * nothing, and a future month offers only the listed day and its listed slots.
 */
package cn.galdetix.selector.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import cn.galdetix.selector.R;

@RunWith(RobolectricTestRunner.class)
public class AWeekTimeSelectorDialogTest {

    /**
     * Set in the test before any helper runs; every helper reads its views from this dialog.
     */
    private AWeekTimeSelectorDialog dialog;

    private static IsDateTimeBean day(Calendar c, String... times) {
        IsDateTimeBean bean = new IsDateTimeBean();
        bean.setIsdate(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        bean.setIstime(Arrays.asList(times));
        return bean;
    }

    /**
     * The day is set to 15 before the month shift, and every month has a 15th, so the shift is
     * never clamped: from Jan 31 it goes to Jan 15 and then to Feb 15.
     */
    private static Calendar fifteenth(int monthOffset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 15);
        c.add(Calendar.MONTH, monthOffset);
        return c;
    }

    /** Texts of the cells the grid lets the user choose. */
    private List<String> allowed(int gridId) {
        ListAdapter adapter = ((GridView) dialog.findViewById(gridId)).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each cell of either grid is a DateModel, and only cells with allow set count as
            // choosable.
            DateModel cell = (DateModel) adapter.getItem(i);
            if (cell.allow) {
                texts.add(cell.date);
            }
        }
        return texts;
    }

    private void tap(int gridId, String text) {
        GridView grid = dialog.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text.equals(((DateModel) grid.getAdapter().getItem(i)).date)) {
                // The position doubles as the id because the grid's handler is expected to act on
                // the position alone.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // Failing here names the missing text instead of letting a later assertion fail unclearly.
        throw new AssertionError("no cell " + text);
    }

    /** Swipes the month pager to the month, then steps the year arrows to the year. */
    private void showMonth(Calendar c) {
        ((ViewPager) dialog.findViewById(R.id.vp_month)).setCurrentItem(1199 + c.get(Calendar.MONTH));
        TextView year = dialog.findViewById(R.id.tv_year);
        int shown;
        // The label is the year followed by "年", so stripping that suffix leaves a number. The
        // right arrow raises the year and the left arrow lowers it, and the loop stops once the
        // label equals the target year.
        while ((shown = Integer.parseInt(year.getText().toString().replace("年", ""))) != c.get(Calendar.YEAR)) {
            dialog.findViewById(shown < c.get(Calendar.YEAR) ? R.id.iv_year_right : R.id.iv_year_left).performClick();
        }
    }

    /** Booking a housekeeping service as HouseKeepingOrderFragment does: the days come from the server after show. */
    @Test
    public void offersOnlyListedDaysFromTodayOnAndSlotsNotYetStarted() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> results = new ArrayList<>();
        dialog = new AWeekTimeSelectorDialog(activity);
        dialog.setOnAWeekTimeSelectedListener((y, m, d, week, time) -> results.add(y + "-" + m + "-" + d + " " + week + " " + time));
        // The provider only stores each receiver, which lets the test answer later, the way a
        // server reply would.
        List<AWeekTimeSelector.AWeekTimeProvider.AWeekTimeReceiver<List<IsDateTimeBean>>> receivers = new ArrayList<>();
        dialog.setAWeekTimeProvider(receivers::add);
        dialog.show();

        Calendar today = Calendar.getInstance();
        List<String> allSlots = new ArrayList<>();
        // Half-hour slots from 08:00 up to 19:30 give 24 entries for today.
        for (int h = 8; h < 20; h++) {
            allSlots.add(String.format("%02d:00", h));
            allSlots.add(String.format("%02d:30", h));
        }
        Calendar past = fifteenth(-1), future = fifteenth(1);
        // The three days cover a 15th in the past month, today, and a 15th in the next month.
        receivers.get(0).send(Arrays.asList(day(past, "08:00"), day(today, allSlots.toArray(new String[0])),
                day(future, "07:00", "08:00", "19:30")));

        // This month only today is listed; today's slots are offered from now on.
        assertEquals(Collections.singletonList("" + today.get(Calendar.DAY_OF_MONTH)), allowed(R.id.gv_date));
        tap(R.id.gv_date, "" + today.get(Calendar.DAY_OF_MONTH));
        long now = System.currentTimeMillis();
        List<String> open = allowed(R.id.gv_time);
        for (String slot : allSlots) {
            String[] hm = slot.split(":");
            Calendar start = (Calendar) today.clone();
            start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            start.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            start.set(Calendar.SECOND, 0);
            // Slots within a minute of now are skipped, because the dialog's own clock reading may
            // fall on either side of the slot's start.
            if (Math.abs(start.getTimeInMillis() - now) > 60_000) {
                assertEquals(slot, start.getTimeInMillis() > now, open.contains(slot));
            }
        }
        dialog.findViewById(R.id.tv_result).performClick();

        showMonth(past);
        // The past month's 15th is listed, yet no date is allowed, so dates before today are
        // refused.
        assertEquals(Collections.emptyList(), allowed(R.id.gv_date));

        showMonth(future);
        assertEquals(Collections.singletonList("15"), allowed(R.id.gv_date));
        tap(R.id.gv_date, "15");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_time).getVisibility());
        // The day lists 07:00, but only 08:00 and 19:30 are allowed cells.
        assertEquals(Arrays.asList("08:00", "19:30"), allowed(R.id.gv_time));

        // 09:00 is not allowed, so tapping it selects no time and confirm only shows the toast.
        tap(R.id.gv_time, "09:00");
        dialog.findViewById(R.id.tv_comfirm).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        tap(R.id.gv_time, "19:30");
        dialog.findViewById(R.id.tv_comfirm).performClick();
        // Calendar.DAY_OF_WEEK counts Sunday as 1, so minus one indexes this string; a Sunday
        // gives index 0 and "周日".
        String week = "周" + "日一二三四五六".charAt(future.get(Calendar.DAY_OF_WEEK) - 1);
        assertEquals(Collections.singletonList(future.get(Calendar.YEAR) + "-" + (future.get(Calendar.MONTH) + 1) + "-15 " + week + " 19:30"), results);
        assertFalse(dialog.isShowing());
    }
}

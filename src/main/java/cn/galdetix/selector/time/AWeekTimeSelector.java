/*
 * Drives a two-step picker: first a month pager with a day grid, then a time grid for the chosen
 * day. It reports the year, month, day, a weekday label and the chosen time string. Paging or the
 * year arrows call setMonth, which works out the month's length and the weekday column of its
 * first date, then refreshes the day grid. Tapping an allowed day sets selectDay and switches to
 * the time step; tapping a time sets selectTime. The IsDateTimeBean list in condition, which comes
 * from an optional provider, is handed to both grids, and the grids mark cells as allowed or not.
 * Confirm needs a chosen time; the result header and onBack return to the day grid.
 */
package cn.galdetix.selector.time;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.selector.R;
import cn.galdetix.selector.SelectorToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AWeekTimeSelector {
    private final Context mContext;
    private View view;

    private TextView tv_cancel;
    private TextView tv_comfirm;
    private ImageView iv_year_left;
    private ImageView iv_year_right;
    private LinearLayout ll_date;
    private TextView tv_year;
    private ViewPager vp_month;
    private GridView gv_date;
    private LinearLayout ll_time;
    private GridView gv_time;
    private TextView tv_result;
    private TextView tv_time_tips;
    private TextView tv_week7;
    private TextView tv_week1;
    private TextView tv_week2;
    private TextView tv_week3;
    private TextView tv_week4;
    private TextView tv_week5;
    private TextView tv_week6;

    private OnAWeekTimeSelectedListener resultListener;
    private OnDismissListener dismissListener;
    private MonthVPAdapter monthVPAdapter;
    private DateGridAdapter dateGridAdapter;
    private TimeGridAdapter timeGridAdapter;
    private AWeekTimeProvider aWeekTimeProvider;

    /**
     * Availability data from the provider. It is null until the provider sends something and is
     * passed unchanged to both grid adapters.
     */
    List<IsDateTimeBean> condition;

    /**
     * Row layout of the displayed month as computed by setMonth: total rows, cells in the first
     * and last rows, and the grid column of the first date.
     */
    private int lineNum;
    private int firstLineNum;
    private int lastLineNum;
    private int firstIndex;

    /**
     * month is the parsed month date and dayOfMonth its length. isCurrentMonth, currentDay and
     * todayWeekIndex describe today and are recomputed on every setMonth.
     */
    private Date month;
    private int dayOfMonth;
    private boolean isCurrentMonth;
    private int todayWeekIndex;
    private int currentDay;
    /**
     * selectYear and selectMonth (1-based) are the shown month. selectDay, selectWeek and
     * selectTime are the user's picks that confirm reports.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private String selectWeek;
    private String selectTime;
    private int lastSelectDay;
    private int dateGridPosition;

    public AWeekTimeSelector(Context context) {
        mContext = context;
        initView();
        initListener();
        initData();
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.aweek_time_selector, null);

        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_comfirm = (TextView) view.findViewById(R.id.tv_comfirm);
        ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        iv_year_left = (ImageView) view.findViewById(R.id.iv_year_left);
        iv_year_right = (ImageView) view.findViewById(R.id.iv_year_right);
        vp_month = (ViewPager) view.findViewById(R.id.vp_month);
        tv_week7 = (TextView) view.findViewById(R.id.tv_week7);
        tv_week1 = (TextView) view.findViewById(R.id.tv_week1);
        tv_week2 = (TextView) view.findViewById(R.id.tv_week2);
        tv_week3 = (TextView) view.findViewById(R.id.tv_week3);
        tv_week4 = (TextView) view.findViewById(R.id.tv_week4);
        tv_week5 = (TextView) view.findViewById(R.id.tv_week5);
        tv_week6 = (TextView) view.findViewById(R.id.tv_week6);
        gv_date = (GridView) view.findViewById(R.id.gv_date);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        tv_result = (TextView) view.findViewById(R.id.tv_result);
        gv_time = (GridView) view.findViewById(R.id.gv_time);
        tv_time_tips = (TextView) view.findViewById(R.id.tv_time_tips);

        // Start on the date step: confirm is hidden and the time grid is gone until a day is
        // picked.
        tv_comfirm.setVisibility(View.INVISIBLE);
        ll_time.setVisibility(View.GONE);
    }

    private void initListener() {
        // The arrows reparse the same month in the neighbouring year without moving the pager. The
        // month number comes from the pager position, using the same formula as onPageSelected.
        iv_year_left.setOnClickListener(v -> setMonth(selectYear - 1 + "年" + ((vp_month.getCurrentItem() + 1) % 12 + 1) + "月"));

        iv_year_right.setOnClickListener(v -> setMonth(selectYear + 1 + "年" + ((vp_month.getCurrentItem() + 1) % 12 + 1) + "月"));

        vp_month.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps a pager position to a 1-based month: position 1199 gives (1200 % 12) + 1 =
                // 1, and position 1201 gives 3. The year is taken from the current selectYear.
                setMonth(selectYear + "年" + ((position + 1) % 12 + 1) + "月");

                // Recolours the month labels. Among the attached pages, the one whose tag equals
                // the current item plus one becomes the highlighted label, and the previously
                // highlighted label turns black again. A page without an Integer tag or the
                // expected TextView only has its exception printed by the catch.
                for (int i = 0; i < vp_month.getChildCount(); i++) {
                    try {
                        ViewGroup v = (ViewGroup) vp_month.getChildAt(i);
                        if(((Integer) v.getTag()) == vp_month.getCurrentItem() + 1) {
                            if(monthVPAdapter.getSelectedView() != null) {
                                monthVPAdapter.getSelectedView().setTextColor(mContext.getResources().getColor(R.color.selector_base_black));
                            }
                            monthVPAdapter.setSelectedView((TextView) v.findViewById(R.id.tv_month));
                            monthVPAdapter.getSelectedView().setTextColor(mContext.getResources().getColor(R.color.selector_base_color));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        gv_date.setOnItemClickListener((parent, view1, position, id) -> {
            // The tapped cell is marked and its weekday highlighted even when the day is not
            // allowed; only an allowed day moves on to the time step.
            dateGridAdapter.setCheckItem(position);

            //点击周
            dateGridPosition = position;
            // position % 7 is the cell's column, 0 to 6, matching the weekday header.
            selectWeek(position % 7);

            if (dateGridAdapter.getItem(position).allow) {//是否可用
                // Cells before firstIndex are leading blanks, so the day is the offset from
                // firstIndex. With firstIndex 3, position 3 is day 1 and position 10 is day 8.
                selectDay = position - firstIndex + 1;
                tv_result.setText(selectYear + "年" + selectMonth + "月" + selectDay + "日");
                tv_comfirm.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);
                ll_time.setVisibility(View.VISIBLE);

                // Clears any earlier time so confirm cannot report a time picked for another day.
                // The time grid is then rebuilt for the new date with the current condition.
                selectTime = null;
                timeGridAdapter.Refresh(selectYear, selectMonth, selectDay, condition);
            }
        });

        gv_time.setOnItemClickListener((parent, view1, position, id) -> {
            timeGridAdapter.setCheckItem(position);

            // Tapping a disallowed time clears the selection, so confirm then asks for a time
            // again.
            if (timeGridAdapter.getItem(position).allow) {
                selectTime = timeGridAdapter.getItem(position).date;
            } else {
                selectTime = null;
            }
        });

        // Tapping the date header returns to the day grid and keeps selectDay and selectTime as
        // they are.
        tv_result.setOnClickListener(v -> {
            tv_comfirm.setVisibility(View.INVISIBLE);
            ll_date.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
        });

        tv_cancel.setOnClickListener(v -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });

        tv_comfirm.setOnClickListener(v -> {
            // TextUtils.isEmpty treats both null and an empty string as no time chosen.
            if (TextUtils.isEmpty(selectTime)) {
                SelectorToastUtils.showToast(mContext, "请选择时间");
            } else {
                // Without a result listener, a valid confirm neither reports nor dismisses.
                if (resultListener != null) {
                    resultListener.onResult(selectYear, selectMonth, selectDay, selectWeek, selectTime);
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            }
        });
    }

    private void initData() {
        //初始化Month
        monthVPAdapter = new MonthVPAdapter(vp_month);
        // Keeps five pages on each side attached, so the current month's page is among the
        // children that onPageSelected walks.
        vp_month.setOffscreenPageLimit(5);
        vp_month.setAdapter(monthVPAdapter);
        //初始化Date
        dateGridAdapter = new DateGridAdapter(mContext);
        gv_date.setAdapter(dateGridAdapter);
        //初始化Time
        timeGridAdapter = new TimeGridAdapter(mContext);
        gv_time.setAdapter(timeGridAdapter);

        //滑动至当前日期
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // selectYear is set before the pager moves because the page-change handler builds its
        // month string from it.
        selectYear = calendar.get(Calendar.YEAR);
        // 1199 plus the 0-based month puts today's month at a position p where (p + 1) % 12 + 1
        // equals that month, leaving at least 1199 earlier positions to swipe back through.
        vp_month.setCurrentItem(calendar.get(Calendar.MONTH) + 1199);
    }

    /**
     * Parses the year-month text built by the callers through AWeekTimeUtils, works out from it
     * everything the day grid needs, then refreshes the grid.
     */
    private void setMonth(String monthStr) {
        month = AWeekTimeUtils.getMonthDate(monthStr);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a 0-based column with
        // Sunday at 0.
        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // Today's month is formatted and reparsed through the same utilities, so both timestamps
        // are produced the same way before they are compared.
        Date cM = AWeekTimeUtils.getMonthDate(AWeekTimeUtils.getMonthStr(new Date()));
        if(cM.getTime() == month.getTime()) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }

        Log.d("", "设置月份：" + month + "   今天" + currentDay + "号, 是否为当前月：" + isCurrentMonth);

        calendar.setTime(month);
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH) + 1;
        dayOfMonth = calendar.getActualMaximum(Calendar.DATE);
        // Read after the calendar is moved to month, so this is the weekday column of the parsed
        // month date. It is used as the number of blank cells before day one.
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        lineNum = 1;
        firstLineNum = 7 - firstIndex;
        lastLineNum = 0;

        // Counts the full rows after the first row, then a partial last row. Example: 31 days
        // starting on a Wednesday gives firstIndex 3 and 4 cells in row one. The remaining 27 drop
        // to 6 after three full rows, so lineNum is 5 and lastLineNum is 6. A remainder of exactly
        // 7 also ends the loop and is counted as the last row.
        int shengyu = dayOfMonth - firstLineNum;
        while(shengyu > 7) {
            lineNum++;
            shengyu -= 7;
        }

        if(shengyu > 0) {
            lineNum++;
            lastLineNum = shengyu;
        }

        Log.i("", AWeekTimeUtils.getMonthStr(month) + "一共有" + dayOfMonth + "天,第一天的索引是：" + firstIndex + "   有" + lineNum +
                "行，第一行" + firstLineNum + "个，最后一行" + lastLineNum + "个"
        );

        showDate();//刷新日期数据
    }

    private void showDate() {
        tv_year.setText(selectYear + "年");
        dateGridAdapter.Refresh(dayOfMonth, firstIndex, selectYear, selectMonth, condition);
    }

    /**
     * Resets all seven weekday labels to black, then highlights the label for the given column and
     * stores its text in selectWeek. A value outside 0 to 7 leaves every label black and
     * selectWeek unchanged.
     */
    private void selectWeek(int week) {
        tv_week7.setTextColor(mContext.getResources().getColor(R.color.selector_base_black));
        tv_week1.setTextColor(mContext.getResources().getColor(R.color.selector_base_black));
        tv_week2.setTextColor(mContext.getResources().getColor(R.color.selector_base_black));
        tv_week3.setTextColor(mContext.getResources().getColor(R.color.selector_base_black));
        tv_week4.setTextColor(mContext.getResources().getColor(R.color.selector_base_black));
        tv_week5.setTextColor(mContext.getResources().getColor(R.color.selector_base_black));
        tv_week6.setTextColor(mContext.getResources().getColor(R.color.selector_base_black));

        switch (week) {
            case 1:
                selectWeek = "周一";
                tv_week1.setTextColor(mContext.getResources().getColor(R.color.selector_base_color));
                break;
            case 2:
                selectWeek = "周二";
                tv_week2.setTextColor(mContext.getResources().getColor(R.color.selector_base_color));
                break;
            case 3:
                selectWeek = "周三";
                tv_week3.setTextColor(mContext.getResources().getColor(R.color.selector_base_color));
                break;
            case 4:
                selectWeek = "周四";
                tv_week4.setTextColor(mContext.getResources().getColor(R.color.selector_base_color));
                break;
            case 5:
                selectWeek = "周五";
                tv_week5.setTextColor(mContext.getResources().getColor(R.color.selector_base_color));
                break;
            case 6:
                selectWeek = "周六";
                tv_week6.setTextColor(mContext.getResources().getColor(R.color.selector_base_color));
                break;
            // 日期网格第一列（position % 7 == 0）为周日
            case 0:
            case 7:
                selectWeek = "周日";
                tv_week7.setTextColor(mContext.getResources().getColor(R.color.selector_base_color));
                break;
        }
    }

    public View getView() {
        return view;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * From the time step, back returns to the day grid; from the day grid, it requests dismissal.
     */
    public void onBack() {
        if (ll_time.getVisibility() == View.VISIBLE) {
            tv_comfirm.setVisibility(View.INVISIBLE);
            ll_date.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
        } else {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    /**
     * Returns to the day grid without clearing the picks or changing the shown month.
     */
    public void OnShow() {
        //默认显示日期列表
        tv_comfirm.setVisibility(View.INVISIBLE);
        ll_date.setVisibility(View.VISIBLE);
        ll_time.setVisibility(View.GONE);
    }

    /**
     * 设置结果回调接口
     *
     * @param resultListener
     */
    public void setOnAWeekTimeSelectedListener(OnAWeekTimeSelectedListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Passing null stores null and fetches nothing; otherwise the provider is asked once per call.
     */
    public void setAWeekTimeProvider(AWeekTimeProvider provider) {
        aWeekTimeProvider = provider;
        if (aWeekTimeProvider != null) {
            retrieveProvide();
        }
    }

    private void retrieveProvide() {
        // The provider may answer at once or later. Each send stores the list in condition and
        // refreshes the day grid with the month fields as they are at that moment, so a later send
        // replaces earlier data. The time grid picks up the new list on the next day tap.
        aWeekTimeProvider.provideAWeekTime(receiver ->  {
            AWeekTimeSelector.this.dateGridAdapter.Refresh(dayOfMonth, firstIndex, selectYear, selectMonth, AWeekTimeSelector.this.condition = receiver);
        });
    }

    public interface OnAWeekTimeSelectedListener {
        /**
         * 返回结果
         */
        void onResult(int selYear, int selMonth, int selDay, String selWeek, String selTime);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Supplies availability data through a callback rather than a return value, so the data can
     * arrive after the call returns.
     */
    public interface AWeekTimeProvider {
        interface AWeekTimeReceiver<T> {
            void send(T data);
        }

        void provideAWeekTime(AWeekTimeReceiver<List<IsDateTimeBean>> receiver);
    }

}

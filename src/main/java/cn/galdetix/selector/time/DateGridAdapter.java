/*
 * Keeps a fixed month grid of 42 cells, six rows of seven, and marks which days can be picked.
 * Refresh lays the month's day numbers out from firstIndex and blanks the other cells. It enables
 * a day only when the day is today or later and a condition entry carries its yyyy-MM-dd key.
 * fillValue highlights the checked cell only while it is allowed, draws other allowed days in the
 * base black color and the rest in the base white color.
 */
package cn.galdetix.selector.time;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galdetix.selector.R;

import java.util.ArrayList;
import java.util.List;

public class DateGridAdapter extends BaseAdapter {

    private int checkItemPosition = -1;
    private Context context;
    private List<DateModel> list = new ArrayList<>();

    public DateGridAdapter(Context context) {
        this.context = context;
        // The cell count never changes after this; Refresh only rewrites these models, so getCount
        // is always 42.
        for (int i = 0; i < 42; i++) {
            list.add(new DateModel());
        }
    }

    /**
     * Refresh does not reset this index, so after a month change the same cell index is
     * highlighted again if that cell is allowed there.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DateModel getItem(int position) {
        // Positions past the end give null instead of throwing.
        return list != null && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_date_grid, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        fillValue(position, viewHolder);
        return convertView;
    }

    private void fillValue(int position, ViewHolder viewHolder) {
        viewHolder.mText.setText(list.get(position).date);
        // A checked cell that is not allowed is drawn like any disallowed cell, so a blank cell
        // can never look selected.
        if (checkItemPosition == position && list.get(position).allow) {
            viewHolder.mView.setVisibility(View.VISIBLE);
            viewHolder.mText.setTextColor(context.getResources().getColor(android.R.color.white));
        } else {
            viewHolder.mView.setVisibility(View.GONE);
            if (list.get(position).allow) {/*允许*/
                viewHolder.mText.setTextColor(context.getResources().getColor(R.color.selector_base_black));
            } else {/*禁止*/
                viewHolder.mText.setTextColor(context.getResources().getColor(R.color.selector_base_white));
            }
        }
    }

    static class ViewHolder {
        TextView mText;
        View mView;

        ViewHolder(View view) {
            mText = (TextView) view.findViewById(R.id.text);
            mView = view.findViewById(R.id.view_selected_bg);
        }
    }

    public void Refresh(int dayOfMonth, int firstIndex, int selectYear, int selectMonth, List<IsDateTimeBean> condition) {
        int date = 1;
        for (int i = 0; i < list.size(); i++) {
            // With firstIndex 3 and dayOfMonth 30, cells 3 to 32 get days 1 to 30, and cells 0 to
            // 2 and 33 to 41 are replaced by fresh, empty, disallowed models.
            if (i >= firstIndex && i <= dayOfMonth + firstIndex - 1) {
                list.get(i).allow = false;
                long todayMillis = AWeekTimeUtils.getTodayMillis();
                // Month and day are zero-padded so the key has the yyyy-MM-dd form, for example
                // month 8 and day 5 give the ending -08-05.
                String date1 = selectYear + (selectMonth < 10 ? "-0" : "-") + selectMonth + (date < 10 ? "-0" : "-") + date;
                // Days before today stay disallowed. The check uses the full key: the cell text
                // holds only the day number.
                // With a null condition, every day of the month stays disallowed.
                if (condition != null && todayMillis <= AWeekTimeUtils.getString2Millis(date1, "yyyy-MM-dd")) {
                    for (int k = 0; k < condition.size(); k++) {
                        String date2 = condition.get(k).getIsdate();
                        if (TextUtils.equals(date1, date2)) {
                            list.get(i).allow = true;
                            break;
                        }
                    }
                }
                list.get(i).date = "" + date;
                date++;
            } else {
                list.set(i, new DateModel());
            }
        }
        notifyDataSetChanged();
    }
}

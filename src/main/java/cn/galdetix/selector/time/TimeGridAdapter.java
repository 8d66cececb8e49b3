/*
 * Shows a fixed grid of 24 half-hour time slots and marks which ones can be picked for one chosen
 * day. Refresh clears the selection and every allow flag. It then finds the first condition entry
 * whose isdate equals the day's yyyy-MM-dd key and enables a slot only if that entry's istime
 * lists it and its start time has not passed. fillValue highlights the checked slot only while it
 * is allowed, draws other allowed slots in the base black color and the rest in the base white
 * color.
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

public class TimeGridAdapter extends BaseAdapter {

    private int checkItemPosition = -1;
    private Context context;
    private List<DateModel> list = new ArrayList<>();

    public TimeGridAdapter(Context context) {
        this.context = context;
        // Slots run every half hour from 08:00 to 19:30: index i gives hour i / 2 + 8, for example
        // i = 3 gives 09:30 and i = 23 gives 19:30. Only i below 4 gets a leading zero, since only
        // hours 8 and 9 have one digit.
        for (int i = 0; i < 24; i++) {
            DateModel dateModel = new DateModel();
            if (i % 2 == 0) {
                dateModel.date = (i < 4 ? "0" : "") + (i / 2 + 8) + ":00";
            } else {
                dateModel.date = (i < 4 ? "0" : "") + (i / 2 + 8) + ":30";
            }
            list.add(dateModel);
        }
    }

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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_grid, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        fillValue(position, viewHolder);
        return convertView;
    }

    private void fillValue(int position, ViewHolder viewHolder) {
        viewHolder.mText.setText(list.get(position).date);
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

    public void Refresh(int selectYear, int selectMonth, int selectDay, List<IsDateTimeBean> condition) {
        // A new day clears any earlier selection, so a slot checked for another day cannot stay
        // highlighted.
        checkItemPosition = -1;
        // Allow flags are reset on every refresh; only a matching entry can set them again.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).allow = false;
        }
        if (condition != null) {
            for (int k = 0; k < condition.size(); k++) {
                String date1 = selectYear + (selectMonth < 10 ? "-0" : "-") + selectMonth + (selectDay < 10 ? "-0" : "-") + selectDay;
                String date2 = condition.get(k).getIsdate();
                long nowMillis = AWeekTimeUtils.getCurTimeLong();
                /*找到了符合的日期,再作判断*/
                if (TextUtils.equals(date1, date2)) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).allow = false;
                        // Each slot is turned into a full timestamp on the matched day, and it
                        // stays disabled once that time has passed; at 10:10 on that day, slots
                        // 08:00 to 10:00 are off and 10:30 onward can be enabled.
                        long laterMillis = AWeekTimeUtils.getString2Millis(date2 + " " + list.get(i).date, "yyyy-MM-dd HH:mm");
                        if (nowMillis <= laterMillis) {
                            for (int t = 0; t < condition.get(k).getIstime().size(); t++) {
                                String time1 = list.get(i).date;
                                String time2 = condition.get(k).getIstime().get(t);
                                // The match is an exact string compare, so istime entries must use
                                // the same zero-padded HH:mm form as the slot labels.
                                if (TextUtils.equals(time1, time2)) {
                                    list.get(i).allow = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Only the first entry whose date matches is used; later entries with the same
                    // isdate are ignored.
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }
}

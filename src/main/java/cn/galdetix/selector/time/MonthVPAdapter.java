/*
 * Supplies a month strip that scrolls almost without end, with each page one third of the pager's
 * width so three months show at once. Each page's label is taken from its position modulo the 12
 * stored months. The page just after the current item, the middle of the three visible pages, is
 * colored as selected and kept as selectedView, which callers can read or replace.
 */
package cn.galdetix.selector.time;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.selector.R;

import java.util.ArrayList;
import java.util.List;

public class MonthVPAdapter extends PagerAdapter {
    private List<Integer> months = new ArrayList<>();
    private ViewPager viewPager;   //ViewPager对象
    private TextView selectedView;
    private int selectedPos;

    public MonthVPAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
        for (int i = 1; i < 13; i++) {
            months.add(i);
        }
    }

    public List<Integer> getMonths() {
        return months;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return 1f / 3;
    }

    @Override
    public int getCount() {
        /*近似无限循环*/
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_month, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_month);
        // Position 13 gives 13 % 12 + 1 = 2, so the label is "2月"; the labels repeat every 12
        // pages.
        tvTitle.setText(position % months.size() + 1 + "月");

        // Only a page built while it sits just after the current item gets the selected color;
        // pages built later keep their default color.
        if (position == viewPager.getCurrentItem() + 1) {
            selectedView = tvTitle;
            selectedView.setTextColor(viewPager.getContext().getResources().getColor(R.color.selector_base_color));
        }
        view.setTag(position);
        view.setOnClickListener(v -> {
            // Moving to the clicked position minus one puts the clicked page in the middle slot,
            // for example clicking page 13 makes page 12 current and page 13 the middle.
            int pos = (int) v.getTag() - 1;
            viewPager.setCurrentItem(pos);
        });
        container.addView(view);
        return view;
    }

    public TextView getSelectedView() {
        return selectedView;
    }

    public void setSelectedView(TextView selectedView) {
        this.selectedView = selectedView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Feeds an adapter-backed grid with a fixed list of nine cities, each stored as a short label plus
 * a full name. The constructor builds the list once, and getCount and getItem read it. getView
 * fills one cell per position with that city's abbrevia value, reusing recycled cells through a
 * holder kept in the view's tag.
 */
package cn.galdetix.albs.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galdetix.albs.R;

import java.util.ArrayList;
import java.util.List;

public class HotCityGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotCity> mCities;

    /**
     * The order of these adds is the order the cells appear in the grid, since getView indexes
     * this list by position.
     */
    public HotCityGridAdapter(Context context) {
        this.mContext = context;
        this.mCities = new ArrayList<>();
        mCities.add(new HotCity("北京", "北京市"));
        mCities.add(new HotCity("上海", "上海市"));
        mCities.add(new HotCity("广州", "广州市"));
        mCities.add(new HotCity("深圳", "深圳市"));
        mCities.add(new HotCity("杭州", "杭州市"));
        mCities.add(new HotCity("南京", "南京市"));
        mCities.add(new HotCity("天津", "天津市"));
        mCities.add(new HotCity("武汉", "武汉市"));
        mCities.add(new HotCity("重庆", "重庆市"));
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public HotCity getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;
        // A recycled cell already carries its holder as a tag, so inflation and the view lookup
        // happen only for new cells.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cp_item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }
        holder.name.setText(mCities.get(position).abbrevia);
        return convertView;
    }

    /**
     * Only abbrevia is displayed; name is carried along and is reachable through getItem.
     */
    public static class HotCity {
        public String abbrevia;
        public String name;

        public HotCity(String abbrevia, String name) {
            this.abbrevia = abbrevia;
            this.name = name;
        }
    }

    public static class HotCityViewHolder {
        TextView name;
    }

}

/*
 * Supplies a grid with a fixed list of twelve popular cities built in the constructor, each an
 * AddrModel whose only set field is the city name. getView inflates one item layout per new cell
 * and caches its TextView in a HotCityViewHolder stored as the view's tag. Recycled cells read
 * that holder back, so the view lookup is not repeated. Item ids are simply list positions.
 */
package cn.galdetix.selector.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galdetix.selector.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市适配器
 */

public class HotCityGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddrModel> mCities;

    public HotCityGridAdapter(Context context) {
        mContext = context;

        // The list is filled here and not changed afterwards, so the count stays at 12 and valid
        // positions run from 0 to 11.
        mCities = new ArrayList<>();

        //添加12条固定的热门城市数据
        AddrModel addrModel1 = new AddrModel();
        addrModel1.city = "北京";
        mCities.add(addrModel1);

        AddrModel addrModel2 = new AddrModel();
        addrModel2.city = "上海";
        mCities.add(addrModel2);

        AddrModel addrModel3 = new AddrModel();
        addrModel3.city = "广州";
        mCities.add(addrModel3);

        AddrModel addrModel4 = new AddrModel();
        addrModel4.city = "深圳";
        mCities.add(addrModel4);

        AddrModel addrModel5 = new AddrModel();
        addrModel5.city = "杭州";
        mCities.add(addrModel5);

        AddrModel addrModel6 = new AddrModel();
        addrModel6.city = "南京";
        mCities.add(addrModel6);

        AddrModel addrModel7 = new AddrModel();
        addrModel7.city = "苏州";
        mCities.add(addrModel7);

        AddrModel addrModel8 = new AddrModel();
        addrModel8.city = "天津";
        mCities.add(addrModel8);

        AddrModel addrModel9 = new AddrModel();
        addrModel9.city = "武汉";
        mCities.add(addrModel9);

        AddrModel addrModel10 = new AddrModel();
        addrModel10.city = "长沙";
        mCities.add(addrModel10);

        AddrModel addrModel11 = new AddrModel();
        addrModel11.city = "重庆";
        mCities.add(addrModel11);

        AddrModel addrModel12 = new AddrModel();
        addrModel12.city = "成都";
        mCities.add(addrModel12);

    }

    @Override
    public int getCount() {
        // Returns 12 for the list built in the constructor; the null check yields 0 instead of
        // throwing.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public AddrModel getItem(int position) {
        // The position must be in 0..11; outside that range List.get throws
        // IndexOutOfBoundsException.
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;
        // A null convertView means no recycled cell is available, so a new one is inflated with
        // attachToRoot false, leaving attachment to the grid.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city_gridview_item,parent,false);
            holder = new HotCityViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        }else{
            // Recycled cells were created in the branch above, so their tag holds the holder set
            // there.
            holder = (HotCityViewHolder) convertView.getTag();
        }

        holder.name.setText(mCities.get(position).city);
        return convertView;
    }

    /**
     * Keeps the name TextView of one cell so rebinding skips findViewById.
     */
    public static class HotCityViewHolder{
        TextView name;
    }
}

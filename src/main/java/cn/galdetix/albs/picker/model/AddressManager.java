/*
 * Builds a searchable city list from a JSON asset of nested districts. The constructor reads the
 * asset, parses it with Gson into District trees, and turns the second level into City objects
 * paired with first-letter strings. The list is ordered by the first letter of that string and,
 * within each letter, by Chinese collation of the name. searchCity filters this cached list by
 * substring and re-sorts the matches by first letter only.
 */
package cn.galdetix.albs.picker.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AddressManager {
    private static final String ASSETS_NAME = "albs_china_provinces_citys";
    private Context mContext;
    private List<City> mAllCities;

    public AddressManager(Context context) {
        this.mContext = context;
        mAllCities = getAllCities(context);
    }

    public List<City> getAllCities() {
        return mAllCities;
    }

    /**
     * key must be non-null; a match in either the name or the letter string is enough, and an
     * empty key matches every city.
     */
    public List<City> searchCity(String key) {
        List<City> mResultCities = new ArrayList<>();
        if (mAllCities != null) {
            for(City c : mAllCities){
                if (c.getName().contains(key) || c.getPinyin().contains(key)){
                    mResultCities.add(c);
                }
            }
        }
        // Collections.sort is stable and CityComparator looks only at the first letter, so matches
        // keep the collated order they had in mAllCities within each letter.
        Collections.sort(mResultCities, new CityComparator());
        return mResultCities;
    }

    private class CityComparator implements Comparator<City> {
        public int compare(City o1, City o2) {
            // Only one-character prefixes are compared, so "bj" and "bd" tie; each pinyin string
            // needs at least one character.
            String str1 = o1.getPinyin().substring(0, 1);
            String str2 = o2.getPinyin().substring(0, 1);
            return str1.compareTo(str2);
        }

    }

    public class NameComparator implements Comparator<City> {
        @Override
        public int compare(City arg0, City arg1) {
            String one = arg0.getName();
            String two = arg1.getName();
            // The China-locale collator orders names by Chinese rules rather than by raw char
            // values; the result is reduced to -1, 0 or 1.
            Collator ca = Collator.getInstance(Locale.CHINA);
            if (ca.compare(one, two) < 0) {
                return -1;
            } else if (ca.compare(one, two) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Parsed by Gson; the short field names match the keys of the assets JSON.
     */
    public static class District {
        private String c;
        private List<District> d;
        private String n;

        public String getAdcode() {
            return c;
        }

        public void setAdcode(String adcode) {
            this.c = adcode;
        }

        public String getName() {
            return n;
        }

        public void setName(String name) {
            this.n = name;
        }

        public List<District> getDistricts() {
            return d;
        }

        public void setDistricts(List<District> districts) {
            this.d = districts;
        }
    }

    private List<City> getAllCities(Context context) {
        // If the asset cannot be read, readAssetsTxt returns "{}", which parses to a District
        // whose list is null, so the method returns an empty list.
        District district = new Gson().fromJson(readAssetsTxt(context, ASSETS_NAME), District.class);
        List<City> mResultCities = new ArrayList<>();
        if (district.getDistricts() != null) {
            // Each top-level entry is only a container; each of its children becomes one City, and
            // deeper levels are not read.
            for (District dp : district.getDistricts()) {
                if (dp.getDistricts() != null) {
                    for (District dc : dp.getDistricts()) {
                        City city;
                        // When a name starts with this character, that character is replaced by
                        // the letter "c" before the letters are computed, so the city's string
                        // starts with "c".
                        if (TextUtils.equals(dc.getName().substring(0, 1), "重")) {
                            city = new City(dc.getName(), FirstLetterUtil.getAllFirstLetter("c" + dc.getName().substring(1, dc.getName().length())));
                        } else {
                            city = new City(dc.getName(), FirstLetterUtil.getAllFirstLetter(dc.getName()));
                        }
                        mResultCities.add(city);
                    }
                }
            }
        }
        Collections.sort(mResultCities, new CityComparator());

        List<City> newResultCities;

        // Lists of two or fewer cities skip this pass and keep only the first-letter order. For
        // example, letters b, b, c form runs [b, b] and [c]; each run is sorted by NameComparator
        // and appended in turn.
        if (mResultCities != null && mResultCities.size() > 2) {
            newResultCities = new ArrayList<>();
            List<City> mList = new ArrayList<>();
            //如果第一个字拼音不同就分开保存。
            if (mResultCities != null && mResultCities.size() > 0) {
                mList.add(mResultCities.get(0));
            }
            for (int i = 1; i < mResultCities.size(); i++) {
                if (TextUtils.equals(mResultCities.get(i).getPinyin().substring(0, 1), mResultCities.get(i - 1).getPinyin().substring(0, 1))) {
                    mList.add(mResultCities.get(i));
                } else {
                    Collections.sort(mList, new NameComparator());
                    newResultCities.addAll(mList);
                    mList = new ArrayList<>();
                    mList.add(mResultCities.get(i));
                }
            }
            // The last run is never flushed inside the loop, so it is sorted and appended here.
            Collections.sort(mList, new NameComparator());
            newResultCities.addAll(mList);
            mResultCities = newResultCities;
        }
        return mResultCities;
    }

    private static String readAssetsTxt(Context context, String fileName) {
        String s;
        try {
            // Reads as many bytes as available() reports in a single read call and decodes them as
            // UTF-8.
            InputStream is = context.getAssets().open(fileName + ".txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            s = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            s = "{}";
        }
        return s;
    }
}

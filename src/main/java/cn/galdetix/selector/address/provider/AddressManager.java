/*
 * Loads a region hierarchy from JSON text assets and turns each level into a BaseModel list sorted
 * by code. Provinces come from the china_provinces_citys asset. Picking a province loads that
 * province's own asset, named by its code, and keeps the parsed tree in provinceDistrict. Counties
 * are found inside that tree, and the matching city is kept in cityDistrict, from which streets
 * are read, so getCities, getCounties and getStreets must run in that order on the same instance.
 * Each lower level starts with a code "0" entry meaning the whole parent, and asking for the
 * children of "0" yields an empty list.
 */
package cn.galdetix.selector.address.provider;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AddressManager {
    private Context mContext;
    private District provinceDistrict;
    private District cityDistrict;
    private static final String ASSETS_NAME = "china_provinces_citys";//省市区

    public AddressManager(Context context) {
        mContext = context;
    }

    public static List<BaseModel> getProvinces(Context mContext) {
        // Parses the province list fresh on every call; nothing is cached for this level.
        District district = new Gson().fromJson(readAssetsTxt(mContext, ASSETS_NAME), District.class);
        return getLowerDistricts(district);
    }

    public List<BaseModel> getCities(String parentCode) {
        List<BaseModel> areas;
        // Code "0" is the whole-province entry added below, so choosing it leaves no cities to
        // show.
        if (TextUtils.equals(parentCode, "0")) {
            areas = new ArrayList<>();
        } else {
            // The asset file is named after the province code, e.g. code 110000 reads 110000.txt;
            // the parsed tree replaces any earlier province and is reused by getCounties.
            provinceDistrict = new Gson().fromJson(readAssetsTxt(mContext, parentCode), District.class);
            areas = getLowerDistricts(provinceDistrict);
            // Added after sorting so the whole-province entry stays first, at index 0.
            areas.add(0, new BaseModel("0", "全省"));
        }
        return areas;
    }

    public List<BaseModel> getCounties(String parentCode) {
        List<BaseModel> areas;
        if (TextUtils.equals(parentCode, "0")) {
            areas = new ArrayList<>();
        } else {
            // Searches only the province loaded by the last getCities call; without one, or with
            // no matching code, an empty list comes back.
            if (provinceDistrict != null && provinceDistrict.getDistricts() != null) {
                for (District district : provinceDistrict.getDistricts()) {
                    if (TextUtils.equals(district.getAdcode(), parentCode)) {
                        // Remembered for getStreets, which searches this city's children.
                        cityDistrict = district;
                        areas = getLowerDistricts(district);
                        areas.add(0, new BaseModel("0", "全市"));
                        return areas;
                    }
                }
            }
            areas = new ArrayList<>();
        }
        return areas;
    }

    public List<BaseModel> getStreets(String parentCode) {
        List<BaseModel> areas;
        if (TextUtils.equals(parentCode, "0")) {
            areas = new ArrayList<>();
        } else {
            // Relies on cityDistrict from the last successful getCounties; a code belonging to
            // another city finds no match and returns an empty list.
            if (cityDistrict != null && cityDistrict.getDistricts() != null) {
                for (District district : cityDistrict.getDistricts()) {
                    if (TextUtils.equals(district.getAdcode(), parentCode)) {
                        areas = getLowerDistricts(district);
                        areas.add(0, new BaseModel("0", "全区"));
                        return areas;
                    }
                }
            }
            areas = new ArrayList<>();
        }
        return areas;
    }

    /**
     * Maps each child to a BaseModel with an empty pinyin, then sorts by code; a null district or
     * a null child list gives an empty list.
     */
    public static List<BaseModel> getLowerDistricts(District district) {
        List<BaseModel> lists = new ArrayList();
        if (district != null && district.getDistricts() != null) {
            for (District dp : district.getDistricts()) {
                BaseModel city = new BaseModel(dp.getAdcode(), dp.getName(), "");
                lists.add(city);
            }
        }
        // Codes compare as strings, so "110000" sorts before "120000"; codes of equal length
        // therefore keep numeric order.
        Collections.sort(lists, new StrComparator());
        return lists;
    }

    /**
     * Returns the whole asset as UTF-8 text, or "{}" when the file cannot be opened or read or is
     * empty. Gson turns "{}" into a District with null fields, which getLowerDistricts maps to an
     * empty list.
     */
    private static String readAssetsTxt(Context context, String ASSETS_NAME) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(ASSETS_NAME + ".txt");
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "utf-8");
            if (!TextUtils.isEmpty(json)) {
                return json;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "{}";
    }

    // 字段名与assets数据中的短键名一致(c:区域编码, n:名称, d:下级区域)，由Gson按名称解析
    public static class District {
        private String c;
        private String n;
        private List<District> d;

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

    /**
     * Orders by the first pinyin character only, so names sharing an initial compare equal and
     * keep their relative order under the stable Collections.sort.
     */
    public static class CityComparator implements Comparator<BaseModel> {
        @Override
        public int compare(BaseModel lhs, BaseModel rhs) {
            String a = lhs.getPinyin().substring(0, 1);
            String b = rhs.getPinyin().substring(0, 1);
            return a.compareTo(b);
        }
    }

    public static class StrComparator implements Comparator<BaseModel> {
        @Override
        public int compare(BaseModel lhs, BaseModel rhs) {
            return lhs.getAdcode().compareTo(rhs.getAdcode());
        }
    }
}

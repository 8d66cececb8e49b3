/*
 * Supplies the pages for the entrust selection pager. In "update" mode there is a single page
 * whose kind comes from type. In any other mode there are two pages, buy at position 0 and rent at
 * position 1. Each QuickEntrustFragment is created lazily and cached in a field, so later getItem
 * calls for the same kind return the same instance. Each page is built with the adapter's action
 * and fid.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

public class QuickEntrustSelectionVPAdapter extends FragmentPagerAdapter {
    private static final String TAG = QuickEntrustSelectionVPAdapter.class.getSimpleName();
    private QuickEntrustFragment buysFragment;
    private QuickEntrustFragment rentsFragment;
    private String action;
    private String type;
    private String fid;

    /**
     * action=update 时只加载 type 对应的一个页面（buys 为买房，其他为租房）；
     * 否则加载买房、租房两个页面。
     */
    public QuickEntrustSelectionVPAdapter(String action, String type, String fid, FragmentManager fm) {
        super(fm);
        this.action = action;
        this.type = type;
        this.fid = fid;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // In update mode position is ignored and the single page is chosen by type: "buys" means
        // buy, and any other value means rent.
        if (TextUtils.equals(action, "update")) {
            if (TextUtils.equals(type, "buys")) {
                if (buysFragment == null) {
                    buysFragment = QuickEntrustFragment.newInstance("buys", action, fid);
                }
                fragment = buysFragment;
            } else {
                if (rentsFragment == null) {
                    rentsFragment = QuickEntrustFragment.newInstance("rents", action, fid);
                }
                fragment = rentsFragment;
            }
        } else {
            // In add mode, position 0 yields the buy page and any other position yields the rent
            // page.
            if (position==0) {
                if (buysFragment == null) {
                    buysFragment = QuickEntrustFragment.newInstance("buys", action, fid);
                }
                fragment = buysFragment;
            } else {
                if (rentsFragment == null) {
                    rentsFragment = QuickEntrustFragment.newInstance("rents", action, fid);
                }
                fragment = rentsFragment;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This count must agree with getItem and getPageTitle: one page in update mode, otherwise
        // two.
        return TextUtils.equals(action, "update") ? 1 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (TextUtils.equals(action, "update")) {
            return TextUtils.equals(type, "buys") ? "买房" : "租房";
        } else {
            return position == 0 ? "买房" : "租房";
        }
    }
}

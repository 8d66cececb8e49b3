/*
 * One row of a multi-type list. getItemType tells the adapter which layout to use, and only the
 * fields for that type are filled; the rest stay null. Rows are created first and filled through
 * setters when data arrives. The same row object is then updated in place and the adapter
 * notified, as HomeFragment does for its banner, menu, headline, bank and notice rows.
 */
package cn.galdetix.amain.yicommunity.main.home.bean;

import cn.galdetix.amain.yicommunity.entity.bean.NoticeBean;
import cn.galdetix.amain.yicommunity.entity.bean.ServiceBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A row of the home, convenience or steward list; its item type says which of the fields it shows.
 */
public class HomeBean implements MultiItemEntity {
    /**
     * The adapter reads this through MultiItemEntity. HomeFragment matches 0 for banners, 2 for
     * menus, 3 for headlines and 9 for bank menus.
     */
    private int itemType;
    /**
     * The two notice fields are public and have no setter. HomeFragment writes noticeList directly
     * on the row at position 1 and then redraws only that row.
     */
    public String notice;
    public List<NoticeBean.DataBean.NoticeListBean> noticeList;
    private List<AppindexBean.AdListBean> banners;
    private List<AppindexBean.TabMenuBean> tabMenuList;
    private List<AppindexBean.HeadLineBean> headLines;
    /**
     * Bank launchers use the same menu entry type as the function grid, so each carries a type and
     * code like any other menu.
     */
    private List<AppindexBean.TabMenuBean> bankMenuList;
    private List<SmartLifeBean> smartLifes;
    private List<AppindexBean.HkListBean> housekeepings;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<AppindexBean.AdListBean> getBanners() {
        return banners;
    }

    public void setBanners(List<AppindexBean.AdListBean> banners) {
        this.banners = banners;
    }

    public List<AppindexBean.TabMenuBean> getTabMenuList() {
        return tabMenuList;
    }

    public void setTabMenuList(List<AppindexBean.TabMenuBean> tabMenuList) {
        this.tabMenuList = tabMenuList;
    }

    public List<AppindexBean.HeadLineBean> getHeadLines() {
        return headLines;
    }

    public void setHeadLines(List<AppindexBean.HeadLineBean> headLines) {
        this.headLines = headLines;
    }

    public List<AppindexBean.TabMenuBean> getBankMenuList() {
        return bankMenuList;
    }

    public void setBankMenuList(List<AppindexBean.TabMenuBean> bankMenuList) {
        this.bankMenuList = bankMenuList;
    }

    public List<SmartLifeBean> getSmartLifes() {
        return smartLifes;
    }

    public void setSmartLifes(List<SmartLifeBean> smartLifes) {
        this.smartLifes = smartLifes;
    }

    public List<AppindexBean.HkListBean> getHousekeepings() {
        return housekeepings;
    }

    public void setHousekeepings(List<AppindexBean.HkListBean> housekeepings) {
        this.housekeepings = housekeepings;
    }

    /**
     * A smart-life entry: type 0 a local one (ServiceBean), type 1 a server category.
     */
    public static class SmartLifeBean {
        /**
         * Which payload is set depends on the constructor used, not on type; the other payload
         * stays null. type and payload therefore match only as far as callers pass them
         * consistently.
         */
        private final int type;
        private ServiceBean qualityLife;
        private AppindexBean.CategoryBean smartMenu;

        public SmartLifeBean(int type, ServiceBean qualityLife) {
            this.type = type;
            this.qualityLife = qualityLife;
        }

        public SmartLifeBean(int type, AppindexBean.CategoryBean smartMenu) {
            this.type = type;
            this.smartMenu = smartMenu;
        }

        public int getType() {
            return type;
        }

        public ServiceBean getQualityLife() {
            return qualityLife;
        }

        public AppindexBean.CategoryBean getSmartMenu() {
            return smartMenu;
        }
    }
}

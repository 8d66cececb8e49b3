/*
 * Parsed form of the home and convenience index reply. It holds five lists read straight from the
 * JSON, plus one static helper that fills markers in a menu link. The lists have getters only, so
 * other code reads them and builds its own rows from them. Any list the reply leaves out stays
 * null.
 */
package cn.galdetix.amain.yicommunity.main.home.bean;

import android.text.TextUtils;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.UserHelper;

import java.util.List;

/**
 * The home and convenience pages' data (HomeService.requestAppindex, requestConvenienceIndex): the
 * banner's ads, the function grid's menus, the two newest headlines, the smart-life categories and
 * the housekeeping entries.
 */
public class AppindexBean extends BaseDataBean {
    private List<AdListBean> adList;
    private List<TabMenuBean> tabMenuList;
    private List<HeadLineBean> headLines;
    private List<CategoryBean> categoryList;
    private List<HkListBean> hkList;

    public List<AdListBean> getAdList() {
        return adList;
    }

    public List<TabMenuBean> getTabMenuList() {
        return tabMenuList;
    }

    public List<HeadLineBean> getHeadLines() {
        return headLines;
    }

    public List<CategoryBean> getCategoryList() {
        return categoryList;
    }

    public List<HkListBean> getHkList() {
        return hkList;
    }

    /**
     * A menu entry: type 1 a built-in page by code, 2 a shop (shopType), 3 a link (redirectUrl), 20
     * and up the pay and bank launchers.
     */
    public static class TabMenuBean {
        private String name;
        private String iconUrl;
        /**
         * Read together with code, shopType or redirectUrl, whichever the type calls for, to
         * decide what a tap on the entry does.
         */
        private int type;
        private String code;
        private String redirectUrl;
        private String shopType;

        /**
         * The link with the user's "{token}" and community "{cmnt_c}" filled in where it asks for
         * them.
         */
        public static String getDealRedirectUrl(String redirectUrl) {
            // A null or empty link is returned as it is, so callers can pass a missing redirectUrl
            // straight in.
            if (TextUtils.isEmpty(redirectUrl)) return redirectUrl;
            // Every occurrence of each marker is replaced. With token "ab" and community "C01",
            // for example, "a?t={token}&c={cmnt_c}" becomes "a?t=ab&c=C01".
            return redirectUrl.replace("{token}", UserHelper.token).replace("{cmnt_c}", UserHelper.communityCode);
        }

        public String getName() {
            return name;
        }

        /**
         * Unlike the other entries, menu entries have setters, so code can build or rewrite them
         * locally rather than only read them from the reply.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getShopType() {
            return shopType;
        }
    }

    /**
     * A banner slide: the image address, where a tap leads, and its title.
     */
    public static class AdListBean {
        private String fileUrl;
        private String link;
        private String title;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One of the home page's headlines. Its fid is appended to the headline detail address to open
     * it, and it is shown with its title, creation time and cover.
     */
    public static class HeadLineBean {
        private String fid;
        private String title;
        private String createTime;
        private String cover;

        public String getFid() {
            return fid;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCover() {
            return cover;
        }
    }

    /**
     * A smart-life category from the server. HomeBean.SmartLifeBean carries it as smartMenu.
     */
    public static class CategoryBean {
        private String category;
        private String url;

        public String getCategory() {
            return category;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A housekeeping entry for the housekeeping row: its name and icon.
     */
    public static class HkListBean {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}

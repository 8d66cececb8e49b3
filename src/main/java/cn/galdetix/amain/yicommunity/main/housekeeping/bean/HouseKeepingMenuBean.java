/*
 * Carries the two-level housekeeping category menu. Each DataBean is a first-level category
 * holding its Classifys, and it implements MultiItemEntity so a multi-type adapter can pick a
 * layout from its itemType. Classifys implements Serializable, so a subcategory can be stored in
 * an Intent or Bundle.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Tag：家政服务分类（一级分类及其二级分类）
 */
public class HouseKeepingMenuBean extends BaseBean {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一级分类。itemType 由二级菜单的 Adapter 设置，不来自服务器。
     */
    public static class DataBean implements MultiItemEntity {
        private String name;
        private List<Classifys> classifys;
        /**
         * transient keeps itemType out of Java serialization and out of mappers that skip
         * transient fields. It stays 0 until an adapter calls setItemType.
         */
        private transient int itemType;

        public String getName() {
            return name;
        }

        public List<Classifys> getClassifys() {
            return classifys;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * 二级分类：名称、标识和图标。
     */
    public static class Classifys implements Serializable {
        private String name;
        private String fid;
        private String url;

        public String getName() {
            return name;
        }

        public String getFid() {
            return fid;
        }

        public String getUrl() {
            return url;
        }
    }
}

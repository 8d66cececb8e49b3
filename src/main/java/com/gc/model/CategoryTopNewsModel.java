/*
 * Carries a data list of categories on top of the inherited envelope. Each DataBean holds a
 * category key, a display name, and the title and times of one message.
 */
package com.gc.model;

import java.io.Serializable;
import java.util.List;

/**
 * Message categories (MEMBER_NEWS, SMART_NEWS, MALL_NEWS) with their newest message.
 */
public class CategoryTopNewsModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable so that a single entry can travel in an Intent extra.
     */
    public static class DataBean implements Serializable {
        private String category;
        private String name;
        private String title;
        /**
         * Kept as the raw string from the server; nothing here parses it.
         */
        private String times;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }
}

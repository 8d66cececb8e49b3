/*
 * Lists room types, each a code, a name and an icon string, held as plain data.
 */
package com.gc.model;

import java.io.Serializable;
import java.util.List;

/**
 * Room types (code, name, icon).
 */
public class RoomTypeModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable, so a chosen type can be passed on as a Bundle or Intent extra.
     */
    public static class DataBean implements Serializable {
        private String icon;
        /**
         * A string; nothing here limits it to a fixed set of values.
         */
        private String code;
        private String name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

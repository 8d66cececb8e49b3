/*
 * Wraps a single DataBean summary carrying two flag-and-value pairs plus a description, with plain
 * getters and setters that store and return values unchanged.
 */
package com.gc.model;

public class MainSummaryModel extends BaseModel {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The booleans default to false and are independent of their paired strings; nothing stops
         * a true flag alongside a null value, so readers should check both.
         */
        private boolean hasManager;
        private String manager;
        private boolean hasExtRoomDir;
        private String extRoomDir;
        private String des;

        public boolean isHasManager() {
            return hasManager;
        }

        public void setHasManager(boolean hasManager) {
            this.hasManager = hasManager;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public boolean isHasExtRoomDir() {
            return hasExtRoomDir;
        }

        public void setHasExtRoomDir(boolean hasExtRoomDir) {
            this.hasExtRoomDir = hasExtRoomDir;
        }

        public String getExtRoomDir() {
            return extRoomDir;
        }

        public void setExtRoomDir(String extRoomDir) {
            this.extRoomDir = extRoomDir;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}

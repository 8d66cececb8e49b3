package com.gc.model;

/**
 * Whether a home exists for the house (des "found") and whether the house is bound to its resident (status 1).
 */
public class CheckResidenceByExtRoomDirModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String des;
        private int status;

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}

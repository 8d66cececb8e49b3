/*
 * Request body for saving a rent entrust; it matches the buy variant field for field except that
 * it has no fitmentHouse.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 租房委托的新增（addEntrustRent）和修改（updateEntrustRent，带 fid）。
 */
public class RequestEntrustRentBean extends RequestBean {
    private BusinessParamsBean businessParams;

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;
        /**
         * Null on add, so default Gson output carries no fid key; set it for an update.
         */
        private String fid;
        /**
         * Serialised as a JSON array of names; null drops the key while an empty list sends [].
         */
        private List<String> areaNames;
        private String room;
        private String area;
        private String price;

        public void setAction(String action) {
            this.action = action;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setAreaNames(List<String> areaNames) {
            this.areaNames = areaNames;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}

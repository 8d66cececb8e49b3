/*
 * Gson target for the user's entrust list; each row is read-only and pairs a kind flag with an
 * fid.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 我的委托（/house/entrustBuys queryList）：flag 1 为买房委托，2 为租房委托。
 */
public class EntrustListBean extends BaseBean {
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as text, so test it with "1".equals(flag) rather than numerically.
         */
        private String flag;
        /**
         * Sent back together with the flag when asking for one entrust, since
         * RequestEntrustDetailsBean carries both.
         */
        private String fid;
        private String citys;
        private String price;
        private String room;
        private String area;
        private String fitmentHouse;

        public String getFlag() {
            return flag;
        }

        public String getFid() {
            return fid;
        }

        public String getCitys() {
            return citys;
        }

        public String getPrice() {
            return price;
        }

        public String getRoom() {
            return room;
        }

        public String getArea() {
            return area;
        }

        public String getFitmentHouse() {
            return fitmentHouse;
        }
    }
}

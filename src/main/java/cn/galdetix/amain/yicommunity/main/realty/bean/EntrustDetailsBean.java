/*
 * Gson target for one entrust's details, read back as a single object rather than a list; it has
 * only getters, so its values come solely from parsing.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 一条委托的详情（/house/entrustBuys query）。
 */
public class EntrustDetailsBean extends BaseBean {
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fitmentHouse;
        private String price;
        /**
         * Several area names here, where the list row holds one citys string; null when the key is
         * absent from the reply.
         */
        private List<String> areas;
        private String room;
        private String area;

        public String getFitmentHouse() {
            return fitmentHouse;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getAreas() {
            return areas;
        }

        public String getRoom() {
            return room;
        }

        public String getArea() {
            return area;
        }
    }
}

/*
 * Models the replies of the parking endpoints. The status fields come from BaseDataBean, and data
 * holds whichever part the called endpoint returns. The temporary fee query reads data.order,
 * which TempParkActivity turns into a payment.
 */
package cn.galdetix.amain.yicommunity.main.parking.bean;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.amain.yicommunity.entity.bean.ParkPayResultBean;

import java.util.List;

/**
 * 停车接口的应答（旧接口 {other, data}）：data 按接口带停车场列表、车卡列表或临时停车的待付订单。
 */
public class ParkingBean extends BaseDataBean {
    /**
     * Null when the reply carries no data section, so callers should check the status code before
     * reading it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each endpoint fills only its own field, so the other two stay null after parsing.
     */
    public static class DataBean {
        private List<ParkBean> parks;
        private List<CarCardBean> cards;
        private ParkPayResultBean order;

        public List<ParkBean> getParks() {
            return parks;
        }

        public List<CarCardBean> getCards() {
            return cards;
        }

        public ParkPayResultBean getOrder() {
            return order;
        }
    }

    /**
     * 停车场：车位总数、空余车位和月租价。
     */
    public static class ParkBean {
        private String fid;
        private String name;
        private String address;
        /**
         * total and free are parsed as whole counts of spaces.
         */
        private int total;
        private int free;

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public int getTotal() {
            return total;
        }

        public int getFree() {
            return free;
        }
    }

    /**
     * 车位月租卡：validTo 为有效期（yyyy-MM-dd），未充值过时为空；monthPrice 为每月租金。
     */
    public static class CarCardBean {
        private String fid;
        private String carNo;
        private String parkName;
        private String validTo;
        /**
         * The monthly price is kept as a string, exactly as the server sends it.
         */
        private String monthPrice;

        public String getFid() {
            return fid;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getParkName() {
            return parkName;
        }

        public String getValidTo() {
            return validTo;
        }

        public String getMonthPrice() {
            return monthPrice;
        }
    }
}

/*
 * Response holder for unpaid property bills. data wraps the bill list. Each bill carries fid,
 * title, house name and an amount kept as text, plus a selected flag that is the only writable
 * field.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 物业缴费：住户在当前小区的未缴账单（旧接口）。
 */
public class PropertyBillBean extends BaseDataBean {
    private DataBean data;

    public DataBean getData() {
        // Returns null when the response carried no data object, so getBills cannot be reached
        // directly.
        return data;
    }

    public static class DataBean {
        private List<BillBean> bills;

        public List<BillBean> getBills() {
            return bills;
        }
    }

    public static class BillBean {
        private String fid;
        private String title;
        private String houseName;
        /**
         * 金额，两位小数的文本，如 "120.50"。
         */
        private String amount;
        /**
         * A client-side flag with a setter, so bills can be ticked after parsing.
         */
        private boolean selected;

        public String getFid() {
            return fid;
        }

        public String getTitle() {
            return title;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getAmount() {
            return amount;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

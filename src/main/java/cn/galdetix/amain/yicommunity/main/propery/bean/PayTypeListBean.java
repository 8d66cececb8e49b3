/*
 * Response holder for the cashier's payment methods. Each DataBean is one method: code, name,
 * icon, an optional promotion, and a selected flag. selected is the only field with a setter, so
 * the chosen method is marked on the client after parsing. PromotionInfo keeps every amount and
 * the discount as text. Only shouldPayMoney and description can be rewritten, so a payable amount
 * and its wording can replace what the response carried.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * 收银台：小区开通的支付方式及各自的优惠。
 */
public class PayTypeListBean extends BaseDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;
        private String icon;
        /**
         * Can be changed after parsing, so a list can mark which method is chosen.
         */
        private boolean selected;
        /**
         * Holds the promotion text fields; it reads as null when never set.
         */
        private PromotionInfo promotionInfo;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public PromotionInfo getPromotionInfo() {
            return promotionInfo;
        }
    }

    /**
     * 优惠：type 为 FIXED_AMT_CUT 立减、RAND_AMT_CUT 随机立减、OVERFLOW_AMT_CUT 满减、FIXED_DISCOUNT 打折、
     * FIXED_AMT_REPLACE 立减至。totalMoney 为订单金额，shouldPayMoney 为优惠后应付金额。
     */
    public static class PromotionInfo {
        private String type;
        /**
         * All money values here are strings, so any arithmetic first needs them parsed, for
         * example with BigDecimal.
         */
        private String totalMoney;
        private String shouldPayMoney;
        private String cutMoney;
        private String conditionMoney1;
        private String conditionMoney2;
        private String discount;
        private String storeKey;
        private String description;

        public String getType() {
            return type;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getShouldPayMoney() {
            return shouldPayMoney;
        }

        /**
         * Lets a recomputed payable amount replace the parsed value while totalMoney keeps the
         * order amount.
         */
        public void setShouldPayMoney(String shouldPayMoney) {
            this.shouldPayMoney = shouldPayMoney;
        }

        public String getCutMoney() {
            return cutMoney;
        }

        public String getConditionMoney1() {
            return conditionMoney1;
        }

        public String getConditionMoney2() {
            return conditionMoney2;
        }

        public String getDiscount() {
            return discount;
        }

        public String getStoreKey() {
            return storeKey;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Lets the promotion text be rewritten along with shouldPayMoney.
         */
        public void setDescription(String description) {
            this.description = description;
        }
    }
}

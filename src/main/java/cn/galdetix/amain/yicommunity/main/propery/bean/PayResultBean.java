/*
 * Response holder whose data carries a single int status. An unset status reads as 0, which is not
 * the paid value.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * 订单状态查询的应答：status 1 为已支付。
 */
public class PayResultBean extends BaseDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}

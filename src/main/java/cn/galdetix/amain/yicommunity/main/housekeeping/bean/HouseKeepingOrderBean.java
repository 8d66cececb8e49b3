/*
 * Carries the result of placing a housekeeping booking; getData returns a DataBean whose fid
 * identifies the new order.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

/**
 * Tag：家政预约下单结果：新订单的 fid。
 */
public class HouseKeepingOrderBean extends BaseBean {

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fid;

        public String getFid() {
            return fid;
        }
    }
}

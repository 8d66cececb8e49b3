/*
 * Carries a list of housekeeping services. Each DataBean holds the commodityFid that identifies
 * the service, its title under the server's field name titil, a url, the price as text and payNo
 * as an int.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * Tag：家政服务列表
 */
public class HouseKeepingListBean extends BaseBean {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一项服务。titil 是服务器给的字段名。
     */
    public static class DataBean {
        private String commodityFid;
        private String titil;
        private String url;
        private String price;
        private int payNo;

        public String getCommodityFid() {
            return commodityFid;
        }

        public String getTitil() {
            return titil;
        }

        public String getUrl() {
            return url;
        }

        public String getPrice() {
            return price;
        }

        public int getPayNo() {
            return payNo;
        }
    }
}

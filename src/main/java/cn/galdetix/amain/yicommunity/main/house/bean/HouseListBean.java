package cn.galdetix.amain.yicommunity.main.house.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * The houses of a community, to choose the one to join.
 */
public class HouseListBean extends BaseDataBean {
    private List<HouseBean> houses;

    public List<HouseBean> getHouses() {
        return houses;
    }

    public static class HouseBean {
        private String fid;
        private String name;

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }
    }
}

package cn.galdetix.amain.yicommunity.main.goout.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * The user's houses in a community, each with the resident's name and phone.
 */
public class GoOutHouseInfoBean extends BaseDataBean {
    private List<HouseInfoListBean> houseInfoList;

    public List<HouseInfoListBean> getHouseInfoList() {
        return houseInfoList;
    }

    public static class HouseInfoListBean {
        /**
         * The resident's fid in this house (inhabitantFid of an application).
         */
        private String fid;
        private String houseInfo;
        private String name;
        private String mobileNo;

        public String getFid() {
            return fid;
        }

        public String getHouseInfo() {
            return houseInfo;
        }

        public String getName() {
            return name;
        }

        public String getMobileNo() {
            return mobileNo;
        }
    }
}

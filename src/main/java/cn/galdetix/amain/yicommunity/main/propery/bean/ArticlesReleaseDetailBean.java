/*
 * Response holder for one release request. The overridden getData narrows the base return type to
 * DataBean, so callers need no cast. DataBean and PicsBean expose getters only. Strings that are
 * never set read as null, and an unset status reads as 0.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * One release request with its owner, house, pictures and, once handled, approver and time.
 */
public class ArticlesReleaseDetailBean extends BaseBean {
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String createTime;
        private String name;
        private String phoneNo;
        private String inhabitantName;
        private String inhabitantPhoneNo;
        private String houseInfo;
        private String des;
        /**
         * A list of picture holders, each wrapping one url string.
         */
        private List<PicsBean> pics;
        /**
         * An int, so a status that is never set reads as 0, not null.
         */
        private int status;
        private String approver;
        /**
         * Like approver, this is a plain string and stays null if it is never set.
         */
        private String approveTime;

        public String getCreateTime() {
            return createTime;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getInhabitantName() {
            return inhabitantName;
        }

        public String getInhabitantPhoneNo() {
            return inhabitantPhoneNo;
        }

        public String getHouseInfo() {
            return houseInfo;
        }

        public String getDes() {
            return des;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public int getStatus() {
            return status;
        }

        public String getApprover() {
            return approver;
        }

        public String getApproveTime() {
            return approveTime;
        }

        public static class PicsBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}

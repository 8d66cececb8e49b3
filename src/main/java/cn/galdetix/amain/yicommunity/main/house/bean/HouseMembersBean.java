package cn.galdetix.amain.yicommunity.main.house.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * The members of a house, each with the rights the house gives them.
 */
public class HouseMembersBean extends BaseDataBean {
    private List<MemberBean> members;

    public List<MemberBean> getMembers() {
        return members;
    }

    public static class MemberBean {
        private String name;
        private String mobileNo;
        /**
         * 业主, 家属 or 租客.
         */
        private String identity;
        private List<String> rights;

        public String getName() {
            return name;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getIdentity() {
            return identity;
        }

        public List<String> getRights() {
            return rights;
        }
    }
}

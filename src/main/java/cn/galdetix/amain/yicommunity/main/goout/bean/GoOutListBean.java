/*
 * Carries one page of going-out applications read from a server reply: each entry has its fid, the
 * time it was made, a numeric status with its display text, and a validity flag.
 */
package cn.galdetix.amain.yicommunity.main.goout.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * One page of the user's going-out applications.
 */
public class GoOutListBean extends BaseDataBean {
    private List<AppliesBean> applies;

    public List<AppliesBean> getApplies() {
        return applies;
    }

    public static class AppliesBean {
        private String fid;
        private String applyTime;
        /**
         * 0 待审核, 1 已通过, 2 未通过; the list shows 3 for an application no longer valid.
         */
        private int status;
        private String statusStr;
        private boolean isValid;

        public String getFid() {
            return fid;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public int getStatus() {
            return status;
        }

        /**
         * This is the only setter in the entry. status can be overwritten after parsing, while
         * statusStr and isValid keep what the reply held.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public boolean isValid() {
            return isValid;
        }
    }
}

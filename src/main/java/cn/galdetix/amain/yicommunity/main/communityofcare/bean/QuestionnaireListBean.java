/*
 * Holds one page of questionnaires as list. Each item has its fid, name, start and end times,
 * progress and whether the user answered; the bean is read-only, with getters only.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * Decrypted data of "queryAll": one page of questionnaires.
 */
public class QuestionnaireListBean extends BaseDataBean {
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    /**
     * statusNew: 0 not started, 1 under way, 2 over. voted: 1 when the user has answered.
     */
    public static class DataBean {
        private String fid;
        private String name;
        private String startTime;
        private String endTime;
        private int statusNew;
        private int voted;

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * getstatusNew returns the raw code with no check, so a value outside 0 to 2 reaches the
         * caller unchanged.
         */
        public int getstatusNew() {
            return statusNew;
        }

        public int getVoted() {
            return voted;
        }
    }
}

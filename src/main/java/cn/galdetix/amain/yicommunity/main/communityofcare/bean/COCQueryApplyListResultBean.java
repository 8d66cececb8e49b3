package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * Reply of "queryNoticeList": the community-care items of a community.
 */
public class COCQueryApplyListResultBean extends BaseBean {
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    /**
     * type: 0 sign-up notice, 1 sign-up result, 2 vote, 4 election result, other: notice.
     * statusNew: 0 not started, 1 under way, 2 over. voted: 1 when the user took part.
     * voteType: 0 community vote, 1 "same screen" vote.
     */
    public static class DataBean {
        private Integer type;
        private String fid;
        private int statusNew;
        private int voted;
        private int voteType;
        private String createTime;
        private String title;

        public Integer getType() {
            return type;
        }

        public String getFid() {
            return fid;
        }

        public int getStatusNew() {
            return statusNew;
        }

        public int getVoted() {
            return voted;
        }

        public int getVoteType() {
            return voteType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTitle() {
            return title;
        }
    }
}

/*
 * Nests a questionnaire three levels deep: the bean holds topics, and each topic holds options.
 * Getters read a loaded reply. The setters on fid and on the lists, at every level, let a caller
 * build the outgoing answer by setting each fid and the lists of chosen topics and options.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * Decrypted data of "queryByFid": a questionnaire, its topics and their options with the votes
 * each got; fullCount is the number of answer sheets. The same shape, holding only the fids of
 * the checked options, is sent back by "addTest".
 */
public class QuestionnaireDetailBean extends BaseDataBean {
    private String fid;
    private String name;
    private String content;
    private List<String> imgList;
    /**
     * fullCount has no setter, so it is only ever filled from a reply.
     */
    private int fullCount;
    private String satisfactionActivityFid;
    private List<TopicListBean> topicList;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public int getFullCount() {
        return fullCount;
    }

    public String getSatisfactionActivityFid() {
        return satisfactionActivityFid;
    }

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    /**
     * setTopicList stores the list itself, so later edits to that list show in this bean.
     */
    public void setTopicList(List<TopicListBean> topicList) {
        this.topicList = topicList;
    }

    /**
     * A topic's content has no setter, so a topic built for sending carries only its fid and its
     * options.
     */
    public static class TopicListBean {
        private String fid;
        private String content;
        private List<OptionListBean> optionList;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getContent() {
            return content;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        public static class OptionListBean {
            private String fid;
            private String content;
            /**
             * count has no setter, so on a bean built for sending it stays 0, and content stays
             * null.
             */
            private int count;

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public String getContent() {
                return content;
            }

            public int getCount() {
                return count;
            }
        }
    }
}

/*
 * Holds a vote's title, content, sameContent and candidates as read from a reply, plus two local
 * changes: each candidate's count can be overwritten, and its selected tick can be toggled.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * A vote with its candidates. fullCount is the number of votes cast in all; count is a
 * candidate's own.
 */
public class VoteDetailBean extends BaseBean {
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String sameContent;
        /**
         * fullCount has no setter, so a local setCount does not move it: a candidate at 5 of 20
         * who is raised to 6 still shows against 20.
         */
        private int fullCount;
        private List<ApplyPeopleListBean> peopleList;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSameContent() {
            return sameContent;
        }

        public int getFullCount() {
            return fullCount;
        }

        public List<ApplyPeopleListBean> getPeopleList() {
            return peopleList;
        }

        /**
         * selected is the local tick of this screen; it is never sent.
         */
        public static class ApplyPeopleListBean {
            private String fid;
            private String name;
            private int sex;
            private int age;
            private int count;
            private String photo;
            /**
             * transient keeps the tick out of the serialized form, and as a boolean it starts
             * false on each new object.
             */
            private transient boolean selected;

            public String getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public int getSex() {
                return sex;
            }

            public int getAge() {
                return age;
            }

            public int getCount() {
                return count;
            }

            /**
             * setCount overwrites the loaded count without checking it against fullCount.
             */
            public void setCount(int count) {
                this.count = count;
            }

            public String getPhoto() {
                return photo;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}

/*
 * getData narrows BaseBean's data to one DataBean, which holds the notice's title and content and
 * applyPeopleList, with a name and an icon for each person.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * Reply of "queryElectionResult": the notice and the people elected.
 */
public class QueryElectionResultBean extends BaseBean {
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private List<ApplyPeopleListBean> applyPeopleList;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returns the held list itself, so edits made through it change this reply.
         */
        public List<ApplyPeopleListBean> getApplyPeopleList() {
            return applyPeopleList;
        }

        public static class ApplyPeopleListBean {
            private String name;
            private String icon;

            public String getName() {
                return name;
            }

            /**
             * geticon gives the icon string as stored; nothing here loads or checks it.
             */
            public String geticon() {
                return icon;
            }
        }
    }
}

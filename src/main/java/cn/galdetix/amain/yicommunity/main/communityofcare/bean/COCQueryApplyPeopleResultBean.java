/*
 * Carries a sign-up result. getData narrows BaseBean's data to one DataBean, whose peopleList
 * holds a name and a photo URL for each person.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * Reply of "queryApplyPeopleResult": the notice and the people who signed up.
 */
public class COCQueryApplyPeopleResultBean extends BaseBean {
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private List<PeopleListBean> peopleList;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returns the held list itself, so edits made through it change this bean.
         */
        public List<PeopleListBean> getPeopleList() {
            return peopleList;
        }

        public static class PeopleListBean {
            private String name;
            private String photoUrl;

            public String getName() {
                return name;
            }

            /**
             * Returns the stored photoUrl string as it is; nothing here loads or checks it.
             */
            public String getphotoUrl() {
                return photoUrl;
            }
        }
    }
}

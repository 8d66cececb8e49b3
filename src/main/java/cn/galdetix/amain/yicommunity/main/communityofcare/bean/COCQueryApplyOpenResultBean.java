/*
 * getData narrows BaseBean's data to this notice, so callers read its title and HTML content with
 * no cast.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

/**
 * Reply of "queryApplyOpen": a sign-up notice with HTML content.
 */
public class COCQueryApplyOpenResultBean extends BaseBean {
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}

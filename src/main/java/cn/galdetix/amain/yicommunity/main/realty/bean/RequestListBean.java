/*
 * Adds paging to the token-only request base; subclasses add their businessParams beside pageInfo.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

/**
 * A request with paging: pageNum counts from 0.
 */
public class RequestListBean extends RequestBean {
    /**
     * Null drops the pageInfo key entirely.
     */
    private PageInfoBean pageInfo;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public static class PageInfoBean {
        /**
         * Ints default to 0, so a fresh PageInfoBean sends pageNum 0 and pageSize 0; set the size
         * explicitly.
         */
        private int pageNum;
        private int pageSize;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}

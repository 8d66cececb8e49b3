/*
 * Response model for door password data, which inherits the common fields of BaseDataBean. It
 * keeps two separate DataBean references, data and responseBean, each with its own getter and
 * setter, so setting one leaves the other unchanged.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseDataBean;

public class PasswordBean extends BaseDataBean{
    private DataBean data;
    private DataBean responseBean;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(DataBean responseBean) {
        this.responseBean = responseBean;
    }

    /**
     * Nested holder for the values one password response returns: a dynamic code, a pass code, a
     * valid duration and a virtual person id, exposed through plain accessors.
     */
    public static class DataBean {
        /**
         * dynamicCode : 动态密码
         * secretCode : 通行密码
         * timelen : 有效时长
         * virtualPersonId: 虚拟人Id
         */
        private String virtualPersonId;
        private String dynamicCode;
        private String secretCode;
        /**
         * This is a primitive int, so it reads as 0 when the response never set it, while the
         * String fields read as null.
         */
        private int timelen;

        public String getVirtualPersonId() {
            return virtualPersonId;
        }

        public void setVirtualPersonId(String virtualPersonId) {
            this.virtualPersonId = virtualPersonId;
        }

        public String getDynamicCode() {
            return dynamicCode;
        }

        public void setDynamicCode(String dynamicCode) {
            this.dynamicCode = dynamicCode;
        }

        public String getSecretCode() {
            return secretCode;
        }

        public void setSecretCode(String secretCode) {
            this.secretCode = secretCode;
        }

        public int getTimelen() {
            return timelen;
        }

        public void setTimelen(int timelen) {
            this.timelen = timelen;
        }
    }
}

/*
 * Reply of requestSip. DoorManager uses it only when other's code is 200 and data is non-null,
 * then passes domain, account and password to the SIP SDK in that order.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;

/**
 * 对讲（SIP）账号请求的返回（旧接口格式）：other 状态，data 为 SIP 服务器（domain）、账号和密码。
 */
public class SipBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String domain;
        private String account;
        private String password;

        public String getDomain() {
            return domain;
        }

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }
    }
}

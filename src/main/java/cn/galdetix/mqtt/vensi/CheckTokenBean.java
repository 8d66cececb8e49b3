/*
 * Reply model whose nested DataBean holds the token status; status is a primitive int, so an
 * absent value reads as 0.
 */
package cn.galdetix.mqtt.vensi;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * 令牌检查（client/checkIfTokenInvalid.do）的回复：{other:{code,message}, data:{status}}，status 0 有效，1 已失效。
 */
public class CheckTokenBean extends BaseDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}

package cn.galdetix.amain.yicommunity.main.home.bean;

import cn.galdetix.abase.common.BaseDataBean;

/**
 * The CCB bank page's address, encrypted for the user (".../push/ccb/api/encrypt/encryptURL").
 */
public class EncrypResultBean extends BaseDataBean {
    private String url;

    public String getUrl() {
        return url;
    }
}

package cn.galdetix.amain.yicommunity.common;

import cn.galdetix.abase.common.BaseConstants;
import cn.galdetix.abase.common.UserHelper;

/**
 * The app's server roots and the logged-in token.
 */
public class Constants {
    /**
     * 物业/社区服务根地址。
     */
    public static final String BASE_PROPERTY = BaseConstants.BASE_PROPERTY;

    /**
     * 静态网页根地址。
     */
    public static final String BASE_PROPERTY_WEB = BaseConstants.BASE_PROPERTY_WEB;

    /**
     * The current user's token (null before log-in).
     */
    public static String token() {
        return UserHelper.token;
    }
}

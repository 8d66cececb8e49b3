package cn.galdetix.abase.common;

/**
 * 服务器地址。各接口在此基础上拼接路径；这些常量也用在 Retrofit 注解里，必须是编译期常量。
 */
public class BaseConstants {
    /**
     * 账号服务（token 校验、钱包等 /client/*.do 接口）。
     */
    public static final String BASE_URL_ACCOUNT = "https://account.community.example/account";
    /**
     * 物业/社区服务（/api/v2/...、/client/...）。
     */
    public static final String BASE_PROPERTY = "https://m.community.example/csc";
    /**
     * 静态网页和配置文件（/html/...、/appAd/...）。
     */
    public static final String BASE_PROPERTY_WEB = "https://web.community.example";
}

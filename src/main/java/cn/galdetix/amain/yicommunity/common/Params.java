package cn.galdetix.amain.yicommunity.common;

import cn.galdetix.abase.common.UserHelper;

/**
 * 请求参数的共享容器：各页面通过 getInstance() 取同一个实例，填好本次请求的字段后交给 Presenter/Model。
 * token 是静态的，每次 getInstance() 时从 UserHelper 刷新，登录、退出后即是最新值。
 */
public class Params {
    private static Params params;

    public static String token;

    public String sc = "AglhzYsq";
    public int page = 1;
    public int pageSize = 20;
    public String province;
    public String city;
    public String county;
    public String user;
    public String pwd;

    public static Params getInstance() {
        if (params == null) {
            params = new Params();
        }
        token = UserHelper.token;
        return params;
    }
}

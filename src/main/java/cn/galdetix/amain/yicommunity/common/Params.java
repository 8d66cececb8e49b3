package cn.galdetix.amain.yicommunity.common;

import cn.galdetix.abase.common.UserHelper;

import java.io.File;
import java.util.List;

/**
 * 请求参数的共享容器：各页面通过 getInstance() 取同一个实例，填好本次请求的字段后交给 Presenter/Model。
 * token 是静态的，每次 getInstance() 时从 UserHelper 刷新，登录、退出后即是最新值。
 */
public class Params {
    private static Params params;

    public static String token;
    /**
     * 小区代码（旧接口的 cmnt_c）。
     */
    public static String cmnt_c;

    public String sc = "AglhzYsq";
    public int page = 1;
    public int pageSize = 20;
    public String province;
    public String city;
    public String county;
    public String user;
    public String pwd;
    //表单：标题或姓名、联系人、电话、描述、附件
    public String name;
    public String contact;
    public String phoneNo;
    //验证码用途，如 "v_regPhone"
    public String verifyType;
    public String des;
    public List<File> files;

    public static Params getInstance() {
        if (params == null) {
            params = new Params();
        }
        token = UserHelper.token;
        return params;
    }
}

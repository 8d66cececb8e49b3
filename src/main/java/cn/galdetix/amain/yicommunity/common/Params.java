/*
 * One mutable object carries every request field between screens and models. Because it is shared,
 * a value set for one request stays until it is overwritten, so a caller must set every field its
 * request reads. Paging starts at page 1 with 20 items per page.
 */
package cn.galdetix.amain.yicommunity.common;

import cn.galdetix.abase.common.UserHelper;

import java.io.File;
import java.util.List;

/**
 * 请求参数的共享容器：各页面通过 getInstance() 取同一个实例，填好本次请求的字段后交给 Presenter/Model。
 * token 是静态的，每次 getInstance() 时从 UserHelper 刷新，登录、退出后即是最新值。
 */
public class Params {
    /**
     * Created on first use and never reset; all screens write into this same object.
     */
    private static Params params;

    /**
     * Static and assigned on each getInstance(); it is null whenever UserHelper.token is null.
     */
    public static String token;
    /**
     * 小区代码（旧接口的 cmnt_c）。
     */
    public static String cmnt_c;

    /**
     * Sent as the "sc" value of the account and list requests.
     */
    public String sc = "AglhzYsq";
    /**
     * Pages count from 1, not 0.
     */
    public int page = 1;
    public int pageSize = 20;
    public String province;
    public String city;
    public String county;
    public String user;
    public String pwd;
    //修改密码：原密码、新密码、确认新密码
    public String pwd0;
    public String pwd1;
    public String pwd2;
    //会员号
    public String account;
    //验证码
    public String verifyCode;
    //表单：标题或姓名、联系人、电话、描述、附件
    public String name;
    public String contact;
    public String phoneNo;
    //验证码用途，如 "v_regPhone"
    public String verifyType;
    public String des;
    //邻里动态的内容
    public String content;
    public List<File> files;
    //支付：业务类型和金额、收银台选的支付方式、支付通道和订单（见 PaySelectFragment、PayCenterPresenter）
    public String bizType;
    public String bizSubType;
    public String money;
    public String payMoney;
    public String cmnt_dir;
    /**
     * Ints default to 0 and booleans to false until a screen sets them.
     */
    public int sponsor;
    public int payMethod;
    public String paymentType;
    public String payChannel;
    public String storeKey;
    public String orderNo;
    public String authCode;
    public String fromSys;
    public String payStartParam;
    /**
     * Stays true after a payment until some caller sets it back to false.
     */
    public boolean paySucceed;
    public String payDes;
    //物业账单、车卡、临时停车
    public String billFids;
    public String parkCardFid;
    public String carNo;
    public String monthName;
    public int monthCount;
    public String parkPlaceFid;
    //扫码开门：门禁和它的二维码密钥；亲情号码：住户
    public String acsStoreDeviceFid;
    public String accessKey;
    public String fid;

    public static Params getInstance() {
        if (params == null) {
            params = new Params();
        }
        // Assigned on every call, not only at creation, so a login or logout is seen the next time
        // any screen asks for the instance.
        token = UserHelper.token;
        return params;
    }
}

/*
 * Keeps the session and the chosen community in public static fields and mirrors each change into
 * SPCache under fixed keys. login, setCommunity, setUserInfo and clear update the fields first and
 * then the stored values; init copies the stored values back into the fields. Every call reaches
 * storage through BaseApp.mContext, so these methods depend on the application's onCreate having
 * run. Assigning the public fields directly changes only memory and is lost on restart.
 */
package cn.galdetix.abase.common;

import android.content.Context;
import android.text.TextUtils;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.cache.SPCache;

import com.google.gson.Gson;

/**
 * 当前用户和当前小区。静态字段供全局直接读取；登录、选小区和修改用户信息时经 SPCache 保存，
 * 应用重启后由 init() 恢复。
 */
public class UserHelper {
    private static final String SP_TOKEN = "user_token";
    private static final String SP_ACCOUNT = "user_account";
    private static final String SP_USER_INFO = "user_info";
    private static final String SP_CITY = "community_city";
    private static final String SP_COMMUNITY_CODE = "community_code";
    private static final String SP_COMMUNITY_NAME = "community_name";
    private static final String SP_COMMUNITY_SPONSOR = "community_sponsor";
    private static final String SP_COMMUNITY_DIR = "community_dir";
    private static final String SP_DOOR_MANUFACTURER = "community_door_manufacturer";

    /**
     * An empty string rather than null means unset; isLogined and hasCommunity test for emptiness.
     */
    public static String token = "";
    public static String account = "";
    public static String city = "";
    public static String communityCode = "";
    public static String communityName = "";
    /**
     * 小区合作银行：2 农行，3 建行。
     */
    public static int communitySponsor;
    /**
     * 门禁厂商，"hik_vision" 走海康门禁接口。
     */
    public static String doorDeviceManufacturer = "";
    public static String communityDir = "";
    private static UserBean.DataBean.MemberInfoBean userInfo;

    private static Context context() {
        return BaseApp.mContext;
    }

    /**
     * 从 SPCache 恢复登录信息和当前小区。
     */
    public static void init() {
        Context ctx = context();
        // Each String read passes a String default, so SPCache calls getString and the cast holds;
        // a missing key gives an empty string.
        token = (String) SPCache.get(ctx, SP_TOKEN, "");
        account = (String) SPCache.get(ctx, SP_ACCOUNT, "");
        String info = (String) SPCache.get(ctx, SP_USER_INFO, "");
        // Member info is stored as Gson JSON by setUserInfo; an empty or missing entry leaves
        // userInfo null.
        userInfo = TextUtils.isEmpty(info) ? null : new Gson().fromJson(info, UserBean.DataBean.MemberInfoBean.class);
        city = (String) SPCache.get(ctx, SP_CITY, "");
        communityCode = (String) SPCache.get(ctx, SP_COMMUNITY_CODE, "");
        communityName = (String) SPCache.get(ctx, SP_COMMUNITY_NAME, "");
        // The Integer default selects getInt and the result is unboxed; a missing key gives 0.
        communitySponsor = (int) SPCache.get(ctx, SP_COMMUNITY_SPONSOR, 0);
        communityDir = (String) SPCache.get(ctx, SP_COMMUNITY_DIR, "");
        doorDeviceManufacturer = (String) SPCache.get(ctx, SP_DOOR_MANUFACTURER, "");
    }

    /**
     * 登录成功后保存 token、账号和会员信息。
     */
    public static void login(String token, String account, UserBean.DataBean.MemberInfoBean userInfo) {
        // Null arguments become empty strings, so a login with a null token still leaves isLogined
        // false.
        UserHelper.token = token == null ? "" : token;
        UserHelper.account = account == null ? "" : account;
        SPCache.put(context(), SP_TOKEN, UserHelper.token);
        SPCache.put(context(), SP_ACCOUNT, UserHelper.account);
        setUserInfo(userInfo);
    }

    /**
     * 保存当前小区。
     */
    public static void setCommunity(String code, String name, int sponsor, String doorDeviceManufacturer, String dir, String city) {
        communityCode = code == null ? "" : code;
        communityName = name == null ? "" : name;
        communitySponsor = sponsor;
        UserHelper.doorDeviceManufacturer = doorDeviceManufacturer == null ? "" : doorDeviceManufacturer;
        communityDir = dir == null ? "" : dir;
        UserHelper.city = city == null ? "" : city;
        Context ctx = context();
        SPCache.put(ctx, SP_COMMUNITY_CODE, communityCode);
        SPCache.put(ctx, SP_COMMUNITY_NAME, communityName);
        // Saved as an Integer so SPCache uses putInt, matching the getInt read in init.
        SPCache.put(ctx, SP_COMMUNITY_SPONSOR, communitySponsor);
        SPCache.put(ctx, SP_DOOR_MANUFACTURER, UserHelper.doorDeviceManufacturer);
        SPCache.put(ctx, SP_COMMUNITY_DIR, communityDir);
        SPCache.put(ctx, SP_CITY, UserHelper.city);
    }

    /**
     * 退出登录：清除 token、账号和会员信息。当前小区保留，未登录时也可浏览该小区。
     */
    public static void clear() {
        token = "";
        account = "";
        userInfo = null;
        Context ctx = context();
        // Putting null removes the keys, so a later init restores the empty defaults; the
        // community keys are left untouched.
        SPCache.put(ctx, SP_TOKEN, null);
        SPCache.put(ctx, SP_ACCOUNT, null);
        SPCache.put(ctx, SP_USER_INFO, null);
    }

    public static boolean isLogined() {
        return !TextUtils.isEmpty(token);
    }

    public static boolean hasCommunity() {
        return !TextUtils.isEmpty(communityCode);
    }

    /**
     * 会员id，未登录时为空串。
     */
    public static String getId() {
        // Returns an empty string both when no member info is loaded and when its fid is null.
        return userInfo == null || userInfo.getFid() == null ? "" : userInfo.getFid();
    }

    public static String getAccount() {
        return account;
    }

    public static UserBean.DataBean.MemberInfoBean getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserBean.DataBean.MemberInfoBean userInfo) {
        UserHelper.userInfo = userInfo;
        // A null userInfo removes the stored entry; otherwise the whole object is saved as JSON,
        // replacing the previous one.
        SPCache.put(context(), SP_USER_INFO, userInfo == null ? null : new Gson().toJson(userInfo));
    }
}

/*
 * Part of the stand-in server (see StandInServer): the mine page's account changes (old envelope,
 * form fields), for y.main.mine: the verify code for a new phone number (kept in the state list
 * "verifyCodes" until it is used, as the SMS would carry it), the phone number, the member number
 * and the password. They change the account record, so the next log-in sees them.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.concurrent.ThreadLocalRandom;

final class MineRoutes implements StandInServer.Area {
    private static final String ACCOUNT = "/account/client/";
    private static final String UPDATE_PHONE = "v_updatePhone";
    private static final String REG_PHONE = "v_regPhone";
    private State state;

    @Override
    public void register(StandInServer server) {
        state = server.getState();

        // UserDataChangeModel.requestVerifyCode: token, sc, phoneNo, verifyType, pwd. The realty sale
        // form asks a "v_regPhone" code for the seller's phone, with neither token nor password.
        server.route(ACCOUNT + "verifyCode.do", req -> {
            if (REG_PHONE.equals(req.param("verifyType"))) {
                String phone = req.param("phoneNo");
                if (phone == null || !phone.matches("1\\d{10}")) return Resp.old(400, "请输入11位手机号码", null);
                sendCode(phone, REG_PHONE, null);
                return Resp.old(200, "验证码已发送", null);
            }
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
            String phone = req.param("phoneNo");
            String refused = checkPhone(account, phone, req.param("pwd"));
            if (refused != null) return Resp.old(400, refused, null);
            if (!UPDATE_PHONE.equals(req.param("verifyType"))) return Resp.old(400, "验证码用途不正确", null);
            sendCode(phone, UPDATE_PHONE, account.get("id"));
            return Resp.old(200, "验证码已发送", null);
        });

        // UserDataChangeModel.requestUpdateUserPhone: token, phoneNo, verifyCode, pwd.
        server.route(ACCOUNT + "modifyMobile.do", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
            String phone = req.param("phoneNo");
            String refused = checkPhone(account, phone, req.param("pwd"));
            if (refused != null) return Resp.old(400, refused, null);
            JsonObject code = state.find("verifyCodes", "phoneNo", phone);
            if (code == null || !str(code, "memberId").equals(str(account, "id")) || !str(code, "code").equals(req.param("verifyCode"))) {
                return Resp.old(400, "验证码错误", null);
            }
            takeCode(phone);
            account.addProperty("account", phone);
            return Resp.old(200, "修改成功", null);
        });

        // UserDataChangeModel.requestUpdateUserAccount: token, account (the member number, a second log-in name).
        server.route(ACCOUNT + "modifyAccount.do", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
            String memberNo = req.param("account") == null ? "" : req.param("account").trim();
            if (memberNo.isEmpty()) return Resp.old(400, "会员号不能为空", null);
            if (takenBy(memberNo, account)) return Resp.old(400, "该会员号已被使用", null);
            account.addProperty("memberNo", memberNo);
            return Resp.old(200, "修改成功", null);
        });

        // PasswordChangeModel.requestUpdatePassword: token, pwd0 (old), pwd1 (new), pwd2 (new again).
        server.route(ACCOUNT + "modifyPwd.do", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
            String pwd1 = req.param("pwd1");
            if (!str(account, "password").equals(req.param("pwd0"))) return Resp.old(400, "原密码错误", null);
            if (pwd1 == null || pwd1.isEmpty()) return Resp.old(400, "新密码不能为空", null);
            if (!pwd1.equals(req.param("pwd2"))) return Resp.old(400, "两次输入的新密码不一致", null);
            account.addProperty("password", pwd1);
            return Resp.old(200, "密码修改成功", null);
        });
    }

    /** Why a new phone number is refused (null when it is fine): its form, the password, or another account's. */
    /** A new code for the phone (replacing an earlier one), kept as the SMS would carry it. */
    private void sendCode(String phone, String verifyType, JsonElement memberId) {
        takeCode(phone);
        JsonObject code = new JsonObject();
        code.addProperty("phoneNo", phone);
        code.addProperty("verifyType", verifyType);
        if (memberId != null) code.add("memberId", memberId);
        code.addProperty("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        state.list("verifyCodes").add(code);
    }

    private String checkPhone(JsonObject account, String phone, String pwd) {
        if (phone == null || !phone.matches("1\\d{10}")) return "请输入11位手机号码";
        if (!str(account, "password").equals(pwd)) return "密码错误";
        if (phone.equals(str(account, "account"))) return "新手机号与原手机号相同";
        if (takenBy(phone, account)) return "该手机号已被使用";
        return null;
    }

    /** True when another account logs in with this name (phone or member number). */
    private boolean takenBy(String name, JsonObject account) {
        for (JsonElement e : state.list("accounts")) {
            JsonObject other = e.getAsJsonObject();
            if (other != account && (name.equals(str(other, "account")) || name.equals(str(other, "memberNo")))) return true;
        }
        return false;
    }

    /** Drops the code sent to a phone number (used, or replaced by a new one). */
    private void takeCode(String phone) {
        for (Iterator<JsonElement> it = state.list("verifyCodes").iterator(); it.hasNext(); ) {
            if (str(it.next().getAsJsonObject(), "phoneNo").equals(phone)) it.remove();
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

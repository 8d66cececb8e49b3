/*
 * Part of the stand-in server (see StandInServer): log-in, token check and the community list
 * (old envelope), for y.login.LoginActivity, MqttService and y.main.picker.PickerActivity.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LoginRoutes implements StandInServer.Area {
    @Override
    public void register(StandInServer server) {
        State state = server.getState();

        // ApiService.requestLogin: user, pwd.
        server.route("/account/client/login.do", req -> {
            String user = req.param("user");
            String pwd = req.param("pwd");
            if (isEmpty(user) || isEmpty(pwd)) return Resp.old(400, "账号和密码不能为空", null);
            String token = state.login(user, pwd);
            if (token == null) return Resp.old(400, "账号或密码错误", null);
            JsonObject account = state.accountOf(token);
            if (flag(account, "disabled")) {
                state.logout(token);
                return Resp.old(403, "账号已停用", null);
            }
            JsonObject memberInfo = new JsonObject();
            memberInfo.add("fid", account.get("id"));
            memberInfo.addProperty("mobile", masked(account.get("account").getAsString()));
            memberInfo.add("nickName", account.get("name"));
            memberInfo.add("avatar", account.get("avatar"));
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            data.add("memberInfo", memberInfo);
            return Resp.old(200, "登录成功", data);
        });

        // MqttService.ApiService.requestCheckToken: status 0 = token valid, 1 = invalid; no token: 400.
        server.route("/account/client/checkIfTokenInvalid.do", req -> {
            if (req.param("token") == null || req.param("token").isEmpty()) return Resp.old(400, "token不能为空", null);
            JsonObject data = new JsonObject();
            data.addProperty("status", state.accountOf(req.param("token")) == null ? 1 : 0);
            return Resp.old(200, "成功", data);
        });

        // ApiService.requestCommunitys: province/city/county/name filter when given; page from 1.
        server.route("/csc/client/info/communitys.do", req -> {
            int page = Math.max(1, number(req.param("page"), 1));
            int pageSize = Math.max(1, number(req.param("pageSize"), 20));
            JsonArray matches = new JsonArray();
            for (JsonElement element : state.list("communities")) {
                JsonObject c = element.getAsJsonObject();
                if (matches(c, "province", req.param("province")) && matches(c, "city", req.param("city"))
                        && matches(c, "county", req.param("county")) && contains(c, req.param("name"))) {
                    matches.add(c);
                }
            }
            JsonArray communities = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(matches.size(), page * pageSize); i++) {
                JsonObject c = matches.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("code", c.get("code"));
                item.add("name", c.get("name"));
                item.add("dir", c.get("dir"));
                item.add("sponsor", c.get("sponsor"));
                item.add("doorDeviceManufacturer", c.get("doorDeviceManufacturer"));
                JsonObject position = new JsonObject();
                position.add("province", c.get("province"));
                position.add("city", c.get("city"));
                position.add("county", c.get("county"));
                item.add("position", position);
                communities.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("communities", communities);
            return Resp.old(200, "成功", data);
        });
    }

    private static boolean matches(JsonObject record, String field, String wanted) {
        if (isEmpty(wanted)) return true;
        JsonElement value = record.get(field);
        return value != null && !value.isJsonNull() && wanted.equals(value.getAsString());
    }

    private static boolean contains(JsonObject record, String name) {
        return isEmpty(name) || record.get("name").getAsString().contains(name);
    }

    private static boolean flag(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** 11-digit phone numbers as 3 + **** + 4, like the app's own masking. */
    private static String masked(String account) {
        return account.length() == 11 ? account.substring(0, 3) + "****" + account.substring(7) : account;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

/*
 * Part of the stand-in server (see StandInServer): the core endpoints the request layer rests on,
 * under /standin/. They answer in the envelope the request came in: mvp2's (encrypted or plain)
 * when it carries a Client-AESKey, else the old one.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CoreRoutes implements StandInServer.Area {
    @Override
    public void register(StandInServer server) {
        State state = server.getState();

        // Who the token belongs to: 401 (old API: 123) without a session, 403 for a disabled account.
        server.route("/standin/whoami", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) {
                return req.isMvp2() ? Resp.mvp2(req, 401, "请先登录", null) : Resp.old(123, "登录已失效，请重新登录", null);
            }
            if (is(account, "disabled")) return reply(req, 403, "账号已停用", null);
            JsonObject data = new JsonObject();
            data.add("id", account.get("id"));
            data.add("account", account.get("account"));
            data.add("name", account.get("name"));
            data.add("communityCode", account.get("communityCode"));
            return reply(req, 200, "成功", data);
        });

        // Sends the business parameters back; 204 when there are none.
        server.route("/standin/echo", req -> {
            JsonObject params = req.isMvp2() ? req.businessParams() : req.params();
            return params.size() == 0 ? reply(req, 204, "无数据", null) : reply(req, 200, "成功", params);
        });
    }

    private static Resp reply(Req req, int code, String msg, Object data) throws Exception {
        return req.isMvp2() ? Resp.mvp2(req, code, msg, data) : Resp.old(code, msg, data);
    }

    private static boolean is(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}

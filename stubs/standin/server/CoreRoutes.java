/*
 * Part of the stand-in server (see StandInServer): the core endpoints the request layer rests on,
 * under /standin/. /standin/whoami and /standin/echo answer in the envelope the request came in:
 * mvp2's (encrypted or plain) when it carries a Client-AESKey, else the old one; /standin/v1/whoami
 * answers in the mall's {code,message,data}.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CoreRoutes implements StandInServer.Area {
    @Override
    public void register(StandInServer server) {
        State state = server.getState();

        // Who the token belongs to: 401 (old envelope: 123) without a session, 403 for a disabled account.
        server.route("/standin/whoami", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null && !req.isMvp2()) return Resp.old(123, "登录已失效，请重新登录", null);
            Object[] answer = whoami(account);
            return reply(req, (Integer) answer[0], (String) answer[1], answer[2]);
        });
        server.route("/standin/v1/whoami", req -> {
            Object[] answer = whoami(state.accountOf(req.token()));
            return Resp.codeMessage((Integer) answer[0], (String) answer[1], answer[2]);
        });

        // Sends the business parameters back, with the names of uploaded files; 204 when there are none.
        server.route("/standin/echo", req -> {
            JsonObject echo = (req.isMvp2() ? req.businessParams() : req.params()).deepCopy();
            if (!req.files().isEmpty()) {
                JsonArray names = new JsonArray();
                for (Req.Part file : req.files()) names.add(file.fileName);
                echo.add("fileNames", names);
            }
            return echo.size() == 0 ? reply(req, 204, "无数据", null) : reply(req, 200, "成功", echo);
        });
    }

    /** {code, msg, data} for a token's account (null: no session). */
    private static Object[] whoami(JsonObject account) {
        if (account == null) return new Object[]{401, "请先登录", null};
        if (is(account, "disabled")) return new Object[]{403, "账号已停用", null};
        JsonObject data = new JsonObject();
        for (String field : new String[]{"id", "account", "name", "communityCode"}) data.add(field, account.get(field));
        return new Object[]{200, "成功", data};
    }

    private static Resp reply(Req req, int code, String msg, Object data) throws Exception {
        return req.isMvp2() ? Resp.mvp2(req, code, msg, data) : Resp.old(code, msg, data);
    }

    private static boolean is(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}

/*
 * Part of the stand-in server (see StandInServer): the door intercom. The Hik cloud's open API
 * (ZHYJConstants.IBuildingTransparentURL: oauth token, EZVIZ account, call signals, remote control,
 * call status) for the video intercom, the SIP server's signalling as the SIP SDK stand-in
 * (com.sipphone.sdk.SipPhone) sends it, and the app's SIP account request. Clients, calls ringing
 * at the doors and SIP accounts start from intercom_seed.json; answering, hanging up and refusing
 * change a call's state, and opening a door during a call adds an opening to "doorOpenRecords",
 * where DoorRoutes lists it.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

final class IntercomRoutes implements StandInServer.Area {
    private static final String HIK = "/api/v1/community/visualintercom/actions/";
    /** The unlockWay of an opening during a call: Hik's resident unlock (10116), the old API's App call (0x08). */
    private static final int HIK_RESIDENT = 10116;
    private static final int SIP_APP_CALL = 0x08;
    private final JsonObject seed;
    private State state;

    IntercomRoutes() {
        seed = JsonParser.parseReader(new InputStreamReader(
                IntercomRoutes.class.getResourceAsStream("intercom_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();

        // ---- Hik cloud ----
        server.route("POST", "/oauth/token", req -> {
            JsonObject client = find("hikClients", "clientId", req.param("client_id"));
            if (client == null || !str(client, "clientSecret").equals(req.param("client_secret"))) {
                return Resp.status(401, "invalid_client");
            }
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString());
            token.add("clientId", client.get("clientId"));
            records("hikTokens").add(token);
            JsonObject answer = new JsonObject();
            answer.add("access_token", token.get("token"));
            answer.addProperty("token_type", "bearer");
            answer.addProperty("expires_in", 604800);
            return Resp.json(answer);
        });
        server.route("GET", "/v1/ezviz/account/info", req -> {
            JsonObject client = client(req);
            if (client == null) return Resp.status(401, "invalid_token");
            JsonObject data = new JsonObject();
            data.add("appKey", client.get("appKey"));
            data.addProperty("token", "ez." + UUID.randomUUID());
            return hik("200", "操作成功", data);
        });
        server.route("POST", HIK + "sendVideoIntercomCallSignal", req -> {
            if (client(req) == null) return Resp.status(401, "invalid_token");
            JsonObject body = req.json();
            JsonObject call = find("hikCalls", "deviceSerial", str(body, "deviceSerial"));
            if (call == null) return hik("404", "设备没有呼叫", null);
            JsonObject signal = new JsonObject();
            signal.add("cmdType", body.get("cmdType"));
            signal.add("roomNumber", body.get("roomNumber"));
            call.getAsJsonArray("signals").add(signal);
            String cmd = str(body, "cmdType");
            if (cmd.equals("answer")) {
                if (!str(call, "callStatus").equals("ring")) return hik("409", "呼叫已结束", null);
                call.addProperty("callStatus", "onCall");
            } else if (cmd.equals("hangUp") || cmd.equals("reject")) {
                call.addProperty("callStatus", "idle");
            } else {
                return hik("400", "未知信令", null);
            }
            return hik("200", "操作成功", null);
        });
        server.route("POST", HIK + "remoteControl", req -> {
            if (client(req) == null) return Resp.status(401, "invalid_token");
            JsonObject body = req.json();
            JsonObject call = find("hikCalls", "deviceSerial", str(body, "deviceSerial"));
            if (call == null || !str(body, "command").equals("open")) return hik("404", "设备没有呼叫", null);
            JsonObject door = state.find("doors", "deviceId", str(body, "deviceSerial"));
            if (door == null || !door.get("isOnline").getAsBoolean()) return hik("500", "设备离线", null);
            opened(str(call, "memberId"), door, HIK_RESIDENT);
            return hik("200", "操作成功", null);
        });
        server.route("GET", HIK + "getVideoIntercomCallStatus", req -> {
            if (client(req) == null) return Resp.status(401, "invalid_token");
            JsonObject call = find("hikCalls", "deviceSerial", req.param("deviceSerial"));
            JsonObject data = new JsonObject();
            data.addProperty("callStatus", call == null ? "idle" : str(call, "callStatus"));
            return hik("200", "操作成功", data);
        });

        // ---- SIP: the app's account, then the SDK's signalling ----
        server.route("/csc/client/info/sip.do", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.old(401, "请先登录", null);
            JsonObject sip = find("sipAccounts", "memberId", str(account, "id"));
            if (sip == null) return Resp.old(404, "未开通对讲", null);
            JsonObject data = new JsonObject();
            for (String field : new String[]{"domain", "account", "password"}) data.add(field, sip.get(field));
            return Resp.old(200, "成功", data);
        });
        server.route("POST", "/sip/{operation}", req -> {
            JsonObject sip = find("sipAccounts", "account", req.param("account"));
            if (sip == null || !str(sip, "password").equals(req.param("password"))) return sip(403, "账号或密码错误");
            String operation = req.pathParam("operation");
            if (operation.equals("register")) {
                JsonArray calls = new JsonArray();
                for (JsonElement e : records("sipCalls")) {
                    JsonObject call = e.getAsJsonObject();
                    if (str(call, "account").equals(str(sip, "account")) && str(call, "status").equals("ring")) {
                        JsonObject item = new JsonObject();
                        item.add("callId", call.get("callId"));
                        item.add("from", state.find("doors", "deviceId", str(call, "deviceId")).get("name"));
                        calls.add(item);
                    }
                }
                return sip(200, "注册成功").with("expires", 60).with("calls", calls);
            }
            JsonObject call = find("sipCalls", "callId", req.param("callId"));
            if (call == null || !str(call, "account").equals(str(sip, "account")) || str(call, "status").equals("ended")) {
                return sip(404, "通话已结束");
            }
            switch (operation) {
                case "answer":
                    call.addProperty("status", "talking");
                    return sip(200, "已接通");
                case "open":
                    opened(str(sip, "memberId"), state.find("doors", "deviceId", str(call, "deviceId")), SIP_APP_CALL);
                    return sip(200, "开门成功");
                case "hangup":
                    call.addProperty("status", "ended");
                    return sip(200, "已挂断");
                default:
                    return sip(400, "未知操作");
            }
        });
    }

    /** The Hik client whose "Authorization: bearer <token>" the request carries, or null. */
    private JsonObject client(Req req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.toLowerCase(Locale.ROOT).startsWith("bearer ")) return null;
        JsonObject token = find("hikTokens", "token", auth.substring(7));
        return token == null ? null : find("hikClients", "clientId", str(token, "clientId"));
    }

    /** Records an opening of the door by a member, as DoorRoutes lists them. */
    private void opened(String memberId, JsonObject door, int unlockWay) {
        JsonObject opening = new JsonObject();
        opening.addProperty("memberId", memberId);
        opening.add("communityCode", door.get("communityCode"));
        opening.add("deviceName", door.get("name"));
        opening.addProperty("openTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        opening.addProperty("unlockWay", unlockWay);
        state.list("doorOpenRecords").add(opening);
    }

    /** The Hik envelope {code, message, success, data}. */
    private static Resp hik(String code, String message, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("success", code.equals("200"));
        return Resp.json(answer).with("data", data);
    }

    private static Resp sip(int code, String message) {
        return Resp.codeMessage(code, message, null);
    }

    /** A list of this area, seeded from intercom_seed.json when the state has none yet. */
    private JsonArray records(String name) {
        JsonArray list = state.list(name);
        if (list.size() == 0 && seed.has(name)) {
            for (JsonElement e : seed.getAsJsonArray(name)) list.add(e.deepCopy());
        }
        return list;
    }

    private JsonObject find(String list, String field, String value) {
        records(list);
        return state.find(list, field, value);
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

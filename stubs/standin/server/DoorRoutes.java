/*
 * Part of the stand-in server (see StandInServer): door access for y.main.door (and the door opening
 * of y.main.goout). Communities whose doorDeviceManufacturer is "hik_vision" use the new door API and
 * the visitor appointments through mvp2's encrypted envelope; the others use the old /smartdoor API
 * in the old envelope. Doors come from seed.json ("doors"); one-key doors, openings, dynamic
 * passwords and visitor appointments are kept in the state's lists, and every answer is computed
 * from them.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Answers the door routes from the shared State: door listings, quick-open choices, dynamic
 * passwords, visitor appointments and opening records are all read from and written to its lists,
 * with mvp2 routes reading businessParams and old routes reading cmnt_c, dir and dirs as request
 * parameters. Unlike a live door service, opening a door here drives no device. open() only looks
 * the door up and refuses it when isOnline is false. Otherwise it appends a record stamped with
 * the current time, so any online door that is found always opens.
 */
final class DoorRoutes implements StandInServer.Area {
    private static final String HIK = "/hikacs/api/v2/hikdoor/client/device/";
    private static final String OLD = "/csc/smartdoor/";
    /** The unlockWay of an opening from the app: the new API's "center", the old API's 0x16. */
    private static final int HIK_APP = 10124;
    private static final int OLD_APP = 0x16;
    private final Random random = new Random();
    private State state;

    @Override
    public void register(StandInServer server) {
        state = server.getState();

        // ---- new API (mvp2) ----
        server.route(HIK + "list", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
            JsonObject bp = req.businessParams();
            JsonObject data = new JsonObject();
            data.add("list", doors(account, str(bp, "cmnt"), str(bp, "action").equals("quickopen")));
            return Resp.mvp2(req, 200, "成功", data);
        });
        server.route(HIK + "open", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
            JsonObject bp = req.businessParams();
            Object[] answer = open(account, door("deviceId", str(bp, "deviceId"), str(bp, "cmnt")), HIK_APP);
            return Resp.mvp2(req, (Integer) answer[0], (String) answer[1], null);
        });
        server.route(HIK + "setting/quickopen", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
            JsonObject bp = req.businessParams();
            setQuickOpen(account, str(bp, "cmnt"), "deviceId", str(bp, "deviceIds"));
            return Resp.mvp2(req, 200, "设置成功", null);
        });
        server.route(HIK + "dynamic/code", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
            JsonObject bp = req.businessParams();
            int duration = num(bp, "duration");
            JsonObject password = password(account, str(bp, "cmnt"), duration == 0 ? 30 : duration);
            JsonObject data = new JsonObject();
            data.add("responseBean", pick(password, "dynamicCode", "timelen", "virtualPersonId"));
            return Resp.mvp2(req, 200, "成功", data);
        });
        server.route(HIK + "record", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
            JsonObject data = new JsonObject();
            data.add("list", page(openings(account, str(req.businessParams(), "cmnt")), req.mvp2().getAsJsonObject("pageInfo"), 1));
            return Resp.mvp2(req, 200, "成功", data).with("pageInfo", req.mvp2().get("pageInfo"));
        });

        // ---- visitor appointments (mvp2) ----
        server.route("/msp/mobile/visitorAppoint", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
            JsonObject bp = req.businessParams();
            if (str(bp, "visitorName").trim().isEmpty()) return Resp.mvp2(req, 400, "请输入访客姓名", null);
            if (str(bp, "visitorPhone").trim().isEmpty()) return Resp.mvp2(req, 400, "请输入访客电话", null);
            if (num(bp, "duration") <= 0) return Resp.mvp2(req, 400, "请输入有效时长", null);
            JsonObject appointment = new JsonObject();
            appointment.addProperty("virtualPersonId", state.newId("VP"));
            appointment.add("memberId", account.get("id"));
            appointment.addProperty("communityCode", str(bp, "cmnt"));
            appointment.add("visitorName", bp.get("visitorName"));
            appointment.add("visitorPhone", bp.get("visitorPhone"));
            appointment.addProperty("secretCode", sixDigits());
            appointment.addProperty("timelen", num(bp, "duration"));
            state.list("visitorAppointments").add(appointment);
            JsonObject data = new JsonObject();
            data.add("responseBean", pick(appointment, "virtualPersonId", "secretCode", "timelen"));
            return Resp.mvp2(req, 200, "成功", data);
        });
        server.route("/msp/mobile/cancelVisitorAppoint", req -> {
            if (state.accountOf(req.token()) == null) return Resp.mvp2(req, 401, "请先登录", null);
            JsonObject appointment = state.find("visitorAppointments", "virtualPersonId", str(req.businessParams(), "virtualPersonId"));
            if (appointment == null) return Resp.mvp2(req, 404, "预约不存在", null);
            state.list("visitorAppointments").remove(appointment);
            return Resp.mvp2(req, 200, "已取消预约", null);
        });

        // ---- old API (old envelope; token and cmnt_c as query or form parameters) ----
        server.route(OLD + "info/cmnt-device-list", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.old(401, "请先登录", null);
            return Resp.old(200, "成功", null).with("list", doors(account, req.param("cmnt_c"), false));
        });
        server.route(OLD + "info/one-key-open-door-device-list", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.old(401, "请先登录", null);
            JsonObject data = new JsonObject();
            data.add("itemList", doors(account, req.param("cmnt_c"), true));
            return Resp.old(200, "成功", data);
        });
        server.route(OLD + "client/opendoor", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.old(401, "请先登录", null);
            Object[] answer = open(account, door("dir", req.param("dir"), null), OLD_APP);
            return Resp.old((Integer) answer[0], (String) answer[1], null);
        });
        server.route(OLD + "client/one-key-open-door-setting", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.old(401, "请先登录", null);
            setQuickOpen(account, req.param("cmnt_c"), "dir", req.param("dirs"));
            return Resp.old(200, "设置成功", null);
        });
        server.route(OLD + "client/temppwd", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.old(401, "请先登录", null);
            return Resp.old(200, "成功", pick(password(account, req.param("cmnt_c"), 30), "dynamicCode", "timelen"));
        });
        server.route(OLD + "info/dooropenlog", req -> {
            JsonObject account = state.accountOf(req.token());
            if (account == null) return Resp.old(401, "请先登录", null);
            JsonObject pageInfo = null;
            if (req.param("page") != null && req.param("pageSize") != null) {
                pageInfo = new JsonObject();
                pageInfo.addProperty("pageNum", Integer.parseInt(req.param("page")));
                pageInfo.addProperty("pageSize", Integer.parseInt(req.param("pageSize")));
            }
            JsonObject data = new JsonObject();
            data.add("list", page(openings(account, req.param("cmnt_c")), pageInfo, 1));
            return Resp.old(200, "成功", data);
        });
    }

    /** A community's doors as the app lists them, with the user's one-key choice; only those when quickOnly. */
    private JsonArray doors(JsonObject account, String cmnt, boolean quickOnly) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.list("doors")) {
            JsonObject door = e.getAsJsonObject();
            boolean quick = state.list("doorQuickOpens").contains(quickOpen(account, door));
            if (!str(door, "communityCode").equals(cmnt) || quickOnly && !quick) continue;
            JsonObject item = pick(door, "name", "deviceId", "dir", "isOnline");
            item.addProperty("isQuickOpen", quick);
            list.add(item);
        }
        return list;
    }

    /** The door whose field has this value, in community cmnt (any community when null); null if none. */
    private JsonObject door(String field, String value, String cmnt) {
        for (JsonElement e : state.list("doors")) {
            JsonObject door = e.getAsJsonObject();
            if (str(door, field).equals(value) && (cmnt == null || str(door, "communityCode").equals(cmnt))) return door;
        }
        return null;
    }

    /** Opens a door for the user and records the opening: {code, message}. */
    private Object[] open(JsonObject account, JsonObject door, int unlockWay) {
        if (door == null) return new Object[]{404, "门禁不存在"};
        if (!door.get("isOnline").getAsBoolean()) return new Object[]{500, "设备离线，开门失败"};
        JsonObject opening = new JsonObject();
        opening.add("memberId", account.get("id"));
        opening.add("communityCode", door.get("communityCode"));
        opening.add("deviceName", door.get("name"));
        opening.addProperty("openTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        opening.addProperty("unlockWay", unlockWay);
        state.list("doorOpenRecords").add(opening);
        return new Object[]{200, "开门成功"};
    }

    /** Replaces the user's one-key doors in a community by those whose field is in the comma list. */
    private void setQuickOpen(JsonObject account, String cmnt, String field, String values) {
        List<String> chosen = Arrays.asList(values == null ? new String[0] : values.split(","));
        JsonArray quick = state.list("doorQuickOpens");
        for (JsonElement e : state.list("doors")) {
            JsonObject door = e.getAsJsonObject();
            if (!str(door, "communityCode").equals(cmnt)) continue;
            JsonObject record = quickOpen(account, door);
            quick.remove(record);
            if (chosen.contains(str(door, field))) quick.add(record);
        }
    }

    /** The record of "this door is one of the user's one-key doors". */
    private static JsonObject quickOpen(JsonObject account, JsonObject door) {
        JsonObject record = new JsonObject();
        record.add("memberId", account.get("id"));
        record.add("deviceId", door.get("deviceId"));
        return record;
    }

    /** A new dynamic password of the user for a community, kept in "doorPasswords". */
    private JsonObject password(JsonObject account, String cmnt, int timelen) {
        JsonObject password = new JsonObject();
        password.add("memberId", account.get("id"));
        password.addProperty("communityCode", cmnt);
        password.addProperty("dynamicCode", sixDigits());
        password.addProperty("timelen", timelen);
        password.addProperty("virtualPersonId", state.newId("VP"));
        state.list("doorPasswords").add(password);
        return password;
    }

    /** The user's openings in a community, newest first, as the app lists them. */
    private JsonArray openings(JsonObject account, String cmnt) {
        JsonArray list = new JsonArray();
        JsonArray all = state.list("doorOpenRecords");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (str(r, "memberId").equals(str(account, "id")) && str(r, "communityCode").equals(cmnt)) {
                list.add(pick(r, "deviceName", "openTime", "unlockWay"));
            }
        }
        return list;
    }

    /** One page of a list; pageNum counts from first (see PropertyRoutes). */
    private static JsonArray page(JsonArray all, JsonObject pageInfo, int first) {
        int num = pageInfo == null ? first : pageInfo.get("pageNum").getAsInt();
        int size = pageInfo == null ? all.size() : Math.max(1, pageInfo.get("pageSize").getAsInt());
        JsonArray page = new JsonArray();
        for (int i = (num - first) * size; i >= 0 && i < Math.min(all.size(), (num - first + 1) * size); i++) page.add(all.get(i));
        return page;
    }

    private String sixDigits() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    private static JsonObject pick(JsonObject o, String... fields) {
        JsonObject copy = new JsonObject();
        for (String f : fields) copy.add(f, o.get(f));
        return copy;
    }

    private static int num(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

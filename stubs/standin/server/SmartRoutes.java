/*
 * Part of the stand-in server (see StandInServer): the smart-home cloud (com.gc) under
 * /smart/api/v2/ - homes (residences), rooms, devices, sharing and messages, the home a gateway is
 * being bound to and a gateway's summary (the QR scan; the gateway stand-in reports bindings and
 * pairings into these records) - plus the account
 * host's wallet, verify code and register, and the property host's gateway-to-house binding
 * (/csc/v2/house/things/relation). Old envelope {other:{code,message},data}, except the binding
 * ({app:{code,tips},data}). Records start from smart_seed.json; every list is computed from them,
 * and saving, moving and deleting change them.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class SmartRoutes implements StandInServer.Area {
    private static final String API = "/smart/api/v2/";
    private static final String[][] CATEGORIES = {{"MEMBER_NEWS", "成员消息", "memberNewsList"},
            {"SMART_NEWS", "智能消息", "smartNewsList"}, {"MALL_NEWS", "商城消息", "mallNewsList"}};
    private final JsonObject seed;
    private State state;

    SmartRoutes() {
        seed = JsonParser.parseReader(new InputStreamReader(
                SmartRoutes.class.getResourceAsStream("smart_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A handler that needs the caller's account (from the token parameter). */
    private interface Signed {
        Resp handle(Req req, JsonObject account) throws Exception;
    }

    private void signed(StandInServer server, String path, Signed handler) {
        server.route(path, req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
            seeded();
            return handler.handle(req, account);
        });
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();
        signed(server, API + "comm/checkResidenceByExtRoomDir", this::checkResidence);
        signed(server, API + "comm/residenceSave", this::saveResidence);
        signed(server, API + "comm/residenceList", this::residences);
        signed(server, API + "comm/delResidence", this::deleteResidence);
        signed(server, API + "comm/residenceSelecting", this::selectResidence);
        signed(server, API + "comm/rescWallpapersDefs", (req, account) -> Resp.old(200, "成功", state.list("smartWallpapers")));
        signed(server, API + "comm/roomTypeList", (req, account) -> Resp.old(200, "成功", state.list("smartRoomTypes")));
        signed(server, API + "comm/houseList", this::rooms);
        signed(server, API + "comm/houseSave", this::saveRoom);
        signed(server, API + "comm/delHouse", this::deleteRoom);
        signed(server, API + "device/usualList", (req, account) -> devices(req, account, 0, true));
        signed(server, API + "device/mainList", (req, account) -> devices(req, account, 1, false));
        signed(server, API + "device/subList", (req, account) -> devices(req, account, 2, false));
        signed(server, API + "device/typeList", this::types);
        signed(server, API + "device/save", this::saveDevice);
        signed(server, API + "device/delete", this::deleteDevice);
        signed(server, API + "device/deviceApplyings", this::applyings);
        signed(server, API + "device/authoringList", this::authoring);
        signed(server, API + "device/mainSummary", this::mainSummary);
        signed(server, API + "msg/categoryTopNews", this::categories);
        for (String[] c : CATEGORIES) signed(server, API + "msg/" + c[2], (req, account) -> messages(account, c[0]));
        signed(server, "/account/client/walletLogs.do", (req, account) -> {
            JsonArray logs = new JsonArray();
            for (JsonObject log : all("walletLogs")) if (str(log, "member").equals(str(account, "id"))) logs.add(log);
            return Resp.old(200, "成功", logs);
        });
        server.route("/account/client/validCode.do", this::validCode);
        server.route("/account/client/register.do", this::register);
        server.route("/csc/v2/house/things/relation", this::relation);
    }

    /** After a reset, the state gets a copy of smart_seed.json's lists. */
    private void seeded() {
        if (state.list("smartSeeded").size() > 0) return;
        for (Map.Entry<String, JsonElement> list : seed.entrySet()) {
            JsonArray copy = state.list(list.getKey());
            for (JsonElement e : list.getValue().getAsJsonArray()) copy.add(e.deepCopy());
        }
        state.list("smartSeeded").add(true);
    }

    // ---- homes ----

    /** The caller's home for a house (extRoomDir), or null. */
    private JsonObject homeOf(JsonObject account, String extRoomDir) {
        for (JsonObject r : all("smartResidences")) {
            if (mine(r, account) && !extRoomDir.isEmpty() && str(r, "extRoomDir").equals(extRoomDir)) return r;
        }
        return null;
    }

    /** The home a request is about: rescId when given, else the one of its house (extRoomDir). */
    private JsonObject home(Req req, JsonObject account) {
        JsonObject r = state.find("smartResidences", "fid", req.param("rescId"));
        return r != null && mine(r, account) ? r : homeOf(account, value(req.param("extRoomDir")));
    }

    /** des "found" when the caller has a home for the house; status 1 when the house is his in the property's records. */
    private Resp checkResidence(Req req, JsonObject account) {
        String dir = value(req.param("extRoomDir"));
        JsonObject house = state.find("houses", "fid", dir);
        JsonObject data = new JsonObject();
        data.addProperty("des", homeOf(account, dir) != null ? "found" : "notFound");
        data.addProperty("status", house != null && house.getAsJsonArray("memberIds").contains(account.get("id")) ? 1 : 0);
        return Resp.old(200, "成功", data);
    }

    /**
     * With fid: renames the home and sets its wallpaper. For a house (extRoomDir): creates its
     * home, or renames the one there is when updating is true. Else a new home.
     */
    private Resp saveResidence(Req req, JsonObject account) {
        String name = value(req.param("name"));
        if (name.isEmpty()) return Resp.old(400, "请输入家庭名称", null);
        String dir = value(req.param("extRoomDir"));
        JsonObject home = req.param("fid") != null ? state.find("smartResidences", "fid", req.param("fid")) : homeOf(account, dir);
        if (req.param("fid") != null && (home == null || !mine(home, account))) return Resp.old(404, "家庭不存在", null);
        if (home == null) {
            home = new JsonObject();
            home.addProperty("fid", state.newId("SR"));
            home.add("owner", account.get("id"));
            if (!dir.isEmpty()) home.addProperty("extRoomDir", dir);
            state.list("smartResidences").add(home);
        } else if (req.param("fid") == null && !"true".equals(req.param("updating"))) {
            return Resp.old(200, "成功", str(home, "fid"));
        }
        home.addProperty("name", name);
        if (req.param("wallpaper") != null) home.addProperty("wallpaper", req.param("wallpaper"));
        return Resp.old(200, "保存成功", str(home, "fid"));
    }

    /** The caller's homes in the community (extCmntDir), with their room counts (hc). */
    private Resp residences(Req req, JsonObject account) {
        String community = value(req.param("extCmntDir"));
        JsonArray list = new JsonArray();
        for (JsonObject r : all("smartResidences")) {
            String dir = communityDir(str(r, "extRoomDir"));
            if (!mine(r, account) || !(community.isEmpty() || dir.isEmpty() || dir.equals(community))) continue;
            JsonObject view = residenceView(r);
            view.addProperty("wallpaper", str(r, "wallpaper"));
            view.addProperty("hc", String.valueOf(roomsOf(str(r, "fid")).size()));
            list.add(view);
        }
        return Resp.old(200, "成功", list);
    }

    private Resp deleteResidence(Req req, JsonObject account) {
        JsonObject home = state.find("smartResidences", "fid", req.param("fid"));
        if (home == null || !mine(home, account)) return Resp.old(404, "家庭不存在", null);
        state.list("smartResidences").remove(home);
        for (JsonObject room : roomsOf(str(home, "fid"))) state.list("smartRooms").remove(room);
        for (JsonObject d : all("smartDevices")) {
            if (str(d, "residence").equals(str(home, "fid"))) {
                d.remove("residence");
                d.remove("house");
            }
        }
        return Resp.old(200, "删除成功", null);
    }

    /**
     * Binding a gateway (the QR scan): the caller's home for the house (extRoomDir), made when he
     * has none, becomes the one a gateway he binds next lands in (smartSelecting, read by the
     * gateway stand-in's report).
     */
    private Resp selectResidence(Req req, JsonObject account) {
        String dir = value(req.param("extRoomDir"));
        JsonObject home = homeOf(account, dir);
        if (home == null) {
            home = new JsonObject();
            home.addProperty("fid", state.newId("SR"));
            home.add("owner", account.get("id"));
            home.addProperty("name", "我的家");
            if (!dir.isEmpty()) home.addProperty("extRoomDir", dir);
            state.list("smartResidences").add(home);
        }
        JsonObject selecting = state.find("smartSelecting", "account", str(account, "id"));
        if (selecting == null) {
            selecting = new JsonObject();
            selecting.add("account", account.get("id"));
            state.list("smartSelecting").add(selecting);
        }
        selecting.add("residence", home.get("fid"));
        JsonArray list = new JsonArray();
        list.add(residenceView(home));
        return Resp.old(200, "成功", list);
    }

    // ---- rooms ----

    private Resp rooms(Req req, JsonObject account) {
        JsonObject home = home(req, account);
        JsonArray list = new JsonArray();
        if (home != null) for (JsonObject room : roomsOf(str(home, "fid"))) list.add(roomView(room, true));
        return Resp.old(200, "成功", list);
    }

    /** New or changed room: its devices are exactly those listed (moved here from any other room). */
    private Resp saveRoom(Req req, JsonObject account) {
        if (value(req.param("type")).isEmpty()) return Resp.old(400, "请选择房间类型", null);
        if (value(req.param("name")).isEmpty()) return Resp.old(400, "请输入房间名称", null);
        JsonObject room = state.find("smartRooms", "fid", req.param("fid"));
        if (room == null) {
            JsonObject home = home(req, account);
            if (home == null) return Resp.old(400, "请先创建家庭", null);
            room = new JsonObject();
            room.addProperty("fid", state.newId("SF"));
            room.add("residence", home.get("fid"));
            state.list("smartRooms").add(room);
        }
        room.addProperty("name", req.param("name"));
        room.addProperty("type", req.param("type"));
        JsonArray listed = req.param("device") == null ? new JsonArray() : JsonParser.parseString(req.param("device")).getAsJsonArray();
        for (JsonObject d : all("smartDevices")) {
            if (listed.contains(d.get("fid"))) {
                d.add("house", room.get("fid"));
                d.add("residence", room.get("residence"));
            } else if (str(d, "house").equals(str(room, "fid"))) {
                d.remove("house");
            }
        }
        return Resp.old(200, "保存成功", str(room, "fid"));
    }

    private Resp deleteRoom(Req req, JsonObject account) {
        JsonObject room = state.find("smartRooms", "fid", req.param("fid"));
        if (room == null) return Resp.old(404, "房间不存在", null);
        state.list("smartRooms").remove(room);
        for (JsonObject d : all("smartDevices")) if (str(d, "house").equals(str(room, "fid"))) d.remove("house");
        return Resp.old(200, "删除成功", null);
    }

    // ---- devices ----

    /** The devices of the home the request names: kind 1 gateways, 2 sub-devices (of mainFid when given), 0 both; usual: the common ones only. */
    private Resp devices(Req req, JsonObject account, int kind, boolean usual) {
        JsonObject home = home(req, account);
        JsonArray list = new JsonArray();
        for (JsonObject d : all("smartDevices")) {
            if (home == null || !str(d, "residence").equals(str(home, "fid"))) continue;
            if (kind != 0 && number(d, "mainOrSub") != kind || usual && !flag(d, "usual")) continue;
            if (req.param("mainFid") != null && !str(d, "parent").equals(req.param("mainFid"))) continue;
            list.add(deviceView(d, account));
        }
        return Resp.old(200, "成功", list);
    }

    private Resp types(Req req, JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonObject main : all("smartMainTypes")) {
            JsonObject type = new JsonObject();
            type.add("mainType", main);
            type.add("subTypeList", state.list("smartSubTypes"));
            list.add(type);
        }
        return Resp.old(200, "成功", list);
    }

    /** Changes a device (fid: name, home, common flag) or adds one; returns its fid. */
    private Resp saveDevice(Req req, JsonObject account) {
        JsonObject d = state.find("smartDevices", "fid", req.param("fid"));
        if (d == null) {
            if (value(req.param("type")).isEmpty()) return Resp.old(400, "设备类型不能为空", null);
            d = new JsonObject();
            d.addProperty("fid", state.newId("SD"));
            d.add("owner", account.get("id"));
            d.addProperty("mainOrSub", Integer.parseInt(value(req.param("mainOrSub")).isEmpty() ? "2" : req.param("mainOrSub")));
            d.addProperty("type", req.param("type"));
            d.addProperty("no", req.param("serialNO"));
            d.addProperty("parent", req.param("mainFid"));
            d.addProperty("deviceId", req.param("sessionID"));
            state.list("smartDevices").add(d);
        }
        if (req.param("name") != null) d.addProperty("name", req.param("name"));
        if (req.param("rescId") != null && !req.param("rescId").equals(str(d, "residence"))) {
            d.addProperty("residence", req.param("rescId"));
            d.remove("house");
        }
        if (req.param("usual") != null) d.addProperty("usual", Boolean.parseBoolean(req.param("usual")));
        return Resp.old(200, "保存成功", str(d, "fid"));
    }

    /** Deletes a device; a gateway takes its sub-devices with it. */
    private Resp deleteDevice(Req req, JsonObject account) {
        JsonObject d = state.find("smartDevices", "fid", req.param("fid"));
        if (d == null || !str(d, "owner").equals(str(account, "id"))) return Resp.old(404, "设备不存在", null);
        for (JsonObject other : all("smartDevices")) {
            if (other == d || str(other, "parent").equals(str(d, "fid"))) state.list("smartDevices").remove(other);
        }
        return Resp.old(200, "删除成功", null);
    }

    /** A gateway by its URI: whether it has a manager, and the house (extRoomDir) of its home. */
    private Resp mainSummary(Req req, JsonObject account) {
        JsonObject d = state.find("smartDevices", "uri", req.param("uri"));
        JsonObject home = d == null ? null : state.find("smartResidences", "fid", str(d, "residence"));
        JsonObject data = new JsonObject();
        data.addProperty("hasManager", !str(d, "owner").isEmpty());
        data.addProperty("manager", str(d, "owner"));
        data.addProperty("hasExtRoomDir", !str(home, "extRoomDir").isEmpty());
        data.addProperty("extRoomDir", str(home, "extRoomDir"));
        data.addProperty("des", d == null ? "notFound" : "found");
        return Resp.old(200, "成功", data);
    }

    /** The caller's shared gateways with their members. */
    private Resp applyings(Req req, JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonObject share : all("smartShares")) {
            JsonObject d = state.find("smartDevices", "fid", str(share, "device"));
            if (d == null || !str(d, "owner").equals(str(account, "id"))) continue;
            JsonObject item = new JsonObject();
            item.add("type", d.get("type"));
            item.add("name", d.get("name"));
            item.add("deviceInfo", deviceView(d, account));
            item.add("members", share.get("members"));
            list.add(item);
        }
        return Resp.old(200, "成功", list);
    }

    /** The gateways the caller has asked to use and is waiting for. */
    private Resp authoring(Req req, JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonObject share : all("smartShares")) {
            for (JsonElement m : share.getAsJsonArray("members")) {
                JsonObject member = m.getAsJsonObject();
                JsonObject d = state.find("smartDevices", "fid", str(share, "device"));
                if (d != null && str(member, "fid").equals(str(account, "id")) && str(member, "status").equals("0")) {
                    list.add(deviceView(d, account));
                }
            }
        }
        return Resp.old(200, "成功", list);
    }

    // ---- messages ----

    /** Each category that has messages for the caller, with its newest one. */
    private Resp categories(Req req, JsonObject account) {
        JsonArray list = new JsonArray();
        for (String[] c : CATEGORIES) {
            List<JsonObject> mine = mineOf(account, c[0]);
            if (mine.isEmpty()) continue;
            JsonObject item = new JsonObject();
            item.addProperty("category", c[0]);
            item.addProperty("name", c[1]);
            item.add("title", mine.get(0).get("title"));
            item.add("times", mine.get(0).get("times"));
            list.add(item);
        }
        return Resp.old(200, "成功", list);
    }

    private Resp messages(JsonObject account, String category) {
        JsonArray list = new JsonArray();
        for (JsonObject m : mineOf(account, category)) list.add(m);
        return Resp.old(200, "成功", list);
    }

    /** The caller's messages of a category, newest first. */
    private List<JsonObject> mineOf(JsonObject account, String category) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : all("smartMessages")) {
            if (str(m, "member").equals(str(account, "id")) && str(m, "category").equals(category)) mine.add(m);
        }
        mine.sort((a, b) -> str(b, "times").compareTo(str(a, "times")));
        return mine;
    }

    // ---- account: verify code and register ----

    private Resp validCode(Req req) {
        seeded();
        String phone = value(req.param("phone"));
        if (!phone.matches("1\\d{10}")) return Resp.old(400, "请输入正确的手机号码", null);
        if (!"v_regPhone".equals(req.param("type"))) return Resp.old(400, "验证码类型错误", null);
        if (state.find("accounts", "account", phone) != null) return Resp.old(400, "该手机号已注册", null);
        JsonObject code = state.find("validCodes", "phone", phone);
        if (code == null) {
            code = new JsonObject();
            code.addProperty("phone", phone);
            state.list("validCodes").add(code);
        }
        code.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
        return Resp.old(200, "验证码已发送", null);
    }

    private Resp register(Req req) {
        seeded();
        String phone = value(req.param("account"));
        JsonObject code = state.find("validCodes", "phone", phone);
        if (code == null || !str(code, "code").equals(req.param("code"))) return Resp.old(400, "验证码错误", null);
        String password = value(req.param("Password1"));
        if (password.isEmpty() || !password.equals(req.param("Password2"))) return Resp.old(400, "两次输入的密码不一致", null);
        JsonObject account = new JsonObject();
        account.addProperty("id", state.newId("M"));
        account.addProperty("account", phone);
        account.addProperty("password", password);
        state.list("accounts").add(account);
        state.list("validCodes").remove(code);
        return Resp.old(200, "注册成功", null);
    }

    // ---- property: gateways bound to houses ----

    /** GET: the bindings of the things asked for; POST binds, PUT changes ({app:{code,tips},data}). */
    private Resp relation(Req req) {
        seeded();
        JsonObject body = req.method.equals("GET") ? req.params() : req.json();
        JsonObject answer = new JsonObject();
        JsonObject app = new JsonObject();
        answer.add("app", app);
        if (body == null || state.accountOf(str(body, "accessToken")) == null) {
            app.addProperty("code", 123);
            app.addProperty("tips", "登录已失效，请重新登录");
            return Resp.json(answer);
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("data")) {
            JsonObject item = e.getAsJsonObject();
            String uri = item.has("things") ? str(item.getAsJsonObject("things"), "uri") : str(item, "thingsUri");
            JsonObject bound = null;
            for (JsonObject r : all("thingsRelations")) if (str(r.getAsJsonObject("things"), "uri").equals(uri)) bound = r;
            if (req.method.equals("GET")) {
                if (bound != null) data.add(bound);
            } else if (req.method.equals("POST") && bound == null || req.method.equals("PUT") && bound != null) {
                if (bound != null) state.list("thingsRelations").remove(bound);
                state.list("thingsRelations").add(item);
            } else {
                app.addProperty("code", 400);
                app.addProperty("tips", bound == null ? "网关还未绑定地址" : "网关已绑定地址");
                return Resp.json(answer);
            }
        }
        app.addProperty("code", 200);
        app.addProperty("tips", req.method.equals("GET") ? (data.size() == 0 ? "网关还未设置地理位置" : "成功") : "设置成功");
        answer.add("data", data);
        return Resp.json(answer);
    }

    // ---- views ----

    private JsonObject residenceView(JsonObject r) {
        JsonObject view = new JsonObject();
        view.add("fid", r.get("fid"));
        view.add("name", r.get("name"));
        return view;
    }

    private JsonObject roomView(JsonObject room, boolean withDevices) {
        JsonObject view = new JsonObject();
        for (String f : new String[]{"fid", "name", "type"}) view.add(f, room.get(f));
        JsonObject home = state.find("smartResidences", "fid", str(room, "residence"));
        view.add("residence", home == null ? new JsonObject() : residenceView(home));
        if (withDevices) {
            JsonArray devices = new JsonArray();
            for (JsonObject d : all("smartDevices")) if (str(d, "house").equals(str(room, "fid"))) devices.add(deviceView(d, null));
            view.addProperty("deviceCounts", String.valueOf(devices.size()));
            view.add("deviceList", devices);
        }
        return view;
    }

    /** A device as the lists give it: its room and home, its parent's number and URI, its type's parameters. */
    private JsonObject deviceView(JsonObject d, JsonObject account) {
        JsonObject view = new JsonObject();
        for (String f : new String[]{"fid", "name", "no", "uri", "type", "deviceId", "mainOrSub", "isOnline", "status", "nodeStatusDes"}) {
            if (d.has(f)) view.add(f, d.get(f));
        }
        view.addProperty("isManager", account != null && str(d, "owner").equals(str(account, "id")) ? 1 : 0);
        JsonObject parent = state.find("smartDevices", "fid", str(d, "parent"));
        if (parent != null) {
            view.add("parentNO", parent.get("no"));
            view.add("parentUri", parent.get("uri"));
        }
        JsonObject room = state.find("smartRooms", "fid", str(d, "house"));
        view.add("house", room == null ? new JsonObject() : roomView(room, false));
        view.addProperty("saveToRoom", room != null);
        JsonObject home = state.find("smartResidences", "fid", str(d, "residence"));
        view.add("residence", home == null ? new JsonObject() : residenceView(home));
        JsonObject type = state.find("smartSubTypes", "code", str(d, "type"));
        if (type != null) view.add("subDeviceType", type);
        return view;
    }

    private List<JsonObject> roomsOf(String residence) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : all("smartRooms")) if (str(room, "residence").equals(residence)) rooms.add(room);
        return rooms;
    }

    /** The community dir of a house (extRoomDir), or "". */
    private String communityDir(String house) {
        JsonObject h = state.find("houses", "fid", house);
        JsonObject c = h == null ? null : state.find("communities", "code", str(h, "communityCode"));
        return c == null ? "" : str(c, "dir");
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : state.list(name)) records.add(e.getAsJsonObject());
        return records;
    }

    private static boolean mine(JsonObject record, JsonObject account) {
        return str(record, "owner").equals(str(account, "id"));
    }

    private static String value(String s) {
        return s == null ? "" : s.trim();
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int number(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static boolean flag(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }
}

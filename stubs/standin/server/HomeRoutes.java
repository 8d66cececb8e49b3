/*
 * Part of the stand-in server (see StandInServer): the pages the home and steward tabs open. Going
 * out (y.main.goout) and the house pages (y.main.house) come through mvp2's encrypted envelope; the
 * headlines in the code/msg envelope, with each headline's web page; the ad config files and their
 * media as plain files. Residents of a house are the "inhabitants" of home_seed.json (with their
 * identity and rights; an account links one to a resident); applications to go out and to join a
 * house are kept in the state, and the doors an approved application opens are the community's
 * seeded doors, each once after the approval (openings come from DoorRoutes' records).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves the home and steward pages from the shared State, copying home_seed.json's lists into it
 * on first use through records(), and serves pictures and ad media from the seed's base64 images.
 * Nothing in this class changes an application's status after it is stored or seeded, and only its
 * day-long validUntil makes it show as lapsed. Doors are not tracked per application either. A
 * door of an approved go-out application counts as used once the account has any opening recorded
 * since approveTime at a door with the same community and name.
 */
final class HomeRoutes implements StandInServer.Area {
    private static final String HOUSE = "/csc/api/v2/inhabitant/house/";
    private static final String GO_OUT = "/csc/api/v2/person/release/apply";
    private static final String[] STATUS = {"待审核", "已通过", "未通过"};
    private static final List<String> IDENTITY = Arrays.asList("业主", "家属", "租客");
    private final JsonObject seed;
    private State state;

    HomeRoutes() {
        seed = JsonParser.parseReader(new InputStreamReader(
                HomeRoutes.class.getResourceAsStream("home_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();
        server.route(HOUSE + "info", this::houseInfo);
        server.route("GET", GO_OUT, this::goOutList);
        server.route("POST", GO_OUT, this::goOutApply);
        server.route("DELETE", GO_OUT, this::goOutDelete);
        server.route(GO_OUT + "/detail", this::goOutDetail);
        server.route("/goout/files/{id}/{name}", req -> file("goOutFiles", req.pathParam("id") + "/" + req.pathParam("name")));
        server.route(HOUSE + "members", this::houseMembers);
        server.route(HOUSE + "list", this::houseList);
        server.route(HOUSE + "apply", this::houseApply);
        server.route("/csc/api/v2/news/news", this::news);
        server.route("/html/community-top-news.html", this::newsPage);
        server.route("/html/news/img/{name}", req -> image(req.pathParam("name")));
        server.route("/appAd/{config}", this::adConfig);
        server.route("/appAd/media/{name}", req -> image(req.pathParam("name")));
    }

    // ---- going out (mvp2) ----

    /** The user's houses in a community: the resident records of the account there. */
    private Resp houseInfo(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonArray list = new JsonArray();
        for (JsonObject resident : residentsOf(account, str(req.businessParams(), "communityCode"))) {
            JsonObject item = new JsonObject();
            item.add("fid", resident.get("fid"));
            item.addProperty("houseInfo", houseName(house(resident)));
            item.add("name", resident.get("name"));
            item.add("mobileNo", resident.get("mobileNo"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("houseInfoList", list);
        return Resp.mvp2(req, 200, "成功", data);
    }

    private Resp goOutList(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        String community = str(req.businessParams(), "communityCode");
        JsonArray mine = new JsonArray();
        List<JsonObject> all = records("goOutApplies");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i);
            if (str(a, "memberId").equals(str(account, "id")) && str(a, "communityCode").equals(community)) {
                JsonObject item = new JsonObject();
                item.add("fid", a.get("fid"));
                item.add("applyTime", a.get("applyTime"));
                addStatus(item, a);
                mine.add(item);
            }
        }
        JsonObject pageInfo = req.mvp2().getAsJsonObject("pageInfo");
        int num = pageInfo == null ? 1 : pageInfo.get("pageNum").getAsInt();
        int size = pageInfo == null ? mine.size() : Math.max(1, pageInfo.get("pageSize").getAsInt());
        JsonArray page = new JsonArray();
        for (int i = (num - 1) * size; i >= 0 && i < Math.min(mine.size(), num * size); i++) page.add(mine.get(i));
        JsonObject data = new JsonObject();
        data.add("applies", page);
        return Resp.mvp2(req, 200, "成功", data).with("pageInfo", pageInfo);
    }

    private Resp goOutApply(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonObject bp = req.businessParams();
        JsonObject resident = find("inhabitants", "fid", str(bp, "inhabitantFid"));
        if (resident == null || !str(resident, "memberId").equals(str(account, "id"))) return Resp.mvp2(req, 400, "请选择您的房屋", null);
        if (str(bp, "des").trim().isEmpty()) return Resp.mvp2(req, 400, "请输入外出原因", null);
        String fid = state.newId("WC");
        JsonObject a = new JsonObject();
        a.addProperty("fid", fid);
        a.add("memberId", account.get("id"));
        a.addProperty("inhabitantFid", str(resident, "fid"));
        a.add("communityCode", house(resident).get("communityCode"));
        a.addProperty("des", str(bp, "des").trim());
        Date now = new Date();
        a.addProperty("applyTime", time(now));
        a.addProperty("status", 0);
        // an application is good for a day from when it is made
        a.addProperty("validUntil", time(new Date(now.getTime() + 24 * 3600 * 1000L)));
        JsonArray attachments = new JsonArray();
        for (Req.Part p : req.files()) {
            if (!p.name.equals("attach") || p.bytes.length == 0) continue;
            String id = fid + "/" + (attachments.size() + 1) + "_" + p.fileName.replaceAll("[^\\w.]", "_");
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("data", Base64.getEncoder().encodeToString(p.bytes));
            state.list("goOutFiles").add(file);
            JsonObject url = new JsonObject();
            url.addProperty("url", "http://" + req.header("Host") + "/goout/files/" + id);
            attachments.add(url);
        }
        a.add("attachments", attachments);
        records("goOutApplies");
        state.list("goOutApplies").add(a);
        return Resp.mvp2(req, 200, "提交成功", null);
    }

    private Resp goOutDelete(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonArray fids = req.businessParams().getAsJsonArray("fids");
        if (fids == null || fids.size() == 0) return Resp.mvp2(req, 400, "请选择要删除的申请", null);
        for (JsonElement fid : fids) {
            JsonObject a = find("goOutApplies", "fid", fid.getAsString());
            if (a == null || !str(a, "memberId").equals(str(account, "id"))) return Resp.mvp2(req, 404, "申请不存在", null);
        }
        for (JsonElement fid : fids) state.list("goOutApplies").remove(find("goOutApplies", "fid", fid.getAsString()));
        return Resp.mvp2(req, 200, "删除成功", null);
    }

    private Resp goOutDetail(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonObject a = find("goOutApplies", "fid", str(req.businessParams(), "fid"));
        if (a == null || !str(a, "memberId").equals(str(account, "id"))) return Resp.mvp2(req, 404, "申请不存在", null);
        JsonObject resident = find("inhabitants", "fid", str(a, "inhabitantFid"));
        JsonObject community = state.find("communities", "code", str(a, "communityCode"));
        JsonObject data = new JsonObject();
        for (String f : new String[]{"applyTime", "des", "approveTime", "attachments"}) data.add(f, a.get(f));
        addStatus(data, a);
        data.addProperty("communityName", str(community, "name"));
        data.addProperty("houseInfo", str(house(resident), "name"));
        data.add("name", resident.get("name"));
        data.add("mobileNo", resident.get("mobileNo"));
        JsonArray doors = new JsonArray();
        if (a.get("status").getAsInt() == 1) {
            for (JsonElement e : state.list("doors")) {
                JsonObject door = e.getAsJsonObject();
                if (!str(door, "communityCode").equals(str(a, "communityCode"))) continue;
                JsonObject d = new JsonObject();
                d.add("deviceName", door.get("name"));
                d.add("deviceId", door.get("deviceId"));
                d.add("dir", door.get("dir"));
                d.add("isOnline", door.get("isOnline"));
                d.addProperty("isOpenValid", !openedSince(account, door, str(a, "approveTime")));
                doors.add(d);
            }
        }
        data.add("deviceList", doors);
        return Resp.mvp2(req, 200, "成功", data);
    }

    /** status and statusStr of an application; one past its time shows "已失效". */
    private static void addStatus(JsonObject view, JsonObject a) {
        boolean valid = str(a, "validUntil").compareTo(time(new Date())) > 0;
        view.add("status", a.get("status"));
        view.addProperty("statusStr", valid ? STATUS[a.get("status").getAsInt()] : "已失效");
        view.addProperty("isValid", valid);
    }

    /** Whether the account opened the door since the time (openings recorded by DoorRoutes). */
    private boolean openedSince(JsonObject account, JsonObject door, String since) {
        for (JsonElement e : state.list("doorOpenRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "memberId").equals(str(account, "id")) && str(r, "communityCode").equals(str(door, "communityCode"))
                    && str(r, "deviceName").equals(str(door, "name")) && str(r, "openTime").compareTo(since) >= 0) {
                return true;
            }
        }
        return false;
    }

    // ---- houses (mvp2) ----

    /** A house's residents and their rights, for a resident of that house only. */
    private Resp houseMembers(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        String houseFid = str(req.businessParams(), "fid");
        JsonArray members = new JsonArray();
        boolean mine = false;
        for (JsonObject r : records("inhabitants")) {
            if (!str(r, "houseFid").equals(houseFid)) continue;
            mine |= str(r, "memberId").equals(str(account, "id"));
            JsonObject m = new JsonObject();
            for (String f : new String[]{"name", "mobileNo", "identity", "rights"}) m.add(f, r.get(f));
            members.add(m);
        }
        if (!mine) return Resp.mvp2(req, 403, "您不是该房屋的成员", null);
        JsonObject data = new JsonObject();
        data.add("members", members);
        return Resp.mvp2(req, 200, "成功", data);
    }

    private Resp houseList(Req req) throws Exception {
        if (state.accountOf(req.token()) == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonArray houses = new JsonArray();
        for (JsonElement e : state.list("houses")) {
            JsonObject h = e.getAsJsonObject();
            if (!str(h, "communityCode").equals(str(req.businessParams(), "communityCode"))) continue;
            JsonObject item = new JsonObject();
            item.add("fid", h.get("fid"));
            item.add("name", h.get("name"));
            houses.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("houses", houses);
        return Resp.mvp2(req, 200, "成功", data);
    }

    /** An application to join a house, waiting for the property's approval ("houseApplies"). */
    private Resp houseApply(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonObject bp = req.businessParams();
        JsonObject house = state.find("houses", "fid", str(bp, "fid"));
        if (house == null) return Resp.mvp2(req, 404, "房屋不存在", null);
        if (!IDENTITY.contains(str(bp, "identity"))) return Resp.mvp2(req, 400, "请选择身份", null);
        if (str(bp, "name").trim().isEmpty()) return Resp.mvp2(req, 400, "请输入姓名", null);
        if (str(bp, "phone").length() != 11) return Resp.mvp2(req, 400, "请输入11位手机号码", null);
        for (JsonObject r : records("inhabitants")) {
            if (str(r, "houseFid").equals(str(house, "fid")) && str(r, "memberId").equals(str(account, "id"))) {
                return Resp.mvp2(req, 400, "您已是该房屋的成员", null);
            }
        }
        for (JsonElement e : state.list("houseApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "houseFid").equals(str(house, "fid")) && str(a, "memberId").equals(str(account, "id")) && a.get("status").getAsInt() == 0) {
                return Resp.mvp2(req, 400, "您已提交过申请，请等待审核", null);
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("fid", state.newId("SQ"));
        a.add("memberId", account.get("id"));
        a.add("houseFid", house.get("fid"));
        for (String f : new String[]{"identity", "name", "phone"}) a.addProperty(f, str(bp, f).trim());
        a.addProperty("applyTime", time(new Date()));
        a.addProperty("status", 0);
        state.list("houseApplies").add(a);
        return Resp.mvp2(req, 200, "提交成功", null);
    }

    // ---- headlines (code/msg, "params" in the query) ----

    /** "GetList": a community's headlines, newest first, pageNum from 0; "GetInfoFromFid": one. */
    private Resp news(Req req) throws Exception {
        JsonObject params = req.params();
        JsonObject bp = params.has("businessParams") ? params.getAsJsonObject("businessParams") : new JsonObject();
        if (str(bp, "action").equals("GetInfoFromFid")) {
            JsonObject item = find("news", "fid", str(bp, "fid"));
            return item == null ? Resp.codeMsg(404, "头条不存在", null) : Resp.codeMsg(200, "成功", newsView(req, item));
        }
        if (!str(bp, "action").equals("GetList")) return Resp.codeMsg(400, "未知操作", null);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : records("news")) {
            if (str(n, "communityCode").equals(str(bp, "communityCode"))) list.add(n);
        }
        list.sort((a, b) -> str(b, "releaseDate").compareTo(str(a, "releaseDate")));
        JsonObject pageInfo = params.getAsJsonObject("pageInfo");
        int num = pageInfo == null ? 0 : pageInfo.get("pageNum").getAsInt();
        int size = pageInfo == null ? list.size() : Math.max(1, pageInfo.get("pageSize").getAsInt());
        JsonArray page = new JsonArray();
        for (int i = num * size; i >= 0 && i < Math.min(list.size(), (num + 1) * size); i++) page.add(newsView(req, list.get(i)));
        return Resp.codeMsg(200, "成功", page);
    }

    /** A headline as the app lists it: its pictures at this server's address. */
    private static JsonObject newsView(Req req, JsonObject item) {
        JsonObject view = new JsonObject();
        for (String f : new String[]{"fid", "title", "releaseDate"}) view.add(f, item.get(f));
        JsonArray imgs = new JsonArray();
        for (JsonElement name : item.getAsJsonArray("imgs")) imgs.add("http://" + req.header("Host") + "/html/news/img/" + name.getAsString());
        view.add("imgs", imgs);
        return view;
    }

    /** One headline's web page (HeadlinesService.requestHeadlineDetail + fid). */
    private Resp newsPage(Req req) {
        JsonObject item = find("news", "fid", req.query("fid"));
        if (item == null) return Resp.status(404, "头条不存在");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(str(item, "title")) + "</title></head><body>"
                + "<h1>" + escape(str(item, "title")) + "</h1><p>" + escape(str(item, "releaseDate")) + "</p><p>" + escape(str(item, "content")) + "</p>"
                + "</body></html>";
        return Resp.file("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- ads (plain files) ----

    /** An ad config file: the state's ads (adConfigs by name), each file with its media's MD5. */
    private Resp adConfig(Req req) throws Exception {
        JsonObject config = find("adConfigs", "name", req.pathParam("config"));
        if (config == null) return Resp.status(404, "no such config");
        JsonObject out = config.deepCopy();
        for (JsonElement ad : out.getAsJsonArray("adList")) {
            ad.getAsJsonObject().addProperty("fdPath", "http://" + req.header("Host") + "/appAd/media/");
            for (JsonElement f : ad.getAsJsonObject().getAsJsonArray("files")) {
                JsonObject file = f.getAsJsonObject();
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(bytes(str(file, "name")))) md5.append(String.format("%02X", b));
                file.addProperty("md5", md5.toString());
            }
        }
        return Resp.file("text/plain;charset=UTF-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private Resp image(String name) {
        byte[] bytes = bytes(name);
        return bytes == null ? Resp.status(404, "no such file") : Resp.file("image/png", bytes);
    }

    // ---- helpers ----

    private byte[] bytes(String name) {
        JsonElement data = seed.getAsJsonObject("images").get(name);
        return data == null ? null : Base64.getDecoder().decode(data.getAsString());
    }

    private Resp file(String list, String id) {
        JsonObject file = state.find(list, "id", id);
        return file == null ? Resp.status(404, "no such file") : Resp.file("image/jpeg", Base64.getDecoder().decode(str(file, "data")));
    }

    /** The account's resident records in the houses of a community. */
    private List<JsonObject> residentsOf(JsonObject account, String community) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : records("inhabitants")) {
            JsonObject house = house(r);
            if (str(r, "memberId").equals(str(account, "id")) && house != null && str(house, "communityCode").equals(community)) mine.add(r);
        }
        return mine;
    }

    private JsonObject house(JsonObject resident) {
        return state.find("houses", "fid", str(resident, "houseFid"));
    }

    /** A house as the app shows it: its community's name, then its own. */
    private String houseName(JsonObject house) {
        JsonObject community = state.find("communities", "code", str(house, "communityCode"));
        return str(community, "name") + str(house, "name");
    }

    /**
     * The records of one of this area's seeded lists. After a reset the state holds none of them;
     * the first use copies all of home_seed.json's lists in (once, so a list emptied later stays
     * empty). StartRoutes reads the headlines and residents through it too.
     */
    static List<JsonObject> records(State state, JsonObject seed, String name) {
        if (state.list("homeSeeded").size() == 0) {
            state.list("homeSeeded").add(true);
            for (String list : new String[]{"inhabitants", "goOutApplies", "news", "adConfigs"}) {
                for (JsonElement e : seed.getAsJsonArray(list)) state.list(list).add(e.deepCopy());
            }
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : state.list(name)) records.add(e.getAsJsonObject());
        return records;
    }

    private List<JsonObject> records(String name) {
        return records(state, seed, name);
    }

    private JsonObject find(String list, String field, String value) {
        records(list);
        return state.find(list, field, value);
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

/*
 * Part of the stand-in server (see StandInServer): what the start's tabs ask for. The home page's
 * data (banner ads, the function grid's menus by community, the two newest headlines of
 * HomeRoutes' news) and the convenience page's (smart-life categories, housekeeping) in mvp2's plain
 * envelope, from the state's lists (seeded on first use); the property's contact and the opening of a scanned door code in the old envelope; the
 * CCB page's address; family numbers; the app's versions and their APKs. Seeded from
 * start_seed.json; icons and ad pictures are drawn from the seeded colours; an APK's bytes are made
 * from its version and its MD5 computed from them (unless the version record gives another).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

final class StartRoutes implements StandInServer.Area {
    private final JsonObject seed;
    private final JsonObject homeSeed;
    private State state;

    StartRoutes() {
        seed = read("start_seed.json");
        homeSeed = read("home_seed.json");
    }

    private static JsonObject read(String name) {
        return JsonParser.parseReader(new InputStreamReader(
                StartRoutes.class.getResourceAsStream(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();
        server.route("/csc/api/v4/appindex", this::appindex);
        server.route("/csc/api/v2/convenience", this::convenience);
        server.route("/csc/appindex/{kind}/{name}", req -> picture(req.pathParam("kind"), req.pathParam("name")));
        server.route("/csc/property/contact-property/to-client/contact-info", this::propertyContact);
        server.route("/csc/smartdoor/client/app-scan-qrcode-open-door", this::scanOpenDoor);
        server.route("/csc/smartdoor/client/family-phone-setting", this::familyPhone);
        server.route("/push/ccb/api/encrypt/encryptURL", this::ccbUrl);
        server.route("/csc/api/v2/app/version", this::version);
        server.route("/csc/app/{name}", req -> {
            JsonObject v = latest();
            return req.pathParam("name").equals(apkName(v)) ? Resp.file("application/vnd.android.package-archive", apk(v))
                    : Resp.status(404, "no such file");
        });
    }

    // ---- home and convenience (mvp2, plain) ----

    private Resp appindex(Req req) throws Exception {
        String community = str(req.businessParams(), "cmnt_c");
        JsonObject data = new JsonObject();
        JsonArray ads = new JsonArray();
        for (JsonObject ad : of("ads", community)) {
            JsonObject item = new JsonObject();
            item.addProperty("fileUrl", url(req, "ad", str(ad, "name")));
            item.add("link", ad.get("link"));
            item.add("title", ad.get("title"));
            ads.add(item);
        }
        data.add("adList", ads);
        List<JsonObject> menus = of("menus", community);
        if (!menus.isEmpty()) {
            JsonArray list = new JsonArray();
            for (JsonObject menu : menus) {
                JsonObject item = new JsonObject();
                for (String f : new String[]{"type", "code", "name", "shopType", "redirectUrl"}) {
                    if (menu.has(f)) item.add(f, menu.get(f));
                }
                item.addProperty("iconUrl", url(req, "icon", str(menu, "name")));
                list.add(item);
            }
            data.add("tabMenuList", list);
        }
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject n : HomeRoutes.records(state, homeSeed, "news")) {
            if (str(n, "communityCode").equals(community)) news.add(n);
        }
        news.sort((a, b) -> str(b, "releaseDate").compareTo(str(a, "releaseDate")));
        JsonArray headLines = new JsonArray();
        for (JsonObject n : news.subList(0, Math.min(2, news.size()))) {
            JsonObject item = new JsonObject();
            item.add("fid", n.get("fid"));
            item.add("title", n.get("title"));
            item.add("createTime", n.get("releaseDate"));
            JsonArray imgs = n.getAsJsonArray("imgs");
            item.addProperty("cover", imgs.size() == 0 ? "" : "http://" + req.header("Host") + "/html/news/img/" + imgs.get(0).getAsString());
            headLines.add(item);
        }
        data.add("headLines", headLines);
        return Resp.mvp2(req, 200, "成功", data);
    }

    private Resp convenience(Req req) throws Exception {
        String community = str(req.businessParams(), "cmnt_c");
        JsonObject data = new JsonObject();
        JsonArray categories = new JsonArray();
        for (JsonObject c : of("categories", community)) {
            JsonObject item = new JsonObject();
            item.add("category", c.get("category"));
            item.addProperty("url", url(req, "icon", str(c, "category")));
            categories.add(item);
        }
        data.add("categoryList", categories);
        JsonArray hk = new JsonArray();
        for (JsonObject h : of("housekeepings", community)) {
            JsonObject item = new JsonObject();
            item.add("name", h.get("name"));
            item.addProperty("icon", url(req, "icon", str(h, "name")));
            hk.add(item);
        }
        data.add("hkList", hk);
        return Resp.mvp2(req, 200, "成功", data);
    }

    /**
     * The records of a list for a community, and those for every community (""): the state's, which
     * start as the seed's (so a change, as the property's back office makes, shows on a refresh).
     */
    private List<JsonObject> of(String list, String community) {
        if (state.list("startSeeded").size() == 0) {
            state.list("startSeeded").add(true);
            for (String name : new String[]{"ads", "menus", "categories", "housekeepings", "doorKeys"}) {
                state.list(name).addAll(seed.getAsJsonArray(name).deepCopy());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.list(list)) {
            String c = str(e.getAsJsonObject(), "communityCode");
            if (c.isEmpty() || c.equals(community)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static String url(Req req, String kind, String name) throws Exception {
        return "http://" + req.header("Host") + "/csc/appindex/" + kind + "/" + java.net.URLEncoder.encode(name, "UTF-8") + ".png";
    }

    /** A menu icon (a disc) or an ad (a band) in its seeded colour. */
    private Resp picture(String kind, String file) throws Exception {
        String name = java.net.URLDecoder.decode(file.replaceAll("\\.png$", ""), "UTF-8");
        String color = null;
        for (String list : new String[]{"ads", "menus", "categories", "housekeepings"}) {
            for (JsonElement e : state.list(list)) {
                JsonObject o = e.getAsJsonObject();
                if (name.equals(str(o, "name")) || name.equals(str(o, "category"))) color = str(o, "color");
            }
        }
        if (color == null) return Resp.status(404, "no such picture");
        boolean ad = kind.equals("ad");
        BufferedImage image = new BufferedImage(ad ? 320 : 64, ad ? 160 : 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        if (ad) g.fillRect(0, 0, 320, 160);
        else g.fillOval(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Resp.file("image/png", out.toByteArray());
    }

    // ---- property contact, door code, family numbers (old envelope) ----

    private Resp propertyContact(Req req) throws Exception {
        if (state.accountOf(req.token()) == null) return Resp.old(123, "登录已失效，请重新登录", null);
        for (JsonElement e : seed.getAsJsonArray("propertyContacts")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "communityCode").equals(req.param("cmnt_c"))) return Resp.old(200, "成功", c);
        }
        return Resp.old(404, "本小区暂未登记物业电话", null);
    }

    /** Opens the door of a scanned code when its key is the door's: recorded as DoorRoutes records openings. */
    private Resp scanOpenDoor(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        JsonObject door = state.find("doors", "deviceId", req.param("acsStoreDeviceFid"));
        boolean keyOk = false;
        for (JsonObject k : of("doorKeys", "")) {
            keyOk |= str(k, "deviceId").equals(req.param("acsStoreDeviceFid")) && str(k, "accessKey").equals(req.param("accessKey"));
        }
        if (door == null || !keyOk) return Resp.old(404, "二维码无效", null);
        if (!door.get("isOnline").getAsBoolean()) return Resp.old(500, "设备离线，开门失败", null);
        JsonObject opening = new JsonObject();
        opening.add("memberId", account.get("id"));
        opening.add("communityCode", door.get("communityCode"));
        opening.add("deviceName", door.get("name"));
        opening.addProperty("openTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        opening.addProperty("unlockWay", 0x12);
        state.list("doorOpenRecords").add(opening);
        return Resp.old(200, "开门成功", null);
    }

    /** A resident's family number: the account must be that resident (HomeRoutes' inhabitants). */
    private Resp familyPhone(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        String phone = req.param("phoneNo");
        if (phone == null || !phone.matches("1\\d{10}")) return Resp.old(400, "请输入11位手机号码", null);
        for (JsonObject r : HomeRoutes.records(state, homeSeed, "inhabitants")) {
            if (str(r, "fid").equals(req.param("fid")) && str(r, "memberId").equals(str(account, "id"))) {
                JsonObject record = state.find("familyPhones", "inhabitantFid", req.param("fid"));
                if (record == null) {
                    record = new JsonObject();
                    record.addProperty("inhabitantFid", req.param("fid"));
                    state.list("familyPhones").add(record);
                }
                record.addProperty("phoneNo", phone);
                return Resp.old(200, "亲情号码已设置", null);
            }
        }
        return Resp.old(403, "您不是该房屋的住户", null);
    }

    // ---- CCB page, app update ----

    /** The bank page's address for the user and the menu entry (FUNCODE), its parameter encoded. */
    private Resp ccbUrl(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        String param = Base64.getUrlEncoder().encodeToString(("FUNCODE=" + req.param("FUNCODE") + "&mobile=" + str(account, "account")).getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?ccbParam=" + param);
        return Resp.mvp2(req, 200, "成功", data);
    }

    /** The newest version; its APK at /csc/app/... (the app's host, which the app's setting redirects). */
    private Resp version(Req req) {
        JsonObject v = latest();
        JsonObject data = new JsonObject();
        data.add("versionCode", v.get("versionCode"));
        data.add("versionName", v.get("versionName"));
        data.add("log", v.get("log"));
        data.addProperty("url", "https://m.community.example/csc/app/" + apkName(v));
        data.addProperty("md5", v.has("md5") ? str(v, "md5") : md5(apk(v)));
        return Resp.codeMsg(200, "成功", data);
    }

    private JsonObject latest() {
        JsonArray versions = state.list("appVersions");
        if (versions.size() == 0) versions.addAll(seed.getAsJsonArray("appVersions").deepCopy());
        JsonObject latest = null;
        for (JsonElement e : versions) {
            if (latest == null || e.getAsJsonObject().get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) latest = e.getAsJsonObject();
        }
        return latest;
    }

    private static String apkName(JsonObject v) {
        return "amain-" + str(v, "versionName") + ".apk";
    }

    private static byte[] apk(JsonObject v) {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 256; i++) content.append("amain ").append(str(v, "versionName")).append(' ').append(i).append('\n');
        return content.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) throws RuntimeException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

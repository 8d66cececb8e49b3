/*
 * Part of the stand-in server (see StandInServer): housekeeping services for y.main.housekeeping, in
 * the plain code/msg envelope under /csc/api/v2/housekeeping. A GET carries its request as the
 * "params" query, a POST or PUT as a JSON body; the businessParams' action picks what is done.
 * Categories, services, merchants, comments and orders start from housekeeping_seed.json; a booking
 * adds an order in state 0, an update moves it one step, a rating adds a comment, and every list,
 * detail and count is computed from them. Pictures are served by this server.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class HousekeepingRoutes implements StandInServer.Area {
    private static final String API = "/csc/api/v2/housekeeping/";
    private static final String PICS = "/csc/housekeeping/pics/";
    private final JsonObject seed;
    private State state;

    HousekeepingRoutes() {
        seed = JsonParser.parseReader(new InputStreamReader(
                HousekeepingRoutes.class.getResourceAsStream("housekeeping_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();
        server.route(API + "top", req -> answer(req, this::categories));
        server.route(API + "commoditys", req -> answer(req, this::commodities));
        server.route(API + "comments", req -> answer(req, this::comments));
        server.route(API + "orders", req -> answer(req, this::orders));
        server.route(PICS + "{name}", req -> Resp.file("image/png", java.util.Base64.getDecoder().decode(seed.get("hkPicture").getAsString())));
    }

    private interface Action {
        Resp run(Req req, JsonObject account, String action, JsonObject bp, JsonObject request) throws Exception;
    }

    /** Opens the request (query params or JSON body) and hands it on, logged in, with its action. */
    private Resp answer(Req req, Action action) throws Exception {
        JsonObject request = req.method.equals("GET") ? req.params() : req.json();
        if (request == null) request = new JsonObject();
        JsonObject account = state.accountOf(str(request, "token"));
        if (account == null) return Resp.codeMsg(401, "请先登录", null);
        JsonObject bp = request.has("businessParams") ? request.getAsJsonObject("businessParams") : new JsonObject();
        return action.run(req, account, str(bp, "action"), bp, request);
    }

    // ---- categories ----

    private Resp categories(Req req, JsonObject account, String action, JsonObject bp, JsonObject request) {
        if (!action.equals("query")) return Resp.codeMsg(400, "未知操作", null);
        JsonArray list = new JsonArray();
        for (JsonObject c : records("hkCategories")) {
            if (!str(c, "communityCode").equals(str(bp, "communityCode"))) continue;
            JsonObject item = new JsonObject();
            item.add("name", c.get("name"));
            JsonArray classifys = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("classifys")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                s.addProperty("url", pic(req, str(s, "url")));
                classifys.add(s);
            }
            item.add("classifys", classifys);
            list.add(item);
        }
        return Resp.codeMsg(200, "成功", list);
    }

    // ---- services ----

    private Resp commodities(Req req, JsonObject account, String action, JsonObject bp, JsonObject request) {
        if (action.equals("queryList")) {
            JsonArray list = new JsonArray();
            for (JsonObject g : records("hkCommodities")) {
                if (!str(g, "classifyFid").equals(str(bp, "classifyFid"))) continue;
                JsonObject item = new JsonObject();
                item.add("commodityFid", g.get("fid"));
                item.add("titil", g.get("title"));
                item.addProperty("url", pic(req, str(g, "url")));
                item.add("price", g.get("price"));
                item.addProperty("payNo", payNo(g));
                list.add(item);
            }
            return Resp.codeMsg(200, "成功", page(list, request));
        }
        if (action.equals("details")) {
            JsonObject g = find("hkCommodities", "fid", str(bp, "commodityFid"));
            if (g == null) return Resp.codeMsg(404, "服务不存在", null);
            JsonObject data = new JsonObject();
            data.add("fid", g.get("fid"));
            data.addProperty("url", pic(req, str(g, "url")));
            data.add("commodityTitle", g.get("title"));
            data.add("commodityPrice", g.get("price"));
            data.addProperty("payNo", payNo(g));
            data.add("commodityMerit", g.get("merit"));
            data.add("commodityServiceFlow", g.get("flow"));
            data.add("duration", g.get("duration"));
            data.add("coverageArea", g.get("coverageArea"));
            data.add("merchantApiBean", merchant(req, g));
            List<JsonObject> comments = commentsOf(str(g, "fid"));
            data.add("commentApiBean", comments.isEmpty() ? null : commentView(comments.get(0)));
            return Resp.codeMsg(200, "成功", data);
        }
        return Resp.codeMsg(400, "未知操作", null);
    }

    /** "N人付款": the bookings of a service that were not cancelled. */
    private int payNo(JsonObject commodity) {
        int n = 0;
        for (JsonObject o : records("hkOrders")) {
            if (str(o, "commodityFid").equals(str(commodity, "fid")) && num(o, "orderType") != 4) n++;
        }
        return n;
    }

    private JsonObject merchant(Req req, JsonObject commodity) {
        JsonObject m = find("hkMerchants", "fid", str(commodity, "merchantFid")).deepCopy();
        for (String field : new String[]{"icons", "scenes", "licenses"}) {
            JsonArray urls = new JsonArray();
            for (JsonElement e : m.getAsJsonArray(field)) urls.add(pic(req, e.getAsString()));
            m.add(field, urls);
        }
        return m;
    }

    // ---- comments ----

    private Resp comments(Req req, JsonObject account, String action, JsonObject bp, JsonObject request) {
        if (req.method.equals("GET") && action.equals("queryList")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : commentsOf(str(bp, "commodityFid"))) list.add(commentView(c));
            return Resp.codeMsg(200, "成功", page(list, request));
        }
        if (req.method.equals("POST") && action.equals("addComment")) {
            JsonObject g = find("hkCommodities", "fid", str(bp, "commodityFid"));
            if (g == null) return Resp.codeMsg(404, "服务不存在", null);
            int level = bp.has("starLevel") ? bp.get("starLevel").getAsInt() : -1;
            if (level < 0 || level > 2) return Resp.codeMsg(400, "请选择评价", null);
            boolean served = false;
            for (JsonObject o : mine(account)) served |= str(o, "commodityFid").equals(str(g, "fid")) && num(o, "orderType") == 3;
            if (!served) return Resp.codeMsg(400, "服务完成后才能评价", null);
            JsonObject c = new JsonObject();
            c.add("commodityFid", g.get("fid"));
            c.add("memberFid", account.get("id"));
            c.addProperty("starLevel", level);
            c.addProperty("content", str(bp, "content"));
            c.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
            add("hkComments", c);
            return Resp.codeMsg(200, "评价成功", null);
        }
        return Resp.codeMsg(400, "未知操作", null);
    }

    /** A service's comments, newest first. */
    private List<JsonObject> commentsOf(String commodityFid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : records("hkComments")) {
            if (str(c, "commodityFid").equals(commodityFid)) list.add(0, c);
        }
        return list;
    }

    private JsonObject commentView(JsonObject comment) {
        JsonObject view = new JsonObject();
        JsonObject author = state.find("accounts", "id", str(comment, "memberFid"));
        view.addProperty("name", author == null ? "" : str(author, "name"));
        view.addProperty("headUrl", "");
        for (String f : new String[]{"starLevel", "content", "createTime"}) view.add(f, comment.get(f));
        return view;
    }

    // ---- bookings ----

    private Resp orders(Req req, JsonObject account, String action, JsonObject bp, JsonObject request) {
        if (req.method.equals("GET") && action.equals("condition")) {
            JsonArray days = new JsonArray();
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < seed.get("hkDays").getAsInt(); i++) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                JsonObject d = new JsonObject();
                d.addProperty("isdate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
                d.add("istime", seed.get("hkSlots"));
                days.add(d);
            }
            return Resp.codeMsg(200, "成功", days);
        }
        if (req.method.equals("GET") && action.equals("queryList")) {
            JsonArray list = new JsonArray();
            List<JsonObject> mine = mine(account);
            Collections.reverse(mine);
            for (JsonObject o : mine) {
                JsonObject g = find("hkCommodities", "fid", str(o, "commodityFid"));
                JsonObject item = new JsonObject();
                for (String f : new String[]{"fid", "commodityFid", "startTime", "orderType"}) item.add(f, o.get(f));
                item.add("title", g.get("title"));
                item.addProperty("url", pic(req, str(g, "url")));
                list.add(item);
            }
            return Resp.codeMsg(200, "成功", page(list, request));
        }
        if (req.method.equals("GET") && action.equals("details")) {
            JsonObject o = order(account, str(bp, "orderFid"));
            if (o == null) return Resp.codeMsg(404, "订单不存在", null);
            MessageRoutes.read(state, str(bp, "newsId"));
            JsonObject g = find("hkCommodities", "fid", str(o, "commodityFid"));
            JsonObject data = new JsonObject();
            data.add("orderFid", o.get("fid"));
            for (String f : new String[]{"orderNo", "createTime", "orderType", "commodityFid", "startTime", "address", "name", "phone", "message"}) data.add(f, o.get(f));
            data.addProperty("commodityUrl", pic(req, str(g, "url")));
            data.add("commodityTitle", g.get("title"));
            data.add("commodityPrice", g.get("price"));
            data.add("merchantApiBean", merchant(req, g));
            return Resp.codeMsg(200, "成功", data);
        }
        if (req.method.equals("POST") && action.equals("addOrder")) {
            JsonObject g = find("hkCommodities", "fid", str(bp, "commodityFid"));
            if (g == null) return Resp.codeMsg(404, "服务不存在", null);
            if (state.find("communities", "code", str(bp, "communityFid")) == null) return Resp.codeMsg(400, "请选择社区", null);
            String startTime = str(bp, "startTime");
            Date start;
            try {
                start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(startTime);
            } catch (ParseException e) {
                start = null;
            }
            if (start == null || start.before(new Date())
                    || !seed.getAsJsonArray("hkSlots").contains(new JsonPrimitive(startTime.substring(startTime.indexOf(' ') + 1)))) {
                return Resp.codeMsg(400, "请选择可预约的服务时间", null);
            }
            for (String[] f : new String[][]{{"address", "服务地址"}, {"name", "联系人"}, {"phone", "联系电话"}}) {
                if (str(bp, f[0]).trim().isEmpty()) return Resp.codeMsg(400, f[1] + "不能为空", null);
            }
            if (str(bp, "phone").length() != 11) return Resp.codeMsg(400, "请输入11位手机号码", null);
            String fid = state.newId("HO");
            JsonObject o = new JsonObject();
            o.addProperty("fid", fid);
            o.addProperty("orderNo", "HK" + now("yyyyMMddHHmmss") + fid);
            o.add("memberFid", account.get("id"));
            o.add("commodityFid", g.get("fid"));
            for (String f : new String[]{"startTime", "address", "name", "phone"}) o.add(f, bp.get(f));
            o.addProperty("message", str(bp, "message"));
            o.addProperty("orderType", 0);
            o.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
            add("hkOrders", o);
            JsonObject data = new JsonObject();
            data.addProperty("fid", fid);
            return Resp.codeMsg(200, "预约成功", data);
        }
        if (req.method.equals("PUT") && action.equals("updateOrderType")) {
            JsonObject o = order(account, str(bp, "orderFid"));
            if (o == null) return Resp.codeMsg(404, "订单不存在", null);
            int from = num(o, "orderType");
            int to = bp.has("type") ? bp.get("type").getAsInt() : -1;
            // 0 cancelled -> 4, 1 served -> 2, 2 accepted -> 3, 3 rated -> 5
            int allowed = from == 0 ? 4 : from == 1 ? 2 : from == 2 ? 3 : from == 3 ? 5 : -1;
            if (to != allowed) return Resp.codeMsg(400, "订单当前状态不能进行此操作", null);
            o.addProperty("orderType", to);
            return Resp.codeMsg(200, "成功", null);
        }
        return Resp.codeMsg(400, "未知操作", null);
    }

    /** The account's orders, in the order they were made. */
    private List<JsonObject> mine(JsonObject account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : records("hkOrders")) {
            if (str(o, "memberFid").equals(str(account, "id"))) list.add(o);
        }
        return list;
    }

    private JsonObject order(JsonObject account, String fid) {
        for (JsonObject o : mine(account)) {
            if (str(o, "fid").equals(fid)) return o;
        }
        return null;
    }

    // ---- helpers ----

    /** A seeded picture's URL on this server ("" stays ""). */
    private static String pic(Req req, String name) {
        return name.isEmpty() ? "" : "http://" + req.header("Host") + PICS + name;
    }

    /** One page of a list: pageInfo's pageNum counts from 0; all when there is no pageInfo. */
    private static JsonArray page(JsonArray all, JsonObject request) {
        JsonObject pageInfo = request.has("pageInfo") ? request.getAsJsonObject("pageInfo") : null;
        if (pageInfo == null) return all;
        int size = Math.max(1, num(pageInfo, "pageSize"));
        JsonArray page = new JsonArray();
        for (int i = num(pageInfo, "pageNum") * size; i >= 0 && i < Math.min(all.size(), (num(pageInfo, "pageNum") + 1) * size); i++) page.add(all.get(i));
        return page;
    }

    /**
     * The records of one of this area's lists. A list the state does not hold yet (after a reset)
     * starts as a copy of its seed.
     */
    private List<JsonObject> records(String name) {
        JsonArray list = state.list(name);
        if (list.size() == 0 && seed.has(name)) {
            for (JsonElement e : seed.getAsJsonArray(name)) list.add(e.deepCopy());
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : list) records.add(e.getAsJsonObject());
        return records;
    }

    private void add(String name, JsonObject record) {
        records(name);
        state.list(name).add(record);
    }

    private JsonObject find(String list, String field, String value) {
        records(list);
        return state.find(list, field, value);
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}

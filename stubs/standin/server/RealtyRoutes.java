/*
 * Part of the stand-in server (see StandInServer): realty (y.main.realty) and the map's place search
 * (cn.galdetix.albs.location.LocationFragment). New houses, second-hand and rental listings of two
 * cities, the districts and towns of /area/areas, filter conditions, the residents' own sale
 * listings (multipart pictures kept and served) and their buy/rent entrusts; code/msg envelope,
 * "params" of GBK-escaped JSON in the query or a JSON body. Records start from realty_seed.json;
 * every list is computed from them with the filters applied.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RealtyRoutes implements StandInServer.Area {
    private static final String API = "/csc/api/v2/";
    private static final String NUMERALS = "零一二三四五六七八九";
    private final JsonObject seed;
    private State state;

    RealtyRoutes() {
        seed = JsonParser.parseReader(new InputStreamReader(
                RealtyRoutes.class.getResourceAsStream("realty_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();
        for (String kind : new String[]{"freshs", "useds", "rents"}) {
            server.route(API + "house/" + kind, req -> listings(req, kind));
        }
        server.route(API + "house/entrustBuys", req -> entrusts(req, "1"));
        server.route(API + "house/entrustRents", req -> entrusts(req, "2"));
        server.route(API + "area/areas", this::areas);
        server.route("/realty/files/{id}/{name}", req -> {
            JsonObject file = state.find("realtyFiles", "id", req.pathParam("id") + "/" + req.pathParam("name"));
            return file == null ? Resp.status(404, "no such file")
                    : Resp.file("image/jpeg", java.util.Base64.getDecoder().decode(str(file, "data")));
        });
        // the map's place search: places in the region (a city, or a text naming one) matching the keywords
        server.route("/place/v1/search", req -> {
            String region = str(req.query("region"));
            String keywords = str(req.query("keywords"));
            JsonArray places = new JsonArray();
            for (JsonObject p : records("places")) {
                if (region.contains(str(p, "city")) && (str(p, "name").contains(keywords) || str(p, "address").contains(keywords))) {
                    places.add(p);
                }
            }
            JsonObject result = new JsonObject();
            result.add("places", places);
            return Resp.json(result);
        });
    }

    // ---- listings: conditions, filtered lists, details; a resident's own sale listings ----

    private Resp listings(Req req, String kind) throws Exception {
        JsonObject params = params(req);
        JsonObject bp = object(params, "businessParams");
        String action = str(bp, "action");
        JsonObject account = state.accountOf(str(params, "token"));
        switch (action) {
            case "condition": {
                JsonObject data = object(object(seed, "conditions"), kind).deepCopy();
                JsonArray counties = counties(str(bp, "city"));
                for (JsonElement county : counties) {
                    // the filter's towns start with the county-wide choice
                    JsonObject all = new JsonObject();
                    all.add("cityId", county.getAsJsonObject().get("cityId"));
                    all.addProperty("cityName", "不限");
                    JsonArray towns = new JsonArray();
                    towns.add(all);
                    towns.addAll(county.getAsJsonObject().getAsJsonArray("towns"));
                    county.getAsJsonObject().add("towns", towns);
                }
                data.add("citys", counties);
                return Resp.codeMsg(200, "成功", data);
            }
            case "usedCondition":
                return Resp.codeMsg(200, "成功", object(object(seed, "conditions"), "usedCondition"));
            case "query": {
                JsonArray rows = new JsonArray();
                for (JsonObject r : newestFirst(kind)) {
                    if (matches(r, kind, bp)) rows.add(row(r, kind));
                }
                return Resp.codeMsg(200, "成功", page(rows, object(params, "pageInfo")));
            }
            case "details": {
                JsonObject r = find(kind, str(bp, "fid"));
                if (r == null) return Resp.codeMsg(404, "房源不存在", null);
                return Resp.codeMsg(200, "成功", r);
            }
            case "queryUserUseds": {
                if (account == null) return Resp.codeMsg(401, "请先登录", null);
                JsonArray rows = new JsonArray();
                for (JsonObject r : newestFirst(kind)) {
                    if (str(r, "memberFid").equals(str(account, "id"))) rows.add(row(r, kind));
                }
                return Resp.codeMsg(200, "成功", page(rows, object(params, "pageInfo")));
            }
            case "addUsed":
            case "updateUsed":
                if (account == null) return Resp.codeMsg(401, "请先登录", null);
                return saveUsed(req, bp, account, action.equals("addUsed"));
            case "delete": {
                if (account == null) return Resp.codeMsg(401, "请先登录", null);
                JsonObject r = find(kind, str(bp, "fid"));
                if (r == null || !str(r, "memberFid").equals(str(account, "id"))) return Resp.codeMsg(404, "房源不存在", null);
                list(kind).remove(r);
                return Resp.codeMsg(200, "删除成功", null);
            }
            default:
                return Resp.codeMsg(400, "未知操作", null);
        }
    }

    private Resp saveUsed(Req req, JsonObject bp, JsonObject account, boolean add) {
        String missing = firstEmpty(bp, "communityCode", "小区名称", "county", "所在区域", "coords", "小区位置", "room", "户型",
                "area", "面积", "price", "售价", "name", "标题", "sellerName", "联系人");
        if (missing != null) return Resp.codeMsg(400, missing + "不能为空", null);
        JsonObject r;
        if (add) {
            r = new JsonObject();
            r.addProperty("fid", state.newId("U"));
            r.addProperty("memberFid", str(account, "id"));
            r.addProperty("releaseDate", now().substring(0, 10));
        } else {
            r = find("useds", str(bp, "fid"));
            if (r == null || !str(r, "memberFid").equals(str(account, "id"))) return Resp.codeMsg(404, "房源不存在", null);
        }
        JsonArray pictures = new JsonArray();
        // file fields are read from a form-data body only, as a multipart form parser does
        boolean form = str(req.header("Content-Type")).startsWith("multipart/form-data");
        for (Req.Part p : req.files()) {
            if (form && p.name.equals("usedFile") && p.bytes.length > 0) {
                String id = str(r, "fid") + "/" + (pictures.size() + 1) + "_" + p.fileName.replaceAll("[^\\w.]", "_");
                JsonObject file = new JsonObject();
                file.addProperty("id", id);
                file.addProperty("data", java.util.Base64.getEncoder().encodeToString(p.bytes));
                state.list("realtyFiles").add(file);
                pictures.add("http://" + req.header("Host") + "/realty/files/" + id);
            }
        }
        if (pictures.size() == 0) return Resp.codeMsg(400, "请上传房源图片", null);
        for (String f : new String[]{"communityCode", "name", "property", "price", "area", "orientation", "storey", "fitmentHouse",
                "type", "time", "feature", "mindset", "circum", "services", "sellerName", "sellerPhone", "location"}) {
            r.addProperty(f, str(bp, f));
        }
        // "3室" "2厅" "1卫" are kept as counts
        for (String f : new String[]{"room", "hall", "toilet"}) r.addProperty(f, str(bp, f).replaceAll("\\D", ""));
        r.addProperty("unitPrice", String.valueOf(Math.round(number(str(bp, "price")) * 10000 / number(str(bp, "area")))));
        JsonObject community = state.find("communities", "code", str(bp, "communityCode"));
        r.addProperty("communityName", community == null ? "" : str(community, "name"));
        for (String level : new String[]{"province", "city", "county", "town"}) {
            JsonObject a = area(str(bp, level));
            r.addProperty(level, str(bp, level));
            r.addProperty(level + "Name", a == null ? "" : str(a, "name"));
        }
        String[] coords = str(bp, "coords").split(",");
        r.addProperty("lng", coords[0]);
        r.addProperty("lat", coords.length > 1 ? coords[1] : "");
        JsonArray tags = new JsonArray();
        for (String tag : str(bp, "tags").split("[,，]")) if (!tag.trim().isEmpty()) tags.add(tag.trim());
        r.add("usedTags", tags);
        r.add("housePictureList", pictures);
        r.addProperty("sellerCompany", "");
        r.addProperty("createTime", now());
        if (add) list("useds").add(r);
        return Resp.codeMsg(200, add ? "发布成功" : "修改成功", null);
    }

    /** A listing as a list row: its fields, the first picture and the tags under the row's names. */
    private static JsonObject row(JsonObject r, String kind) {
        JsonObject row = r.deepCopy();
        JsonArray pictures = r.getAsJsonArray("housePictureList");
        String cover = pictures.size() > 0 ? pictures.get(0).getAsString() : "";
        if (kind.equals("freshs")) {
            row.addProperty("freshUrl", cover);
            row.add("tags", r.get("nHouseTags"));
        } else {
            row.addProperty(kind.equals("useds") ? "usedUrl" : "rentUrl", cover);
            if (kind.equals("useds")) row.addProperty("town", str(r, "townName"));
            row.add("tagList", r.get(kind.equals("useds") ? "usedTags" : "rentTags"));
        }
        return row;
    }

    /**
     * The list filters: city (a city, county or town name), keywords, and the price, room and area
     * choices, each a list of conditions of which one must hold ("不限" holds always).
     */
    private boolean matches(JsonObject r, String kind, JsonObject bp) {
        String place = str(bp, "city");
        String city = str(r, kind.equals("useds") ? "cityName" : "city");
        String county = str(r, kind.equals("useds") ? "countyName" : "county");
        String town = str(r, kind.equals("useds") ? "townName" : "town");
        if (!place.isEmpty() && !place.equals(city) && !place.equals(county) && !place.equals(town)) return false;
        String keywords = str(bp, "keywords");
        String name = str(r, kind.equals("freshs") ? "housesName" : "name");
        if (!keywords.isEmpty() && !(name + str(r, "communityName") + county + town).contains(keywords)) return false;
        List<Double> rooms = new ArrayList<>();
        if (kind.equals("freshs")) {
            for (JsonElement p : r.getAsJsonArray("planList")) rooms.add(number(str(p.getAsJsonObject(), "room")));
        } else {
            rooms.add(number(str(r, "room")));
        }
        boolean roomOk = false;
        for (double room : rooms) roomOk |= anyHolds(bp, "room", room, true);
        boolean areaOk = kind.equals("freshs")
                ? anyHolds(bp, "area", number(str(r, "areaLeast")), false) || anyHolds(bp, "area", number(str(r, "areaBig")), false)
                : anyHolds(bp, "area", number(str(r, "area")), false);
        return roomOk && areaOk && anyHolds(bp, "price", number(str(r, "price")), false);
    }

    private static boolean anyHolds(JsonObject bp, String field, double value, boolean numerals) {
        JsonArray conditions = bp.has(field) && bp.get(field).isJsonArray() ? bp.getAsJsonArray(field) : new JsonArray();
        if (conditions.size() == 0) return true;
        for (JsonElement c : conditions) {
            if (holds(c.getAsString(), value, numerals)) return true;
        }
        return false;
    }

    /**
     * One condition: "不限"; a range "a-b…" (a ≤ v < b); "n…以下" (v < n); "n…以上" (v ≥ n); or an exact
     * count in Chinese numerals ("三室"). A value that isn't a number meets only "不限".
     */
    static boolean holds(String condition, double value, boolean numerals) {
        if (condition.equals("不限")) return true;
        if (Double.isNaN(value)) return false;
        List<Double> numbers = new ArrayList<>();
        if (numerals) {
            numbers.add((double) NUMERALS.indexOf(condition.charAt(0)));
        } else {
            Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(condition);
            while (m.find()) numbers.add(Double.parseDouble(m.group()));
        }
        if (numbers.size() >= 2) return value >= numbers.get(0) && value < numbers.get(1);
        if (numbers.isEmpty() || numbers.get(0) < 0) return false;
        if (condition.contains("以下")) return value < numbers.get(0);
        if (condition.contains("以上")) return value >= numbers.get(0);
        return value == numbers.get(0);
    }

    // ---- entrusts: buy (flag 1) and rent (flag 2) wishes of a resident ----

    private Resp entrusts(Req req, String flag) throws Exception {
        JsonObject params = params(req);
        JsonObject bp = object(params, "businessParams");
        String action = str(bp, "action");
        String kind = flag.equals("1") ? "entrustBuys" : "entrustRents";
        if (action.equals("condition")) return Resp.codeMsg(200, "成功", object(object(seed, "conditions"), kind));
        JsonObject account = state.accountOf(str(params, "token"));
        if (account == null) return Resp.codeMsg(401, "请先登录", null);
        if (action.equals("queryList")) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : state.list("realtyEntrusts")) {
                if (str(e.getAsJsonObject(), "memberFid").equals(str(account, "id"))) mine.add(e.getAsJsonObject());
            }
            Collections.reverse(mine);
            JsonArray rows = new JsonArray();
            for (JsonObject e : mine) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"flag", "fid", "price", "room", "area", "fitmentHouse"}) row.addProperty(f, str(e, f));
                List<String> names = new ArrayList<>();
                for (JsonElement a : e.getAsJsonArray("areas")) names.add(a.getAsString());
                row.addProperty("citys", String.join("，", names));
                rows.add(row);
            }
            return Resp.codeMsg(200, "成功", page(rows, object(params, "pageInfo")));
        }
        if (action.equals("query")) flag = str(bp, "flag");
        JsonObject entrust = state.find("realtyEntrusts", "fid", str(bp, "fid"));
        boolean mine = entrust != null && str(entrust, "memberFid").equals(str(account, "id")) && str(entrust, "flag").equals(flag);
        switch (action) {
            case "query":
                return mine ? Resp.codeMsg(200, "成功", entrust) : Resp.codeMsg(404, "委托不存在", null);
            case "deleteEntrustBuy":
            case "deleteEntrustRent":
                if (!mine) return Resp.codeMsg(404, "委托不存在", null);
                state.list("realtyEntrusts").remove(entrust);
                return Resp.codeMsg(200, "删除成功", null);
            case "addEntrustBuy":
            case "addEntrustRent":
            case "updateEntrustBuy":
            case "updateEntrustRent": {
                boolean add = action.startsWith("add");
                if (!add && !mine) return Resp.codeMsg(404, "委托不存在", null);
                JsonArray areas = bp.has("areaNames") && bp.get("areaNames").isJsonArray() ? bp.getAsJsonArray("areaNames") : new JsonArray();
                String missing = firstEmpty(bp, "room", "户型", "area", "面积", "price", flag.equals("1") ? "总价" : "租金");
                if (areas.size() == 0) missing = "意向区域";
                if (missing == null && flag.equals("1")) missing = firstEmpty(bp, "fitmentHouse", "装修情况");
                if (missing != null) return Resp.codeMsg(400, missing + "不能为空", null);
                if (add) {
                    entrust = new JsonObject();
                    entrust.addProperty("fid", state.newId(flag.equals("1") ? "EB" : "ER"));
                    entrust.addProperty("memberFid", str(account, "id"));
                    entrust.addProperty("flag", flag);
                    state.list("realtyEntrusts").add(entrust);
                }
                entrust.add("areas", areas);
                for (String f : new String[]{"room", "area", "price", "fitmentHouse"}) entrust.addProperty(f, str(bp, f));
                return Resp.codeMsg(200, add ? "委托成功" : "修改成功", null);
            }
            default:
                return Resp.codeMsg(400, "未知操作", null);
        }
    }

    // ---- areas: subordinate levels by id, a city's counties with their towns by name ----

    private Resp areas(Req req) {
        JsonObject bp = object(params(req), "businessParams");
        if (str(bp, "action").equals("citys")) return Resp.codeMsg(200, "成功", counties(str(bp, "city")));
        JsonArray children = new JsonArray();
        for (JsonObject a : records("areas")) {
            if (str(a, "parent").equals(str(bp, "cityId"))) {
                JsonObject item = new JsonObject();
                item.add("id", a.get("id"));
                item.add("name", a.get("name"));
                children.add(item);
            }
        }
        return Resp.codeMsg(200, "成功", children);
    }

    /** The counties of a city, by id, each with its towns: [{cityId, cityName, towns: [{cityId, cityName}]}]. */
    private JsonArray counties(String cityName) {
        JsonArray counties = new JsonArray();
        for (JsonObject city : records("areas")) {
            if (!str(city, "name").equals(cityName)) continue;
            for (JsonObject county : children(str(city, "id"))) {
                JsonObject c = idName(county);
                JsonArray towns = new JsonArray();
                for (JsonObject town : children(str(county, "id"))) towns.add(idName(town));
                c.add("towns", towns);
                counties.add(c);
            }
        }
        return counties;
    }

    private List<JsonObject> children(String parent) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject a : records("areas")) if (str(a, "parent").equals(parent)) children.add(a);
        return children;
    }

    private static JsonObject idName(JsonObject area) {
        JsonObject o = new JsonObject();
        o.addProperty("cityId", str(area, "id"));
        o.add("cityName", area.get("name"));
        return o;
    }

    private JsonObject area(String id) {
        for (JsonObject a : records("areas")) if (str(a, "id").equals(id)) return a;
        return null;
    }

    // ---- helpers ----

    /** The request's JSON: the "params" of the query, else a JSON body. */
    private static JsonObject params(Req req) {
        JsonObject params = req.params();
        if (params.size() == 0 && req.json() != null) params = req.json();
        return params;
    }

    /** A seeded list as the state holds it (copied from the seed on first use after a reset). */
    private JsonArray list(String name) {
        JsonArray list = state.list("realty" + name);
        if (list.size() == 0 && seed.has(name)) {
            for (JsonElement e : seed.getAsJsonArray(name)) list.add(e.deepCopy());
        }
        return list;
    }

    private List<JsonObject> records(String name) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : list(name)) records.add(e.getAsJsonObject());
        return records;
    }

    private JsonObject find(String name, String fid) {
        for (JsonObject r : records(name)) if (str(r, "fid").equals(fid)) return r;
        return null;
    }

    private List<JsonObject> newestFirst(String name) {
        List<JsonObject> records = records(name);
        Collections.reverse(records);
        return records;
    }

    private static JsonArray page(JsonArray all, JsonObject pageInfo) {
        int num = pageInfo == null ? 0 : pageInfo.get("pageNum").getAsInt();
        int size = pageInfo == null ? all.size() : Math.max(1, pageInfo.get("pageSize").getAsInt());
        JsonArray page = new JsonArray();
        for (int i = num * size; i >= 0 && i < Math.min(all.size(), (num + 1) * size); i++) page.add(all.get(i));
        return page;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String firstEmpty(JsonObject bp, String... fieldsAndLabels) {
        for (int i = 0; i < fieldsAndLabels.length; i += 2) {
            if (str(bp, fieldsAndLabels[i]).trim().isEmpty()) return fieldsAndLabels[i + 1];
        }
        return null;
    }

    private static JsonObject object(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}

/*
 * Part of the stand-in server (see StandInServer): the mall (cn.galdetix goodshome, classify,
 * goodsdetail, delivery, order). Its relative "v1/..." paths sit under the app's base URL (the
 * property host's /csc), in the mall's envelope {code,message,data}. Shops, categories, products,
 * comments and the order categories come from shop_seed.json; the shop home, product details and
 * comment counts are computed from them. Carts (one per member, the member id as its uid) and the
 * delivery addresses live in the state: adding to a cart and adding, editing or deleting an address
 * change what comes back.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

final class ShopRoutes implements StandInServer.Area {
    private static final String V1 = "/csc/v1/";
    private static final String[] ADDRESS_FIELDS = {"name", "mobile", "address"};
    private final JsonObject seed;
    private State state;

    ShopRoutes() {
        seed = JsonParser.parseReader(new InputStreamReader(
                ShopRoutes.class.getResourceAsStream("shop_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();
        server.route("GET", V1 + "home", req -> {
            JsonObject home = new JsonObject();
            home.add("items", products(req.params(), "uid", "name", "price"));
            return ok(home);
        });
        server.route("GET", V1 + "shops", req -> {
            JsonArray shops = new JsonArray();
            for (JsonObject shop : records("shops")) {
                if (ofType(shop, req.params())) shops.add(view(shop, "uid", "name", "description"));
            }
            return ok(shops);
        });
        server.route("GET", V1 + "categories", req -> {
            JsonObject params = req.params();
            JsonArray categories = new JsonArray();
            for (JsonObject category : records("categories")) {
                JsonObject shop = record("shops", str(category, "shopUid"));
                boolean ofShop = !params.has("shopUid") || str(params, "shopUid").equals(str(shop, "uid"));
                if (ofShop && ofType(shop, params)) categories.add(view(category, "uid", "name"));
            }
            return ok(categories);
        });
        // the comments before the product detail: "evaluates" would also match {uid}
        server.route("GET", V1 + "products/evaluates", req -> {
            JsonArray evaluates = new JsonArray();
            for (JsonObject e : records("evaluates")) {
                if (str(e, "productUid").equals(str(req.params(), "productUid"))) evaluates.add(view(e, "userName", "score", "content", "createTime"));
            }
            return ok(evaluates);
        });
        server.route("GET", V1 + "products", req -> ok(products(req.params(), "uid", "name", "price")));
        server.route("GET", V1 + "products/{uid}", req -> {
            JsonObject product = record("products", req.pathParam("uid"));
            if (product == null) return Resp.codeMessage(404, "商品不存在", null);
            JsonObject detail = view(product, "uid", "name", "price", "description");
            detail.addProperty("shopName", str(record("shops", str(record("categories", str(product, "categoryUid")), "shopUid")), "name"));
            int count = 0;
            for (JsonObject e : records("evaluates")) count += str(e, "productUid").equals(str(product, "uid")) ? 1 : 0;
            detail.addProperty("evaluateCount", count);
            return ok(detail);
        });
        server.route("POST", V1 + "carts/{cartUid}/products", this::addToCart);
        server.route("GET", V1 + "orders/categories", req -> ok(seed.getAsJsonArray("orderCategories")));
        server.route("GET", V1 + "deliveries", req -> ok(state.list("deliveries")));
        server.route("POST", V1 + "deliveries", req -> {
            JsonObject address = address(req.params());
            if (address == null) return Resp.codeMessage(400, "请填写完整的收货地址", null);
            address.addProperty("uid", state.newId("D"));
            state.list("deliveries").add(address);
            return Resp.codeMessage(200, "添加成功", null);
        });
        server.route("PUT", V1 + "deliveries", req -> {
            JsonElement params = req.json() == null ? null : req.json().get("params");
            JsonObject sent = params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
            JsonObject stored = state.find("deliveries", "uid", str(sent, "uid"));
            if (stored == null) return Resp.codeMessage(404, "地址不存在", null);
            JsonObject address = address(sent);
            if (address == null) return Resp.codeMessage(400, "请填写完整的收货地址", null);
            for (String field : ADDRESS_FIELDS) stored.add(field, address.get(field));
            return Resp.codeMessage(200, "修改成功", null);
        });
        server.route("DELETE", V1 + "deliveries/{uid}", req -> {
            JsonObject stored = state.find("deliveries", "uid", req.pathParam("uid"));
            if (stored == null) return Resp.codeMessage(404, "地址不存在", null);
            state.list("deliveries").remove(stored);
            return Resp.codeMessage(200, "删除成功", null);
        });
    }

    /** Adds the product to the member's cart; the answer counts what the cart now holds. */
    private Resp addToCart(Req req) {
        String cartUid = req.pathParam("cartUid");
        if (state.find("accounts", "id", cartUid) == null) return Resp.codeMessage(401, "请先登录", null);
        JsonElement params = req.json() == null ? null : req.json().get("params");
        JsonObject line = params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
        int count = line.has("count") ? line.get("count").getAsInt() : 0;
        if (record("products", str(line, "productUid")) == null || count < 1) return Resp.codeMessage(404, "商品不存在", null);
        JsonObject item = null;
        int total = count;
        for (JsonElement e : state.list("cartItems")) {
            JsonObject i = e.getAsJsonObject();
            if (!str(i, "cartUid").equals(cartUid)) continue;
            total += i.get("count").getAsInt();
            if (str(i, "productUid").equals(str(line, "productUid"))) item = i;
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("cartUid", cartUid);
            item.addProperty("productUid", str(line, "productUid"));
            item.addProperty("count", 0);
            state.list("cartItems").add(item);
        }
        item.addProperty("count", item.get("count").getAsInt() + count);
        return Resp.codeMessage(200, "已加入购物车，共" + total + "件", null);
    }

    /** The products of a category (categoryUid) or, without one, of the shops of shopType. */
    private JsonArray products(JsonObject params, String... fields) {
        JsonArray products = new JsonArray();
        for (JsonObject product : records("products")) {
            JsonObject category = record("categories", str(product, "categoryUid"));
            boolean match = params.has("categoryUid") ? str(params, "categoryUid").equals(str(category, "uid"))
                    : ofType(record("shops", str(category, "shopUid")), params);
            if (match) products.add(view(product, fields));
        }
        return products;
    }

    /** The address fields of a request, or null when one is empty. */
    private static JsonObject address(JsonObject sent) {
        JsonObject address = new JsonObject();
        for (String field : ADDRESS_FIELDS) {
            if (str(sent, field).trim().isEmpty()) return null;
            address.addProperty(field, str(sent, field).trim());
        }
        return address;
    }

    private static boolean ofType(JsonObject shop, JsonObject params) {
        return str(params, "shopType").isEmpty() || str(params, "shopType").equals(str(shop, "shopType"));
    }

    private Iterable<JsonObject> records(String list) {
        java.util.List<JsonObject> records = new java.util.ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) records.add(e.getAsJsonObject());
        return records;
    }

    private JsonObject record(String list, String uid) {
        for (JsonObject r : records(list)) {
            if (str(r, "uid").equals(uid)) return r;
        }
        return null;
    }

    private static JsonObject view(JsonObject record, String... fields) {
        JsonObject view = new JsonObject();
        for (String field : fields) view.add(field, record.get(field));
        return view;
    }

    private static Resp ok(Object data) {
        return Resp.codeMessage(200, "成功", data);
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

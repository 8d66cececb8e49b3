/*
 * Part of the stand-in server (see StandInServer): payment and parking, for y.common.pay,
 * y.main.propery's pay screens, cn.galdetix.apayment and y.main.parking. Bills, pay methods with
 * their promotions, car parks, parked cars and car cards start from pay_seed.json; a community's
 * pay channel is its "payChannel" in seed.json. Orders are made by the sponsor calls (channel "2"),
 * the payment library's order calls (channel "1") and the temporary-parking fee; an order is paid
 * only when its status is set to 1 in the state (nothing here pays: the pay apps are other apps).
 * Unpaid bills, card terms and parking fees are computed from the orders.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class PayRoutes implements StandInServer.Area {
    private static final String CENTER = "/push/payCenter/apiV2/";
    private static final String ORDER = "/pay/api/v2/order/";
    private static final String PARK = "/csc/client/park/";
    private static final String PROPERTY_PAY = "property_bill_pay";
    private static final String CARD_PAY = "park_month_card_recharge";
    private static final String TEMP_PAY = "park_temporary_pay";
    private final JsonObject seed;
    private State state;

    PayRoutes() {
        seed = JsonParser.parseReader(new InputStreamReader(
                PayRoutes.class.getResourceAsStream("pay_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();

        // ---- cashier, pay center and order status (raw {code, msg|message, data}) ----
        server.route(CENTER + "payment/listByCommunity", this::payMethods);
        server.route(CENTER + "payParam", this::payParam);
        server.route(CENTER + "queryOrderStatus/{bizType}/{orderNo}", req -> {
            if (!knownApp(req.param("appCode"))) return Resp.codeMsg(403, "应用未登记", null);
            JsonObject order = find("payOrders", "orderNo", req.pathParam("orderNo"));
            if (order == null || !str(order, "bizType").equals(req.pathParam("bizType"))) return Resp.codeMsg(404, "订单不存在", null);
            return Resp.codeMsg(200, "成功", status(order));
        });

        // ---- sponsor (ApiService): the channel, and for channel "2" the order ----
        server.route("/csc/client/pay/property-sponsor", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.codeMsg(401, "请先登录", null);
            Object bills = unpaidBills(account, req.param("billFids"));
            if (bills instanceof String) return Resp.codeMsg(400, (String) bills, null);
            return sponsor(req, account, PROPERTY_PAY, community(str(((List<JsonObject>) bills).get(0), "communityCode")), billOrder(bills));
        });
        server.route("/csc/client/pay/park-card-sponsor", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.codeMsg(401, "请先登录", null);
            JsonObject card = find("carCards", "fid", req.param("parkCardFid"));
            if (card == null || !str(card, "memberId").equals(str(account, "id"))) return Resp.codeMsg(404, "车卡不存在", null);
            if (!str(card, "carNo").equals(req.param("carNo"))) return Resp.codeMsg(400, "车牌与车卡不符", null);
            JsonObject order = cardOrder(card, req.param("monthName"), req.param("monthCount"));
            if (order == null) return Resp.codeMsg(400, "充值月数不正确", null);
            return sponsor(req, account, CARD_PAY, community(str(park(card), "communityCode")), order);
        });

        // ---- the payment library's orders (channel "1") and their check ----
        server.route(ORDER + "property", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.codeMsg(401, "请先登录", null);
            Object bills = unpaidBills(account, req.param("billFids"));
            if (bills instanceof String) return Resp.codeMsg(400, (String) bills, null);
            return libraryOrder(req, account, PROPERTY_PAY, billOrder(bills));
        });
        server.route(ORDER + "carCard", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.codeMsg(401, "请先登录", null);
            JsonObject card = find("carCards", "fid", req.param("parkCardFid"));
            if (card == null || !str(card, "memberId").equals(str(account, "id"))) return Resp.codeMsg(404, "车卡不存在", null);
            JsonObject order = cardOrder(card, req.param("monthName"), req.param("monthCount"));
            if (order == null) return Resp.codeMsg(400, "充值月数不正确", null);
            return libraryOrder(req, account, CARD_PAY, order);
        });
        server.route(ORDER + "tempPark", req -> {
            Object order = tempOrder(req.param("parkPlaceFid"), req.param("carNo"));
            if (order instanceof String) return Resp.codeMsg(400, (String) order, null);
            ((JsonObject) order).addProperty("payMethod", req.param("payMethod"));
            promote((JsonObject) order, req.param("payMethod"));
            return Resp.codeMsg(200, "成功", payInfo(req, (JsonObject) order));
        });
        server.route(ORDER + "status", req -> {
            JsonObject order = find("payOrders", "orderNo", req.param("outTradeNo"));
            return order == null ? Resp.codeMsg(404, "订单不存在", null) : Resp.codeMsg(200, "成功", status(order));
        });
        // the H5 pay page the orders point at: the order and its amount (paying happens in the pay app)
        server.route("/pay/h5/{orderNo}", req -> {
            JsonObject order = find("payOrders", "orderNo", req.pathParam("orderNo"));
            if (order == null) return Resp.status(404, "订单不存在");
            String html = "<html><body><h3>订单 " + str(order, "orderNo") + "</h3><p>金额 ¥" + str(order, "amount")
                    + "</p><p>" + (str(order, "status").equals("1") ? "已支付" : "请在支付应用中完成支付") + "</p></body></html>";
            return Resp.file("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // ---- bills (old envelope) ----
        server.route("/csc/client/property/bills", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
            JsonArray bills = new JsonArray();
            for (JsonObject b : records("bills")) {
                if (str(b, "memberId").equals(str(account, "id")) && str(b, "communityCode").equals(req.param("cmnt_c")) && !paid(b)) {
                    bills.add(pick(b, "fid", "title", "houseName", "amount"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("bills", bills);
            return Resp.old(200, "成功", data);
        });

        // ---- parking (old envelope) ----
        server.route(PARK + "parks", req -> {
            JsonArray parks = new JsonArray();
            for (JsonObject p : records("parks")) {
                if (!str(p, "communityCode").equals(req.param("cmnt_c"))) continue;
                JsonObject item = pick(p, "fid", "name", "address", "total");
                int parked = 0;
                for (JsonObject car : parkedCars()) if (str(car, "parkPlaceFid").equals(str(p, "fid"))) parked++;
                item.addProperty("free", p.get("total").getAsInt() - parked);
                parks.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("parks", parks);
            return Resp.old(200, "成功", data);
        });
        server.route(PARK + "cards", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
            JsonArray cards = new JsonArray();
            for (JsonObject card : records("carCards")) {
                JsonObject park = park(card);
                if (!str(card, "memberId").equals(str(account, "id")) || !str(park, "communityCode").equals(req.param("cmnt_c"))) continue;
                JsonObject item = pick(card, "fid", "carNo");
                item.add("parkName", park.get("name"));
                item.add("monthPrice", park.get("monthPrice"));
                item.addProperty("validTo", validTo(card));
                cards.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("cards", cards);
            return Resp.old(200, "成功", data);
        });
        server.route(PARK + "card-apply", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
            JsonObject park = find("parks", "fid", req.param("parkPlaceFid"));
            String carNo = req.param("carNo") == null ? "" : req.param("carNo").trim();
            if (park == null) return Resp.old(404, "停车场不存在", null);
            if (carNo.isEmpty()) return Resp.old(400, "请输入车牌号", null);
            for (JsonObject card : records("carCards")) {
                if (str(card, "parkPlaceFid").equals(str(park, "fid")) && str(card, "carNo").equals(carNo)) return Resp.old(400, "该车辆已办理车卡", null);
            }
            JsonObject card = new JsonObject();
            card.addProperty("fid", state.newId("K"));
            card.add("memberId", account.get("id"));
            card.add("parkPlaceFid", park.get("fid"));
            card.addProperty("carNo", carNo);
            card.addProperty("validTo", "");
            add("carCards", card);
            return Resp.old(200, "办理成功", null);
        });
        server.route(PARK + "temp-fee", req -> {
            Object order = tempOrder(req.param("parkPlaceFid"), req.param("carNo"));
            if (order instanceof String) return Resp.old(404, (String) order, null);
            JsonObject o = (JsonObject) order;
            JsonObject park = find("parks", "fid", str(o, "parkPlaceFid"));
            JsonObject community = community(str(park, "communityCode"));
            JsonObject fee = new JsonObject();
            fee.add("order", o.get("orderNo"));
            fee.add("park", park.get("name"));
            fee.add("plate", o.get("carNo"));
            fee.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(o.get("entryTime").getAsLong())));
            fee.add("amount", o.get("amount"));
            for (String f : new String[]{"payChannel", "fromSys", "authCode", "bizSubType"}) fee.add(f, o.get(f));
            fee.add("communityDir", community.get("dir"));
            JsonObject data = new JsonObject();
            data.add("order", fee);
            return Resp.old(200, "成功", data);
        });
    }

    // ---- pay methods ----

    /** The community's methods, each promotion's amounts worked out for orderMoney. */
    private Resp payMethods(Req req) {
        if (!knownApp(req.param("appCode"))) return Resp.codeMsg(403, "应用未登记", null);
        JsonObject community = null;
        for (JsonElement c : state.list("communities")) {
            if (str(c.getAsJsonObject(), "dir").equals(req.param("community"))) community = c.getAsJsonObject();
        }
        BigDecimal money = new BigDecimal(req.param("orderMoney") == null ? "0" : req.param("orderMoney")).setScale(2, BigDecimal.ROUND_HALF_UP);
        JsonArray methods = new JsonArray();
        for (JsonObject m : records("payMethods")) {
            if (community == null || !str(m, "communityCode").equals(str(community, "code"))) continue;
            JsonObject item = pick(m, "code", "name", "icon");
            JsonObject promotion = promotion(m, money);
            // the random cut is drawn when the pay center is called with this key
            if (str(promotion, "type").equals("RAND_AMT_CUT")) promotion.addProperty("storeKey", state.newId("SK"));
            item.add("promotionInfo", promotion);
            methods.add(item);
        }
        return Resp.codeMsg(200, "成功", methods);
    }

    /** A method's promotion for money, with shouldPayMoney where the promotion sets the amount. */
    private static JsonObject promotion(JsonObject method, BigDecimal money) {
        JsonObject promotion = method.getAsJsonObject("promotion").deepCopy();
        promotion.addProperty("totalMoney", money.toPlainString());
        BigDecimal cut = promotion.has("cutMoney") ? new BigDecimal(str(promotion, "cutMoney")) : BigDecimal.ZERO;
        switch (str(promotion, "type")) {
            case "FIXED_AMT_CUT":
                promotion.addProperty("shouldPayMoney", money.subtract(cut).max(BigDecimal.ZERO).toPlainString());
                break;
            case "OVERFLOW_AMT_CUT":
                if (money.compareTo(new BigDecimal(str(promotion, "conditionMoney1"))) >= 0) {
                    promotion.addProperty("shouldPayMoney", money.subtract(cut).toPlainString());
                }
                break;
            case "FIXED_DISCOUNT":
                promotion.addProperty("shouldPayMoney", money.multiply(new BigDecimal(str(promotion, "discount"))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                break;
            default:
                break;
        }
        return promotion;
    }

    /**
     * Charges an order what the cashier showed for its method: the promoted amount of the method
     * of its community that the app's payMethod names (20x WeChat, 10x Alipay, else the bank).
     */
    private void promote(JsonObject order, String payMethod) {
        String name = payMethod.startsWith("20") ? "微信" : payMethod.startsWith("10") ? "支付宝" : "农";
        for (JsonObject m : records("payMethods")) {
            if (!str(m, "communityCode").equals(str(order, "communityCode")) || !str(m, "name").contains(name)) continue;
            JsonObject promotion = promotion(m, new BigDecimal(str(order, "amount")));
            if (promotion.has("shouldPayMoney")) order.add("amount", promotion.get("shouldPayMoney"));
        }
    }

    /** The pay center: the pay page (or bank order number) for a channel-"2" order. */
    private Resp payParam(Req req) {
        if (!knownApp(req.header("appCode"))) return Resp.codeMessage(403, "应用未登记", null);
        JsonObject params = req.params();
        JsonObject data = params.has("data") ? params.getAsJsonObject("data") : new JsonObject();
        JsonObject order = find("payOrders", "orderNo", str(data, "orderNo"));
        if (order == null) return Resp.codeMessage(404, "订单不存在", null);
        if (!str(order, "authCode").equals(str(data, "authCode"))) return Resp.codeMessage(400, "授权码不符", null);
        order.add("paymentType", data.get("paymentType"));
        order.add("storeKey", data.get("storeKey"));
        JsonObject answer = new JsonObject();
        answer.addProperty("payUrl", h5(req, order));
        answer.addProperty("outTradeNo2", "ABC" + str(order, "orderNo"));
        return Resp.codeMessage(200, "成功", answer);
    }

    // ---- orders ----

    /** The sponsor reply: the community's channel; for channel "2" the order is made now. */
    private Resp sponsor(Req req, JsonObject account, String bizType, JsonObject community, JsonObject order) {
        String channel = str(community, "payChannel");
        JsonObject data = new JsonObject();
        data.addProperty("payChannel", channel);
        data.addProperty("bizType", bizType);
        if (channel.equals("2")) {
            newOrder(order, account, bizType, channel, req.param("payMethod"));
            for (String f : new String[]{"fromSys", "bizSubType", "orderNo", "authCode"}) data.add(f, order.get(f));
            data.addProperty("paymentType", paymentType(req.param("payMethod")));
        }
        return Resp.codeMsg(200, "成功", data);
    }

    /** An order of the payment library (channel "1"), with what the pay step opens. */
    private Resp libraryOrder(Req req, JsonObject account, String bizType, JsonObject order) throws Exception {
        newOrder(order, account, bizType, "1", req.param("payMethod"));
        return Resp.codeMsg(200, "成功", payInfo(req, order));
    }

    private void newOrder(JsonObject order, JsonObject account, String bizType, String channel, String payMethod) {
        order.addProperty("orderNo", state.newId("PO"));
        order.addProperty("bizType", bizType);
        order.add("memberId", account == null ? null : account.get("id"));
        order.addProperty("payChannel", channel);
        order.addProperty("payMethod", payMethod);
        order.addProperty("fromSys", "csc");
        order.addProperty("bizSubType", bizType.equals(PROPERTY_PAY) ? "property_fee" : "parking");
        order.addProperty("authCode", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        order.addProperty("status", 0);
        if (payMethod != null) promote(order, payMethod);
        add("payOrders", order);
    }

    /** {payType, outTradeNo, payInfo}: the H5 pay page for WeChat (203), the Alipay app's link for 102. */
    private JsonObject payInfo(Req req, JsonObject order) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("payType", Integer.parseInt(str(order, "payMethod")));
        data.add("outTradeNo", order.get("orderNo"));
        String h5 = h5(req, order);
        data.addProperty("payInfo", str(order, "payMethod").equals("102")
                ? "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(h5, "UTF-8") : h5);
        return data;
    }

    private static String h5(Req req, JsonObject order) {
        return "http://" + req.header("Host") + "/pay/h5/" + str(order, "orderNo");
    }

    private static JsonObject status(JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("status", order.get("status"));
        return data;
    }

    private static String paymentType(String payMethod) {
        switch (payMethod == null ? "" : payMethod) {
            case "206":
                return "wx_mini";
            case "101":
                return "alipay";
            default:
                return "abc_palmbank";
        }
    }

    // ---- bills ----

    /** The member's unpaid bills of one community named in billFids, or the reason they can't be paid. */
    private Object unpaidBills(JsonObject account, String billFids) {
        List<JsonObject> bills = new ArrayList<>();
        for (String fid : Arrays.asList((billFids == null ? "" : billFids).split(","))) {
            JsonObject bill = find("bills", "fid", fid);
            if (bill == null || !str(bill, "memberId").equals(str(account, "id"))) return "账单不存在";
            if (paid(bill)) return "账单已缴清";
            if (!bills.isEmpty() && !str(bills.get(0), "communityCode").equals(str(bill, "communityCode"))) return "请分小区缴费";
            bills.add(bill);
        }
        return bills;
    }

    @SuppressWarnings("unchecked")
    private static JsonObject billOrder(Object bills) {
        JsonObject order = new JsonObject();
        JsonArray fids = new JsonArray();
        BigDecimal amount = BigDecimal.ZERO.setScale(2);
        for (JsonObject bill : (List<JsonObject>) bills) {
            fids.add(bill.get("fid"));
            amount = amount.add(new BigDecimal(str(bill, "amount")));
        }
        order.add("billFids", fids);
        order.add("communityCode", ((List<JsonObject>) bills).get(0).get("communityCode"));
        order.addProperty("amount", amount.toPlainString());
        return order;
    }

    private boolean paid(JsonObject bill) {
        for (JsonObject o : records("payOrders")) {
            if (isPaid(o) && o.has("billFids") && o.getAsJsonArray("billFids").contains(bill.get("fid"))) return true;
        }
        return false;
    }

    // ---- car cards ----

    /** A recharge order of monthCount months of the card's car park, or null for a bad count. */
    private JsonObject cardOrder(JsonObject card, String monthName, String monthCount) {
        int months;
        try {
            months = Integer.parseInt(monthCount);
        } catch (NumberFormatException e) {
            return null;
        }
        if (months < 1) return null;
        JsonObject order = new JsonObject();
        order.add("parkCardFid", card.get("fid"));
        order.add("communityCode", park(card).get("communityCode"));
        order.add("carNo", card.get("carNo"));
        order.addProperty("monthName", monthName);
        order.addProperty("monthCount", months);
        order.addProperty("amount", new BigDecimal(str(park(card), "monthPrice")).multiply(BigDecimal.valueOf(months)).toPlainString());
        return order;
    }

    /** The card's term: its own, extended by each paid recharge from then or from today, whichever is later. */
    private String validTo(JsonObject card) {
        LocalDate to = str(card, "validTo").isEmpty() ? null : LocalDate.parse(str(card, "validTo"));
        for (JsonObject o : records("payOrders")) {
            if (isPaid(o) && str(o, "parkCardFid").equals(str(card, "fid"))) {
                LocalDate from = to == null || to.isBefore(LocalDate.now()) ? LocalDate.now() : to;
                to = from.plusMonths(o.get("monthCount").getAsInt());
            }
        }
        return to == null ? "" : to.toString();
    }

    // ---- temporary parking ----

    /**
     * The unpaid order of a parked car: whole hours since it came in (at least one) at the car
     * park's rate, made on the first query and brought up to date on the next. A message when
     * there is no such car or it has paid.
     */
    private Object tempOrder(String parkPlaceFid, String carNo) {
        JsonObject park = find("parks", "fid", parkPlaceFid);
        if (park == null) return "停车场不存在";
        JsonObject car = null;
        for (JsonObject c : parkedCars()) {
            if (str(c, "parkPlaceFid").equals(parkPlaceFid) && str(c, "carNo").equals(carNo == null ? "" : carNo.trim())) car = c;
        }
        if (car == null) return "未查询到该车辆的入场记录";
        JsonObject order = null;
        for (JsonObject o : records("payOrders")) {
            if (str(o, "bizType").equals(TEMP_PAY) && str(o, "parkPlaceFid").equals(parkPlaceFid)
                    && str(o, "carNo").equals(str(car, "carNo")) && o.get("entryTime").getAsLong() == car.get("entryTime").getAsLong()) {
                if (isPaid(o)) return "该车辆已缴费，请尽快离场";
                order = o;
            }
        }
        long minutes = Math.max(1, (System.currentTimeMillis() - car.get("entryTime").getAsLong()) / 60000);
        BigDecimal amount = new BigDecimal(str(park, "ratePerHour")).multiply(BigDecimal.valueOf((minutes + 59) / 60));
        if (order == null) {
            order = new JsonObject();
            order.add("parkPlaceFid", park.get("fid"));
            order.add("communityCode", park.get("communityCode"));
            order.add("carNo", car.get("carNo"));
            order.add("entryTime", car.get("entryTime"));
            newOrder(order, null, TEMP_PAY, str(community(str(park, "communityCode")), "payChannel"), null);
        }
        order.addProperty("amount", amount.toPlainString());
        return order;
    }

    /** The parked cars, their entry times taken from "enteredMinutesAgo" when the seed is copied. */
    private List<JsonObject> parkedCars() {
        List<JsonObject> cars = records("parkedCars");
        for (JsonObject car : cars) {
            if (!car.has("entryTime")) {
                car.addProperty("entryTime", System.currentTimeMillis() - car.get("enteredMinutesAgo").getAsLong() * 60000);
            }
        }
        return cars;
    }

    // ---- helpers ----

    private boolean knownApp(String appCode) {
        return find("payApps", "appCode", appCode) != null;
    }

    private JsonObject community(String code) {
        return state.find("communities", "code", code);
    }

    private JsonObject park(JsonObject record) {
        return find("parks", "fid", str(record, "parkPlaceFid"));
    }

    private static boolean isPaid(JsonObject order) {
        return str(order, "status").equals("1");
    }

    /**
     * The records of one of this area's lists. A list the state does not hold yet (after a reset)
     * starts as a copy of its seed; new records are appended with add().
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

    private static JsonObject pick(JsonObject record, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) out.add(f, record.get(f));
        return out;
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

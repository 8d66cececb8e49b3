/*
 * Part of the stand-in server (see StandInServer): the message centre, for y.main.message. Each
 * account's messages ("news", from message_seed.json) carry a msgType; the type list counts the
 * unread ones per type, and the general (news), mall (queryNews), entrust and housekeeping lists
 * show one type each, newest first. Reading, deleting one and clearing a type or everything change
 * the records. Plain code/msg envelopes, except the read (old envelope) and the mall's
 * {code,message,data}.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MessageRoutes implements StandInServer.Area {
    private static final String MESSAGE = "/csc/api/v2/message/";
    private static final String[] NEWS_FIELDS = {"newsId", "title", "content", "time", "isRead"};
    private static final String[] ENTRUST_FIELDS = {"newsId", "fid", "flag", "isRead", "name", "town", "communityName", "room", "area", "price", "tagList", "usedUrl"};
    private final JsonObject seed;
    private State state;

    MessageRoutes() {
        seed = JsonParser.parseReader(new InputStreamReader(
                MessageRoutes.class.getResourceAsStream("message_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();
        server.route("GET", MESSAGE + "types", this::types);
        server.route("GET", MESSAGE + "news", req -> {
            JsonObject params = req.params();
            JsonObject account = state.accountOf(str(params, "token"));
            if (account == null) return Resp.codeMsg(401, "请先登录", null);
            int type = number(str(business(params), "msgTypeFid"));
            return Resp.codeMsg(200, "成功", page(views(account, type, NEWS_FIELDS), params.getAsJsonObject("pageInfo"), 0));
        });
        server.route("PUT", MESSAGE + "news", req -> {
            JsonObject body = body(req);
            JsonObject news = own(body);
            if (state.accountOf(str(body, "token")) == null) return Resp.old(123, "登录已失效，请重新登录", null);
            if (news == null || !str(business(body), "action").equals("read")) return Resp.old(404, "消息不存在", null);
            news.addProperty("isRead", "0");
            return Resp.old(200, "已读", null);
        });
        server.route("DELETE", MESSAGE + "news", req -> {
            JsonObject body = body(req);
            JsonObject account = state.accountOf(str(body, "token"));
            if (account == null) return Resp.codeMsg(401, "请先登录", null);
            JsonObject bp = business(body);
            boolean all = str(bp, "action").equals("all");
            if (!all && !str(bp, "action").equals("category")) return Resp.codeMsg(400, "未知操作", null);
            for (Iterator<JsonElement> it = news().iterator(); it.hasNext(); ) {
                JsonObject n = it.next().getAsJsonObject();
                if (mine(n, account) && (all || n.get("msgType").getAsInt() == number(str(bp, "msgType")))) it.remove();
            }
            return Resp.codeMsg(200, "清除成功", null);
        });
        server.route("GET", MESSAGE + "entrustMessages", req -> {
            JsonObject params = req.params();
            JsonObject account = state.accountOf(str(params, "token"));
            if (account == null) return Resp.codeMsg(401, "请先登录", null);
            String action = str(business(params), "action");
            JsonArray list;
            if (action.equals("entrustList")) {
                list = views(account, 8, ENTRUST_FIELDS);
            } else if (action.equals("housekeepingList")) {
                list = new JsonArray();
                for (JsonElement e : views(account, 9, new String[]{"newsId", "orderFid", "isRead", "title", "content", "time"})) {
                    JsonObject row = e.getAsJsonObject();
                    row.add("newsFid", row.remove("newsId"));
                    list.add(row);
                }
            } else {
                return Resp.codeMsg(400, "未知操作", null);
            }
            return Resp.codeMsg(200, "成功", page(list, params.getAsJsonObject("pageInfo"), 0));
        });
        server.route("DELETE", MESSAGE + "entrustMessages", req -> {
            JsonObject body = body(req);
            if (state.accountOf(str(body, "token")) == null) return Resp.codeMsg(401, "请先登录", null);
            JsonObject news = own(body);
            if (news == null || !str(business(body), "action").equals("deleteMsg")) return Resp.codeMsg(404, "消息不存在", null);
            news().remove(news);
            return Resp.codeMsg(200, "删除成功", null);
        });
        // the mall's messages: pages from 1
        server.route("GET", "/mall/ec/v1/queryNews", req -> {
            JsonObject account = state.accountOf(req.param("token"));
            if (account == null) return Resp.codeMessage(401, "请先登录", null);
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("pageNum", number(req.param("page")));
            pageInfo.addProperty("pageSize", number(req.param("pageSize")));
            return Resp.codeMessage(200, "成功", page(views(account, 7, NEWS_FIELDS), pageInfo, 1));
        });
    }

    /** MessageTypeListModel: every type with the account's unread count and its latest message. */
    private Resp types(Req req) {
        JsonObject account = state.accountOf(str(req.params(), "token"));
        if (account == null) return Resp.codeMsg(401, "请先登录", null);
        JsonArray types = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("messageTypes")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            JsonArray news = views(account, type.get("msgType").getAsInt(), NEWS_FIELDS);
            int unread = 0;
            for (JsonElement n : news) unread += str(n.getAsJsonObject(), "isRead").equals("1") ? 1 : 0;
            type.addProperty("unreadCount", unread);
            type.addProperty("tip", news.size() == 0 ? "暂无消息" : str(news.get(0).getAsJsonObject(), "title"));
            type.addProperty("lastTime", news.size() == 0 ? "" : str(news.get(0).getAsJsonObject(), "time"));
            types.add(type);
        }
        JsonObject data = new JsonObject();
        data.add("msgTypeList", types);
        return Resp.codeMsg(200, "成功", data);
    }

    /** The account's messages of one type, newest first, with the given fields. */
    private JsonArray views(JsonObject account, int msgType, String[] fields) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : news()) {
            JsonObject n = e.getAsJsonObject();
            if (mine(n, account) && n.get("msgType").getAsInt() == msgType) found.add(n);
        }
        found.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        JsonArray views = new JsonArray();
        for (JsonObject n : found) {
            JsonObject view = new JsonObject();
            for (String f : fields) {
                if (n.has(f)) view.add(f, n.get(f).deepCopy());
            }
            views.add(view);
        }
        return views;
    }

    /** The message a read or delete names, when it is the caller's. */
    private JsonObject own(JsonObject body) {
        JsonObject account = state.accountOf(str(body, "token"));
        for (JsonElement e : news()) {
            JsonObject n = e.getAsJsonObject();
            if (account != null && mine(n, account) && str(n, "newsId").equals(str(business(body), "newsId"))) return n;
        }
        return null;
    }

    /** The messages in the state; after a reset they start again from the seed. */
    /** A detail screen opened from a message (entrust, housekeeping) sends the message's newsId: it is read. */
    static void read(State state, String newsId) {
        for (JsonElement e : state.list("news")) {
            if (str(e.getAsJsonObject(), "newsId").equals(newsId)) e.getAsJsonObject().addProperty("isRead", "0");
        }
    }

    private JsonArray news() {
        JsonArray news = state.list("news");
        JsonArray seeded = state.list("newsSeeded");
        if (seeded.size() == 0) {
            for (JsonElement e : seed.getAsJsonArray("news")) news.add(e.deepCopy());
            seeded.add(true);
        }
        return news;
    }

    private static boolean mine(JsonObject news, JsonObject account) {
        return str(news, "memberId").equals(str(account, "id"));
    }

    /** The JSON body of a DELETE or PUT ({token, businessParams}). */
    private static JsonObject body(Req req) {
        JsonObject json = req.json();
        return json == null ? new JsonObject() : json;
    }

    private static JsonObject business(JsonObject request) {
        JsonElement bp = request.get("businessParams");
        return bp != null && bp.isJsonObject() ? bp.getAsJsonObject() : new JsonObject();
    }

    /** One page of a list; pageNum counts from first (0 for the message centre, 1 for the mall). */
    private static JsonArray page(JsonArray all, JsonObject pageInfo, int first) {
        int num = pageInfo == null ? first : pageInfo.get("pageNum").getAsInt();
        int size = pageInfo == null ? all.size() : Math.max(1, pageInfo.get("pageSize").getAsInt());
        JsonArray page = new JsonArray();
        for (int i = (num - first) * size; i >= 0 && i < Math.min(all.size(), (num - first + 1) * size); i++) page.add(all.get(i));
        return page;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

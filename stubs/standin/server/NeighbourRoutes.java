/*
 * Part of the stand-in server (see StandInServer): the neighbour area, for y.main.sociality,
 * y.main.publish and y.main.services. Posts ("moments") of a community with their pictures or
 * video, likes and comments, and the remarks on housekeeping merchants, all in the old envelope
 * {other:{code,message},data}. Records start from neighbour_seed.json; publishing, liking,
 * commenting, deleting and remarking change them, and every list is computed from them. Uploaded
 * files are kept and served at the URLs the lists give.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

final class NeighbourRoutes implements StandInServer.Area {
    private static final String MOMENTS = "/csc/client/moments/";
    private static final String FILES = "/csc/neighbour/files/";
    private final JsonObject seed;
    private State state;

    NeighbourRoutes() {
        seed = JsonParser.parseReader(new InputStreamReader(
                NeighbourRoutes.class.getResourceAsStream("neighbour_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();
        server.route(MOMENTS + "list", this::list);
        server.route(MOMENTS + "publish", this::publish);
        server.route(MOMENTS + "delete", req -> mine(req, "moments", moment -> state.list("moments").remove(moment)));
        server.route(MOMENTS + "like", this::like);
        server.route(MOMENTS + "unlike", this::unlike);
        server.route(MOMENTS + "comment", this::comment);
        server.route(MOMENTS + "comment-delete", this::deleteComment);
        server.route("/csc/client/merchant/remark-list", this::remarks);
        server.route("/csc/client/merchant/remark-add", this::addRemark);
        server.route(FILES + "{name}", req -> {
            JsonObject file = find("neighbourFiles", "id", req.pathParam("name"));
            return file == null ? Resp.status(404, "no such file")
                    : Resp.file(str(file, "type"), Base64.getDecoder().decode(str(file, "data")));
        });
    }

    // ---- posts ----

    /**
     * One page (from 1) of a community's posts, newest first. Types 103–105 are the user's own
     * posts of types 100–102.
     */
    private Resp list(Req req) throws Exception {
        JsonObject account = state.accountOf(req.param("token"));
        int type = Integer.parseInt(req.param("type"));
        boolean mine = type >= 103 && type <= 105;
        if (mine && account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        JsonObject community = state.find("communities", "code", req.param("cmnt_c"));
        if (community == null) return Resp.old(400, "请选择小区", null);
        JsonArray all = new JsonArray();
        for (JsonObject m : newestFirst("moments")) {
            if (m.get("type").getAsInt() == (mine ? type - 3 : type) && str(m, "communityCode").equals(str(community, "code"))
                    && (!mine || str(m, "memberFid").equals(str(account, "id")))) {
                all.add(view(req, m, account, community));
            }
        }
        JsonObject data = new JsonObject();
        data.add("momentsList", page(all, Integer.parseInt(req.param("page")), Integer.parseInt(req.param("pageSize"))));
        return Resp.old(200, "成功", data);
    }

    /** A neighbour post (102) of text, pictures (parts "file") or one video (part "video", its first frame as "file"). */
    private Resp publish(Req req) throws Exception {
        JsonObject account = state.accountOf(req.param("token"));
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        if (state.find("communities", "code", req.param("cmnt_c")) == null) return Resp.old(400, "请选择小区", null);
        String content = req.param("content") == null ? "" : req.param("content").trim();
        records("moments");
        String fid = state.newId("MO");
        JsonArray pics = new JsonArray();
        Req.Part video = null;
        for (Req.Part p : req.files()) {
            if (p.name.equals("video")) video = p;
        }
        for (Req.Part p : req.files()) {
            if (!p.name.equals("file") || p.bytes.length == 0) continue;
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(p.bytes));
            if (image == null) return Resp.old(400, "图片格式不正确", null);
            JsonObject pic = new JsonObject();
            pic.addProperty("type", video == null ? 1 : 2);
            pic.addProperty("width", image.getWidth());
            pic.addProperty("height", image.getHeight());
            String url = keep(fid, p, "image/jpeg");
            if (video == null) {
                pic.addProperty("url", url);
            } else {
                pic.addProperty("src", url);
                pic.addProperty("url", keep(fid, video, "video/mp4"));
            }
            pics.add(pic);
            if (video != null) break;
        }
        if (content.isEmpty() && pics.size() == 0) return Resp.old(400, "内容不能为空", null);
        JsonObject moment = new JsonObject();
        moment.addProperty("fid", fid);
        moment.addProperty("type", 102);
        moment.addProperty("communityCode", req.param("cmnt_c"));
        moment.add("memberFid", account.get("id"));
        moment.addProperty("createTime", now());
        moment.addProperty("content", content);
        moment.add("pics", pics);
        moment.add("likes", new JsonArray());
        moment.add("comments", new JsonArray());
        state.list("moments").add(moment);
        return Resp.old(200, "发布成功", null);
    }

    private Resp like(Req req) throws Exception {
        JsonObject account = state.accountOf(req.param("token"));
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        JsonObject moment = find("moments", "fid", req.param("fid"));
        if (moment == null) return Resp.old(404, "动态已删除", null);
        if (likeOf(moment, account) != null) return Resp.old(400, "已经赞过了", null);
        JsonObject like = new JsonObject();
        like.addProperty("fid", state.newId("LK"));
        like.add("memberFid", account.get("id"));
        like.addProperty("createTime", now());
        moment.getAsJsonArray("likes").add(like);
        return Resp.old(200, "成功", member(like, "memberFid"));
    }

    private Resp unlike(Req req) throws Exception {
        JsonObject account = state.accountOf(req.param("token"));
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        JsonObject moment = find("moments", "fid", req.param("fid"));
        JsonObject like = moment == null ? null : likeOf(moment, account);
        if (like == null) return Resp.old(400, "还没有赞过", null);
        moment.getAsJsonArray("likes").remove(like);
        return Resp.old(200, "成功", null);
    }

    /** A comment on a post, or with replyFid a reply to one of its comments. */
    private Resp comment(Req req) throws Exception {
        JsonObject account = state.accountOf(req.param("token"));
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        JsonObject moment = find("moments", "fid", req.param("fid"));
        if (moment == null) return Resp.old(404, "动态已删除", null);
        String content = req.param("content") == null ? "" : req.param("content").trim();
        if (content.isEmpty()) return Resp.old(400, "评论内容不能为空", null);
        JsonObject comment = new JsonObject();
        comment.addProperty("fid", state.newId("CM"));
        comment.add("memberFid", account.get("id"));
        comment.addProperty("content", content);
        comment.addProperty("createTime", now());
        String replyFid = req.param("replyFid");
        if (replyFid != null && !replyFid.isEmpty()) {
            JsonObject replied = findIn(moment.getAsJsonArray("comments"), replyFid);
            if (replied == null) return Resp.old(404, "评论已删除", null);
            comment.add("replyMemberFid", replied.get("memberFid"));
        }
        moment.getAsJsonArray("comments").add(comment);
        return Resp.old(200, "评论成功", null);
    }

    private Resp deleteComment(Req req) throws Exception {
        JsonObject account = state.accountOf(req.param("token"));
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        for (JsonObject m : records("moments")) {
            JsonObject comment = findIn(m.getAsJsonArray("comments"), req.param("fid"));
            if (comment != null) {
                if (!str(comment, "memberFid").equals(str(account, "id"))) return Resp.old(403, "只能删除自己的评论", null);
                m.getAsJsonArray("comments").remove(comment);
                return Resp.old(200, "删除成功", null);
            }
        }
        return Resp.old(404, "评论已删除", null);
    }

    /** Runs the change on one of the user's own records named by "fid". */
    private Resp mine(Req req, String list, java.util.function.Consumer<JsonObject> change) throws Exception {
        JsonObject account = state.accountOf(req.param("token"));
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        JsonObject record = find(list, "fid", req.param("fid"));
        if (record == null) return Resp.old(404, "动态已删除", null);
        if (!str(record, "memberFid").equals(str(account, "id"))) return Resp.old(403, "只能删除自己的动态", null);
        change.accept(record);
        return Resp.old(200, "删除成功", null);
    }

    /** A post as the app reads it: the poster, absolute file URLs, counts and the user's like. */
    private JsonObject view(Req req, JsonObject m, JsonObject account, JsonObject community) {
        JsonObject v = new JsonObject();
        v.add("fid", m.get("fid"));
        v.add("content", m.get("content"));
        v.add("createTime", m.get("createTime"));
        v.add("communityName", community.get("name"));
        JsonObject poster = new JsonObject();
        JsonObject a = state.find("accounts", "id", str(m, "memberFid"));
        poster.add("fid", m.get("memberFid"));
        poster.addProperty("memberNickName", str(a, "name"));
        v.add("member", poster);
        JsonArray pics = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("pics")) {
            JsonObject pic = e.getAsJsonObject().deepCopy();
            for (String f : new String[]{"url", "src"}) {
                if (pic.has(f)) pic.addProperty(f, "http://" + req.header("Host") + str(pic, f));
            }
            pics.add(pic);
        }
        v.add("pics", pics);
        JsonArray likes = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("likes")) likes.add(member(e.getAsJsonObject(), "memberFid"));
        v.addProperty("likesCount", likes.size());
        v.add("likesList", likes);
        v.addProperty("cancelLikes", account != null && likeOf(m, account) != null);
        JsonArray comments = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("comments")) {
            JsonObject c = member(e.getAsJsonObject(), "memberFid");
            if (c.has("replyMemberFid")) {
                c.addProperty("replyNickName", str(state.find("accounts", "id", str(c, "replyMemberFid")), "name"));
            }
            comments.add(c);
        }
        v.addProperty("commentCount", comments.size());
        v.add("commentList", comments);
        return v;
    }

    // ---- remarks ----

    private Resp remarks(Req req) throws Exception {
        if (state.accountOf(req.param("token")) == null) return Resp.old(123, "登录已失效，请重新登录", null);
        JsonArray all = new JsonArray();
        for (JsonObject r : newestFirst("remarks")) {
            if (str(r, "merchantFid").equals(req.param("merchantFid"))) all.add(member(r, "memberFid"));
        }
        return Resp.old(200, "成功", page(all, Integer.parseInt(req.param("page")), Integer.parseInt(req.param("pageSize"))));
    }

    private Resp addRemark(Req req) throws Exception {
        JsonObject account = state.accountOf(req.param("token"));
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        String content = req.param("content") == null ? "" : req.param("content").trim();
        if (str(req.param("merchantFid")).isEmpty()) return Resp.old(400, "商家不存在", null);
        if (content.isEmpty()) return Resp.old(400, "点评内容不能为空", null);
        JsonObject remark = new JsonObject();
        remark.addProperty("fid", state.newId("RM"));
        remark.addProperty("merchantFid", req.param("merchantFid"));
        remark.add("memberFid", account.get("id"));
        remark.addProperty("content", content);
        remark.addProperty("createTime", now());
        records("remarks");
        state.list("remarks").add(remark);
        return Resp.old(200, "点评成功", null);
    }

    // ---- helpers ----

    /** A copy of the record with the nickName of the account in the given field. */
    private JsonObject member(JsonObject record, String field) {
        JsonObject copy = record.deepCopy();
        copy.addProperty("nickName", str(state.find("accounts", "id", str(record, field)), "name"));
        return copy;
    }

    private static JsonObject likeOf(JsonObject moment, JsonObject account) {
        for (JsonElement e : moment.getAsJsonArray("likes")) {
            if (str(e.getAsJsonObject(), "memberFid").equals(str(account, "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Keeps an uploaded file and gives the path it is served at. */
    private String keep(String fid, Req.Part part, String type) {
        String id = fid + "_" + state.list("neighbourFiles").size() + "_" + part.fileName.replaceAll("[^\\w.]", "_");
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        file.addProperty("type", type);
        file.addProperty("data", Base64.getEncoder().encodeToString(part.bytes));
        records("neighbourFiles");
        state.list("neighbourFiles").add(file);
        return FILES + id;
    }

    /** The seed's lists enter the state on first use after a reset. */
    private List<JsonObject> records(String name) {
        if (state.list("neighbourSeeded").size() == 0) {
            state.list("neighbourSeeded").add(true);
            for (String list : seed.keySet()) {
                for (JsonElement e : seed.getAsJsonArray(list)) state.list(list).add(e.deepCopy());
            }
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : state.list(name)) records.add(e.getAsJsonObject());
        return records;
    }

    private List<JsonObject> newestFirst(String name) {
        List<JsonObject> records = records(name);
        Collections.reverse(records);
        return records;
    }

    private JsonObject find(String list, String field, String value) {
        records(list);
        return state.find(list, field, value);
    }

    private static JsonObject findIn(JsonArray array, String fid) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), "fid").equals(fid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}

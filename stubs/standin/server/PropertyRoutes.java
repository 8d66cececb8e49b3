/*
 * Part of the stand-in server (see StandInServer): property services for y.main.propery and
 * y.main.communityofcare. Repairs, complaints and questionnaires come through mvp2's encrypted
 * envelope; release passes, community care, "my houses" and the replies to complaints through the
 * plain code/msg and old envelopes. Records start from property_seed.json; filings, sign-ups, votes
 * and answers change them, and every list and result is computed from them.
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class PropertyRoutes implements StandInServer.Area {
    private static final String REPORT = "/report/api/ygj/v2/report/";
    private static final String CREDIT = "/credit/api/v2/";
    private final JsonObject seed;
    private State state;

    PropertyRoutes() {
        seed = JsonParser.parseReader(new InputStreamReader(
                PropertyRoutes.class.getResourceAsStream("property_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void register(StandInServer server) {
        state = server.getState();
        for (String kind : new String[]{"complaint", "repairApply"}) {
            boolean complaint = kind.equals("complaint");
            String api = REPORT + kind + "Api/";
            String list = complaint ? "complaints" : "repairs";
            server.route(api + (complaint ? "getComplaintList" : "getRepairApplyList"), req -> reportList(req, list));
            server.route(api + (complaint ? "getComplaintByFid" : "getRepairApplyByFid"), req -> reportDetail(req, list, complaint ? "complaintVo" : "repairApplyVo"));
            server.route(api + "add", req -> reportAdd(req, list, complaint));
        }
        server.route(REPORT + "repairApplyApi/getRepairTypeList", this::repairTypes);
        server.route("/csc/client/info/complain-replies", this::complainReplies);
        server.route("/csc/client/info/my-house-list", this::myHouses);
        server.route("/csc/property/notice/to-client/notice-list", this::notices);
        server.route("/csc/api/v2/property/release", this::release);
        server.route(CREDIT + "communityCare/center", this::careList);
        server.route(CREDIT + "apply/apply_people", this::applyPeople);
        server.route(CREDIT + "apply/apply_election_result", this::electionResult);
        server.route(CREDIT + "apply/apply_vote_detail", this::vote);
        server.route(CREDIT + "apply/same/same_vote_detail", this::vote);
        server.route("/survey/api/v2/activity", this::survey);
        // the uploaded pictures, at the URLs the records give them
        server.route("/property/files/{id}/{name}", req -> {
            JsonObject file = state.find("propertyFiles", "id", req.pathParam("id") + "/" + req.pathParam("name"));
            return file == null ? Resp.status(404, "no such file")
                    : Resp.file("image/jpeg", java.util.Base64.getDecoder().decode(str(file, "data")));
        });
    }

    // ---- repairs and complaints (mvp2) ----

    private Resp reportList(Req req, String list) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonObject bp = req.businessParams();
        JsonArray mine = new JsonArray();
        for (JsonObject r : newestFirst(list)) {
            if (str(r, "communityCode").equals(str(bp, "communityCode")) && str(r, "memberFid").equals(str(account, "id"))) {
                mine.add(reportView(r));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(mine, req.mvp2().getAsJsonObject("pageInfo"), 1));
        return Resp.mvp2(req, 200, "成功", data).with("pageInfo", req.mvp2().get("pageInfo"));
    }

    private Resp reportDetail(Req req, String list, String field) throws Exception {
        if (state.accountOf(req.token()) == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonObject record = find(list, "fid", str(req.businessParams(), "fid"));
        if (record == null) return Resp.mvp2(req, 404, "记录不存在", null);
        JsonObject data = new JsonObject();
        data.add(field, reportView(record));
        return Resp.mvp2(req, 200, "成功", data);
    }

    private Resp reportAdd(Req req, String list, boolean complaint) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonObject bp = req.businessParams();
        JsonObject community = state.find("communities", "code", str(bp, "communityCode"));
        String missing = complaint ? firstEmpty(bp, "title", "标题", "contact", "联系人", "contactTelephone", "联系电话", "des", "详情")
                : firstEmpty(bp, "title", "标题", "repairTypeFid", "报修分类", "contact", "联系人", "contactTelephone", "联系电话", "des", "描述");
        if (community == null) return Resp.mvp2(req, 400, "请选择社区", null);
        if (missing != null) return Resp.mvp2(req, 400, missing + "不能为空", null);
        JsonObject record = new JsonObject();
        String fid = state.newId(complaint ? "TS" : "BX");
        record.addProperty("fid", fid);
        record.addProperty("memberFid", str(account, "id"));
        record.addProperty("communityCode", str(community, "code"));
        for (String f : new String[]{"title", "contact", "contactTelephone", "des"}) record.add(f, bp.get(f));
        record.addProperty("createTime", now());
        record.addProperty("state", 1);
        if (!complaint) {
            boolean privateArea = bp.has("areaType") && bp.get("areaType").getAsInt() == 1;
            JsonObject type = find("repairTypes", "fid", str(bp, "repairTypeFid"));
            if (type == null) return Resp.mvp2(req, 400, "报修分类不存在", null);
            record.add("repairTypeName", type.get("name"));
            String address;
            if (privateArea) {
                JsonObject house = state.find("houses", "fid", str(bp, "roomFid"));
                if (house == null || !str(house, "communityCode").equals(str(community, "code"))) return Resp.mvp2(req, 400, "请选择房屋信息", null);
                address = str(house, "name");
            } else {
                address = str(bp, "addressDetail");
                if (address.isEmpty()) return Resp.mvp2(req, 400, "请输入位置", null);
            }
            record.addProperty("addressName", str(community, "name") + address);
        }
        record.add("attachments", attachments(req, fid, "attach"));
        add(list, record);
        JsonObject data = new JsonObject();
        data.addProperty("fid", fid);
        return Resp.mvp2(req, 200, "提交成功", data);
    }

    /** A record as the app reads it: the community's name and the report state filled in. */
    private JsonObject reportView(JsonObject record) {
        JsonObject view = record.deepCopy();
        JsonObject community = state.find("communities", "code", str(record, "communityCode"));
        view.addProperty("communityName", community == null ? "" : str(community, "name"));
        JsonObject report = new JsonObject();
        report.add("state", record.get("state"));
        view.add("report", report);
        return view;
    }

    /**
     * The replies to the user's complaints, newest first, a page (from 1) of message-centre rows:
     * the complaint's title, the reply, and the read state of the message that brought it.
     */
    private Resp complainReplies(Req req) throws Exception {
        JsonObject account = state.accountOf(req.param("token"));
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject c : records("complaints")) {
            if (!str(c, "memberFid").equals(str(account, "id")) || !c.has("replies")) continue;
            for (JsonElement e : c.getAsJsonArray("replies")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                JsonObject news = state.find("news", "newsId", str(row, "newsId"));
                row.add("title", c.get("title"));
                row.addProperty("isRead", news == null ? "0" : str(news, "isRead"));
                replies.add(row);
            }
        }
        replies.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        JsonArray all = new JsonArray();
        replies.forEach(all::add);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageNum", Integer.parseInt(req.param("page")));
        pageInfo.addProperty("pageSize", Integer.parseInt(req.param("pageSize")));
        return Resp.old(200, "成功", page(all, pageInfo, 1));
    }

    private Resp repairTypes(Req req) throws Exception {
        if (state.accountOf(req.token()) == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonObject bp = req.businessParams();
        JsonArray list = new JsonArray();
        for (JsonObject t : records("repairTypes")) {
            if (str(t, "parentFid").equals(str(bp, "parentFid")) && t.get("areaType").getAsInt() == bp.get("areaType").getAsInt()) {
                JsonObject item = new JsonObject();
                item.add("name", t.get("name"));
                item.add("fid", t.get("fid"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Resp.mvp2(req, 200, "成功", data);
    }

    // ---- houses and notices (old envelope) ----

    private Resp myHouses(Req req) throws Exception {
        JsonObject account = state.accountOf(req.param("token"));
        if (account == null) return Resp.old(123, "登录已失效，请重新登录", null);
        String community = req.param("cmnt_c");
        JsonObject c = state.find("communities", "code", community);
        JsonArray buildings = new JsonArray();
        for (JsonElement e : state.list("houses")) {
            JsonObject h = e.getAsJsonObject();
            if (str(h, "communityCode").equals(community) && h.getAsJsonArray("memberIds").contains(account.get("id"))) {
                JsonObject b = new JsonObject();
                b.addProperty("address", (c == null ? "" : str(c, "name")) + str(h, "name"));
                b.add("b_code", h.get("fid"));
                b.add("roomDir", h.get("fid"));
                buildings.add(b);
            }
        }
        JsonObject data = new JsonObject();
        data.add("authBuildings", buildings);
        return Resp.old(200, "成功", data);
    }

    private Resp notices(Req req) throws Exception {
        if (state.accountOf(req.param("token")) == null) return Resp.old(123, "登录已失效，请重新登录", null);
        JsonArray list = new JsonArray();
        for (JsonObject n : records("notices")) {
            if (str(n, "communityCode").equals(req.param("cmnt_c"))) list.add(n);
        }
        JsonObject data = new JsonObject();
        data.add("noticeList", list);
        return Resp.old(200, "成功", data);
    }

    // ---- release passes (code/msg, "params" in the query or a multipart form) ----

    private Resp release(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.codeMsg(401, "请先登录", null);
        JsonObject params = req.params();
        JsonObject bp = params.has("businessParams") ? params.getAsJsonObject("businessParams") : new JsonObject();
        String action = str(bp, "action");
        if (req.method.equals("GET") && action.equals("list")) {
            JsonArray mine = new JsonArray();
            for (JsonObject r : newestFirst("releases")) {
                if (str(r, "cmnt_c").equals(str(bp, "cmnt_c")) && str(r, "memberFid").equals(str(account, "id"))) {
                    JsonObject item = new JsonObject();
                    for (String f : new String[]{"fid", "name", "phoneNo", "createTime", "status"}) item.add(f, r.get(f));
                    item.add("title", r.get("des"));
                    JsonArray pics = r.getAsJsonArray("pics");
                    item.add("cover", pics.size() > 0 ? pics.get(0).getAsJsonObject().get("url") : null);
                    mine.add(item);
                }
            }
            return Resp.codeMsg(200, "成功", page(mine, params.getAsJsonObject("pageInfo"), 0));
        }
        if (req.method.equals("GET") && action.equals("detail")) {
            JsonObject r = find("releases", "fid", str(bp, "fid"));
            if (r == null) return Resp.codeMsg(404, "记录不存在", null);
            JsonObject data = r.deepCopy();
            JsonObject owner = state.find("accounts", "id", str(r, "memberFid"));
            data.add("inhabitantName", owner.get("name"));
            data.add("inhabitantPhoneNo", owner.get("account"));
            JsonObject house = state.find("houses", "fid", str(r, "roomDir"));
            JsonObject c = state.find("communities", "code", str(r, "cmnt_c"));
            data.addProperty("houseInfo", (c == null ? "" : str(c, "name")) + (house == null ? "" : str(house, "name")));
            return Resp.codeMsg(200, "成功", data);
        }
        if (req.method.equals("POST")) {
            String missing = firstEmpty(bp, "name", "业主姓名", "phone", "手机号码", "roomDir", "房屋", "des", "携带物品说明");
            if (missing != null) return Resp.codeMsg(400, missing + "不能为空", null);
            if (str(bp, "phone").length() != 11) return Resp.codeMsg(400, "请输入11位手机号码", null);
            JsonObject house = state.find("houses", "fid", str(bp, "roomDir"));
            if (house == null || !house.getAsJsonArray("memberIds").contains(account.get("id"))) return Resp.codeMsg(400, "请选择您的房屋", null);
            String fid = state.newId("FX");
            JsonArray pics = attachments(req, fid, "files");
            if (pics.size() == 0) return Resp.codeMsg(400, "请上传携带物品照片", null);
            JsonObject r = new JsonObject();
            r.addProperty("fid", fid);
            r.addProperty("memberFid", str(account, "id"));
            r.addProperty("cmnt_c", str(house, "communityCode"));
            r.add("name", bp.get("name"));
            r.add("phoneNo", bp.get("phone"));
            r.add("roomDir", bp.get("roomDir"));
            r.add("des", bp.get("des"));
            r.add("pics", pics);
            r.addProperty("createTime", now());
            r.addProperty("status", 0);
            add("releases", r);
            return Resp.codeMsg(200, "提交成功", null);
        }
        return Resp.codeMsg(400, "未知操作", null);
    }

    // ---- community care (code/msg) ----

    private Resp careList(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.codeMsg(401, "请先登录", null);
        JsonObject bp = req.params().getAsJsonObject("businessParams");
        JsonArray list = new JsonArray();
        for (JsonObject item : records("careItems")) {
            if (!str(item, "communityCode").equals(str(bp, "communityCode"))) continue;
            JsonObject view = new JsonObject();
            for (String f : new String[]{"fid", "type", "title", "createTime", "statusNew", "voteType"}) view.add(f, item.get(f));
            view.addProperty("voted", tookPart(item, account) ? 1 : 0);
            list.add(view);
        }
        return Resp.codeMsg(200, "成功", list);
    }

    private Resp applyPeople(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.codeMsg(401, "请先登录", null);
        JsonObject bp = req.params().getAsJsonObject("businessParams");
        String action = str(bp, "action");
        JsonObject item = find("careItems", "fid", str(bp, "applyOpenFid"));
        if (item == null) return Resp.codeMsg(404, "公告不存在", null);
        if (action.equals("queryApplyOpen")) {
            return Resp.codeMsg(200, "成功", titled(item));
        }
        JsonObject notice = item.has("applyOpenFid") ? find("careItems", "fid", str(item, "applyOpenFid")) : item;
        if (action.equals("queryApplyPeopleResult")) {
            JsonObject data = titled(item);
            JsonArray people = new JsonArray();
            for (JsonObject s : records("careSignups")) {
                if (str(s, "applyOpenFid").equals(str(notice, "fid"))) {
                    JsonObject p = new JsonObject();
                    p.add("name", s.get("name"));
                    p.add("photoUrl", s.get("photoUrl"));
                    people.add(p);
                }
            }
            data.add("peopleList", people);
            return Resp.codeMsg(200, "成功", data);
        }
        if (action.equals("addApplyPeople") && req.method.equals("POST")) {
            if (notice.get("statusNew").getAsInt() != 1) return Resp.codeMsg(400, "报名未在进行中", null);
            if (tookPart(notice, account)) return Resp.codeMsg(400, "您已经报名", null);
            String missing = firstEmpty(bp, "name", "姓名", "birthday", "出生年月", "origo", "籍贯", "idcard", "身份证号", "education", "教育背景", "record", "工作经验");
            if (missing != null) return Resp.codeMsg(400, missing + "不能为空", null);
            if (str(bp, "idcard").length() != 18) return Resp.codeMsg(400, "请输入18位身份证号", null);
            String fid = state.newId("BM");
            JsonArray photo = attachments(req, fid, "photo");
            JsonArray accessory = attachments(req, fid, "accessory");
            if (photo.size() != 1) return Resp.codeMsg(400, "需要上传一张一寸证件照", null);
            if (accessory.size() == 0) return Resp.codeMsg(400, "缺少个人荣誉照片", null);
            JsonObject s = bp.deepCopy();
            s.remove("action");
            s.addProperty("fid", fid);
            s.addProperty("memberFid", str(account, "id"));
            s.add("photoUrl", photo.get(0).getAsJsonObject().get("url"));
            s.add("accessory", accessory);
            add("careSignups", s);
            return Resp.codeMsg(200, "报名成功", null);
        }
        return Resp.codeMsg(400, "未知操作", null);
    }

    /** The people elected by a vote: its candidates with the most votes, as many as there are seats. */
    private Resp electionResult(Req req) throws Exception {
        if (state.accountOf(req.token()) == null) return Resp.codeMsg(401, "请先登录", null);
        JsonObject item = find("careItems", "fid", str(req.params().getAsJsonObject("businessParams"), "applyOpenFid"));
        if (item == null) return Resp.codeMsg(404, "公告不存在", null);
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement e : find("careItems", "fid", str(item, "voteFid")).getAsJsonArray("candidates")) candidates.add(e.getAsJsonObject());
        candidates.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
        JsonArray elected = new JsonArray();
        for (JsonObject c : candidates.subList(0, Math.min(item.get("seats").getAsInt(), candidates.size()))) {
            if (c.get("count").getAsInt() == 0) break;
            JsonObject p = new JsonObject();
            p.add("name", c.get("name"));
            p.add("icon", c.get("photo"));
            elected.add(p);
        }
        JsonObject data = titled(item);
        data.add("applyPeopleList", elected);
        return Resp.codeMsg(200, "成功", data);
    }

    /** A vote's candidates and counts; "add…VoteDetail" casts the caller's one ballot. */
    private Resp vote(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.codeMsg(401, "请先登录", null);
        JsonObject bp = req.params().getAsJsonObject("businessParams");
        boolean same = req.path.contains("/same/");
        JsonObject item = find("careItems", "fid", str(bp, same ? "sameConditionFid" : "applyConditionFid"));
        if (item == null || item.get("type").getAsInt() != 2 || (item.get("voteType").getAsInt() == 1) != same) {
            return Resp.codeMsg(404, "投票不存在", null);
        }
        JsonArray candidates = item.getAsJsonArray("candidates");
        if (str(bp, "action").startsWith("add")) {
            if (!req.method.equals("POST")) return Resp.codeMsg(400, "未知操作", null);
            if (item.get("statusNew").getAsInt() != 1) return Resp.codeMsg(400, "投票未在进行中", null);
            if (tookPart(item, account)) return Resp.codeMsg(400, "您已经投过票", null);
            JsonArray chosen = bp.getAsJsonArray(same ? "samePeopleFids" : "applyPeopleFids");
            if (chosen == null || chosen.size() == 0) return Resp.codeMsg(400, "请选择候选人", null);
            for (JsonElement fid : chosen) {
                if (findIn(candidates, fid.getAsString()) == null) return Resp.codeMsg(400, "候选人不存在", null);
            }
            for (JsonElement fid : chosen) {
                JsonObject c = findIn(candidates, fid.getAsString());
                c.addProperty("count", c.get("count").getAsInt() + 1);
            }
            item.getAsJsonArray("voters").add(str(account, "id"));
            return Resp.codeMsg(200, "投票成功", null);
        }
        JsonObject data = titled(item);
        data.add("sameContent", item.get("sameContent"));
        int full = 0;
        for (JsonElement c : candidates) full += c.getAsJsonObject().get("count").getAsInt();
        data.addProperty("fullCount", full);
        data.add("peopleList", candidates);
        return Resp.codeMsg(200, "成功", data);
    }

    // ---- questionnaires (mvp2) ----

    private Resp survey(Req req) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return Resp.mvp2(req, 401, "请先登录", null);
        JsonObject bp = req.businessParams();
        String action = str(bp, "action");
        if (action.equals("queryAll")) {
            JsonArray list = new JsonArray();
            for (JsonObject q : records("questionnaires")) {
                if (!str(q, "communityCode").equals(str(bp, "communityCode"))) continue;
                JsonObject view = new JsonObject();
                for (String f : new String[]{"fid", "name", "startTime", "endTime", "statusNew"}) view.add(f, q.get(f));
                view.addProperty("voted", tookPart(q, account) ? 1 : 0);
                list.add(view);
            }
            JsonObject data = new JsonObject();
            data.add("list", page(list, req.mvp2().getAsJsonObject("pageInfo"), 1));
            return Resp.mvp2(req, 200, "成功", data);
        }
        JsonObject q = find("questionnaires", "fid", str(bp, "satisfactionActivityFid"));
        if (q == null) return Resp.mvp2(req, 404, "问卷不存在", null);
        if (action.equals("queryByFid")) {
            JsonObject data = q.deepCopy();
            data.remove("voters");
            data.addProperty("satisfactionActivityFid", str(q, "fid"));
            data.addProperty("fullCount", q.getAsJsonArray("voters").size());
            return Resp.mvp2(req, 200, "成功", data);
        }
        if (action.equals("addTest") && req.method.equals("POST")) {
            if (q.get("statusNew").getAsInt() != 1) return Resp.mvp2(req, 400, "调查活动未在进行中", null);
            if (tookPart(q, account)) return Resp.mvp2(req, 400, "您已经参与过", null);
            JsonObject answers = bp.getAsJsonObject("testResponseBean");
            List<JsonObject> picked = new ArrayList<>();
            for (JsonElement t : answers == null ? new JsonArray() : answers.getAsJsonArray("topicList")) {
                JsonObject topic = findIn(q.getAsJsonArray("topicList"), str(t.getAsJsonObject(), "fid"));
                JsonArray options = t.getAsJsonObject().getAsJsonArray("optionList");
                if (topic == null || options.size() > 1) return Resp.mvp2(req, 400, "答卷有误", null);
                for (JsonElement o : options) {
                    JsonObject option = findIn(topic.getAsJsonArray("optionList"), str(o.getAsJsonObject(), "fid"));
                    if (option == null) return Resp.mvp2(req, 400, "答卷有误", null);
                    picked.add(option);
                }
            }
            if (picked.isEmpty()) return Resp.mvp2(req, 400, "请至少回答一题", null);
            for (JsonObject option : picked) option.addProperty("count", option.get("count").getAsInt() + 1);
            q.getAsJsonArray("voters").add(str(account, "id"));
            return Resp.mvp2(req, 200, "提交成功", null);
        }
        return Resp.mvp2(req, 400, "未知操作", null);
    }

    // ---- helpers ----

    /**
     * The records of one of this area's lists, in the order they were added. A list the state
     * does not hold yet (after a reset) starts as a copy of its seed; new records are appended
     * with add().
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

    private List<JsonObject> newestFirst(String name) {
        List<JsonObject> records = records(name);
        java.util.Collections.reverse(records);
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

    private static JsonObject findIn(JsonArray array, String fid) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), "fid").equals(fid)) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean tookPart(JsonObject item, JsonObject account) {
        if (item.has("voters")) return item.getAsJsonArray("voters").contains(account.get("id"));
        if (item.get("type").getAsInt() != 0) return false;
        for (JsonObject s : records("careSignups")) {
            if (str(s, "applyOpenFid").equals(str(item, "fid")) && str(s, "memberFid").equals(str(account, "id"))) return true;
        }
        return false;
    }

    private static JsonObject titled(JsonObject item) {
        JsonObject data = new JsonObject();
        data.add("title", item.get("title"));
        data.add("content", item.get("content"));
        return data;
    }

    /**
     * Keeps the uploaded files of one part name and gives them as the app reads attachments:
     * [{url}], served by this server.
     */
    private JsonArray attachments(Req req, String fid, String part) {
        JsonArray urls = new JsonArray();
        for (Req.Part p : req.files()) {
            if (part.equals(p.name) && p.bytes.length > 0) {
                String id = fid + "/" + (urls.size() + 1) + "_" + p.fileName.replaceAll("[^\\w.]", "_");
                JsonObject file = new JsonObject();
                file.addProperty("id", id);
                file.addProperty("data", java.util.Base64.getEncoder().encodeToString(p.bytes));
                state.list("propertyFiles").add(file);
                JsonObject url = new JsonObject();
                url.addProperty("url", "http://" + req.header("Host") + "/property/files/" + id);
                urls.add(url);
            }
        }
        return urls;
    }

    /** One page of a list; pageNum counts from first (1 for mvp2, 0 for the plain services). */
    private static JsonArray page(JsonArray all, JsonObject pageInfo, int first) {
        int num = pageInfo == null ? first : pageInfo.get("pageNum").getAsInt();
        int size = pageInfo == null ? all.size() : Math.max(1, pageInfo.get("pageSize").getAsInt());
        JsonArray page = new JsonArray();
        for (int i = (num - first) * size; i >= 0 && i < Math.min(all.size(), (num - first + 1) * size); i++) page.add(all.get(i));
        return page;
    }

    /** The label of the first of (field, label) pairs that is missing or blank, else null. */
    private static String firstEmpty(JsonObject bp, String... fieldsAndLabels) {
        for (int i = 0; i < fieldsAndLabels.length; i += 2) {
            if (str(bp, fieldsAndLabels[i]).trim().isEmpty()) return fieldsAndLabels[i + 1];
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}

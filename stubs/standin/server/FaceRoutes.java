/*
 * Part of the stand-in server (see StandInServer): the door back end's face records, for
 * y.main.door.view.FaceCollectionRecordFragment and y.face.FaceCollectionFragment. A resident has
 * at most one record per community: {fid, memberId, communityCode, status, pics:[{url}]}. An upload
 * creates it "下发中" (being sent to the doors); the first listing after that sends it, so later
 * listings show it "有效". Its devices are the community's seeded doors. The new API (hik_vision
 * communities) answers in mvp2's envelope, the old one in {other:{code,message},data}.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

final class FaceRoutes implements StandInServer.Area {
    private static final String HIK = "/hikacs/api/v2/hikdoor/client/face/";
    private static final String OLD = "/csc/smartdoor/";
    private State state;

    @Override
    public void register(StandInServer server) {
        state = server.getState();
        server.route(HIK + "collect/list", req -> list(req, true));
        server.route(HIK + "delete", req -> delete(req, true));
        server.route(HIK + "collect/upload", req -> upload(req, true));
        server.route(OLD + "info/get-feature-list", req -> list(req, false));
        server.route(OLD + "client/delete-feature-images", req -> delete(req, false));
        server.route(OLD + "client/upload-feature-images", req -> upload(req, false));
        // the uploaded pictures, at the URLs the records give
        server.route("/face/files/{name}", req -> {
            JsonObject file = state.find("faceFiles", "id", req.pathParam("name"));
            return file == null ? Resp.status(404, "no such file")
                    : Resp.file("image/jpeg", Base64.getDecoder().decode(file.get("data").getAsString()));
        });
    }

    /** isAllow when the user has no record in the community, else the record with its doors. */
    private Resp list(Req req, boolean hik) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return reply(req, hik, 401, "请先登录", null);
        JsonObject record = record(account, param(req, hik, "cmnt", "cmnt_c"));
        JsonObject data = new JsonObject();
        data.addProperty("isAllow", record == null);
        if (record != null) {
            JsonObject face = new JsonObject();
            face.add("fid", record.get("fid"));
            face.add("status", record.get("status"));
            face.add("pics", record.get("pics"));
            JsonArray devices = new JsonArray();
            for (JsonElement e : state.list("doors")) {
                JsonObject door = e.getAsJsonObject();
                if (!door.get("communityCode").getAsString().equals(record.get("communityCode").getAsString())) continue;
                JsonObject device = new JsonObject();
                device.add("name", door.get("name"));
                device.addProperty("deviceStatus", door.get("isOnline").getAsBoolean() ? "在线" : "离线");
                device.add("status", record.get("status"));
                devices.add(device);
            }
            face.add("devices", devices);
            data.add("faceData", face);
            // listed once: sent to the doors
            if (record.get("status").getAsString().equals("下发中")) record.addProperty("status", "有效");
        }
        return reply(req, hik, 200, "成功", data);
    }

    private Resp delete(Req req, boolean hik) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return reply(req, hik, 401, "请先登录", null);
        JsonObject record = record(account, param(req, hik, "cmnt", "cmnt_c"));
        if (record == null || !record.get("fid").getAsString().equals(param(req, hik, "fid", "fid"))) {
            return reply(req, hik, 404, "采集记录不存在", null);
        }
        state.list("faces").remove(record);
        return reply(req, hik, 200, "删除成功", null);
    }

    /** The multipart "file" becomes the record's picture. */
    private Resp upload(Req req, boolean hik) throws Exception {
        JsonObject account = state.accountOf(req.token());
        if (account == null) return reply(req, hik, 401, "请先登录", null);
        String community = param(req, hik, "cmnt", "cmnt_c");
        if (state.find("communities", "code", community) == null) return reply(req, hik, 400, "请选择社区", null);
        if (record(account, community) != null) return reply(req, hik, 400, "已有采集记录，请删除后重新采集", null);
        String fid = state.newId("F");
        JsonArray pics = new JsonArray();
        for (Req.Part part : req.files()) {
            if (!part.name.equals("file") || part.bytes.length == 0) continue;
            String id = fid + "_" + (pics.size() + 1) + ".jpg";
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("data", Base64.getEncoder().encodeToString(part.bytes));
            state.list("faceFiles").add(file);
            JsonObject pic = new JsonObject();
            pic.addProperty("url", "http://" + req.header("Host") + "/face/files/" + id);
            pics.add(pic);
        }
        if (pics.size() == 0) return reply(req, hik, 400, "请上传人脸照片", null);
        JsonObject record = new JsonObject();
        record.addProperty("fid", fid);
        record.add("memberId", account.get("id"));
        record.addProperty("communityCode", community);
        record.addProperty("status", "下发中");
        record.add("pics", pics);
        state.list("faces").add(record);
        return reply(req, hik, 200, "采集成功，人像正在下发到门禁", null);
    }

    /** The user's record in a community, or null. */
    private JsonObject record(JsonObject account, String community) {
        for (JsonElement e : state.list("faces")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("memberId").equals(account.get("id")) && r.get("communityCode").getAsString().equals(community)) return r;
        }
        return null;
    }

    /** A business parameter of the new API, or the form/query parameter of the old one. */
    private static String param(Req req, boolean hik, String name, String oldName) throws Exception {
        if (!hik) return req.param(oldName);
        JsonElement value = req.businessParams().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Resp reply(Req req, boolean hik, int code, String msg, Object data) throws Exception {
        return hik ? Resp.mvp2(req, code, msg, data) : Resp.old(code, msg, data);
    }
}

/*
 * Part of the stand-in server (see StandInServer): an answer, with builders for the app's envelopes.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Resp {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int status;
    final Map<String, String> headers = new LinkedHashMap<>();
    String contentType = "application/json;charset=UTF-8";
    private final JsonElement json;
    private final String text;
    /** A binary body (a file), when set. */
    private byte[] file;

    private Resp(int status, JsonElement json, String text) {
        this.status = status;
        this.json = json;
        this.text = text;
    }

    /** HTTP 200 with this object as JSON. */
    public static Resp json(Object body) {
        return new Resp(200, GSON.toJsonTree(body), null);
    }

    /** A bare HTTP status with a text body (errors). */
    public static Resp status(int status, String text) {
        Resp resp = new Resp(status, null, text);
        resp.contentType = "text/plain;charset=UTF-8";
        return resp;
    }

    /** HTTP 200 with a file's bytes. */
    public static Resp file(String contentType, byte[] bytes) {
        Resp resp = new Resp(200, null, null);
        resp.contentType = contentType;
        resp.file = bytes;
        return resp;
    }

    /** The old envelope {other:{code,message},data}. */
    public static Resp old(int code, String message, Object data) {
        JsonObject other = new JsonObject();
        other.addProperty("code", code);
        other.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.add("other", other);
        envelope.add("data", GSON.toJsonTree(data));
        return new Resp(200, envelope, null);
    }

    /** A code/msg envelope {code,msg,data}. */
    public static Resp codeMsg(int code, String msg, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", GSON.toJsonTree(data));
        return new Resp(200, envelope, null);
    }

    /** The mall's envelope {code,message,data} (the app's BaseResponse). */
    public static Resp codeMessage(int code, String message, Object data) {
        Resp resp = codeMsg(code, null, data);
        JsonObject envelope = resp.json.getAsJsonObject();
        envelope.remove("msg");
        envelope.addProperty("message", message);
        return resp;
    }

    /**
     * mvp2's envelope {code,msg,data} for this request. A plain request gets data as JSON. An
     * encrypted one gets data encrypted for the client: for the AESUtils2 (hex) form with a fresh
     * server key sent as Server-AESKey (in data.encryptData for server key 3), for the AESUtils
     * (Base64) form with the client's own key sent back as Client-AESKey; either key RSA-encrypted
     * with the clientRsaPublicKey of the request.
     */
    public static Resp mvp2(Req req, int code, String msg, Object data) throws Exception {
        req.mvp2();
        Resp resp = codeMsg(code, msg, null);
        JsonObject envelope = resp.json.getAsJsonObject();
        if (data == null) return resp;
        Req.Session s = req.session;
        if (s == null) {
            envelope.add("data", GSON.toJsonTree(data));
        } else if (s.hex) {
            String key = Crypto.newAesKey();
            String cipher = Crypto.aesEncrypt(GSON.toJson(data), key, true);
            if (s.keyType == 3) {
                JsonObject wrapped = new JsonObject();
                wrapped.addProperty("encryptData", cipher);
                envelope.add("data", wrapped);
            } else {
                envelope.add("data", new JsonPrimitive(cipher));
            }
            resp.header("Server-AESKey", Crypto.rsaEncrypt(key, s.clientPublicKey));
        } else {
            envelope.add("data", new JsonPrimitive(Crypto.aesEncrypt(GSON.toJson(data), s.aesKey, false)));
            resp.header("Client-AESKey", Crypto.rsaEncrypt(s.aesKey, s.clientPublicKey));
        }
        return resp;
    }

    public Resp header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Adds a member to the JSON envelope (e.g. pageInfo, power). */
    public Resp with(String name, Object value) {
        json.getAsJsonObject().add(name, GSON.toJsonTree(value));
        return this;
    }

    byte[] bytes() {
        if (file != null) return file;
        String out = json != null ? GSON.toJson(json) : text;
        return out == null ? new byte[0] : out.getBytes(StandardCharsets.UTF_8);
    }
}

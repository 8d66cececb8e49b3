/*
 * Part of the stand-in server (see StandInServer): one request as the app sends it. Reads the query,
 * url-encoded and multipart forms, raw JSON bodies, the "params" value of GBK-escaped JSON, and
 * opens the mvp2 encrypted envelope.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    /** mvp2's marker for a plain (not encrypted) request, sent as its Client-AESKey. */
    private static final String PLAIN_MARK = "aprk";

    public final String method;
    public final String path;
    private final HttpExchange exchange;
    private final State state;
    private final byte[] body;
    private final String contentType;
    private final Map<String, String> query;
    private final Map<String, String> form = new LinkedHashMap<>();
    private final List<Part> files = new ArrayList<>();
    /** A JSON body (or the JSON part of a multipart body). */
    private String raw;
    Map<String, String> pathParams = Collections.emptyMap();

    private JsonObject mvp2;
    /** Set once mvp2() has opened an encrypted request: what the answer needs. */
    Session session;

    static final class Session {
        int keyType;
        String aesKey;
        boolean hex;
        String clientPublicKey;
    }

    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    Req(HttpExchange exchange, byte[] body, State state) throws UnsupportedEncodingException {
        this.exchange = exchange;
        this.state = state;
        this.body = body;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        query = decodeForm(exchange.getRequestURI().getRawQuery());
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
        } else if (contentType.startsWith("multipart/")) {
            parseMultipart();
        } else if (body.length > 0) {
            raw = new String(body, StandardCharsets.UTF_8);
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    /** A url-encoded or multipart text field. */
    public String form(String name) {
        return form.get(name);
    }

    /** A query parameter, else a form field. */
    public String param(String name) {
        String value = query.get(name);
        return value != null ? value : form.get(name);
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** The multipart file parts. */
    public List<Part> files() {
        return files;
    }

    /** The JSON body, or null. */
    public JsonObject json() {
        JsonElement element = parse(raw);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * The app's "params" value: from the query or a form field named so, from a JSON body
     * {"params": "..."} or a bare raw body; GBK escapes undone. Null when there is none.
     */
    public String payload() {
        String value = param("params");
        if (value == null && raw != null) {
            JsonObject json = json();
            JsonElement field = json == null ? null : json.get("params");
            value = field != null ? field.getAsString() : json == null ? raw.trim() : null;
        }
        return value == null ? null : unescapeGbk(value);
    }

    /** The "params" JSON of the old API; empty when none was sent. */
    public JsonObject params() {
        JsonElement element = parse(payload());
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** True when the request came through mvp2's new interface (it sends a Client-AESKey). */
    public boolean isMvp2() {
        return header("Client-AESKey") != null;
    }

    /**
     * The mvp2 request bean as JSON (token, timestamp, clientRsaPublicKey, businessParams, ...).
     * Encrypted requests are opened with the server key their AES key was wrapped in; plain ones
     * ("aprk") and non-mvp2 ones give params().
     */
    public JsonObject mvp2() throws Exception {
        if (mvp2 != null) return mvp2;
        String wrappedKey = header("Client-AESKey");
        String payload = payload();
        if (wrappedKey == null || PLAIN_MARK.equals(wrappedKey) || payload == null) {
            return mvp2 = params();
        }
        for (Map.Entry<Integer, String> key : state.serverKeys().entrySet()) {
            try {
                String aesKey = Crypto.rsaDecrypt(wrappedKey, key.getValue());
                JsonObject json = JsonParser.parseString(Crypto.aesDecrypt(payload, aesKey)).getAsJsonObject();
                Session s = new Session();
                s.keyType = key.getKey();
                s.aesKey = aesKey;
                s.hex = Crypto.isHex(payload);
                s.clientPublicKey = json.has("clientRsaPublicKey") ? json.get("clientRsaPublicKey").getAsString() : null;
                session = s;
                return mvp2 = json;
            } catch (Exception wrongKey) {
                // try the next server key
            }
        }
        throw new IllegalArgumentException("cannot open the encrypted request");
    }

    /** The mvp2 businessParams, empty when none. */
    public JsonObject businessParams() throws Exception {
        JsonElement element = mvp2().get("businessParams");
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The caller's token: from the mvp2 bean, a "token" parameter or the params JSON. */
    public String token() throws Exception {
        JsonElement token = mvp2().get("token");
        if (token != null && !token.isJsonNull()) return token.getAsString();
        String value = param("token");
        if (value != null) return value;
        token = params().get("token");
        return token == null || token.isJsonNull() ? null : token.getAsString();
    }

    /** Undoes EncodedUtils.toGBK (it escapes { } [ ] + \ only). */
    static String unescapeGbk(String value) {
        return value.replace("%7B", "{").replace("%7D", "}").replace("%5B", "[").replace("%5D", "]")
                .replace("%2B", "+").replace("%5C", "\\");
    }

    private static JsonElement parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    private static Map<String, String> decodeForm(String text) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    /** multipart/form-data (and mixed): text parts go to form(), file parts to files(), a JSON part to json(). */
    private void parseMultipart() {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.add(new Part(name, fileName, bytes));
            } else if (headers.toLowerCase().contains("application/json")) {
                raw = new String(bytes, StandardCharsets.UTF_8);
            } else if (name != null) {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}

/*
 * Part of the stand-in server (see StandInServer): its state in memory. A deep copy of seed.json
 * (named lists of JSON records) plus log-in sessions; reset() goes back to the seed.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class State {
    private final JsonObject seed;
    private final Map<Integer, String> serverKeys = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private JsonObject data;
    private int sequence;

    State(JsonObject seed, JsonObject keys) {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> key : keys.entrySet()) {
            serverKeys.put(Integer.valueOf(key.getKey()), key.getValue().getAsString());
        }
        reset();
    }

    public synchronized void reset() {
        data = seed.deepCopy();
        sessions.clear();
        sequence = 0;
    }

    /** The server's RSA private keys by serverPukType. */
    Map<Integer, String> serverKeys() {
        return serverKeys;
    }

    /** A named list of records (created empty when the seed has none). */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first record of a list whose field has this value, or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        if (value == null) return null;
        for (JsonElement element : list(list)) {
            JsonElement v = element.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) return element.getAsJsonObject();
        }
        return null;
    }

    /** A new id for a record, e.g. newId("R") = "R1": never one the state already holds. */
    public synchronized String newId(String prefix) {
        String id;
        do id = prefix + (++sequence); while (data.toString().contains("\"" + id + "\""));
        return id;
    }

    /**
     * Logs an account in by its phone number or member number: a new token, or null when the
     * account or password is wrong.
     */
    public synchronized String login(String account, String password) {
        JsonObject record = find("accounts", "account", account);
        if (record == null) record = find("accounts", "memberNo", account);
        if (record == null || password == null || !password.equals(record.get("password").getAsString())) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, record.get("id").getAsString());
        return token;
    }

    /** The account a token is logged in as, or null. */
    public synchronized JsonObject accountOf(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : find("accounts", "id", id);
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }
}

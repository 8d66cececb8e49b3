/*
 * Stand-in for the smart-home gateways with their sub-devices (devices) and for the vensi
 * platform's account service that sits behind the topic "Server001". Not a library: an MQTT client
 * of our own (Paho) on the broker the app uses. It answers the vensi commands the app publishes from
 * its own state, seeded from gateway_seed.json: the app's register and log-in (3001, 3002: a
 * session per user), the gateway list (3010), binding a gateway (1001: its first user becomes the
 * admin, later ones wait for the admin, who gets a 1014 push), the gateway log-in (1002: a session
 * per user and gateway), the device commands of 1010 (device list, pairing with its pushes, on/off
 * with its push, rename, history records, delete), authorisation (1014, 1018, 1019) and transfer
 * (1017). Replies go to the user's topic (1001, 1002, 1017 and the platform's), to the gateway
 * session's topic (the rest); pushes to "<host_id>mqtt". What a gateway changes it reports to the
 * smart-home cloud, the stand-in server's records, as a real gateway reports to its cloud: a bound
 * gateway lands in the home its user is binding (comm/residenceSelecting), paired, renamed and
 * deleted sub-devices, members and their authorisation. A gateway seeded "powered": false is
 * switched off and answers nothing.
 *
 * start(brokerUrl) connects once and resets the state to the seed.
 */
package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import standin.server.State;
import standin.server.StandInServer;

public final class Gateways implements MqttCallback {
    private static final String PLATFORM = "Server001";
    private static final String OK = "00000";
    private static final String INVALID = "10011";
    private static final String NO_RIGHT = "10023";
    private static Gateways instance;

    private final JsonObject seed;
    private final MqttClient client;
    /** Every message is handled here, one after another, off Paho's threads. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "gateway stand-in");
        t.setDaemon(true);
        return t;
    });
    private JsonObject gateways;
    private JsonArray platformUsers;
    private final JsonObject platformSessions = new JsonObject();

    /** Connects to the broker (once) and puts the gateways back to their seed. */
    public static synchronized void start(String brokerUrl) {
        try {
            if (instance == null) instance = new Gateways(brokerUrl);
            instance.worker.submit(instance::reset).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Gateways(String brokerUrl) throws MqttException {
        seed = JsonParser.parseReader(new InputStreamReader(
                Gateways.class.getResourceAsStream("gateway_seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        client = new MqttClient(brokerUrl, "gateway-standin-" + UUID.randomUUID(), new MemoryPersistence());
        client.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        client.connect(options);
        client.subscribe(PLATFORM, 1);
        for (JsonElement g : seed.getAsJsonArray("gateways")) client.subscribe(str(g.getAsJsonObject(), "host_id"), 1);
    }

    private void reset() {
        gateways = new JsonObject();
        for (JsonElement g : seed.getAsJsonArray("gateways")) {
            JsonObject gateway = g.getAsJsonObject().deepCopy();
            gateway.add("sessions", new JsonObject());
            gateways.add(str(gateway, "host_id"), gateway);
        }
        platformUsers = seed.getAsJsonArray("platformUsers").deepCopy();
        for (String key : platformSessions.keySet().toArray(new String[0])) platformSessions.remove(key);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        worker.execute(() -> {
            try {
                handle(topic, JsonParser.parseString(text).getAsJsonObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    private void handle(String topic, JsonObject message) throws MqttException {
        JsonObject head = message.getAsJsonObject("head");
        JsonArray datas = message.getAsJsonObject("body").getAsJsonArray("datas");
        JsonObject data = datas != null && datas.size() > 0 && datas.get(0).isJsonObject() ? datas.get(0).getAsJsonObject() : new JsonObject();
        String cmd = str(head, "cmd");
        if (topic.equals(PLATFORM)) {
            platform(cmd, data);
        } else {
            JsonObject gateway = gateways.getAsJsonObject(topic);
            if (gateway != null && gateway.get("powered").getAsBoolean()) gateway(gateway, cmd, str(head, "session_id"), data);
        }
    }

    // ---- the platform: the app's own register and log-in, its gateways ----

    private void platform(String cmd, JsonObject data) throws MqttException {
        String user = str(data, "user_id");
        if (user.isEmpty()) return;
        JsonObject answer = new JsonObject();
        answer.addProperty("user_id", user);
        switch (cmd) {
            case "3001":
                if (!platformUsers.contains(data.get("user_id"))) platformUsers.add(user);
                send(user, "3001", "", OK, answer);
                break;
            case "3002":
                if (!platformUsers.contains(data.get("user_id"))) {
                    send(user, "3002", "", "10001", answer);
                } else {
                    if (!platformSessions.has(user)) platformSessions.addProperty(user, newSession("S"));
                    answer.add("session_id", platformSessions.get(user));
                    send(user, "3002", str(platformSessions, user), OK, answer);
                }
                break;
            case "3010":
                JsonArray hosts = new JsonArray();
                for (Map.Entry<String, JsonElement> e : gateways.entrySet()) {
                    JsonObject g = e.getValue().getAsJsonObject();
                    String rights = rights(g, user);
                    if (rights == null) continue;
                    JsonObject host = new JsonObject();
                    host.addProperty("host_id", e.getKey());
                    host.add("host_name", g.get("host_name"));
                    host.addProperty("user_type_code", rights);
                    host.addProperty("usable_flag", sspen(g, user));
                    host.addProperty("online_flag", g.get("powered").getAsBoolean() ? "1" : "0");
                    host.addProperty("account_count", String.valueOf(g.getAsJsonObject("guests").size() + 1));
                    hosts.add(host);
                }
                answer.add("hostlist", hosts);
                send(user, "3010", str(platformSessions, user), OK, answer);
                break;
            default:
                break;
        }
    }

    // ---- a gateway ----

    private void gateway(JsonObject g, String cmd, String session, JsonObject data) throws MqttException {
        String host = str(g, "host_id");
        JsonObject answer = new JsonObject();
        answer.addProperty("host_id", host);
        switch (cmd) {
            case "1001":
                register(g, str(data, "user_id"), answer);
                return;
            case "1002":
                login(g, str(data, "user_id"), answer);
                return;
            case "1017":
                transfer(g, data, answer);
                return;
            default:
                break;
        }
        String user = str(g.getAsJsonObject("sessions"), session);
        if (user.isEmpty()) return;
        boolean admin = user.equals(str(g, "admin"));
        JsonObject guests = g.getAsJsonObject("guests");
        String member = str(data, "user_id");
        switch (cmd) {
            case "1010":
                device(g, session, data);
                break;
            case "1014":
                if (!admin || !guests.has(member)) {
                    send(session, cmd, session, admin ? INVALID : NO_RIGHT, answer);
                    break;
                }
                guests.addProperty(member, str(data, "sspen"));
                cloudMember(g, member, str(data, "sspen"));
                answer.addProperty("user_id", member);
                answer.add("sspen", data.get("sspen"));
                send(session, cmd, session, OK, answer);
                break;
            case "1018":
                if (!admin || guests.remove(member) == null) {
                    send(session, cmd, session, admin ? INVALID : NO_RIGHT, answer);
                    break;
                }
                cloudMember(g, member, null);
                send(session, cmd, session, OK, answer);
                break;
            case "1019":
                JsonArray users = new JsonArray();
                if (g.has("admin")) users.add(userOf(g, str(g, "admin")));
                for (String id : guests.keySet()) users.add(userOf(g, id));
                answer.add("userlist", users);
                send(session, cmd, session, OK, answer);
                break;
            default:
                break;
        }
    }

    /** 1001: the first user becomes the admin; a known user is told his rights; a new one waits for the admin. */
    private void register(JsonObject g, String user, JsonObject answer) throws MqttException {
        if (user.isEmpty()) return;
        String rights = rights(g, user);
        answer.addProperty("user_rights", rights == null ? "guest" : rights);
        if (!g.has("admin")) {
            g.addProperty("admin", user);
            cloudBind(g, user);
            answer.addProperty("user_rights", "admin");
            answer.addProperty("sspen", "1");
            send(user, "1001", "", OK, answer);
        } else if (rights != null) {
            answer.addProperty("sspen", sspen(g, user));
            send(user, "1001", "", "10001", answer);
        } else {
            g.getAsJsonObject("guests").addProperty(user, "0");
            cloudMember(g, user, "0");
            answer.addProperty("sspen", "0");
            send(user, "1001", "", "10017", answer);
            JsonObject apply = new JsonObject();
            apply.add("host_id", g.get("host_id"));
            apply.addProperty("user_id", user);
            apply.addProperty("action", "apply");
            send(str(g, "admin"), "1014", "", OK, apply);
        }
    }

    /** 1002: the admin and authorised guests get a session on this gateway. */
    private void login(JsonObject g, String user, JsonObject answer) throws MqttException {
        if (user.isEmpty()) return;
        String rights = rights(g, user);
        String sspen = sspen(g, user);
        if (rights == null || !"1".equals(sspen)) {
            send(user, "1002", "", rights == null ? NO_RIGHT : "10025", answer);
            return;
        }
        String session = newSession("H");
        g.getAsJsonObject("sessions").addProperty(session, user);
        answer.addProperty("session_id", session);
        answer.addProperty("user_rights", rights);
        answer.addProperty("sspen", sspen);
        send(user, "1002", session, OK, answer);
    }

    /** 1017 by the admin: type "0" hands the gateway to transfer_user_id, "1" keeps it. */
    private void transfer(JsonObject g, JsonObject data, JsonObject answer) throws MqttException {
        String user = str(data, "current_user_id");
        if (user.isEmpty()) return;
        if (!user.equals(str(g, "admin"))) {
            send(user, "1017", "", NO_RIGHT, answer);
            return;
        }
        String to = str(data, "transfer_user_id");
        if ("0".equals(str(data, "type")) && !to.isEmpty() && !to.equals(user)) {
            g.getAsJsonObject("guests").remove(to);
            g.getAsJsonObject("guests").addProperty(user, "1");
            g.addProperty("admin", to);
            JsonObject gateway = cloudGateway(g);
            if (gateway != null) gateway.addProperty("owner", to);
        }
        send(user, "1017", "", OK, answer);
    }

    // ---- 1010: the gateway's devices ----

    private void device(JsonObject g, String session, JsonObject data) throws MqttException {
        String host = str(g, "host_id");
        String opcmd = str(data, "opcmd");
        JsonObject answer = new JsonObject();
        answer.addProperty("opcmd", opcmd);
        answer.addProperty("host_id", host);
        JsonArray devices = g.getAsJsonArray("devices");
        JsonObject d = find(devices, str(data, data.has("device_id") ? "device_id" : "id"));
        String errcode = OK;
        switch (opcmd) {
            case "10012":
                JsonArray config = new JsonArray();
                for (JsonElement e : devices) config.add(listed(e.getAsJsonObject()));
                answer.add("config", config);
                break;
            case "01001":
                send(session, "2003", session, OK, answer);
                JsonArray found = g.getAsJsonArray("pairable");
                g.add("pairable", new JsonArray());
                for (JsonElement e : found) {
                    JsonObject paired = e.getAsJsonObject();
                    paired.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    devices.add(paired);
                    cloudDevice(g, paired);
                    JsonObject id = new JsonObject();
                    id.add("id", paired.get("id"));
                    JsonObject push = new JsonObject();
                    push.addProperty("opcmd", "01009");
                    push.addProperty("host_id", host);
                    push.add("config", new JsonArray());
                    push.getAsJsonArray("config").add(id);
                    send(host + "mqtt", "2004", "", OK, push);
                }
                return;
            case "01002":
                send(host + "mqtt", "2004", "", OK, answer);
                return;
            case "01005":
                String onoff = str(data, "onoff");
                boolean valid = d != null && ("switch".equals(str(d, "kind")) ? onoff.matches("on|off")
                        : "curtain".equals(str(d, "kind")) && onoff.matches("open|stop|close"));
                if (!valid) {
                    errcode = INVALID;
                    break;
                }
                d.addProperty("onoff", onoff);
                answer.add("id", d.get("id"));
                answer.addProperty("onoff", onoff);
                send(session, "2003", session, OK, answer);
                JsonObject push = answer.deepCopy();
                push.addProperty("opcmd", "01008");
                send(host + "mqtt", "2004", "", OK, push);
                return;
            case "01004":
                if (d == null) {
                    errcode = INVALID;
                    break;
                }
                devices.remove(d);
                cloudDevice(g, d, null);
                answer.add("id", d.get("id"));
                break;
            case "01003":
                for (JsonElement e : devices) cloudDevice(g, e.getAsJsonObject(), null);
                g.add("devices", new JsonArray());
                break;
            case "10026":
            case "10017":
                String name = str(data, opcmd.equals("10026") ? "device_name" : "host_name").trim();
                JsonObject named = opcmd.equals("10026") ? d : g;
                if (named == null || name.isEmpty()) {
                    errcode = INVALID;
                    break;
                }
                named.addProperty(opcmd.equals("10026") ? "name" : "host_name", name);
                if (named == d) cloudDevice(g, d, name);
                else if (cloudGateway(g) != null) cloudGateway(g).addProperty("name", name);
                break;
            case "10033":
                if (d == null) {
                    errcode = INVALID;
                    break;
                }
                answer.add("config", d.has("history") ? d.get("history") : new JsonArray());
                break;
            default:
                errcode = INVALID;
                break;
        }
        send(session, "2003", session, errcode, answer);
    }

    /** A device as the device list (10012) gives it. */
    private static JsonObject listed(JsonObject d) {
        JsonObject item = new JsonObject();
        item.add("device_id", d.get("id"));
        item.add("device_name", d.get("name"));
        item.add("device_type", d.get("type"));
        item.addProperty("commun_mode", "zigbee");
        item.addProperty("mac", str(d, "id").replaceAll("(..)(?!$)", "$1:"));
        item.addProperty("manufacturer_name", "Vensi");
        item.add("create_time", d.get("create_time"));
        item.add("status", d.get("onoff"));
        item.addProperty("onoffline", d.get("online").getAsBoolean() ? "online" : "offline");
        return item;
    }

    // ---- reports to the smart-home cloud (the stand-in server's records) ----

    private static State cloud() {
        return StandInServer.state();
    }

    private static JsonObject cloudGateway(JsonObject g) {
        return cloud().find("smartDevices", "uri", "mqtt://lm/gateways/" + str(g, "host_id"));
    }

    /** A bound gateway: in the cloud, the user's, in the home he is binding it to. */
    private static void cloudBind(JsonObject g, String user) {
        State state = cloud();
        synchronized (state) {
            JsonObject gateway = cloudGateway(g);
            if (gateway == null) {
                gateway = new JsonObject();
                gateway.addProperty("fid", state.newId("SD"));
                gateway.addProperty("mainOrSub", 1);
                gateway.add("type", g.get("type"));
                gateway.addProperty("no", "LMGW-" + str(g, "host_id"));
                gateway.addProperty("uri", "mqtt://lm/gateways/" + str(g, "host_id"));
                gateway.addProperty("isOnline", 1);
                gateway.addProperty("usual", true);
                state.list("smartDevices").add(gateway);
            }
            gateway.add("name", g.get("host_name"));
            gateway.addProperty("owner", user);
            JsonObject selecting = state.find("smartSelecting", "account", user);
            if (selecting != null) gateway.add("residence", selecting.get("residence"));
        }
    }

    /** A member of the gateway with his status ("0" waiting, "1" authorised), or none (null). */
    private static void cloudMember(JsonObject g, String user, String status) {
        State state = cloud();
        synchronized (state) {
            JsonObject gateway = cloudGateway(g);
            if (gateway == null) return;
            JsonObject share = state.find("smartShares", "device", str(gateway, "fid"));
            if (share == null) {
                share = new JsonObject();
                share.add("device", gateway.get("fid"));
                share.add("members", new JsonArray());
                state.list("smartShares").add(share);
            }
            JsonArray members = share.getAsJsonArray("members");
            JsonObject member = find(members, "fid", user);
            if (status == null) {
                members.remove(member);
                return;
            }
            if (member == null) {
                JsonObject account = state.find("accounts", "id", user);
                String phone = str(account, "account");
                member = new JsonObject();
                member.addProperty("fid", user);
                member.addProperty("name", str(account, "name"));
                member.addProperty("account", phone);
                member.addProperty("mobile", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
                members.add(member);
            }
            member.addProperty("status", status);
        }
    }

    /** A paired sub-device: in the cloud under its gateway, in the gateway's home. */
    private static void cloudDevice(JsonObject g, JsonObject d) {
        State state = cloud();
        synchronized (state) {
            JsonObject gateway = cloudGateway(g);
            if (gateway == null) return;
            JsonObject sub = new JsonObject();
            sub.addProperty("fid", state.newId("SD"));
            sub.add("name", d.get("name"));
            sub.addProperty("mainOrSub", 2);
            sub.add("type", d.get("type"));
            sub.add("parent", gateway.get("fid"));
            sub.add("deviceId", d.get("id"));
            sub.add("residence", gateway.get("residence"));
            sub.add("owner", gateway.get("owner"));
            sub.addProperty("isOnline", 1);
            sub.addProperty("status", 0);
            sub.addProperty("usual", true);
            state.list("smartDevices").add(sub);
        }
    }

    /** A sub-device renamed (name) or deleted (null) in the cloud. */
    private static void cloudDevice(JsonObject g, JsonObject d, String name) {
        State state = cloud();
        synchronized (state) {
            JsonObject gateway = cloudGateway(g);
            if (gateway == null) return;
            JsonArray all = state.list("smartDevices");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject sub = all.get(i).getAsJsonObject();
                if (!str(sub, "parent").equals(str(gateway, "fid")) || !str(sub, "deviceId").equals(str(d, "id"))) continue;
                if (name == null) all.remove(i);
                else sub.addProperty("name", name);
            }
        }
    }

    // ---- helpers ----

    private void send(String topic, String cmd, String session, String errcode, JsonObject data) throws MqttException {
        JsonObject head = new JsonObject();
        head.addProperty("cmd", cmd);
        head.addProperty("session_id", session);
        head.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
        head.addProperty("version", "4.0");
        JsonObject status = new JsonObject();
        status.addProperty("errcode", errcode);
        JsonObject attribute = new JsonObject();
        attribute.add("status", status);
        JsonObject body = new JsonObject();
        body.add("attributes", new JsonArray());
        body.getAsJsonArray("attributes").add(attribute);
        body.add("datas", new JsonArray());
        body.getAsJsonArray("datas").add(data);
        JsonObject message = new JsonObject();
        message.add("head", head);
        message.add("body", body);
        client.publish(topic, message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** "admin", "guest" or null (not a user of the gateway). */
    private static String rights(JsonObject g, String user) {
        if (user.equals(str(g, "admin"))) return "admin";
        return g.getAsJsonObject("guests").has(user) ? "guest" : null;
    }

    private static String sspen(JsonObject g, String user) {
        return user.equals(str(g, "admin")) ? "1" : str(g.getAsJsonObject("guests"), user);
    }

    private static JsonObject userOf(JsonObject g, String id) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", id);
        user.addProperty("user_rights", rights(g, id));
        user.addProperty("sspen", sspen(g, id));
        return user;
    }

    private static String newSession(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static JsonObject find(JsonArray list, String id) {
        return find(list, "id", id);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

// Stand-in for the SIP intercom SDK (com.sipphone.sdk, a proprietary SDK no registry serves: a SIP
// stack that registers with the community's SIP server and takes calls from its door stations).
// Here its signalling goes over HTTP to the server's /sip/ paths (the setting amain.server points it
// at this machine): a registration, repeated while it lasts, brings the calls ringing the account,
// each reported once to the listener; a call can be answered, open its door and be hung up.
package com.sipphone.sdk;

import android.os.Handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class SipPhone {
    public interface Listener {
        void onIncomingCall(SipCall call);
    }

    /** The answer to a request: ok, and the server's message. */
    public interface Result {
        void onResult(boolean ok, String message);
    }

    private static final SipPhone instance = new SipPhone();
    private final OkHttpClient client = new OkHttpClient();
    private final Set<String> reported = new HashSet<>();
    private final Runnable refresh = this::register;
    private String server;
    private String account;
    private String password;
    private Handler handler;
    private Listener listener;
    private boolean registered;

    public static SipPhone getInstance() {
        return instance;
    }

    public void setAccount(String server, String account, String password) {
        this.server = server;
        this.account = account;
        this.password = password;
        reported.clear();
    }

    /** Events and results are delivered on the handler's thread. */
    public void setListener(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Registers the account now and again before each registration expires, until unregister();
     * nothing before an account and a listener are set.
     */
    public void register() {
        if (account == null || handler == null) return;
        registered = true;
        handler.removeCallbacks(refresh);
        send("register", null, (ok, answer) -> {
            if (!registered) return;
            if (ok) {
                for (JsonElement e : answer.getAsJsonArray("calls")) {
                    JsonObject call = e.getAsJsonObject();
                    String id = call.get("callId").getAsString();
                    if (reported.add(id)) listener.onIncomingCall(new SipCall(id, call.get("from").getAsString()));
                }
            }
            handler.postDelayed(refresh, ok ? answer.get("expires").getAsInt() * 1000L : 10000L);
        });
    }

    public void unregister() {
        registered = false;
        if (handler != null) handler.removeCallbacks(refresh);
    }

    /** One incoming call. */
    public final class SipCall {
        private final String id;
        private final String from;

        SipCall(String id, String from) {
            this.id = id;
            this.from = from;
        }

        /** Who calls, e.g. the door station's name. */
        public String getFrom() {
            return from;
        }

        public void answer(Result result) {
            send("answer", id, (ok, answer) -> result.onResult(ok, answer.get("message").getAsString()));
        }

        /** Asks the calling door station to open its door. */
        public void openDoor(Result result) {
            send("open", id, (ok, answer) -> result.onResult(ok, answer.get("message").getAsString()));
        }

        public void hangUp(Result result) {
            send("hangup", id, (ok, answer) -> result.onResult(ok, answer.get("message").getAsString()));
        }
    }

    private interface Answer {
        void on(boolean ok, JsonObject answer);
    }

    private void send(String operation, String callId, Answer answer) {
        String base = System.getProperty("amain.server", "");
        FormBody.Builder form = new FormBody.Builder().add("account", account).add("password", password);
        if (callId != null) form.add("callId", callId);
        Request request = new Request.Builder()
                .url((base.isEmpty() ? "https://" + server : base) + "/sip/" + operation).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JsonObject failed = new JsonObject();
                failed.addProperty("message", "无法连接对讲服务器");
                handler.post(() -> answer.on(false, failed));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                handler.post(() -> answer.on(body.get("code").getAsInt() == 200, body));
            }
        });
    }
}

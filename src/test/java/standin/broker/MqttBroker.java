/*
 * The MQTT broker of the app's MQTT link (MqttManager): Moquette, a served broker, run in this
 * process on 127.0.0.1 and a free port, with its store in memory. (0.15: later versions handle a
 * CONNECT on another thread than the SUBSCRIBE that follows it at once, and now and then drop the
 * client, which MqttManager does.) start() starts it once
 * and points the app at it (the system property amain.mqtt, which MqttManager reads); the gateway
 * stand-in (standin.gateway.Gateways) connects to the same URL.
 */
package standin.broker;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

public final class MqttBroker {
    /** The setting MqttManager reads for the broker's URL. */
    public static final String PROPERTY = "amain.mqtt";
    private static String url;

    private MqttBroker() {
    }

    /** Starts the broker once and points the app at it; returns its URL, e.g. "tcp://127.0.0.1:40123". */
    public static synchronized String start() {
        if (url == null) {
            int port;
            try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
                port = free.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Properties config = new Properties();
            config.setProperty("host", "127.0.0.1");
            config.setProperty("port", String.valueOf(port));
            config.setProperty("websocket_port", "disabled");
            config.setProperty("allow_anonymous", "true");
            config.setProperty("persistent_store", "");
            config.setProperty("immediate_buffer_flush", "true");
            config.setProperty("netty.mqtt.message_size", "65536");
            Server server = new Server();
            try {
                server.startServer(new MemoryConfig(config));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            url = "tcp://127.0.0.1:" + port;
        }
        System.setProperty(PROPERTY, url);
        return url;
    }
}

/*
 * Holds the app's single Paho MQTT client plus a static watchdog counter, timeCount, that forces a
 * full rebuild when the server stops answering. Connecting is indirect: connectIfLogin arms the
 * counter and posts EventUserIsLogin(false), then MqttService checks the token and calls connect,
 * which builds the client, subscribes to the user id topic and sends the login request. Most
 * publish and subscribe calls arm the counter at RE_ConnectTimeCount, while arriving messages and
 * successful subscribes reset it to -1. MqttService calls run every RE_ConnectTime ms, and a count
 * reaching zero makes release discard the instance and start over.
 */
package cn.galdetix.mqtt;

import android.content.Context;
import android.text.TextUtils;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.mqtt.vensi.ContantMqtt;
import cn.galdetix.mqtt.vensi.publish.Basic;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.greenrobot.eventbus.EventBus;

public class MqttManager {

    //是否已登录成功
    public static boolean isDoLoginSucceed = false;
    // 与服务器的心跳时间
    public static final int HeartbeatTime = 30_000;
    //重新连接时间
    public static final int RE_ConnectTime = 3_000;
    //重新连接次数
    public static final int RE_ConnectTimeCount = 3;
    //重新连接次数计算器，要么是初始计数，要么是重连次数临时计数。
    public static int timeCount = -1;
    // 客户端实例
    private MqttClient client;
    // 单例(懒)
    private static MqttManager mInstance = null;
    // 连接选项
    private MqttConnectOptions conOpt;
    //决定客户端来连接集群中的哪个节点时，是否应记住任何状态。
    private boolean clean = true;

    /**
     * 私有化，单例
     */
    private MqttManager() {
        // timeCount is static, so each new instance, including the one built after release, resets
        // the shared counter to the idle value -1.
        timeCount = -1;

    }

    /**
     * release nulls mInstance, so the next call here builds a fresh manager with no client.
     */
    public static synchronized MqttManager getInstance() {
        if (mInstance == null) {
            mInstance = new MqttManager();
        }
        return mInstance;
    }

    boolean isRelease = false;

    /**
     * When isRelease is true, the new thread waits one second before connectIfLogin. No client is
     * built here; that happens only through connect.
     */
    public void creatConnect(boolean isRelease) {
        this.isRelease = isRelease;
        new Thread(() -> {
            if (this.isRelease) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            connectIfLogin();
        }).start();
    }

    /**
     * Arms the counter even when no user is set. With a user id, it asks MqttService to verify the
     * token, and MqttService calls connect only when the server reports status 0.
     */
    public void connectIfLogin() {
        timeCount = RE_ConnectTimeCount;
        if (!TextUtils.isEmpty(ContantMqtt.user_id))
            EventBus.getDefault().post(new EventUserIsLogin(false));
    }

    /**
     * Connects on a new thread. On success it clears the counter and the login flag, subscribes to
     * the user id topic, and sends login only if that subscribe worked. A failed connect leaves
     * timeCount untouched, so a count armed by connectIfLogin still runs down to a release and
     * retry.
     */
    public void connect() {
        new Thread(() -> {
            // 不考虑异常处理的代码
            boolean bok = creatConnect("tcp://mqtt.broker.example:11883", "YOUR_MQTT_USERNAME", "YOUR_MQTT_PASSWORD", ContantMqtt.user_id);
            if (bok) {
                timeCount = -1;//初始化变量
                isDoLoginSucceed = false;
                if (subscribe(ContantMqtt.user_id)) {
                    Basic.getInstance().doLogin();
                }
            }
        }).start();
    }

    /**
     * One watchdog tick. From 3 the count goes 2, 1, 0, so release runs on the third tick, about 9
     * seconds at RE_ConnectTime; from -1 it only moves further negative. Until a 3002 login reply
     * sets isDoLoginSucceed, each tick resends login.
     */
    public void run() {
        timeCount--;
        // 超时重连，彻底释放。
        if (timeCount == 0) {
            release();
        }
        // 登录
        if (!isDoLoginSucceed) {
            Basic.getInstance().doLogin();
        }
        if ((timeCount * RE_ConnectTime) % HeartbeatTime == 0) {
        }
    }

    /**
     * 档口服务器（包括发布数据）没反应时，执行的操作
     */
    private void release() {
        // Tears down through mInstance and nulls it, so getInstance below makes a new manager
        // whose creatConnect(true) re-arms after a second. Teardown errors are dropped so the
        // restart still runs.
        try {
            //断开连接
            if (mInstance != null) {
                mInstance.disConnect();
                mInstance.closeClient();
                mInstance = null;
            }
        } catch (Exception ignored) {

        }
        getInstance().creatConnect(true);
    }

    /**
     * 断开并关闭当前客户端，释放其持久化和线程
     */
    private void closeClient() {
        // Disconnects before close because Paho's close expects a disconnected client; errors from
        // both steps are ignored.
        if (client == null) return;
        try {
            disConnect();
            client.close();
        } catch (MqttException ignored) {
        }
    }

    //-----------------------------二代协议-----------------------------

    /**
     * 创建MQTT连接
     * <p>
     * host        MQTT服务器地址
     * userName    不用管，是一向固定死的，所以不用单独设一个变量
     * password    不用管，是一向固定死的，所以不用单独设一个变量
     * clientId    客户标识
     *
     * @return 是否成功
     */
    public boolean creatConnect(String host, String userName, String password, String clientId) {
        // Returns true only when doConnect succeeds; an MqttException while creating the client is
        // swallowed and gives false.
        boolean flag = false;
        // 设置 amain.mqtt（如 "tcp://127.0.0.1:1883"）有值时连它，没有时连调用方给的地址
        String server = System.getProperty("amain.mqtt");
        if (!TextUtils.isEmpty(server)) host = server;
        String tmpDir = System.getProperty("java.io.tmpdir");
        MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(tmpDir);

        try {
            // 创建连接参数
            conOpt = new MqttConnectOptions();
            // 设置连接的超时时间(单位为秒),如果到了超时时间而连接尚未建立,则会抛出异常
            conOpt.setConnectionTimeout(10);
            // 设置会话心跳时间 单位为秒 服务器会每隔1.5*10秒的时间向客户端发送心跳判断客户端是否在线
            conOpt.setKeepAliveInterval(10);
            // 此处非常重要，Android设备请务必显式调用MQTT3。不设置会报"Unsupporetd Version"错误。
            conOpt.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            //决定客户端来连接集群中的哪个节点时，是否应记住任何状态。
            conOpt.setCleanSession(clean);
            // A null password or user name is simply left unset on the options.
            if (password != null) {
                conOpt.setPassword(password.toCharArray());
            }
            if (userName != null) {
                conOpt.setUserName(userName);
            }
            // 创建一个客户端实例，以文件形式保存
            closeClient();
            client = new MqttClient(host, clientId, dataStore);
            // 设置回调
            client.setCallback(new MqttCallbackBus());
            flag = doConnect();
        } catch (MqttException e) {
        }
        return flag;
    }

    /**
     * Blocking connect using the conOpt built by creatConnect. On success it marks
     * ContantMqtt.mqttConnect and posts EventMqttConnect(true); any exception, such as the
     * 10-second connect timeout, returns false with no event.
     */
    public boolean doConnect() {
        boolean flag = false;
        if (client != null) {
            try {
                client.connect(conOpt);
                flag = true;
                ContantMqtt.mqttConnect = true;
                EventBus.getDefault().post(new EventMqttConnect(true));
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * 原生菜单下单调用 重新连接次数有一次Toast，内部断网重连无Toast
     *
     * @param isRegister
     * @param bytes
     */
    public void publish(boolean isRegister, byte[] bytes) {
        // Skipped without a user id. Only a registering call arms the counter; otherwise the send
        // leaves it as it was. The message goes to topic Server001 at QoS 2.
        if (TextUtils.isEmpty(ContantMqtt.user_id)) return;
        ContantMqtt.isRNPublish = false;
        if (isRegister) timeCount = RE_ConnectTimeCount;
        publish("Server001", 2, bytes);
    }

    /**
     * 原生发布，有重连，无Toast
     *
     * @param topicName
     * @param bytes
     */
    public void publish(String topicName, byte[] bytes) {
        // Arms the counter on every send, so a missing reply triggers a release after three ticks.
        if (TextUtils.isEmpty(ContantMqtt.user_id)) return;
        ContantMqtt.isRNPublish = false;
        timeCount = RE_ConnectTimeCount;
        publish(topicName, 2, bytes);
    }

    /**
     * 原生、RN， 有重连，有Toast
     *
     * @param isRNPublish true,RN发布
     *                    false,原生发布
     * @param bytes
     */
    public void publish(Context context, boolean isRNPublish, String subscribeName, String topicName, byte[] bytes) {
        if (TextUtils.isEmpty(ContantMqtt.user_id)) {
            try {
                ToastUtils.showToast(context, "你还没登录！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(subscribeName)) {
            try {
                ToastUtils.showToast(context, "你还没登录网关！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Publishes only if subscribing to subscribeName works. isRNPublish is set here so
            // MqttCallbackBus routes the reply, and the counter is re-armed because the successful
            // subscribe has just set it to -1.
            new Thread(() -> {
                boolean bok = subscribe(subscribeName);//服务端被安装后的用户名
                if (bok) {
                    ContantMqtt.isRNPublish = isRNPublish;
                    timeCount = RE_ConnectTimeCount;
                    publish(topicName, 2, bytes);
                }
            }).start();
        }
    }

    /**
     * @param topicName
     * @param qos
     * @param bytes
     */
    public void publish(String topicName, int qos, byte[] bytes) {
        // Returns at once. A missing or disconnected client drops the message and publish errors
        // are ignored, so trouble shows only through the watchdog.
        new Thread(() -> {
            if (client == null || !client.isConnected()) return;
            MqttMessage message = new MqttMessage(bytes);
            message.setQos(qos);
            try {
                client.publish(topicName, message);
            } catch (MqttException e) {
            }
        }).start();
    }

    public boolean subscribe(String topicName) {
        return subscribe(topicName, 2);
    }

    public boolean subscribe(String topicName, int qos) {
        // The counter is armed before trying, so any failure (no client, disconnected, broker
        // error) leaves the count running toward a release. Success returns true and resets it to
        // -1.
        timeCount = RE_ConnectTimeCount;
        boolean flag = false;
        if (client == null || !client.isConnected()) return flag;
        try {
            client.subscribe(topicName, qos);
            flag = true;
            timeCount = -1;
        } catch (MqttException e) {
        }
        return flag;
    }

    /**
     * 多个主题订阅(用于发布给多个主体)
     */
    public boolean subscribe(String[] topicName) {
        // Gives each topic QoS 1; the two arrays are paired by index.
        int[] nums = new int[topicName.length];
        for (int i = 0; i < nums.length; i++) {
            nums[i] = 1;
        }
        return subscribe(topicName, nums);
    }


    public boolean subscribe(String[] topicName, int[] qos) {
        timeCount = RE_ConnectTimeCount;
        boolean flag = false;
        if (client == null || !client.isConnected()) return flag;

        try {
            //qos是对应每个topic的级别
            client.subscribe(topicName, qos);
            flag = true;
            timeCount = -1;
        } catch (MqttException e) {
        }
        return flag;
    }


    /**
     * 断开连接
     *
     * @throws MqttException MQTT异常
     */
    public boolean disConnect() throws MqttException {
        // Returns false and changes nothing without a connected client. It neither posts
        // EventMqttConnect nor touches timeCount.
        boolean flag = false;
        if (client != null && client.isConnected()) {
            client.disconnect();
            ContantMqtt.mqttConnect = false;
            flag = true;
        }
        return flag;
    }
}

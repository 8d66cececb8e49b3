/*
 * Keeps the MQTT connection settings and client identity as constants, and the per-session state
 * as mutable static fields shared by the whole process. Request beans read user_id when they are
 * constructed.
 */
package cn.galdetix.mqtt.vensi;

import android.os.Build;

public class ContantMqtt {
    public static final String URL = "tcp://broker.example:11883";
    public static final String userName = "user01";  /* MQTT登录用户名*/
    public static final String password = "YOUR_MQTT_PASSWORD";   /*MQTT密码*/
    public static final String host_id = "Server001";
    public static final String test_host_id = "a09dc10a04d8";
    public static final String topic_publish = "Server001"; /* 发送的topic*/
    /**
     * Built once, when the class is first loaded, by joining the device brand and model with a
     * single space.
     */
    public static final String infos_os = Build.BRAND + " "
            + Build.MODEL;/*设备品牌与型号*/
    public static final String infos_type = "app";
    public static final String head_version = "4.0";

    public static boolean isRNPublish = false;
    public  static boolean mqttConnect = false;
    /**
     * Starts empty; RequestHostList, RequestAuthorization and RequestHostTransfer copy it in their
     * field initializers, so it must be set before those objects are created.
     */
    public static String user_id = ""; /* 用户名*/
    public static String session_id = ""; /*请求的session_id*/
    /**
     * Kept apart from session_id so the value returned by the host does not overwrite the one sent
     * in requests.
     */
    public static String session_id_host = ""; /*主机回传的session_id*/
    public static String time_stamp = "";


    /**
     * 设置userID
     *
     * @param user_id userID
     */
    public static void setUser_id(String user_id) {
        // Writes the shared static field; instances built earlier keep the old value.
        ContantMqtt.user_id = user_id;
    }
    private void test(){
        String str ="";
        str += Build.ID;
        str += ", " + Build.DISPLAY;
        str += ", " + Build.PRODUCT;
        str += ", " + Build.DEVICE;
        str += ", " + Build.BOARD;
        str += ", " + Build.MANUFACTURER;
        str += ", " + Build.BRAND;
        str += ", " + Build.MODEL;
        str += ", " + Build.BOOTLOADER;
        str += ", " + Build.RADIO;
        str += ", " + Build.HARDWARE;
        str += ", " + Build.SERIAL;
        String test = str;
    }
}

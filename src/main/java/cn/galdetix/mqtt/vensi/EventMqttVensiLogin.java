/*
 * Holds the session id and timestamp returned after a successful login, both kept as strings and
 * replaceable through setters after construction.
 */
package cn.galdetix.mqtt.vensi;

/**
 * 登录信息
 */
public class EventMqttVensiLogin {
    private String session_id;/*登录成功后的session*/
    private String time_stamp;/*登录成功后的时间戳*/

    public EventMqttVensiLogin(String session_id, String time_stamp) {
        this.session_id = session_id;
        this.time_stamp = time_stamp;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }
}

/*
 * EventBus message; MqttService starts a token check only when islogin is false.
 */
package cn.galdetix.mqtt;

public class EventUserIsLogin {

    public boolean islogin;

    public EventUserIsLogin(boolean islogin) {
        this.islogin = islogin;
    }
}

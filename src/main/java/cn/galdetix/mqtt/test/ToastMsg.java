/*
 * Carries one message string through EventBus to be shown as a toast.
 */
package cn.galdetix.mqtt.test;

public class ToastMsg {

    public String toastMsg;
    public ToastMsg(String toastMsg){
        this.toastMsg=toastMsg;
    }

}

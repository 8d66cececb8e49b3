/*
 * Reply model that wraps an error code held as a String; status is null when the reply has no
 * status object, so getStatus needs a null check.
 */
package cn.galdetix.mqtt.vensi.mainBean.attributes;

/**
 * 回复的状态属性 {status:{errcode}}。
 */
public class StatusAttribute {
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public static class Status {
        private String errcode;

        public String getErrcode() {
            return errcode;
        }

        public void setErrcode(String errcode) {
            this.errcode = errcode;
        }
    }
}

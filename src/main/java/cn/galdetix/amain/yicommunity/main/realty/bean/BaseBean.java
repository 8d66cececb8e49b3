package cn.galdetix.amain.yicommunity.main.realty.bean;

/**
 * Common response envelope of the plain (unencrypted) services: code, msg and data. Subclasses
 * declare their own typed data field and narrow getData(); the value handed to setData here is
 * transient, so Gson only ever sees the subclass's field.
 */
public class BaseBean {
    private int code;
    private String msg;
    private transient Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

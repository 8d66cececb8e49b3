/*
 * Base for response beans that Gson fills in one of two shapes: new-style responses set code, msg,
 * power and pageInfo, and old-style ones set other. Fields of the shape not received keep Java
 * defaults, so code reads 0 on an old-style response and other is null on a new-style one.
 */
package cn.galdetix.abase.common;

/**
 * mvp2 请求返回的数据基类。
 * 新接口：BasePresenter 解密 data 后填入 code、msg、power、pageInfo；
 * 旧接口（interfaceType 1）：返回体 {other:{code,message}, data} 直接解析到子类，code/message 从 getOther() 读取。
 * 子类自行声明 data 等业务字段，这里不能再有 data 字段（Gson 不允许重名字段）。
 */
public class BaseDataBean {
    private OtherBean other;
    /**
     * Zero when the response carried no top-level code, as in the old format.
     */
    private int code;
    private String msg;
    /**
     * Stays 0 unless the response or setTimestamp supplies a value.
     */
    private long timestamp;
    private Object power;
    private BaseRequestBean.PageInfoBean pageInfo;

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Object getPower() {
        return power;
    }

    public void setPower(Object power) {
        this.power = power;
    }

    public BaseRequestBean.PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(BaseRequestBean.PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * 旧接口的返回状态。
     */
    public static class OtherBean {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}

package cn.galdetix.abase.network.http;

/**
 * 作为 @Body 发送的请求包装：{"params": ...}，与表单接口的 params 字段对应。
 */
public class BaseRequest {
    private Object params;

    public BaseRequest(Object params) {
        this.params = params;
    }

    public Object getParams() {
        return params;
    }
}

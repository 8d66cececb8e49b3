package cn.galdetix.abase.network.http;

/**
 * com.gc ServiceApi 自建 OkHttp 客户端（清空了其他拦截器）时加入的拦截器：对该客户端的请求同样应用
 * 服务器地址设置（见 HostInterceptor）。调用处没有显示要加的其他请求头。
 */
public class HttpHeaderInterceptor extends HostInterceptor {
}

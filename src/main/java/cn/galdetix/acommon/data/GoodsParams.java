package cn.galdetix.acommon.data;

/**
 * 商城请求的参数，转成 JSON 后作为 params 发送（未设置的字段不发送）。
 */
public class GoodsParams {
    /**
     * 商城类型（首页入口带来的 shopType），空为全部。
     */
    public String shopType;
    public String shopUid;
    public String categoryUid;
    public String productUid;
}

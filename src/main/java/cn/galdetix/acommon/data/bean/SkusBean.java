package cn.galdetix.acommon.data.bean;

/**
 * 商品规格接口（ProductService.getSkus，不包在 BaseResponse 里）的返回体。
 * 目前没有页面请求规格，也就没有读取的字段。
 */
public class SkusBean {
}

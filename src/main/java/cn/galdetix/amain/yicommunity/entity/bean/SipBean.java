package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;

/**
 * 对讲（SIP）账号请求的返回（旧接口格式），只用到 other 状态。
 */
public class SipBean extends BaseBean {
}

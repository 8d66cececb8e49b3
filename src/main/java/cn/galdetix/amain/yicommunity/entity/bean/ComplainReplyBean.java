package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;

/**
 * 投诉的回复（旧接口格式 {other:{code,message}, data}），消息推送的“消息回复”。
 */
public class ComplainReplyBean extends BaseBean {
}

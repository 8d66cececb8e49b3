package cn.galdetix.amain.yicommunity.main.message.bean;

/**
 * 一条商城消息（商城 queryNews 接口，{code, message, data:[...]}），字段同普通消息。
 */
public class MessageListMallBean extends MessageListBean.DataBean {
}

package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

/**
 * 委托、家政消息的类型与数量（MessageService.requestMessageTypeEntrust/HouseKeeping 的返回）。
 */
public class MessageTopBean extends BaseBean {
}

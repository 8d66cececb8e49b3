/*
 * Reuses the message-list row type, so complaint replies fill the message centre list with no
 * separate model.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;

import java.util.List;

/**
 * 投诉的回复（旧接口格式 {other:{code,message}, data}），消息推送的“消息回复”：data 是一页回复，
 * 每条是消息中心的一行（投诉标题、回复内容、时间）。
 */
public class ComplainReplyBean extends BaseBean {
    /**
     * Null when the reply has no data list.
     */
    private List<MessageListBean.DataBean> data;

    public List<MessageListBean.DataBean> getData() {
        return data;
    }
}

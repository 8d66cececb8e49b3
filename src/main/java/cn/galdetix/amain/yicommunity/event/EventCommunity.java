/*
 * Carries the chosen community to whoever receives the event; the constructor only stores the
 * bean, which stays a public field.
 */
package cn.galdetix.amain.yicommunity.event;

import cn.galdetix.amain.yicommunity.entity.bean.CommunitySelectBean;

/**
 * 小区切换事件：PickerActivity 选定小区后发出，bean 为所选小区（UserHelper 已先更新）。
 */
public class EventCommunity {
    public CommunitySelectBean.DataBean.CommunitiesBean bean;

    public EventCommunity(CommunitySelectBean.DataBean.CommunitiesBean bean) {
        this.bean = bean;
    }
}

/*
 * Carries one CommunitySelectBean.DataBean.CommunitiesBean reference in a public field, which the
 * constructor stores as it is given.
 */
package cn.galdetix.amain.yicommunity.event;

import cn.galdetix.amain.yicommunity.entity.bean.CommunitySelectBean;

public class EventRealtyCommunity {
    public CommunitySelectBean.DataBean.CommunitiesBean bean;

    public EventRealtyCommunity(CommunitySelectBean.DataBean.CommunitiesBean bean) {
        this.bean = bean;
    }
}

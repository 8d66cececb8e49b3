/*
 * Response wrapper that adds a single `LikeBean` payload in `data` to the fields inherited from
 * `BaseBean`.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;

public class LikeResultBean extends BaseBean{
    private LikeBean data;

    public LikeBean getData() {
        return data;
    }

    public void setData(LikeBean data) {
        this.data = data;
    }
}

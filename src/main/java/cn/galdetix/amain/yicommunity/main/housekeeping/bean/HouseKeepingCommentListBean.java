/*
 * Holds a response's comment list, overriding getData from BaseBean to return it typed as
 * CommodityCommentApiBean items; it is null until setData runs.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * Tag：家务评论列表
 */
public class HouseKeepingCommentListBean extends BaseBean {


    private List<CommodityCommentApiBean> data;

    @Override
    public List<CommodityCommentApiBean> getData() {
        return data;
    }

    public void setData(List<CommodityCommentApiBean> data) {
        this.data = data;
    }
}

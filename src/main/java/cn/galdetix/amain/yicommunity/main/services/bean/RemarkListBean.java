/*
 * Response of the merchant remark list request: the status comes from BaseBean through getOther,
 * the remarks from data.
 */
package cn.galdetix.amain.yicommunity.main.services.bean;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.amain.yicommunity.entity.bean.CommentBean;

import java.util.List;

/**
 * 商家点评列表（旧接口格式），最新的在前。
 */
public class RemarkListBean extends BaseBean {
    private List<CommentBean> data;

    public List<CommentBean> getData() {
        return data;
    }
}

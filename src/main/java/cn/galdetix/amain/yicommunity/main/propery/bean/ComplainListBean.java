/*
 * Response payload for a page of complaint or repair items, held as a list of ComplainBean that is
 * null until set.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

public class ComplainListBean extends BaseDataBean {

    private List<ComplainBean> list;

    public List<ComplainBean> getList() {
        return list;
    }

    public void setList(List<ComplainBean> list) {
        this.list = list;
    }
}

/*
 * Holds a list of AttributeBean entries on top of the fields inherited from BaseDataBean.
 */
package cn.galdetix.abase.common;

import java.util.List;

public class AttributeListBean extends BaseDataBean {
    private List<AttributeBean> list;

    public List<AttributeBean> getList() {
        return list;
    }

    public void setList(List<AttributeBean> list) {
        this.list = list;
    }
}

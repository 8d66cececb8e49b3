package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * The old API's one-key door list, in the old envelope; its items are door list items.
 */
public class OneKeyDoorBean extends BaseDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DoorListBean.DataBean> itemList;

        public List<DoorListBean.DataBean> getItemList() {
            return itemList;
        }
    }
}

/*
 * Holds a community's doors as list; each door has a name, a device id, a dir string and online
 * and quick-open flags.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * Doors of a community, as the door lists of both APIs give them.
 */
public class DoorListBean extends BaseDataBean {
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String name;
        private String deviceId;
        private String dir;
        private boolean isOnline;
        private boolean isQuickOpen;

        public String getName() {
            return name;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDir() {
            return dir;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public boolean isQuickOpen() {
            return isQuickOpen;
        }

        /**
         * Only the quick-open flag has a setter, so it is the one field a caller can change after
         * loading; the rest stay as the reply gave them.
         */
        public void setQuickOpen(boolean quickOpen) {
            isQuickOpen = quickOpen;
        }
    }
}

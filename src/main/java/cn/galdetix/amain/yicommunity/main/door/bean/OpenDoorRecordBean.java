package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * The open log: the new API gives the list at the top level, the old one under data. unlockWay is
 * a code of OpenRecordConstants (Hik codes for the new API, Qst codes for the old one).
 */
public class OpenDoorRecordBean extends BaseDataBean {
    private List<RecordBean> list;
    private DataBean data;

    public List<RecordBean> getList() {
        return list;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordBean> list;

        public List<RecordBean> getList() {
            return list;
        }
    }

    public static class RecordBean {
        private String deviceName;
        private String openTime;
        private int unlockWay;

        public String getDeviceName() {
            return deviceName;
        }

        public String getOpenTime() {
            return openTime;
        }

        public int getUnlockWay() {
            return unlockWay;
        }
    }
}

/*
 * Holds a face-collection answer as plain read-only fields. The getters return what was stored,
 * and nothing here chooses between the top-level fields and those under data, so a caller has to
 * look at both; the side the answer did not use stays null. The top-level faceData is typed as the
 * nested DataBean.FaceDataBean, so either shape ends in one face type with its photo URLs and
 * per-device states.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

/**
 * A face record: the new API gives isAllow and faceData at the top level, the old one under data.
 */
public class FaceCollectionRecordBean extends BaseDataBean {
    /**
     * Boxed Boolean: it is null when absent, so unboxing it without a check throws a
     * NullPointerException.
     */
    private Boolean isAllow;
    private DataBean.FaceDataBean faceData;
    private DataBean data;

    public Boolean getIsAllow() {
        return isAllow;
    }

    public DataBean.FaceDataBean getFaceData() {
        return faceData;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Boolean isAllow;
        private FaceDataBean faceData;

        public Boolean getIsAllow() {
            return isAllow;
        }

        public FaceDataBean getFaceData() {
            return faceData;
        }

        public static class FaceDataBean {
            private String fid;
            private String status;
            /**
             * Either list can be null when the answer leaves it out.
             */
            private List<PicsBean> pics;
            private List<DevicesBean> devices;

            public String getFid() {
                return fid;
            }

            public String getStatus() {
                return status;
            }

            public List<PicsBean> getPics() {
                return pics;
            }

            public List<DevicesBean> getDevices() {
                return devices;
            }

            public static class PicsBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class DevicesBean {
                private String name;
                private String deviceStatus;
                private String status;

                public String getName() {
                    return name;
                }

                public String getDeviceStatus() {
                    return deviceStatus;
                }

                public String getStatus() {
                    return status;
                }
            }
        }
    }
}

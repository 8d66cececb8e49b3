/*
 * Holds one going-out application as read from the server. It has getters only, apart from a
 * setter for status. Its nested device entries name each door by both its new-API device id and
 * its old-API dir.
 */
package cn.galdetix.amain.yicommunity.main.goout.bean;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.ComplainBean;

import java.util.List;

/**
 * One going-out application: the list's fields, the applicant and house, the approval, the
 * attached photos and the doors it may open.
 */
public class GoOutDetailBean extends BaseDataBean {
    private String applyTime;
    /**
     * Numeric status next to the server's text in statusStr; setStatus changes only the number, so
     * the two can disagree after a local update.
     */
    private int status;
    private String statusStr;
    /**
     * Application-level flag, separate from each door's isOpenValid.
     */
    private boolean isValid;
    private String communityName;
    private String houseInfo;
    private String name;
    private String mobileNo;
    private String des;
    private String approveTime;
    /**
     * Attachments reuse the complaint module's attachment type, so they have the same shape as
     * complaint attachments.
     */
    private List<ComplainBean.AttchmentVoBean> attachments;
    /**
     * Null when the answer has no devices; each entry is one door.
     */
    private List<DeviceListBean> deviceList;

    public String getApplyTime() {
        return applyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public boolean isValid() {
        return isValid;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getDes() {
        return des;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public List<ComplainBean.AttchmentVoBean> getAttachments() {
        return attachments;
    }

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public static class DeviceListBean {
        private String deviceName;
        /**
         * The door's id for the new door API.
         */
        private String deviceId;
        /**
         * The door's address for the old door API.
         */
        private String dir;
        /**
         * False once this application has opened the door.
         */
        private boolean isOpenValid;
        private boolean isOnline;

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDir() {
            return dir;
        }

        public boolean isOpenValid() {
            return isOpenValid;
        }

        public boolean isOnline() {
            return isOnline;
        }
    }
}

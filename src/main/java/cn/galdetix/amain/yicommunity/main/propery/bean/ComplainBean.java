package cn.galdetix.amain.yicommunity.main.propery.bean;

import java.util.List;

/**
 * One complaint or repair application as the report service returns it, in lists and in details.
 * state is the report state 1-6 of ReportConstant.reportStates; report, when present, carries the
 * state of the report it has become.
 */
public class ComplainBean {
    private String fid;
    private String title;
    private String des;
    private String createTime;
    private String communityName;
    private String addressName;
    private String repairTypeName;
    private String contact;
    private String contactTelephone;
    private int state;
    private ReportBean report;
    private List<AttchmentVoBean> attachments;

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getRepairTypeName() {
        return repairTypeName;
    }

    public String getContact() {
        return contact;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public int getState() {
        return state;
    }

    public ReportBean getReport() {
        return report;
    }

    public List<AttchmentVoBean> getAttachments() {
        return attachments;
    }

    public static class ReportBean {
        private int state;

        public int getState() {
            return state;
        }
    }

    /**
     * An attached picture: its URL.
     */
    public static class AttchmentVoBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

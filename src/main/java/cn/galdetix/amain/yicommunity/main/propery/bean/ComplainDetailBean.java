/*
 * Response payload for a single complaint or repair record; the record arrives in complaintVo or
 * repairApplyVo, both typed ComplainBean, and a field not set stays null.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseDataBean;

public class ComplainDetailBean extends BaseDataBean {
    private ComplainBean complaintVo;
    private ComplainBean repairApplyVo;

    public ComplainBean getComplaintVo() {
        return complaintVo;
    }

    public void setComplaintVo(ComplainBean complaintVo) {
        this.complaintVo = complaintVo;
    }

    public ComplainBean getRepairApplyVo() {
        return repairApplyVo;
    }

    public void setRepairApplyVo(ComplainBean repairApplyVo) {
        this.repairApplyVo = repairApplyVo;
    }
}

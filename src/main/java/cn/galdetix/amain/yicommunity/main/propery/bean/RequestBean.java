/*
 * Builds the request envelope for property-service calls. The constructor takes an action string
 * and installs a BusinessParamsBean carrying it as the BaseRequestBean's business parameters.
 * Callers then fill only the fields their action needs through the nested bean's setters, and
 * every other field stays null.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

/**
 * Binding the base type to the nested bean means setBusinessParams accepts only this
 * BusinessParamsBean.
 */
public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * Each RequestBean is created with its business parameters already present and carrying the
     * given action.
     */
    public RequestBean(String action) {
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing RequestBean. It has no
     * no-argument constructor, so outside code can create one only through an outer instance.
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        /**
         * No getter or setter exists for action, so it can be set only through the constructor.
         */
        private String action;

        public BusinessParamsBean(String action) {
            this.action = action;
        }

        private String menuCode;
        private String checkTaskFid;
        private String memberFid;
        private String communityCode;
        /**
         * Integer rather than int, so an unset area type is null instead of 0.
         */
        private Integer areaType;
        private String addressDetail;
        private String buildingFid;
        private String buildingUnitFid;
        private String floorFid;
        private String roomFid;
        private String contact;
        private String contactTelephone;
        private String title;
        private String des;
        private String fid;
        /**
         * Start and end times are carried as plain strings; no date format is applied or checked
         * here.
         */
        private String startTime;
        private String endTime;
        private String repairTypeFid;
        private String positionFid;
        private String parentFid;
        /**
         * Boxed like areaType, so leaving state unset sends null rather than 0.
         */
        private Integer state;
        private Integer memberType;

        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public String getMemberFid() {
            return memberFid;
        }

        public void setMemberFid(String memberFid) {
            this.memberFid = memberFid;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        /**
         * Returns null when unset, so unboxing the result into an int throws.
         */
        public Integer getAreaType() {
            return areaType;
        }

        public void setAreaType(Integer areaType) {
            this.areaType = areaType;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public String getBuildingFid() {
            return buildingFid;
        }

        public void setBuildingFid(String buildingFid) {
            this.buildingFid = buildingFid;
        }

        public String getBuildingUnitFid() {
            return buildingUnitFid;
        }

        public void setBuildingUnitFid(String buildingUnitFid) {
            this.buildingUnitFid = buildingUnitFid;
        }

        public String getFloorFid() {
            return floorFid;
        }

        public void setFloorFid(String floorFid) {
            this.floorFid = floorFid;
        }

        public String getRoomFid() {
            return roomFid;
        }

        public void setRoomFid(String roomFid) {
            this.roomFid = roomFid;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContactTelephone() {
            return contactTelephone;
        }

        public void setContactTelephone(String contactTelephone) {
            this.contactTelephone = contactTelephone;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRepairTypeFid() {
            return repairTypeFid;
        }

        public void setRepairTypeFid(String repairTypeFid) {
            this.repairTypeFid = repairTypeFid;
        }

        public String getPositionFid() {
            return positionFid;
        }

        public void setPositionFid(String positionFid) {
            this.positionFid = positionFid;
        }

        public String getCheckTaskFid() {
            return checkTaskFid;
        }

        public void setCheckTaskFid(String checkTaskFid) {
            this.checkTaskFid = checkTaskFid;
        }

        /**
         * May return null when state was never set, so unboxing into an int throws.
         */
        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        /**
         * Same null-when-unset rule as getState.
         */
        public Integer getMemberType() {
            return memberType;
        }

        public void setMemberType(Integer memberType) {
            this.memberType = memberType;
        }

        /**
         * Plain accessor; like every other field, parentFid is null until setParentFid is called.
         */
        public String getParentFid() {
            return parentFid;
        }

        public void setParentFid(String parentFid) {
            this.parentFid = parentFid;
        }
    }
}

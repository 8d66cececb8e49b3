/*
 * Holds the sign-up form in write-only fields under businessParams. All of them are Strings except
 * sex, and each has only a setter, so the bean carries data out and is never read back here.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

/**
 * "addApplyPeople": the sign-up form, sent as the "params" part beside the photo parts.
 */
public class COCAddApplyPeopleRequestBean extends RequestBean {
    /**
     * businessParams stays null until setBusinessParams is called.
     */
    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    /**
     * sex: 1 male, 0 female; birthday "yyyy-MM"; idcard 18 characters.
     */
    public static class BusinessParamsBean {
        private String action;
        private String applyOpenFid;
        private String name;
        /**
         * sex is an int that starts at 0, so a form that never calls setSex goes out as female.
         */
        private int sex;
        /**
         * setBirthday stores the string as given, so the caller must build the yyyy-MM form, for
         * example 1985-03.
         */
        private String birthday;
        private String origo;
        /**
         * Nothing here checks the 18-character length; the setter stores whatever it is given.
         */
        private String idcard;
        private String record;
        private String education;

        public void setAction(String action) {
            this.action = action;
        }

        public void setApplyOpenFid(String applyOpenFid) {
            this.applyOpenFid = applyOpenFid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setOrigo(String origo) {
            this.origo = origo;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public void setEducation(String education) {
            this.education = education;
        }
    }
}

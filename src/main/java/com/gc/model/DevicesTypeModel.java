/*
 * Holds a two-level catalogue of device types: the model's data list carries DataBean entries,
 * each pairing one MainTypeBean with a list of SubTypeListBean entries. Every sub type carries an
 * ExtParamsBean of string parameters, which in turn may hold a SpecialBean. All classes are plain
 * holders: each getter returns the stored reference as is and each setter replaces it, with no
 * copying, validation or defaults, so unset objects and lists read back as null and unset ints as
 * 0.
 */
package com.gc.model;

import java.io.Serializable;
import java.util.List;

public class DevicesTypeModel extends BaseModel {



    /**
     * Null until set, so callers iterating it must check for null first; mutating the returned
     * list changes this model directly.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The fixed serialVersionUID keeps previously serialized instances readable after compatible
     * field changes, while changing the number itself makes old streams fail to deserialize with
     * InvalidClassException.
     */
    public static class SubTypeListBean implements Serializable {
        private static final long serialVersionUID = 345423415784L;

        private String name;
        private String icon;
        private String code;
        /**
         * Plain int, so an absent value reads as 0; this class attaches no meaning to particular
         * values.
         */
        private int mainOrSub;
        /**
         * Kept separately from icon, and neither getter falls back to the other when one is null.
         */
        private String icon_real;
        private ExtParamsBean extParams;
        /**
         * The list is returned by reference, so edits made by one caller are visible to every
         * other holder of this bean.
         */
        private List<String> guideInfo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getMainOrSub() {
            return mainOrSub;
        }

        public void setMainOrSub(int mainOrSub) {
            this.mainOrSub = mainOrSub;
        }

        public List<String> getGuideInfo() {
            return guideInfo;
        }

        public void setGuideInfo(List<String> guideInfo) {
            this.guideInfo = guideInfo;
        }

        public ExtParamsBean getExtParams() {
            return extParams;
        }

        public void setExtParams(ExtParamsBean extParams) {
            this.extParams = extParams;
        }

        public String getIcon_real() {
            return icon_real;
        }

        public void setIcon_real(String icon_real) {
            this.icon_real = icon_real;
        }

        /**
         * Serializable like its enclosing bean so that a serialized SubTypeListBean can carry it;
         * when set, a non-serializable field here would make writing the parent throw
         * NotSerializableException.
         */
        public static class ExtParamsBean implements Serializable {
            private static final long serialVersionUID = 5435213415784L;

            private String device_name;
            private String device_type;
            private String device_subtype;
            private String app_device_type;
            private String app_device_subtype;
            private String create_scene;
            private String create_aotumation_trigger;
            private String create_aotumation_action;
            private String add_device_type;
            /**
             * A nested object rather than a string, null when absent, so reading
             * special.getMutual_ctl() needs a null check first.
             */
            private SpecialBean special;

            public String getDevice_name() {
                return device_name;
            }

            public void setDevice_name(String device_name) {
                this.device_name = device_name;
            }

            public String getDevice_type() {
                return device_type;
            }

            public void setDevice_type(String device_type) {
                this.device_type = device_type;
            }

            public String getDevice_subtype() {
                return device_subtype;
            }

            public void setDevice_subtype(String device_subtype) {
                this.device_subtype = device_subtype;
            }

            public String getApp_device_type() {
                return app_device_type;
            }

            public void setApp_device_type(String app_device_type) {
                this.app_device_type = app_device_type;
            }

            public String getApp_device_subtype() {
                return app_device_subtype;
            }

            public void setApp_device_subtype(String app_device_subtype) {
                this.app_device_subtype = app_device_subtype;
            }

            public String getCreate_scene() {
                return create_scene;
            }

            public void setCreate_scene(String create_scene) {
                this.create_scene = create_scene;
            }

            public String getCreate_aotumation_trigger() {
                return create_aotumation_trigger;
            }

            public void setCreate_aotumation_trigger(String create_aotumation_trigger) {
                this.create_aotumation_trigger = create_aotumation_trigger;
            }

            public String getCreate_aotumation_action() {
                return create_aotumation_action;
            }

            public void setCreate_aotumation_action(String create_aotumation_action) {
                this.create_aotumation_action = create_aotumation_action;
            }

            public String getAdd_device_type() {
                return add_device_type;
            }

            public void setAdd_device_type(String add_device_type) {
                this.add_device_type = add_device_type;
            }

            public SpecialBean getSpecial() {
                return special;
            }

            public void setSpecial(SpecialBean special) {
                this.special = special;
            }

            /**
             * Also Serializable with its own fixed UID, completing the chain SubTypeListBean,
             * ExtParamsBean, SpecialBean that Java serialization walks.
             */
            public static class SpecialBean implements Serializable {
                private static final long serialVersionUID = 35435234233784L;

                private String mutual_ctl;

                public String getMutual_ctl() {
                    return mutual_ctl;
                }

                public void setMutual_ctl(String mutual_ctl) {
                    this.mutual_ctl = mutual_ctl;
                }
            }
        }
    }

    /**
     * Same fields as SubTypeListBean minus extParams and icon_real, but it declares no
     * serialVersionUID, so the JVM derives one from the class shape and any edit to its members
     * changes it.
     */
    public static class MainTypeBean implements Serializable {

        private String name;
        private String icon;
        private String code;
        /**
         * Unset value is 0, as in the sub-type bean.
         */
        private int mainOrSub;
        private List<String> guideInfo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getMainOrSub() {
            return mainOrSub;
        }

        public void setMainOrSub(int mainOrSub) {
            this.mainOrSub = mainOrSub;
        }

        public List<String> getGuideInfo() {
            return guideInfo;
        }

        public void setGuideInfo(List<String> guideInfo) {
            this.guideInfo = guideInfo;
        }
    }

    /**
     * Unlike the other nested types it is not Serializable; it only groups one main type with its
     * sub types.
     */
    public static class DataBean {

        private MainTypeBean mainType;
        /**
         * May be null or empty independently of mainType; nothing here keeps the two consistent.
         */
        private List<SubTypeListBean> subTypeList;

        public MainTypeBean getMainType() {
            return mainType;
        }

        public void setMainType(MainTypeBean mainType) {
            this.mainType = mainType;
        }

        public List<SubTypeListBean> getSubTypeList() {
            return subTypeList;
        }

        public void setSubTypeList(List<SubTypeListBean> subTypeList) {
            this.subTypeList = subTypeList;
        }
    }
}

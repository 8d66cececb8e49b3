/*
 * Parsed reply of the community list. Reach the entries through getData().getCommunities(). There
 * are no setters, so every value comes from the reply, and any level can be null if the reply
 * leaves it out.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;

import java.util.List;

/**
 * 小区列表（旧接口格式）：{other:{code,message}, data:{communities:[...]}}。
 */
public class CommunitySelectBean extends BaseBean {
    /**
     * Null if the reply has no data, so check it before calling getCommunities().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CommunitiesBean> communities;

        public List<CommunitiesBean> getCommunities() {
            return communities;
        }

        /**
         * sponsor：合作银行，3 建行、2 农行（首页与便民页按它显示银行入口）；
         * doorDeviceManufacturer："hik_vision" 时门禁走海康接口；dir：小区目录（智能家居请求带上）。
         */
        public static class CommunitiesBean {
            private String code;
            private String name;
            private String dir;
            /**
             * An int, so it is 0 when the reply leaves it out, which matches neither bank value.
             */
            private int sponsor;
            private String doorDeviceManufacturer;
            /**
             * May be null, so check it before calling getCity().
             */
            private PositionBean position;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getDir() {
                return dir;
            }

            public int getSponsor() {
                return sponsor;
            }

            public String getDoorDeviceManufacturer() {
                return doorDeviceManufacturer;
            }

            public PositionBean getPosition() {
                return position;
            }

            public static class PositionBean {
                private String city;

                public String getCity() {
                    return city;
                }
            }
        }
    }
}

package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;

import java.util.List;

/**
 * Old-envelope reply of "my houses": the houses of the user in one community. address is shown,
 * b_code identifies the room for repairs, roomDir for release passes.
 */
public class MyHousesBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AuthBuildingsBean> authBuildings;

        public List<AuthBuildingsBean> getAuthBuildings() {
            return authBuildings;
        }

        public static class AuthBuildingsBean {
            private String address;
            private String roomDir;
            private String b_code;

            public String getAddress() {
                return address;
            }

            public String getRoomDir() {
                return roomDir;
            }

            public String getB_code() {
                return b_code;
            }
        }
    }
}

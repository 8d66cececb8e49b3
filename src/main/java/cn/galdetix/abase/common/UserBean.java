/*
 * Gson target for the login response. It extends the old-format base, so the status is read
 * through getOther(). The token and member info nest under data; this data field does not clash
 * with the base classes, which declare none.
 */
package cn.galdetix.abase.common;

/**
 * 登录接口的返回体（旧接口格式）：{other:{code,message}, data:{token, memberInfo}}。
 */
public class UserBean extends BaseBean {
    /**
     * Null when the response has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String token;
        private MemberInfoBean memberInfo;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public void setMemberInfo(MemberInfoBean memberInfo) {
            this.memberInfo = memberInfo;
        }

        /**
         * 会员信息。fid 为会员id（UserHelper.getId()），mobile 为脱敏后的手机号，nickName 昵称，avatar 头像地址。
         */
        public static class MemberInfoBean {
            private String fid;
            private String mobile;
            /**
             * nickName and avatar have getters only, so they are filled by Gson from the response
             * or from the JSON that UserHelper saves.
             */
            private String nickName;
            private String avatar;

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}

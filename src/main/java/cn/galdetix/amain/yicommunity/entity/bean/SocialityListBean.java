/*
 * Parsed page of neighbourhood posts, three levels deep: the envelope, then data, then one entry
 * per post with its author, media, comments and likes. The likes are the only part with setters,
 * so a like or unlike can change the entry in place without reloading. Change the two together:
 * liking a post that has 4 likes sets likesCount to 5 and cancelLikes to true.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;

import java.util.List;

/**
 * 邻里动态列表（旧接口格式）：data.momentsList 为一页动态，最新的在前。
 */
public class SocialityListBean extends BaseBean {
    /**
     * Null if the reply has no data, so check it before calling getMomentsList().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MomentsListBean> momentsList;

        public List<MomentsListBean> getMomentsList() {
            return momentsList;
        }

        /**
         * 一条动态。类型 100、103 有价格，101、104、106 有起止地点和出发时间；cancelLikes 为 true
         * 表示当前用户已赞过（按钮显示“取消”）。
         */
        public static class MomentsListBean {
            private String fid;
            private MemberBean member;
            private String content;
            private String createTime;
            private String communityName;
            /**
             * A string, and only present for the post types that have a price.
             */
            private String price;
            private String startPlace;
            private String endPlace;
            private String setOutTime;
            /**
             * Null or empty for a post with no media.
             */
            private List<PicsBean> pics;
            /**
             * Stored apart from commentList and not worked out from its size, so show this number
             * rather than the list length.
             */
            private int commentCount;
            private List<CommentBean> commentList;
            private int likesCount;
            private List<LikeBean> likesList;
            /**
             * A boolean, so false when the reply leaves it out, which the button shows as not
             * liked yet.
             */
            private boolean cancelLikes;

            public String getFid() {
                return fid;
            }

            public MemberBean getMember() {
                return member;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCommunityName() {
                return communityName;
            }

            public String getPrice() {
                return price;
            }

            public String getStartPlace() {
                return startPlace;
            }

            public String getEndPlace() {
                return endPlace;
            }

            public String getSetOutTime() {
                return setOutTime;
            }

            public List<PicsBean> getPics() {
                return pics;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public List<CommentBean> getCommentList() {
                return commentList;
            }

            public int getLikesCount() {
                return likesCount;
            }

            /**
             * Raise or lower this by one together with setCancelLikes, so the count and the button
             * stay in step.
             */
            public void setLikesCount(int likesCount) {
                this.likesCount = likesCount;
            }

            public List<LikeBean> getLikesList() {
                return likesList;
            }

            public boolean isCancelLikes() {
                return cancelLikes;
            }

            /**
             * Flip this together with the likes count when the user taps like.
             */
            public void setCancelLikes(boolean cancelLikes) {
                this.cancelLikes = cancelLikes;
            }

            /**
             * 发布人。
             */
            public static class MemberBean {
                /**
                 * The author's member id, one of three fields kept about the author.
                 */
                private String fid;
                private String memberNickName;
                private String avator;

                public String getFid() {
                    return fid;
                }

                public String getMemberNickName() {
                    return memberNickName;
                }

                public String getAvator() {
                    return avator;
                }
            }
        }

        /**
         * 一张图片（type 1）或一段视频（type 2：url 为视频，src 为首帧图）；宽高为 0 表示未知。
         */
        public static class PicsBean {
            /**
             * An int, so it is 0 when the reply leaves it out, which matches neither 1 nor 2.
             */
            private int type;
            /**
             * Guard any aspect ratio against a height of 0: 1080 by 720 gives 1080f / 720 = 1.5,
             * but a height of 0 makes the division meaningless.
             */
            private int width;
            private int height;
            private String url;
            private String src;

            public int getType() {
                return type;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public String getSrc() {
                return src;
            }
        }
    }
}

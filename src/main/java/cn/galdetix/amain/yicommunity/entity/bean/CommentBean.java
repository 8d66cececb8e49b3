/*
 * Plain data holder for one comment, with a getter and setter for each field. Every value, the
 * time included, is kept as the string that was received.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

/**
 * 一条评论（邻里动态的评论，也用作商家点评）。回复别人的评论时 replyNickName 为被回复人的昵称。
 */
public class CommentBean {
    private String fid;             //评论ID
    private String memberFid;       //评论人ID
    private String nickName;        //评论人昵称
    private String avator;          //评论人头像
    private String content;         //内容
    /**
     * Held as text; nothing here parses or formats the time.
     */
    private String createTime;      //评论时间
    /**
     * Check whether this is empty to choose between showing a plain comment and showing a reply to
     * someone.
     */
    private String replyNickName;   //被回复人昵称，不是回复时为空

    public String getFid() {
        return fid;
    }

    /**
     * Setters let a comment be built or changed in the app as well as parsed from a reply.
     */
    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getMemberFid() {
        return memberFid;
    }

    public void setMemberFid(String memberFid) {
        this.memberFid = memberFid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    /**
     * Set it only for a reply; leave it empty for a top-level comment.
     */
    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }
}

/*
 * Holds one like record: its id, the liking member's id, nickname and avatar, and the time of the
 * like. `getNickName` never returns null and strips line breaks. `startLength` is an int set from
 * outside through its setter rather than filled from data.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

import android.text.TextUtils;

public class LikeBean {
    private String fid;             //fid 点赞ID
    private String memberFid;       //memberFid 会员ID
    private String nickName;        //nickName 点赞人呢称
    private String avator;          /*avator 昵称头像*/
    private String createTime;      //createTime 点赞时间

    /**
     * 不要直接设置这个字段！，动态设置。
     */
    private int startLength;

    public String getFid() {
        return fid;
    }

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
        // For example, "Tom\nLee" returns "TomLee", and null or "" returns "".
        return TextUtils.isEmpty(nickName) ? "" : nickName.replace("\n", "");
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Stays 0 until `setStartLength` is called.
     */
    public int getStartLength() {
        return startLength;
    }

    public void setStartLength(int startLength) {
        this.startLength = startLength;
    }
}

/*
 * Holds one comment on a housekeeping service. headUrl starts as an empty string, so it is not
 * null unless a value overwrites it. starLevel follows the 0/1/2 scale in the class comment.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

/**
 * Tag：家政服务的一条评论。starLevel：0差评，1中评，2好评。
 */
public class CommodityCommentApiBean {
    private String name;
    private String headUrl = "";
    private int starLevel;
    private String content;
    private String createTime;

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}

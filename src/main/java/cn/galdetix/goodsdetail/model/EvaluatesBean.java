/*
 * Getter-only holder for one review. The comment list uses score to slice a fixed star string, so
 * score must stay between 0 and 5.
 */
package cn.galdetix.goodsdetail.model;

/**
 * 商品的一条评价。score 为 1–5 星。
 */
public class EvaluatesBean {
    private String userName;
    private String content;
    private int score;
    private String createTime;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }
}

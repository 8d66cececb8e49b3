/*
 * One service entry in a list: a title, a description, an int icon id and an int type.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

/**
 * 服务条目的实体。
 */
public class ServiceBean {
    public String title;// 标题
    public String desc;// 描述
    public int imgRes;// 图标
    public int type;// 功能类型

    /**
     * This constructor leaves `type` at its default of 0.
     */
    public ServiceBean(String title, String desc, int imgRes) {
        this.title = title;
        this.desc = desc;
        this.imgRes = imgRes;
    }

    public ServiceBean(int type, String title, String desc, int imgRes) {
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.imgRes = imgRes;
    }
}

/*
 * Plain holder for a display name and an fid, with an optional code tag. The no-argument
 * constructor leaves all three null, and the two-argument one leaves code null.
 */
package cn.galdetix.abase.common;

/**
 * 名称/fid 属性项，如报修分类、状态。code 供界面标记用（如 "top"、"null"）。
 */
public class AttributeBean {
    private String name;
    private String fid;
    private String code;

    public AttributeBean() {
    }

    public AttributeBean(String name, String fid) {
        this.name = name;
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

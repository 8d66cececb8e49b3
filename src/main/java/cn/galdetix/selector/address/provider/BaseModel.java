/*
 * Plain holder for one region entry in every provider list; the getters and setters give readable
 * names to the short fields.
 */
package cn.galdetix.selector.address.provider;

public class BaseModel {
    // 区域编码
    private String c;
    // 名称
    private String n;
    // 拼音
    private String p;

    public BaseModel() {
    }

    /**
     * Leaves pinyin null; AddressManager uses this form for the code "0" whole-area entries.
     */
    public BaseModel(String id, String name) {
        setAdcode(id);
        setName(name);
    }

    public BaseModel(String id, String name,String pinyin) {
        setAdcode(id);
        setName(name);
        setPinyin(pinyin);
    }

    public String getAdcode() {
        return c;
    }

    public void setAdcode(String adCode) {
        this.c = adCode;
    }

    public String getName() {
        return n;
    }

    public void setName(String province) {
        this.n = province;
    }

    public String getPinyin() {
        return p;
    }

    public void setPinyin(String pinyin) {
        this.p = pinyin;
    }

}

/*
 * Holds one city's name and its letter string; the short fields n and p back the getters and
 * setters.
 */
package cn.galdetix.albs.picker.model;

public class City {
    private String n;
    private String p;

    public City() {
    }

    public City(String name, String pinyin) {
        this.n = name;
        this.p = pinyin;
    }

    public String getName() {
        return n;
    }

    public void setName(String name) {
        this.n = name;
    }

    public String getPinyin() {
        return p;
    }

    public void setPinyin(String pinyin) {
        this.p = pinyin;
    }
}

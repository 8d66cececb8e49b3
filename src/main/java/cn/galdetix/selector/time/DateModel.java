/*
 * Holds one grid cell's display text and whether it can be picked.
 */
package cn.galdetix.selector.time;

public class DateModel {
    /*日期对应的字符串*/
    public String date = "";
    public String id;
    /**
     * 是否被允许
     */
    public boolean allow = false;
    public boolean selected = false;
}

/*
 * Plain holder with two public string fields and no behavior.
 */
package cn.galdetix.selector.address;

/**
 * 热门城市格子的数据。
 */
public class AddrModel {
    public String city;
    public String name;
}

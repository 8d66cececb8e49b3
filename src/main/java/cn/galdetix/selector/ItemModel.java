/*
 * Mutable row model; id stays null when the one-argument constructor is used, and selected starts
 * false.
 */
package cn.galdetix.selector;

/**
 * 选择器的一行：显示名、编号和选中状态。
 */
public class ItemModel {
    public String name;
    public String id;
    public boolean selected;

    public ItemModel(String name) {
        this.name = name;
    }

    public ItemModel(String name, String id) {
        this.name = name;
        this.id = id;
    }
}

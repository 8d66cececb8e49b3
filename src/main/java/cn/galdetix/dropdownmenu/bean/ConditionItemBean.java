/*
 * One drop-down row holding a key, a display value and a selected flag. It is a plain mutable bean
 * with no logic, so nothing here keeps selection consistent across rows.
 */
package cn.galdetix.dropdownmenu.bean;

/**
 * One selectable row: key goes into the result, value is shown.
 */
public class ConditionItemBean {
    private String key;
    private String value;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Integer codes for the locating, success and failure states.
 */
package cn.galdetix.albs.picker.model;

public class LocateState {
    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;
}

/*
 * Holds one public int code, set at construction and writable afterwards.
 */
package cn.galdetix.amain.yicommunity.event;

public class EventData {
    public int code;

    public EventData(int code) {
        this.code = code;
    }
}

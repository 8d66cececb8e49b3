/*
 * Wraps one boolean fixed at construction and read through isUnread; it has no setter.
 */
package cn.galdetix.amain.yicommunity.event;

public class EventHomeUnread {
    private boolean isUnread;

    public EventHomeUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    public boolean isUnread() {
        return isUnread;
    }
}

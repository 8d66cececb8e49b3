/*
 * Has no data; the object's type alone is what a receiver acts on.
 */
package cn.galdetix.apush.event;

public class EventRefreshSecurity {
    public EventRefreshSecurity() {
    }
}

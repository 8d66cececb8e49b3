/*
 * Has only an explicit empty constructor and no state.
 */
package cn.galdetix.amain.yicommunity.event;

public class EventRefreshSocialityList {
    public EventRefreshSocialityList() {
    }
}

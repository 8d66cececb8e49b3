/*
 * Carries one String link in a public field, which the constructor assigns as it is given.
 */
package cn.galdetix.amain.yicommunity.event;

public class EventWeb {
    public String link;

    public EventWeb(String link) {
        this.link = link;
    }
}

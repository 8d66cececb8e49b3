/*
 * Stand-in for the CCB (China Construction Bank) SDK's event (the SDK is not served by any
 * registry): the app posts the encrypted address of the bank's page, or "error", to the SDK's
 * MainActivity.
 */
package com.ccb.companybank;

public class EventCcbUrl {
    public final String url;

    public EventCcbUrl(String url) {
        this.url = url;
    }
}

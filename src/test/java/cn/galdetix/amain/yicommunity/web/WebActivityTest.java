/*
 * Two activities that show web content. WebActivity puts the given title in its toolbar and loads
 * the given link, with the running StandInServer's address in place of the link's host.
 * BrowserX5Activity, given a scheme URL, hands it to the system as ACTION_VIEW and finishes
 * itself.
 */
package cn.galdetix.amain.yicommunity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.webx5.BrowserX5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void webPagesOpenTheirLinks() {
        // start() returns the base URL the loaded page is expected to have.
        String server = StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "举报投诉").putExtra("link", "https://web.community.example/report.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("举报投诉", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(server + "/report.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // The browser hands an app scheme (WeChat, Alipay, a bank) to the system and closes.
        intent = new Intent(RuntimeEnvironment.getApplication(), BrowserX5Activity.class)
                .putExtra("url", "weixin://dl/scan").putExtra("isSchemeUrl", true);
        BrowserX5Activity browser = Robolectric.buildActivity(BrowserX5Activity.class, intent).setup().get();
        // The started intent is read from the browser activity's shadow, since the browser
        // launches it as it starts.
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("weixin://dl/scan", started.getDataString());
        // The browser closes itself once it has handed the link on.
        assertTrue(browser.isFinishing());
    }
}

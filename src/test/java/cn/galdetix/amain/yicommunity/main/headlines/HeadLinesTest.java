/*
 * A test that adds a news item to the server's state and then opens MainActivity, so the home
 * feed's headline row can show the item. The test taps that row to reach HeadLinesFragment and
 * checks the order and pictures of the headlines. It then taps one headline and follows the
 * started intent into WebActivity and the page URL it loads.
 */
package cn.galdetix.amain.yicommunity.main.headlines;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.headlines.view.HeadLinesFragment;
import cn.galdetix.amain.yicommunity.web.WebActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HeadLinesTest {
    @Test
    public void theCommunitysHeadlinesAreListedNewestFirstAndOneOpensItsPage() throws Exception {
        logIn();
        // one the property has just added: the home feed's headlines row shows it
        StandInServer.state().list("news").add(JsonParser.parseString(
                "{fid: 'XW903', communityCode: 'C1001', title: '业主大会三月底召开', releaseDate: '2024-03-15', imgs: [], content: '议题：物业合同续签。'}"));
        // main() runs only after the item is added, so the headline row built at start includes
        // it.
        MainActivity host = main();
        feedRow(host, 3, row -> row.contains("业主大会三月底召开")).findViewById(R.id.ll_head_mode).performClick();
        idle();
        HeadLinesFragment page = topIs(host, HeadLinesFragment.class);
        RecyclerView rv = view(page, R.id.recyclerView);
        until("the headlines", () -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 3);
        // The new item, dated 03-15, sorts ahead of the older ones from 03-08 and 03-05. Only the
        // first three rows, one for each data item, are compared.
        assertEquals("[业主大会三月底召开|2024-03-15, 关于开展消防安全检查的通知|2024-03-08, 小区春季绿化改造完成|2024-03-05]", rows(rv).subList(0, 3).toString());
        // The third headline carries two pictures in its nested poster list.
        RecyclerView pictures = rv.getChildAt(2).findViewById(R.id.rv_head_poster);
        assertEquals(2, pictures.getAdapter().getItemCount());

        rv.getChildAt(2).findViewById(R.id.v_chick).performClick();
        // Robolectric records the started intent but does not start the activity. WebActivity is
        // therefore built from that intent by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("小区春季绿化改造完成", intent.getStringExtra("title"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded page ends with the fid of the tapped headline, XW900.
        assertTrue(url, url.endsWith("/html/community-top-news.html?fid=XW900"));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the Scanner return the whole response body as one token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html, html.contains("新增樱花树二十株"));
        }
    }
}

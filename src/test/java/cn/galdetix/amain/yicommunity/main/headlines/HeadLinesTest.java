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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadLinesTest {
    @Test
    public void theCommunitysHeadlinesAreListedNewestFirstAndOneOpensItsPage() throws Exception {
        logIn();
        MainActivity host = main();
        // the home feed's headlines row, by its title
        feedRow(host, 3, row -> row.contains("小区春季绿化改造完成")).findViewById(R.id.ll_head_mode).performClick();
        idle();
        HeadLinesFragment page = topIs(host, HeadLinesFragment.class);
        RecyclerView rv = view(page, R.id.recyclerView);
        until("the headlines", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("[关于开展消防安全检查的通知|2024-03-08, 小区春季绿化改造完成|2024-03-05]", rows(rv).toString());
        RecyclerView pictures = rv.getChildAt(1).findViewById(R.id.rv_head_poster);
        assertEquals(2, pictures.getAdapter().getItemCount());

        rv.getChildAt(1).findViewById(R.id.v_chick).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("小区春季绿化改造完成", intent.getStringExtra("title"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/html/community-top-news.html?fid=XW900"));
        try (InputStream in = new URL(url).openStream()) {
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html, html.contains("新增樱花树二十株"));
        }
    }
}

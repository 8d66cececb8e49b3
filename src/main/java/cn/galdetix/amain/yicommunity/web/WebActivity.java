/*
 * Shows one web page in a WebView: the launching intent supplies the toolbar title and the
 * address, and the address is passed through HostInterceptor.rewrite before it is loaded. The
 * toolbar arrow and the back key both step back through the page history before they leave the
 * activity.
 */
package cn.galdetix.amain.yicommunity.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.galdetix.abase.network.http.HostInterceptor;
import cn.galdetix.amain.R;

/**
 * 网页：extras "title" 为标题，"link" 为要打开的地址（应用自己服务器的页面，按服务器地址设置改写）。
 * 页面内的跳转留在本页，返回键先回退网页历史。
 */
public class WebActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The arrow goes through onBackPressed, so it also walks back through page history first.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a plain WebViewClient set, links the user follows load in this view rather than in
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String link = getIntent().getStringExtra("link");
        // With no link extra the page stays blank and only the title is shown.
        if (link != null) {
            webView.loadUrl(HostInterceptor.rewrite(link));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

/*
 * Shows a web page from the url extra in a WebView and routes every non-http(s) address through
 * openOutside. onCreate reads the extras, wires the toolbar back button, enables JavaScript and
 * DOM storage, and installs a client that sends each navigation to openOutside. If no title extra
 * is given, the page title fills the toolbar. isSchemeUrl decides whether such addresses go to
 * another app or are simply not loaded, and the back button first walks the WebView history.
 */
package cn.galdetix.webx5;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.galdetix.amain.R;

/**
 * 浏览器页（X5 内核不可得，用系统 WebView）。
 * extras：url 地址；title 标题（为空时显示网页标题）；isSchemeUrl 非 http(s) 的地址（weixin://、alipays:// 等）
 * 交给系统打开对应的应用；isAllowDownload 下载链接交给系统处理。
 */
public class BrowserX5Activity extends AppCompatActivity {
    private WebView webView;
    private TextView tvTitle;
    private boolean isSchemeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Kept in a field because openOutside reads it on every later navigation as well.
        isSchemeUrl = intent.getBooleanExtra("isSchemeUrl", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(title);

        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the address; http and https return
                // false and load in place.
                return openOutside(url);
            }
        });
        if (TextUtils.isEmpty(title)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    tvTitle.setText(pageTitle);
                }
            });
        }
        if (intent.getBooleanExtra("isAllowDownload", false)) {
            // Each download URL is handed to an ACTION_VIEW intent; with the flag off, no listener
            // is set.
            webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> startView(url));
        }
        String url = intent.getStringExtra("url");
        // With no url the page stays blank instead of finishing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (openOutside(url)) {
            // 地址本身就是应用的 scheme：交出后本页没有内容可显示
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * @return true 表示地址不在本页打开（交给了其他应用，或不允许打开的 scheme）
     */
    private boolean openOutside(String url) {
        // A url with no scheme, such as a bare host, gives null here and falls through to the
        // outside branch.
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (isSchemeUrl) {
            startView(url);
        }
        return true;
    }

    private void startView(String url) {
        try {
            // When no app handles the address, the exception is caught and the click does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
            // 没有能打开该地址的应用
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

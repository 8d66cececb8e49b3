/*
 * Stand-in for the CCB (China Construction Bank) SDK's page (the SDK is not served by any
 * registry). The app starts it and then posts the bank page's address as an EventCcbUrl; it shows
 * that page in a web view, and closes with a notice when the address could not be had ("error").
 */
package com.ccb.companybank;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCcbUrl event) {
        if ("error".equals(event.url)) {
            Toast.makeText(this, "建行服务暂不可用", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            webView.loadUrl(event.url);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        webView.destroy();
        super.onDestroy();
    }
}

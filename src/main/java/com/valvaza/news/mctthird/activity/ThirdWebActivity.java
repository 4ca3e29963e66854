/*
 * Shows a web page in a bare browser screen. start() packs the url and a status-bar colour into an
 * intent, and onCreate reads them back, sets up the WebView with JavaScript and DOM storage on,
 * and puts each page title it receives into the header. The header's back arrow and the system
 * back key both go through onBackPressed, which steps back through the page history and closes the
 * screen only when there is none left.
 */
package com.valvaza.news.mctthird.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvaza.newspro.R;

/**
 * A third party's web page (a link that leaves the app's own sites) in a plain browser screen: back, the page's
 * title, and the status bar in the colour the caller gives. Back goes through the page's history first.
 */
public class ThirdWebActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "third_web_url";
    private static final String EXTRA_STATUS_COLOR = "third_web_status_color";

    private WebView webView;

    /**
     * A null context or an empty url starts nothing.
     */
    public static void start(Context context, String url, int statusBarColor) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ThirdWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_STATUS_COLOR, statusBarColor);
        // An application or service context cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_web);
        // Without the extra, the status bar is opaque black (alpha FF).
        getWindow().setStatusBarColor(getIntent().getIntExtra(EXTRA_STATUS_COLOR, 0xFF000000));
        final TextView title = findViewById(R.id.tv_third_web_title);
        findViewById(R.id.iv_third_web_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.wv_third_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // A null webView means onCreate has not run yet, so back simply closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Shows a web page inside the app under a title bar. start() packs the address and an optional
 * title into the intent. onCreate reads them back under the same keys and loads the address if
 * there is one. The web view's title callback fills the bar only when no title was passed. A back
 * press walks back through the pages visited inside the web view before it closes the screen.
 */
package com.valvaza.news.mctnews.detail.activity;

import android.annotation.SuppressLint;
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
 * The original page of an article (its source link) in a web view, under a title bar that shows
 * the given title or, without one, the page's own title.
 */
public class NewsDetailSourceActivity extends AppCompatActivity {

    /**
     * With a null title, the bar is filled by the loaded page's own title.
     */
    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, NewsDetailSourceActivity.class);
        // These keys must match the ones read in onCreate. A missing title is stored as null,
        // which onCreate treats the same as an empty one.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_source);
        TextView tvTitle = findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.wv_source);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are tapped inside this WebView instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is the value captured in onCreate. When it is empty, each page title
                // reported, including those of later pages, replaces the bar's text.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // A missing or empty address leaves the view blank, with nothing loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that comes before onCreate has set the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

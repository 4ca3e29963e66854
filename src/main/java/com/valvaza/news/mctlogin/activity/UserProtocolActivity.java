/*
 * start packs the title and url as extras and launches the page. onCreate reads them back, shows
 * the title and loads the url into a WebView. The WebView's plain WebViewClient keeps link
 * navigation inside that view instead of handing it to another app. launch only forwards to start.
 */
package com.valvaza.news.mctlogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvaza.newspro.R;

/**
 * An agreement page (service agreement, privacy policy, we-media protocol): its title and the web
 * page at its url.
 */
public class UserProtocolActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, UserProtocolActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String title, String url) {
        start(context, title, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        ((TextView) findViewById(R.id.tv_protocol_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.ibtn_protocol_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_protocol);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // When the url extra is missing, the WebView stays blank instead of getting loadUrl(null).
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}

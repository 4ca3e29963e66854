/*
 * Stand-in for the customer service chat screen of the Hyphenate (Easemob) kefu EaseUI SDK, which
 * IntentBuilder targets. Replaces com.valvaza.news.mctOnlineService.ui.ChatActivity. No network and
 * no agent: it shows which service it would chat with and that chat is not available.
 */
package com.valvaza.news.mctOnlineService.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.valvaza.newspro.R;

public class ChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        String number = getIntent().getStringExtra(IntentBuilder.EXTRA_IM_NUMBER);
        title.setText(getString(R.string.customer_service_title, number == null ? "" : number));
        TextView message = new TextView(this);
        message.setText(R.string.customer_service_unavailable);
        root.addView(title);
        root.addView(message);
        setContentView(root);
    }
}

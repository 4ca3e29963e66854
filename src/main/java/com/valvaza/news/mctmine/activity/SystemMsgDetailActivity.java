/*
 * Displays one system message that the launching intent hands over. There is no presenter and
 * nothing is loaded, so the screen shows exactly what the intent's extras carry.
 */
package com.valvaza.news.mctmine.activity;

import android.content.Intent;
import android.widget.TextView;

import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.newspro.R;

/**
 * 系统消息详情: one system notice in full, with the title, content and time that the message list
 * passes as "key_title", "key_content" and "key_time".
 */
public class SystemMsgDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_msg_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // A missing title or content extra reads as null, which TextView shows as empty text; a
        // missing time falls back to 0 before it is formatted.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_msg_title)).setText(intent.getStringExtra("key_title"));
        ((TextView) findViewById(R.id.tv_msg_content)).setText(intent.getStringExtra("key_content"));
        ((TextView) findViewById(R.id.tv_msg_time)).setText(TimeUtils.formatMessageTime(intent.getLongExtra("key_time", 0)));
    }

    @Override
    public void initListener() {
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }
}

package com.valvaza.news.mctlife.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvaza.news.mctlife.entity.LifeComment;
import com.valvaza.newspro.R;

/**
 * The comment box of a life web page: the user writes a comment on the page's object (or a reply to a comment) and
 * sends it; the text goes back to the page (result "lifeComment", with the object's id), whose script posts it.
 * An empty text is not sent.
 */
public class LifeCommentPopEmojiActivity extends AppCompatActivity {
    /** The request codes LifeItemActivity reads the result by. */
    public static final int REQUEST_COMMENT = 100;
    public static final int REQUEST_REPLY = 101;

    private static final String EXTRA_ID = "life_comment_id";
    private static final String EXTRA_TITLE = "life_comment_title";
    private static final String EXTRA_URL = "life_comment_url";

    public static void startComment(Activity activity, int id, String title, String url) {
        start(activity, id, title, url, REQUEST_COMMENT);
    }

    public static void startReply(Activity activity, int id, String title, String url) {
        start(activity, id, title, url, REQUEST_REPLY);
    }

    private static void start(Activity activity, int id, String title, String url, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LifeCommentPopEmojiActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_comment_pop);
        final EditText input = findViewById(R.id.et_life_comment);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            input.setHint(title);
        }
        TextView send = findViewById(R.id.tv_life_comment_send);
        send.setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            if (content.isEmpty()) {
                return;
            }
            Intent result = new Intent();
            result.putExtra("lifeComment", new LifeComment(String.valueOf(getIntent().getIntExtra(EXTRA_ID, 0)), content));
            setResult(RESULT_OK, result);
            finish();
        });
        findViewById(R.id.v_life_comment_outside).setOnClickListener(v -> finish());
    }
}

package com.valvaza.news.mctcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Jobs 24 and 25, writing a comment on an article or a reply to a comment (CommentPopEmojiActivity), and the rules before one is sent. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    @Rule
    public final AppRule appRule = new AppRule();

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private CommentPopEmojiActivity write(String text) throws InterruptedException {
        Intent intent = new Intent(appRule.app, CommentPopEmojiActivity.class).putExtra("newsId", 101L).putExtra("bundle_key_news_type", 1);
        CommentPopEmojiActivity a = Robolectric.buildActivity(CommentPopEmojiActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_comment_input)).setText(text);
        a.findViewById(R.id.tv_comment_push).performClick();
        settle();
        return a;
    }

    private int commentsOf101() {
        int n = 0;
        for (JsonObject c : LoggedIn.records(appRule.server, "comments")) if ("101".equals(c.get("target_id").getAsString())) n++;
        return n;
    }

    @Test
    public void aWrittenCommentIsStoredUnderTheArticleAndThePageCloses() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3);
        CommentPopEmojiActivity a = write("A fine festival");
        JsonObject c = LoggedIn.find(appRule.server, "comments", "review_content", "A fine festival");
        assertEquals("101", c.get("target_id").getAsString());
        assertEquals(3, c.get("member_id").getAsInt());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aReplyIsStoredUnderTheCommentItAnswers() throws Exception { // job 25
        LoggedIn.as(appRule.server, appRule.app, 3);
        Comment.ReviewListBean answered = new Comment.ReviewListBean();
        answered.setReview_id(402);
        answered.setNick_name("Dara");
        Intent intent = new Intent(appRule.app, CommentPopEmojiActivity.class).putExtra("comment", answered).putExtra("bundle_key_news_type", 1);
        CommentPopEmojiActivity a = Robolectric.buildActivity(CommentPopEmojiActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_comment_input)).setText("Thanks Dara");
        a.findViewById(R.id.tv_comment_push).performClick();
        settle();
        JsonObject reply = LoggedIn.find(appRule.server, "comments", "review_content", "Thanks Dara");
        assertEquals("402", reply.get("parent_id").getAsString());
        assertEquals("101", reply.get("target_id").getAsString());
    }

    @Test
    public void emptyLoggedOutOrBannedCommentsAreNotSent() throws Exception {
        int before = commentsOf101();
        assertFalse(write("").isFinishing());
        CommentPopEmojiActivity loggedOut = write("Hello");
        assertEquals(SmsLoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        LoggedIn.as(appRule.server, appRule.app, 3, 3);
        write("Hello");
        assertEquals(appRule.app.getString(R.string.account_prohibited), ShadowToast.getTextOfLatestToast());
        assertEquals(before, commentsOf101());
    }
}

/*
 * Opens CommentPopEmojiActivity under Robolectric with an intent naming an item and its type. The
 * tests type into the input, tap send, let settle run background work and the main looper, and
 * then look up what the server stored through LoggedIn. open builds the screen, write fills and
 * sends it, and stored finds a stored comment by its text. Login comes from LoggedIn.as and must
 * happen before a send that is meant to succeed.
 */
package com.valvaza.news.mctcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Jobs 24 and 25, writing a comment (text, emoji, voice) or a reply in CommentPopEmojiActivity, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    @Rule
    public final AppRule appRule = new AppRule();

    /**
     * A fixed 30 rounds of a 20 ms sleep plus 100 ms of looper time, with no exit condition:
     * sleeping lets network threads answer and the looper delivers their results on the main
     * thread.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private ActivityController<CommentPopEmojiActivity> open(Intent intent) {
        // setClass changes and returns the same intent, so callers pass only the extras.
        return Robolectric.buildActivity(CommentPopEmojiActivity.class, intent.setClass(appRule.app, CommentPopEmojiActivity.class)).setup();
    }

    /**
     * Does not call visible(); the returned activity lets callers check isFinishing or the next
     * started activity.
     */
    private CommentPopEmojiActivity write(long id, int type, String text) throws InterruptedException {
        CommentPopEmojiActivity a = open(new Intent().putExtra("newsId", id).putExtra("bundle_key_news_type", type)).get();
        ((EditText) a.findViewById(R.id.et_comment_input)).setText(text);
        a.findViewById(R.id.tv_comment_push).performClick();
        settle();
        return a;
    }

    /**
     * Looks up the record in the server's comments table whose review_content equals the text.
     */
    private JsonObject stored(String content) {
        return LoggedIn.find(appRule.server, "comments", "review_content", content);
    }

    @Test
    public void aCommentOfTextEmojiAndVoiceIsStoredUnderTheArticleAndThePageCloses() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3);
        // Granted before the record button is touched, so the recording path is not stopped by a
        // permission prompt.
        shadowOf(appRule.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // visible() attaches the window, so the emoji pager and its list lay out children that
        // getChildAt can reach.
        CommentPopEmojiActivity a = open(new Intent().putExtra("newsId", 101L).putExtra("bundle_key_news_type", 1).putExtra("showView", 2)).visible().get();
        EditText input = a.findViewById(R.id.et_comment_input);
        input.setText("A fine festival ");
        // Puts the caret at the end so the emoji is inserted after the typed text.
        input.setSelection(input.length());
        View page = ((ViewPager) a.findViewById(R.id.vp_emoji)).getChildAt(0); // the first emoji page, its first emoji
        ((RecyclerView) page.findViewById(R.id.rlv_comment_emoji)).getChildAt(0).findViewById(R.id.ejtv_icon).performClick();
        // "A fine festival " is 16 characters, so everything from index 16 on is what the emoji
        // tap inserted.
        String emoji = input.getText().toString().substring(16);
        assertFalse(emoji.isEmpty());

        View record = a.findViewById(R.id.btn_record_translate); // held, then let go: the speech recogniser hears it
        long t = SystemClock.uptimeMillis();
        // Down, 600 ms of looper time, then up 900 ms after the down: a press and hold on the
        // record button.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 5, 5, 0));
        Bundle heard = new Bundle();
        // The recognised text starts with a space, and the expected stored text joins it directly
        // after the emoji.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(" on the river")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);

        a.findViewById(R.id.tv_comment_push).performClick();
        settle();
        // The stored content must be the typed text, the emoji and the recognised speech in input
        // order.
        JsonObject c = stored("A fine festival " + emoji + " on the river");
        assertEquals("101", c.get("target_id").getAsString());
        assertEquals(3, c.get("member_id").getAsInt());
        // The screen finishing shows the send succeeded.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aReplyIsStoredUnderTheCommentItAnswers() throws Exception { // job 25
        LoggedIn.as(appRule.server, appRule.app, 3);
        Comment.ReviewListBean answered = new Comment.ReviewListBean();
        answered.setReview_id(402);
        answered.setNick_name("Dara");
        // No newsId extra is passed, yet target_id is expected to be 101, so the reply's target
        // does not come from the intent.
        CommentPopEmojiActivity a = open(new Intent().putExtra("comment", answered).putExtra("bundle_key_news_type", 1)).get();
        ((EditText) a.findViewById(R.id.et_comment_input)).setText("Thanks Dara");
        a.findViewById(R.id.tv_comment_push).performClick();
        settle();
        JsonObject reply = stored("Thanks Dara");
        assertEquals("402", reply.get("parent_id").getAsString());
        assertEquals("101", reply.get("target_id").getAsString());
    }

    @Test
    public void emptyLoggedOutOrBannedCommentsAreNotSent() throws Exception {
        // The server's comment count before three refused sends; the last assertion requires it
        // unchanged.
        int before = LoggedIn.records(appRule.server, "comments").size();
        // Empty text: nothing is sent and the screen stays open.
        assertFalse(write(101, 1, "").isFinishing());
        // No LoggedIn.as has run yet, so sending must start SmsLoginActivity.
        CommentPopEmojiActivity loggedOut = write(101, 1, "Hello");
        assertEquals(SmsLoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        // With the extra argument the member is expected to be refused with the account_prohibited
        // toast.
        LoggedIn.as(appRule.server, appRule.app, 3, 3);
        write(101, 1, "Hello");
        assertEquals(appRule.app.getString(R.string.account_prohibited), ShadowToast.getTextOfLatestToast());
        assertEquals(before, LoggedIn.records(appRule.server, "comments").size());
    }

    @Test
    public void eachSourceTypeWritesToItsOwnEndpoint() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3);
        // Each row holds the item id, the news type and the path its comment must be stored under.
        Object[][] cases = {{301L, 8, "small_video/add_small_video_review"}, {201L, 9, "live/add_live_review"},
                {105L, 5, "dynamics/comment/add"}, {105L, 2, "action/add_review"}};
        for (Object[] k : cases) {
            // The text includes the type so each case finds its own record.
            write((Long) k[0], (Integer) k[1], "Type " + k[1]);
            JsonObject c = stored("Type " + k[1]);
            assertEquals(k[2], c.get("path").getAsString());
            assertEquals(String.valueOf(k[0]), c.get("target_id").getAsString());
        }
    }

    @Test
    public void anUnsentCommentIsKeptAsTheDraftOfItsOwnItem() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3);
        // Kept as a controller so it can be driven through pause, stop and destroy, where the
        // unsent text is expected to be kept.
        ActivityController<CommentPopEmojiActivity> c = open(new Intent().putExtra("newsId", 101L).putExtra("bundle_key_news_type", 1));
        ((EditText) c.get().findViewById(R.id.et_comment_input)).setText("Half a thought");
        c.pause().stop().destroy();
        // Item 102 must open empty: the draft belongs to item 101 only.
        EditText other = open(new Intent().putExtra("newsId", 102L).putExtra("bundle_key_news_type", 1)).get().findViewById(R.id.et_comment_input);
        assertEquals("", other.getText().toString());
        EditText same = open(new Intent().putExtra("newsId", 101L).putExtra("bundle_key_news_type", 1)).get().findViewById(R.id.et_comment_input);
        assertEquals("Half a thought", same.getText().toString());
    }

    @Test
    public void aBlankDraftComesBackWithSendOff() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3);
        ActivityController<CommentPopEmojiActivity> c = open(new Intent().putExtra("newsId", 101L).putExtra("bundle_key_news_type", 1));
        ((EditText) c.get().findViewById(R.id.et_comment_input)).setText("   ");
        c.pause().stop().destroy();
        CommentPopEmojiActivity again = open(new Intent().putExtra("newsId", 101L).putExtra("bundle_key_news_type", 1)).get();
        assertEquals("   ", ((EditText) again.findViewById(R.id.et_comment_input)).getText().toString());
        // Send must be off for a text that is only blanks.
        assertFalse(again.findViewById(R.id.tv_comment_push).isEnabled());
    }
}

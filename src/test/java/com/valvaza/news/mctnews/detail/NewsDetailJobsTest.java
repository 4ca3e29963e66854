/*
 * Opens NewsDetailActivity for articles the test server holds and checks what the screen shows and
 * what likes, favorites, dislikes and comments change on the server. open() passes the extras a
 * router would and runs settle(). It then calls the WebView client's onPageFinished itself,
 * because Robolectric's WebView only records the URL, and settles again for what follows. shows()
 * lays a view tree out so RecyclerViews bind their rows before showsText() walks it. marked()
 * builds its key with member 3, so it fits only tests that log in as member 3.
 */
package com.valvaza.news.mctnews.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctnews.detail.activity.NewsDetailActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Jobs 17 (read an article), 18 (like, favorite, dislike it), 23 and 26 (its comments, liking one) on NewsDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailJobsTest {
    @Rule
    public final AppRule appRule = new AppRule();

    /**
     * Each of the 30 rounds sleeps 20 ms of real time for background calls and advances the looper
     * by up to 100 ms for posted and delayed tasks. In all that is about 0.6 s of wall time and 3
     * s of looper time.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the article as NewsRouter does; its body page (the server's news/content/<id>) finishes loading as in a browser. */
    private NewsDetailActivity open(long id) throws InterruptedException {
        Intent intent = new Intent(appRule.app, NewsDetailActivity.class).putExtra("detail_id", id).putExtra("news_type", 1).putExtra("channel_id", "2");
        NewsDetailActivity a = appRule.open(NewsDetailActivity.class, intent); // closed after the test: its comment list leaves the EventBus
        settle();
        WebView web = a.findViewById(R.id.webView);
        // Fires the page-finished callback with the URL the WebView was last told to load, as a
        // real browser would once the body page arrived.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        settle();
        return a;
    }

    /** Whether a visible TextView under v shows the text, after a layout pass of v (so lists bind their rows). */
    static boolean shows(View v, String text) {
        // The width is exactly 720 and the height is at most 4000, so a list has room to lay out
        // and bind many rows in one pass.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return showsText(v, text);
    }

    private static boolean showsText(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text under a GONE or INVISIBLE
        // parent never counts.
        if (v.getVisibility() != View.VISIBLE) return false;
        // contentEquals compares against any CharSequence, so styled or spanned text matches by
        // its characters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private boolean marked(String kind, long target) {
        // For example, praise on 102 looks up the key "praise|member:3|102". A null result means
        // the server holds no such mark.
        return LoggedIn.find(appRule.server, "marks", "key", kind + "|member:3|" + target) != null;
    }

    @Test
    public void anArticleShowsItsTitleBodyRelatedNewsAndComments() throws Exception {
        // The click count is read before opening, so the assertion below can expect exactly one
        // more read.
        int read = LoggedIn.find(appRule.server, "news", "news_id", "101").get("click_count").getAsInt();
        NewsDetailActivity a = open(101);
        View root = a.getWindow().getDecorView();
        assertEquals("River festival opens in the capital", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(shows(root, "New bridge links two provinces")); // related, same channel
        assertTrue(shows(root, "Great race this year!"));          // job 23: the article's comments
        assertTrue(shows(root, "The boats were fast."));
        assertEquals(read + 1, LoggedIn.find(appRule.server, "news", "news_id", "101").get("click_count").getAsInt());
        a.findViewById(R.id.tvAuthor2).performClick(); // the author's name opens his page
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDynamicActivity2.class.getName(), page.getComponent().getClassName());
        // The author's page is opened for member 2.
        assertEquals(2, page.getIntExtra("memberId", 0));
    }

    @Test
    public void likeFavoriteAndDislikeChangeWhatTheServerHolds() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3);
        NewsDetailActivity a = open(102);
        // Each tap is settled before the next, so each request is answered before the following
        // tap.
        a.findViewById(R.id.tv_detail_like).performClick();
        settle();
        a.findViewById(R.id.tv_detail_collect).performClick();
        settle();
        assertTrue(marked("praise", 102));
        assertTrue(marked("favorite", 102));
        // A second tap on collect removes the favorite again, as asserted below.
        a.findViewById(R.id.tv_detail_collect).performClick();
        settle();
        a.findViewById(R.id.tv_detail_unlike).performClick();
        Dialog dislike = ShadowDialog.getLatestDialog();
        ((CheckBox) ((ViewGroup) dislike.findViewById(R.id.ll_dislike_reasons)).getChildAt(1)).setChecked(true);
        dislike.findViewById(R.id.tv_dislike_submit).performClick();
        settle();
        assertFalse(marked("favorite", 102));
        assertTrue(marked("dislike", 102));
        assertFalse(marked("praise", 102)); // a dislike takes the like back
    }

    @Test
    public void aLikeRefusedOfflineCanBeMadeOnceOnline() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3);
        NewsDetailActivity a = open(102);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) appRule.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline for the first tap. The saved network
        // is then restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.tv_detail_like).performClick();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The second tap must still go through, so the refused tap may leave nothing behind that
        // blocks it.
        a.findViewById(R.id.tv_detail_like).performClick();
        settle();
        assertTrue(marked("praise", 102));
    }

    @Test
    public void aBannedUserCannotLikeOrFavorite() throws Exception {
        // The extra argument sets up the login this test treats as banned. Both taps must end in
        // the account_prohibited toast and leave no mark.
        LoggedIn.as(appRule.server, appRule.app, 3, 3);
        NewsDetailActivity a = open(103);
        a.findViewById(R.id.tv_detail_like).performClick();
        a.findViewById(R.id.tv_detail_collect).performClick();
        settle();
        assertEquals(a.getString(R.string.account_prohibited), ShadowToast.getTextOfLatestToast());
        assertFalse(marked("praise", 103) || marked("favorite", 103));
    }

    @Test
    public void likingACommentInTheListCountsOnTheServer() throws Exception { // job 26
        LoggedIn.as(appRule.server, appRule.app, 3);
        NewsDetailActivity a = open(101);
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.rv_comment);
        // This call is made only for its layout pass, which binds the rows before the loop reads
        // the list's children; its result is ignored.
        shows(list, "");
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the row showing this comment has its like count tapped.
            if (showsText(list.getChildAt(i), "The boats were fast.")) list.getChildAt(i).findViewById(R.id.tv_like_count).performClick(); // 402
        }
        settle();
        assertTrue(marked("praise", 402));
        // A praise_count of 1 means the server counted the like exactly once.
        assertEquals(1, LoggedIn.find(appRule.server, "comments", "review_id", "402").get("praise_count").getAsInt());
    }

    @Test
    public void aCommentWrittenOnTheArticleIsListedAndCounted() throws Exception { // job 24
        LoggedIn.as(appRule.server, appRule.app, 3);
        NewsDetailActivity a = open(103);
        // Article 103 starts with one comment.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_detail_comment)).getText().toString());
        a.findViewById(R.id.et_bottom_bar_comment).performClick();
        // The bottom bar only starts CommentPopEmojiActivity, so the test builds that activity
        // from the started intent.
        CommentPopEmojiActivity pop = Robolectric.buildActivity(CommentPopEmojiActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) pop.findViewById(R.id.et_comment_input)).setText("Well played");
        pop.findViewById(R.id.tv_comment_push).performClick();
        settle();
        assertTrue(shows(a.findViewById(R.id.rv_comment), "Well played"));
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_detail_comment)).getText().toString());
        // The new comment is tied to the article by target_id "103".
        assertEquals("103", LoggedIn.find(appRule.server, "comments", "review_content", "Well played").get("target_id").getAsString());
    }
}

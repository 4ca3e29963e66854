/*
 * Opens NewsDetailActivity for an item, fires its WebView's onPageFinished and takes the
 * NewsCommentFragment in fl_parent. Rows are found by forcing a layout of a list and searching
 * each row's TextViews for exact text. Menus are NewsMoreMenuDialogFragment children, tapped by
 * label through tap. send opens the comment screen from the intent the article last started.
 * Gallery tests use GalleryCommentActivity. The seed has comment 401 as the logged-in member's own
 * and 402 as another's.
 */
package com.valvaza.news.mctcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctcomment.fragment.NewsCommentFragment;
import com.valvaza.news.mctnews.detail.activity.NewsDetailActivity;
import com.valvaza.news.mctnews.gallery.activity.GalleryCommentActivity;
import com.valvaza.news.mvvm.common.data.model.RefreshComment;
import com.valvaza.news.mctshare.widget.ShareDialog;
import com.valvaza.news.mvvm.module.news.NewsMoreMenuDialogFragment;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import core.data.bus.live.event.LiveDataBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Jobs 23 (an article's comment list: more pages, replies; a gallery's, sorted) and 26 (a comment's more menu: copy, report, delete; its own page: share, delete; banned: no like). */
@RunWith(RobolectricTestRunner.class)
public class CommentListJobsTest {
    @Rule
    public final AppRule appRule = new AppRule();
    /**
     * The last article opened, closed by close after each test and read by send for its started
     * intents.
     */
    private ActivityController<NewsDetailActivity> opened;

    @After
    public void close() {
        // Null when a test used only the gallery screen or failed before opening an article.
        if (opened != null) opened.pause().stop().destroy();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private NewsCommentFragment open(long id) throws InterruptedException {
        Intent intent = new Intent(appRule.app, NewsDetailActivity.class).putExtra("detail_id", id).putExtra("news_type", 1);
        opened = Robolectric.buildActivity(NewsDetailActivity.class, intent);
        NewsDetailActivity a = opened.setup().visible().get();
        settle();
        // Robolectric loads no page, so onPageFinished is called with the last loaded URL; the
        // comment fragment is looked up only after this.
        WebView web = a.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        settle();
        return (NewsCommentFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_parent);
    }

    /** The list's row (or the menu's row) that shows the text, after a layout pass; null if none. */
    private static View row(RecyclerView list, String text) {
        // A list has children only after layout, and there is no real window: 720 wide exactly and
        // up to 20000 tall lets one pass lay out many rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // Returns the row itself, not the matching TextView, so callers can find the row's
        // buttons.
        for (int i = 0; i < list.getChildCount(); i++) if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    private static boolean has(View v, String text) {
        // contentEquals compares with the CharSequence as shown, spans included.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        // Searches depth first through every nested group.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Opens the more menu of the comment row showing the text and taps the menu row of the given label. */
    private void menu(NewsCommentFragment f, String comment, int label) throws InterruptedException {
        // Throws a NullPointerException if no row shows the comment.
        row(f.getView().findViewById(R.id.rv_comment), comment).findViewById(R.id.ibtn_comment_more).performClick();
        settle();
        tap(f, f.getString(label));
    }

    private void tap(Fragment f, String text) throws InterruptedException {
        // isAdded skips menu fragments that were dismissed but are still listed.
        for (Fragment d : f.getChildFragmentManager().getFragments()) {
            if (d instanceof NewsMoreMenuDialogFragment && d.isAdded()) row(d.getView().findViewById(R.id.rv_news_more_menu), text).performClick();
        }
        settle();
    }

    /** A comment of Dara's in the server's store, written after the seed's. */
    private void comment(int id, String target, String parent, String text) {
        // member_id 2 differs from the logged-in member 3, and a time stamp growing with the id
        // makes a higher id newer.
        LoggedIn.add(appRule.server, "comments", "review_id", id, "target_id", target, "parent_id", parent, "member_id", 2,
                "nick_name", "Dara", "review_content", text, "praise_count", 0, "review_timestamp", 1765900000000L + id);
    }

    @Test
    public void copyReportAndDeleteFromACommentsMoreMenu() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3);
        NewsCommentFragment f = open(101);
        menu(f, "Great race this year!", R.string.copy);
        ClipboardManager clip = (ClipboardManager) appRule.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Great race this year!", clip.getPrimaryClip().getItemAt(0).getText().toString());

        menu(f, "The boats were fast.", R.string.option_root_tip_off); // another's comment: report, with the server's reasons
        // The report reasons open as a second menu under the same fragment, and Clickbait is one
        // of the server's reasons.
        tap(f, "Clickbait");
        // The first stored report's body must name comment 402.
        JsonObject report = LoggedIn.records(appRule.server, "reports").get(0);
        assertTrue(report.get("body").getAsString().contains("402"));

        menu(f, "Great race this year!", R.string.delete); // one's own: delete, once confirmed
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_right).performClick();
        settle();
        // Gone from the server's store and from the list.
        assertNull(LoggedIn.find(appRule.server, "comments", "review_id", "401"));
        assertNull(row(f.getView().findViewById(R.id.rv_comment), "Great race this year!"));
    }

    @Test
    public void aCommentsOwnPageSharesItsArticleAndDeletesItOnceConfirmed() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3);
        NewsCommentFragment f = open(101);
        // Tapping the text opens the comment's own page, a fragment tagged CommentDetailFragment
        // whose content sits in fl_comment_comment_content.
        row(f.getView().findViewById(R.id.rv_comment), "Great race this year!").findViewById(R.id.tv_comment_text).performClick();
        settle();
        Fragment page = f.getChildFragmentManager().findFragmentByTag("CommentDetailFragment").getChildFragmentManager().findFragmentById(R.id.fl_comment_comment_content);
        // Granted before share, which writes to external storage.
        shadowOf(appRule.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.getView().findViewById(R.id.ibtn_comment_bar_share).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();
        page.getView().findViewById(R.id.ibtn_comment_more).performClick();
        settle();
        tap(page, f.getString(R.string.delete));
        // The confirm dialog is the page's first child fragment.
        page.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_right).performClick(); // AlertDialogFragment
        settle();
        assertNull(LoggedIn.find(appRule.server, "comments", "review_id", "401"));
        assertNull(row(f.getView().findViewById(R.id.rv_comment), "Great race this year!"));
    }

    /** Sends the text from the comment screen that the article page started last. */
    private void send(String text) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so each call uses the next screen
        // the article started.
        CommentPopEmojiActivity pop = Robolectric.buildActivity(CommentPopEmojiActivity.class, shadowOf(opened.get()).getNextStartedActivity()).setup().get();
        ((EditText) pop.findViewById(R.id.et_comment_input)).setText(text);
        pop.findViewById(R.id.tv_comment_push).performClick();
        settle();
    }

    @Test
    public void aReplyFromACommentsMenuOpensThatCommentsPageWhereRepliesShow() throws Exception { // job 25
        LoggedIn.as(appRule.server, appRule.app, 3);
        NewsCommentFragment f = open(101);
        menu(f, "The boats were fast.", R.string.comment_to_reply);
        opened.pause().stop(); // the comment screen covers the article, as on the start command
        send("Agreed");
        // Back on the article, the comment's page is expected to be open.
        opened.restart().start().resume();
        settle();
        Fragment page = f.getChildFragmentManager().findFragmentByTag("CommentDetailFragment").getChildFragmentManager().findFragmentById(R.id.fl_comment_comment_content);
        // Uses the next intent the article started, which the opened page caused.
        send("And the drums too"); // the page asks for a reply at once: the comment had none before
        RecyclerView replies = page.getView().findViewById(R.id.rv_comment);
        assertTrue(row(replies, "The boats were fast.") != null && row(replies, "And the drums too") != null);
        // The reply sent from the menu is stored under comment 402.
        assertEquals("402", LoggedIn.find(appRule.server, "comments", "review_content", "Agreed").get("parent_id").getAsString());
    }

    @Test
    public void aBannedUserCannotLikeAComment() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3, 3);
        NewsCommentFragment f = open(101);
        row(f.getView().findViewById(R.id.rv_comment), "The boats were fast.").findViewById(R.id.tv_like_count).performClick();
        settle();
        assertEquals(f.getString(R.string.account_prohibited), ShadowToast.getTextOfLatestToast());
        // No like record reaches the server.
        assertTrue(LoggedIn.records(appRule.server, "marks").isEmpty());
    }

    @Test
    public void theListLoadsMorePagesAndAnsweredCommentsShowTheirReplies() throws Exception {
        // Comments 501 to 512 on item 104; the higher the number, the newer.
        for (int i = 1; i <= 12; i++) comment(500 + i, "104", "", "Note " + i);
        // A reply to comment 512, which shows "Note 12".
        comment(600, "104", "512", "Agreed");
        NewsCommentFragment f = open(104);
        RecyclerView list = f.getView().findViewById(R.id.rv_comment);
        // The first page holds the ten newest: Note 12 down to Note 3.
        assertTrue(row(list, "Note 12") != null && row(list, "Note 3") != null); // newest first, ten a page
        settle();
        // Note 1 and Note 2 come with the second page.
        assertTrue(row(list, "Note 1") != null); // the next page, asked when the list's end shows
        // The reply shows inside the row of the comment it answers.
        assertTrue(has(row(list, "Note 12"), "Agreed"));
        comment(601, "104", "511", "Me too");
        // Posting RefreshComment for item 104 and comment 511 must make that comment's row show
        // its new reply.
        LiveDataBus.post("refresh_comment_replay_list", new RefreshComment(104L, 511L)); // as the comment's page, closed after a reply
        settle();
        assertTrue(has(row(list, "Note 11"), "Me too"));
    }

    @Test
    public void aCommentsDetailListsItsRepliesFromTheServer() throws Exception { // job 25
        comment(600, "101", "401", "So were the crowds");
        NewsCommentFragment f = open(101);
        // Tapping the row, not the text, opens CommentDetailFragment as a dialog.
        row(f.getView().findViewById(R.id.rv_comment), "Great race this year!").performClick();
        settle();
        for (Fragment d : f.getChildFragmentManager().getFragments()) {
            if (d instanceof com.valvaza.news.mctcomment.activity.CommentDetailFragment) {
                assertTrue(row(((androidx.fragment.app.DialogFragment) d).getDialog().findViewById(R.id.rv_comment), "So were the crowds") != null);
                return;
            }
        }
        // Reached only when no CommentDetailFragment was found.
        throw new AssertionError("no comment detail");
    }

    @Test
    public void sortingAGallerysCommentsLoadsThemAgain() throws Exception {
        ActivityController<GalleryCommentActivity> c = Robolectric.buildActivity(GalleryCommentActivity.class,
                new Intent(appRule.app, GalleryCommentActivity.class).putExtra("news_id", 105L));
        GalleryCommentActivity a = c.setup().visible().get();
        settle();
        // Added after the first load, so it is absent until the list loads again.
        comment(700, "105", "", "Lovely light");
        RecyclerView list = a.findViewById(R.id.rv_comment);
        assertNull(row(list, "Lovely light"));
        // Choosing newest reloads from the server.
        a.findViewById(R.id.tv_newest_comments).performClick();
        settle();
        assertTrue(row(list, "Lovely light") != null);
        c.pause().stop().destroy();
    }

    @Test
    public void aGallerysCommentCountStaysWhenAnotherItemsCommentsLoad() throws Exception {
        ActivityController<GalleryCommentActivity> c = Robolectric.buildActivity(GalleryCommentActivity.class,
                new Intent(appRule.app, GalleryCommentActivity.class).putExtra("news_id", 105L));
        TextView count = c.setup().visible().get().findViewById(R.id.tv_reply_count);
        settle();
        String shown = count.getText().toString();
        // Paused and stopped but not destroyed, so its count view stays readable.
        c.pause().stop();
        ActivityController<GalleryCommentActivity> other = Robolectric.buildActivity(GalleryCommentActivity.class,
                new Intent(appRule.app, GalleryCommentActivity.class).putExtra("news_id", 101L));
        other.setup().visible();
        settle();
        // Loading item 101 in a second screen must not change the first screen's count.
        assertEquals(shown, count.getText().toString());
        other.pause().stop().destroy();
        c.destroy();
    }
}

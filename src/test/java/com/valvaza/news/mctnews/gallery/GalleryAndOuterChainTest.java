/*
 * Checks the picture gallery, the single-picture viewer with its save button, and the
 * external-link article screen. @Before logs member 3 in for every test. drawn() opens an activity
 * with a Robolectric property set so its windows are marked visible, and picturesShown() confirms
 * that each LongImageView page has its image loaded. The save test counts LitePal
 * ImageDownloadRecord rows after two saves. outerChain() builds OuterChainActivity with extras
 * pointing at the server's content page for item 104.
 */
package com.valvaza.news.mctnews.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvaza.news.comment.adapter.CommentAdapter;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctnews.detail.activity.NewsDetailGalleryActivity;
import com.valvaza.news.mctnews.gallery.activity.GalleryCommentActivity;
import com.valvaza.news.mctnews.gallery.activity.NewsGalleryActivity;
import com.valvaza.news.mctnews.gallery.widget.longimgview.LongImageView;
import com.valvaza.news.mvvm.module.news.OuterChainActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 19 (a picture gallery and its comments), 20 (save a picture, once) and 22 (an external-link article: like and favorite it, comment on it, close its comment sheet by its arrow). */
@RunWith(RobolectricTestRunner.class)
public class GalleryAndOuterChainTest {
    @Rule
    public final AppRule appRule = new AppRule();

    @Before
    public void member() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 3);
    }

    /**
     * 30 rounds of a 20 ms real sleep plus up to 100 ms of looper time each, so background replies
     * arrive and posted work runs.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the activity with its window drawn, as the start command draws its windows. */
    private <T extends android.app.Activity> T drawn(Class<T> cls, Intent intent) {
        // The property only needs to hold while the activity is built. It is cleared in finally so
        // it cannot carry over into later activities, even if opening throws.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        try {
            return appRule.open(cls, intent);
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
    }

    /** Whether each picture of the pager's pages is drawn from its loaded image. */
    private static boolean picturesShown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Children that are not LongImageView are skipped, so a pager with no LongImageView at
            // all counts as shown.
            if (pager.getChildAt(i) instanceof LongImageView && !((LongImageView) pager.getChildAt(i)).isImageLoaded()) return false;
        }
        return true;
    }

    @Test
    public void aGalleryPagesItsPicturesAndOpensItsComments() throws Exception {
        Intent intent = new Intent(appRule.app, NewsGalleryActivity.class).putExtra("news_id", 105L).putExtra("channel_id", "2");
        NewsGalleryActivity a = drawn(NewsGalleryActivity.class, intent);
        settle();
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The counter shows the position plus one over the page count: page 0 of three reads "1 /
        // 3", and after setCurrentItem(2) it reads "3 / 3".
        assertEquals("1 / 3", ((TextView) a.findViewById(R.id.tvCount)).getText().toString());
        assertTrue(picturesShown(pager));
        pager.setCurrentItem(2);
        settle();
        assertEquals("3 / 3", ((TextView) a.findViewById(R.id.tvCount)).getText().toString());
        assertTrue(picturesShown(pager));
        a.findViewById(R.id.fl_gallery_comment).performClick();
        // The comment button starts GalleryCommentActivity.
        assertEquals(GalleryCommentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPictureIsSavedOnceAndASecondSaveIsRefused() throws Exception {
        // Write permission is granted up front, before the save button is touched.
        shadowOf(appRule.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two images on the test server; starting at index 1 opens the second, hence "2 / 2".
        String[] images = {appRule.server.baseUrl() + "img/temple1.png", appRule.server.baseUrl() + "img/temple2.png"};
        Intent intent = new Intent(appRule.app, NewsDetailGalleryActivity.class).putExtra("image_array", images).putExtra("index", 1);
        NewsDetailGalleryActivity a = drawn(NewsDetailGalleryActivity.class, intent);
        assertEquals("2 / 2", ((TextView) a.findViewById(R.id.tv_position)).getText().toString());
        settle();
        assertTrue(picturesShown(a.findViewById(R.id.viewPager)));
        android.view.View save = a.findViewById(R.id.tv_save);
        for (int round = 0; round < 2; round++) {
            // The save button is driven with a raw down and up at (1,1), ten milliseconds apart.
            save.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            save.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            // Waits up to 40 settle rounds for any toast, and stops as soon as one appears.
            for (int i = 0; i < 40 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) settle();
            // Only the first round's toast is checked. The refusal of the second save is shown by
            // the record count at the end.
            if (round == 0) assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.save_success)));
            // Clearing the toasts makes the next round wait for a fresh one.
            org.robolectric.shadows.ShadowToast.reset();
            Thread.sleep(1100); // past the listener's double-tap guard
        }
        // Two saves of the same picture leave one download record.
        assertEquals(1, org.litepal.LitePal.findAll(com.valvaza.news.mctdb.ImageDownloadRecord.class).size());
    }

    private OuterChainActivity outerChain() throws InterruptedException {
        // The URL is the server's content page for 104, and the target and news ids are both 104
        // with target type 1.
        Intent intent = new Intent(appRule.app, OuterChainActivity.class).putExtra("outer_chain_url", appRule.server.baseUrl() + "news/content/104")
                .putExtra("outer_chain_target_id", 104L).putExtra("outer_chain_target_type", 1).putExtra("outer_chain_news_id", 104L)
                .putExtra("outer_chain_title", "Marathon runners set a record");
        OuterChainActivity a = Robolectric.buildActivity(OuterChainActivity.class, intent).setup().visible().get();
        settle();
        return a;
    }

    @Test
    public void anExternalLinkArticleIsLikedAndFavoritedOnTheServer() throws Exception {
        OuterChainActivity a = outerChain();
        assertEquals("Marathon runners set a record", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.iv_outer_like).performClick();
        a.findViewById(R.id.iv_outer_favorite).performClick();
        settle();
        // Marks use the key kind, member and target, as in "praise|member:3|104".
        assertTrue(LoggedIn.find(appRule.server, "marks", "key", "praise|member:3|104") != null);
        assertTrue(LoggedIn.find(appRule.server, "marks", "key", "favorite|member:3|104") != null);
        // The like count label reads 1 after the single like.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_outer_like_count)).getText().toString());
    }

    @Test
    public void aCommentSentFromAnExternalLinkArticlesSheetIsListedThereAtOnceAndItsArrowClosesTheSheet() throws Exception {
        OuterChainActivity a = outerChain();
        a.findViewById(R.id.iv_outer_comment).performClick();
        settle();
        // The comment sheet is found by its tag "comments".
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("comments");
        sheet.getView().findViewById(R.id.tv_comment_view).performClick();
        // Sending is done in CommentPopEmojiActivity, which the test builds from the intent the
        // sheet started.
        CommentPopEmojiActivity pop = Robolectric.buildActivity(CommentPopEmojiActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) pop.findViewById(R.id.et_comment_input)).setText("What a finish line!");
        pop.findViewById(R.id.tv_comment_push).performClick();
        settle();
        assertTrue(LoggedIn.find(appRule.server, "comments", "review_content", "What a finish line!") != null);
        RecyclerView list = sheet.getChildFragmentManager().findFragmentById(R.id.fl_container).getView().findViewById(R.id.rv_comment);
        // The newly sent comment is at adapter position 0.
        assertEquals("What a finish line!", ((CommentAdapter) list.getAdapter()).getReviewContent(0));
        // The back arrow sits in the child fragment inside the sheet, and the check below expects
        // the whole sheet to be gone.
        sheet.getChildFragmentManager().findFragmentById(R.id.fl_container).getView().findViewById(R.id.btn_back).performClick();
        settle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("comments") == null);
    }
}

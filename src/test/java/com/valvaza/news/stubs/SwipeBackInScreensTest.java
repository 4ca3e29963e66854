package com.valvaza.news.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctcomment.fragment.VideoCommentDetailFragment;
import com.valvaza.news.mctmine.activity.FavoriteActivity;
import com.valvaza.news.mctvideo.activity.VideoLiveDetailActivity;
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The swipe stand-ins in their screens: SmartSwipe's swipe back (SwipeBackManager) and Slidr on a live's reply view. */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackInScreensTest {
    /**
     * Gives each test its app and its server.
     */
    @Rule
    public final AppRule appRule = new AppRule();

    /** A finger drawn over the screen from (x0, y0) to (x1, y1). */
    private static void swipe(Activity a, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Six moves split the path into equal sixths, 16 ms apart; from x 4 to x 604 they land at
        // 104, 204 and so on up to 604.
        for (int i = 1; i <= 6; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 6, y0 + (y1 - y0) * i / 6, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs what the gesture posted, such as a close, before the test checks the result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first TextView with exactly this text; visibility is not checked.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void swipeFromTheLeftEdgeClosesFavoritesOnlyOnItsFirstPage() {
        FavoriteActivity a = appRule.open(FavoriteActivity.class, new Intent(appRule.app, FavoriteActivity.class)); // as MineFragment starts it
        ViewPager pages = a.findViewById(R.id.vp_favorite_content);
        // The swipes run across the middle of the screen's height, with the width as the scale for
        // where they end.
        int w = a.getWindow().getDecorView().getWidth(), y = a.getWindow().getDecorView().getHeight() / 2;
        pages.setCurrentItem(1); // the screen switches swipe back off on its second page
        // Starts 4 pixels from the left edge, which counts as an edge swipe, yet on the second
        // page the screen must stay open.
        swipe(a, 4, y, w * 0.8f, y);
        assertFalse(a.isFinishing());
        pages.setCurrentItem(0);
        swipe(a, w / 2f, y, w * 0.95f, y); // not from the edge
        assertFalse(a.isFinishing());
        // Only the edge swipe on the first page may close the screen.
        swipe(a, 4, y, w * 0.8f, y);
        assertTrue(a.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeClosesAScreenThatDoesNotOptOut() {
        TopicDetailListActivity a = appRule.open(TopicDetailListActivity.class, new Intent(appRule.app, TopicDetailListActivity.class)
                .putExtra("topic_id", 501L).putExtra("topic_title", "#Water festival#")); // a plain AppCompatActivity, no SwipeBackFilterChecker
        int w = a.getWindow().getDecorView().getWidth(), y = a.getWindow().getDecorView().getHeight() / 2;
        // An edge swipe to 80% of the width closes the screen.
        swipe(a, 4, y, w * 0.8f, y);
        assertTrue(a.isFinishing());
    }

    @Test
    public void slidingALiveCommentsReplyViewDownClosesIt() throws Exception {
        // The comment's target_id "201" matches the live id 201 started below, so it appears under
        // that live.
        LoggedIn.add(appRule.server, "comments", "review_id", 950, "target_id", "201", "member_id", 3, "nick_name", "Sokha",
                "review_content", "Who wins the final?", "praise_count", 0, "review_timestamp", 1765805000000L);
        // A bare FragmentActivity serves as the starting screen, so the intent startVideoLive
        // sends can be read back from it.
        FragmentActivity list = appRule.open(FragmentActivity.class, null);
        VideoLiveDetailActivity.startVideoLive(list, 201L, "video/live.m3u8", 4, "Dara", "Live: boat race final", 1765790000000L, 15, 1);
        VideoLiveDetailActivity a = appRule.open(VideoLiveDetailActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        View root = a.getWindow().getDecorView();
        RecyclerView comments = null; // the comment list is added once the live's detail has come
        // Up to 100 rounds of a 20 ms sleep plus a looper run; if the comment never appears,
        // comments stays null and the tap below fails.
        for (int i = 0; i < 100 && find(root, "Who wins the final?") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            comments = a.findViewById(R.id.rv_comment);
            if (comments != null) comments.scrollBy(0, 300); // down to the comments, below the live's header
        }
        // The tap goes to the list row that holds the comment's text, not to the text view itself.
        comments.findContainingItemView(find(root, "Who wins the final?")).performClick(); // a tap on the comment: its replies open
        ShadowLooper.idleMainLooper();
        VideoCommentDetailFragment replies = (VideoCommentDetailFragment) a.getSupportFragmentManager().findFragmentById(R.id.rl_video_content);
        assertTrue(replies.isResumed());
        // The reply view's place in the window sets the start of the slide: 40 pixels in, 10 below
        // its top, dragged down by 60% of its height.
        int[] at = new int[2];
        replies.getView().getLocationInWindow(at);
        swipe(a, at[0] + 40, at[1] + 10, at[0] + 40, at[1] + 10 + replies.getView().getHeight() * 0.6f);
        // The slide must pop the reply fragment off the back stack and leave the live screen open.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.rl_video_content));
        assertFalse(a.isFinishing());
    }
}

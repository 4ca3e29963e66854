/*
 * Opens VideoDetailActivity through its static start from a bare activity, replays the captured
 * intent and waits for the title to show. The controller is kept in a field so a test can recreate
 * the screen and find its fragments afterwards. The tests cover the play count and the related
 * list, the author on a related row, and a like refused after a dislike. The like is tried from
 * both the detail bar and the fullscreen options, with the server's detail fetched to confirm it.
 * The last two cover the comment panel's height across recreation and closing a screen whose
 * detail failed to load.
 */
package com.valvaza.news.mctvideo;

import static com.valvaza.news.mctvideo.VideoScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctcomment.fragment.ShortVideoCommentFragment;
import com.valvaza.news.mctvideo.activity.VideoDetailActivity;
import com.valvaza.news.mctvideo.entity.VideoDetail;
import com.valvaza.newspro.R;

import cn.jzvd.JZVideoPlayerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 29: watch a video, with its related list; a like after a dislike is refused. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    @Rule public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();
    /**
     * Holds the current controller so recreate and commentPanelHeight reach the new instance after
     * the screen is rebuilt.
     */
    private org.robolectric.android.controller.ActivityController<VideoDetailActivity> shown;

    private Activity open() throws Exception {
        Activity list = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Video 106 with the list's play count 210 and the other values as they stand.
        VideoDetailActivity.start(list, 106L, "video/amok.mp4", 4, "Sokha", "Video: cooking fish amok", 1765750000000L, 210, 1);
        Intent started = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        shown = Robolectric.buildActivity(VideoDetailActivity.class, started).setup();
        Activity a = shown.get();
        waitFor(a.findViewById(R.id.tv_video_title), "Video: cooking fish amok");
        return a;
    }

    @Test
    public void videoOpensWithItsTitleAndRelatedVideos() throws Exception {
        Activity a = open();
        android.widget.TextView plays = a.findViewById(R.id.tv_video_play_times);
        // The pattern accepts 211 to 219: above the list's 210, with room for a few more plays.
        com.valvaza.news.launch.AppRule.settle(() -> plays.getText().toString().matches("21[1-9]"));
        assertTrue(plays.getText().toString(), plays.getText().toString().matches("21[1-9]")); // the server's plays: the list's 210 and this one
        RecyclerView related = a.findViewById(R.id.rv_recommend_video);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) related.getAdapter();
        // waitFor on the title is used only to let time pass; the loop ends once the related data
        // is non-empty, or after 50 passes.
        for (int i = 0; i < 50 && rows.getData().isEmpty(); i++) waitFor(a.findViewById(R.id.tv_video_title), "amok"); // its count holds the empty view too
        assertEquals("Video: rice harvest", ((VideoDetail.RelatedVideoListBean) rows.getItem(0)).getTitle());
    }

    @Test
    public void relatedVideoRowShowsItsAuthor() throws Exception {
        RecyclerView related = open().findViewById(R.id.rv_recommend_video);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) related.getAdapter();
        com.valvaza.news.launch.AppRule.settle(() -> !rows.getData().isEmpty());
        // Measured at 720 px wide and up to 4000 px tall, then laid out, so the rows bind and get
        // view holders.
        related.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        related.layout(0, 0, related.getMeasuredWidth(), related.getMeasuredHeight()); // the list scrolled into view
        waitFor(related, "Video: rice harvest"); // the seed's other video, by Dara
        // The first data row's adapter position is shifted by the number of headers.
        TextView author = related.findViewHolderForAdapterPosition(rows.getHeaderLayoutCount()).itemView.findViewById(R.id.tv_video_author);
        assertEquals("Dara", author.getText().toString());
        assertEquals(View.VISIBLE, author.getVisibility());
    }

    @Test
    public void likeAfterDislikeShowsTheAlreadyDislikedTip() throws Exception {
        Activity a = open();
        a.findViewById(R.id.tv_detail_unlike).performClick();
        // 300 ms of real time plus a looper idle let the dislike's answer come back before the
        // like is tapped.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        a.findViewById(R.id.tv_detail_like).performClick();
        assertEquals(a.getString(R.string.already_dislike), ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.tv_detail_like).isSelected());
        // The detail fetched straight from the server must keep the dislike and show no praise.
        VideoDetail d = ApiManager.getInstance().getVideoApi().getVideoNewsDetail(106, 3).blockingFirst().getResult();
        assertTrue(d.isIs_tread());
        assertFalse(d.isIs_praise());
    }

    @Test
    public void likeFromTheFullscreenOptionsAfterDislikeShowsTheAlreadyDislikedTip() throws Exception {
        Activity a = open();
        org.robolectric.Shadows.shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.tv_detail_unlike).performClick();
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        a.findViewById(R.id.video_detail_player).findViewById(R.id.fullscreen).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // getCurrentJzvd returns the player now shown fullscreen, and its options button is the
        // one tapped.
        JZVideoPlayerManager.getCurrentJzvd().findViewById(R.id.iv_video_more).performClick(); // the options over the fullscreen video
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's options are reached by child index under its content view, so a change in
        // its layout moves these indices.
        android.view.ViewGroup rows = (android.view.ViewGroup) ((android.view.ViewGroup) options.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick(); // like, the first of the second row
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.already_dislike), ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.tv_detail_like).isSelected());
        // The server confirms that the like from fullscreen was not recorded either.
        assertFalse(ApiManager.getInstance().getVideoApi().getVideoNewsDetail(106, 3).blockingFirst().getResult().isIs_praise());
    }

    @Test
    public void theOpenCommentPanelComesBackAtItsHeightWhenTheScreenIsRecreated() throws Exception {
        open().findViewById(R.id.tv_detail_comment).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The height is read while the panel is open and compared after the activity is recreated.
        int height = commentPanelHeight();
        shown.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(height, commentPanelHeight());
    }

    /**
     * Returns -1 when no ShortVideoCommentFragment is attached, so a panel that was not restored
     * fails the comparison.
     */
    private int commentPanelHeight() {
        for (androidx.fragment.app.Fragment f : shown.get().getSupportFragmentManager().getFragments())
            if (f instanceof ShortVideoCommentFragment) return ((ShortVideoCommentFragment) f).getPeekHeight();
        return -1;
    }

    @Test
    public void closingAVideoWhoseDetailFailedDoesNotCrash() throws Exception {
        Activity list = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // An id the server does not have makes the detail load fail, and the screen shows the
        // retry text.
        VideoDetailActivity.start(list, 999999L, "video/amok.mp4", 4, "Sokha", "Gone", 1765750000000L, 210, 1);
        Intent started = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class, started).setup();
        waitFor(c.get().getWindow().getDecorView(), c.get().getString(R.string.news_tap_to_retry));
        // The test has no assertions; it passes if pausing, stopping and destroying the failed
        // screen throws nothing.
        c.pause().stop().destroy();
    }
}

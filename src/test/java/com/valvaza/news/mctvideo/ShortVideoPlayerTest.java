package com.valvaza.news.mctvideo;

import static com.valvaza.news.mctvideo.VideoScreens.host;
import static com.valvaza.news.mctvideo.VideoScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.mvvm.module.shortvideo.ShortVideoCommentDialogFragment;
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoDetailActivity;
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoFragment;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Jobs 31 and 32: the short-video feed of the Video tab opens the tapped video in the swipe player; its comments. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPlayerTest {
    @Rule public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();

    @Test
    public void tappedShortVideoPlaysInTheSwipePlayer() throws Exception {
        FragmentActivity tab = host(ShortVideoFragment.Companion.newInstance(true, -22, 9), "Sunset on the coast");
        RecyclerView feed = tab.findViewById(R.id.rv_short_video_list);
        feed.getChildAt(1).performClick();
        Intent started = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(ShortVideoDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(ShortVideoDetailActivity.class, started).setup().get();
        waitFor(player.getWindow().getDecorView(), "Sunset on the coast");
    }

    @Test
    public void commentDialogListsTheShortVideosComments() throws Exception { // job 32
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShortVideoCommentDialogFragment dialog = ShortVideoCommentDialogFragment.ShortVideoCommentDialogFragmentFactory.newInstance(301L, 4, false, true);
        dialog.show(a.getSupportFragmentManager(), "comments");
        a.getSupportFragmentManager().executePendingTransactions();
        waitFor(dialog.getDialog().getWindow().getDecorView(), "Looks tasty.");
    }
}

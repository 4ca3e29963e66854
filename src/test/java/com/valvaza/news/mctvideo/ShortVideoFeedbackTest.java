package com.valvaza.news.mctvideo;

import static com.valvaza.news.mctvideo.VideoScreens.host;
import static com.valvaza.news.mctvideo.VideoScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.mvvm.module.shortvideo.FeedbackDialog;
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoFragment;
import com.valvaza.news.server.StubServer;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Job 33 (and the feed of job 31): a short video's card close opens the feedback dialog; a complaint with a reason reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedbackTest {
    @Rule public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();

    @Test
    public void complaintWithAReasonReachesTheServer() throws Exception {
        ShortVideoFragment feed = ShortVideoFragment.Companion.newInstance(true, -22, 9);
        View list = host(feed, "Street food in one minute").findViewById(R.id.rv_short_video_list);
        ((RecyclerView) list).getChildAt(0).findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        FeedbackDialog dialog = null;
        for (Fragment f : feed.getChildFragmentManager().getFragments()) if (f instanceof FeedbackDialog) dialog = (FeedbackDialog) f;
        RecyclerView rows = dialog.requireView().findViewById(R.id.rv_feedback);
        rows.getChildAt(2).performClick(); // "complaint": the reasons of the server
        ShadowLooper.idleMainLooper();
        waitFor(rows, "Spam");
        rows.getChildAt(1).performClick();
        dialog.requireView().findViewById(R.id.tv_sure).performClick();
        for (int i = 0; i < 50 && reports().isEmpty(); i++) waitFor(list, "Sunset on the coast");
        assertEquals(1, reports().size());
        assertTrue(reports().get(0).toString().contains("Spam"));
        assertTrue(reports().get(0).toString().contains("301"));
    }

    /** The server stand-in's complaints (its store has no route that lists them). */
    private static List<?> reports() throws Exception {
        Field f = StubServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(StubServer.running());
        Method all = store.getClass().getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        return (List<?>) all.invoke(store, "reports");
    }
}

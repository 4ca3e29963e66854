/*
 * Two tests of FeedbackDialog, the dialog that the short-video feed opens. The first hosts
 * ShortVideoFragment with VideoScreens.host and taps the first card's close icon until a
 * FeedbackDialog appears among the feed's child fragments. It then opens the complaint row, picks
 * the reason at row 1 and confirms, then polls the server's reports table. The second builds the
 * dialog directly with one reason and sends its arguments through a Parcel. It then shows the
 * dialog on a bare activity and checks that the reason is still listed.
 */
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
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Job 33 (and the feed of job 31): a short video's card close opens the feedback dialog; a complaint with a reason reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedbackTest {
    @Rule public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();

    @Test
    public void complaintWithAReasonReachesTheServer() throws Exception {
        // The arguments true, -22 and 9 are passed as the other short-video tests pass them; host
        // returns once the given title is on screen.
        ShortVideoFragment feed = ShortVideoFragment.Companion.newInstance(true, -22, 9);
        View list = host(feed, "Street food in one minute").findViewById(R.id.rv_short_video_list);
        FeedbackDialog dialog = null;
        // Each pass clicks again and then searches the child fragments; if 100 passes find no
        // dialog, it stays null and requireView below throws.
        for (int i = 0; i < 100 && dialog == null; i++) { // the close opens the dialog once the server's reasons have come
            ((RecyclerView) list).getChildAt(0).findViewById(R.id.iv_close).performClick();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (Fragment f : feed.getChildFragmentManager().getFragments()) if (f instanceof FeedbackDialog) dialog = (FeedbackDialog) f;
        }
        // The rows are addressed by index, so reordering the dialog's options moves which row
        // these clicks hit.
        RecyclerView rows = dialog.requireView().findViewById(R.id.rv_feedback);
        rows.getChildAt(2).performClick(); // "complaint": the reasons of the server
        ShadowLooper.idleMainLooper();
        waitFor(rows, "Spam");
        // Row 1 is picked once "Spam" is listed; the report checked below must carry that text and
        // the reason id 301.
        rows.getChildAt(1).performClick();
        dialog.requireView().findViewById(R.id.tv_sure).performClick();
        // Polls up to 100 times, each a 20 ms sleep plus 100 ms of looper time, until the server
        // holds a report.
        for (int i = 0; i < 100 && reports().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Exactly one report: one confirm sends one complaint.
        assertEquals(1, reports().size());
        assertTrue(reports().get(0).toString().contains("Spam"));
        assertTrue(reports().get(0).toString().contains("301"));
    }

    @Test
    public void dialogRestoredFromParceledArgumentsOpens() throws Exception {
        // One reason, id 301 with text "Spam", is handed to the dialog as its arguments.
        FeedbackDialog dialog = FeedbackDialog.Companion.newInstance(java.util.Collections.singletonList(
                new com.valvaza.news.mctreport.bean.ReportReasonBean(301, "Spam", 0, null, 0)), 0, 1L);
        android.os.Parcel parcel = android.os.Parcel.obtain(); // after process death the arguments come back from a parcel
        parcel.writeBundle(dialog.getArguments());
        parcel.setDataPosition(0);
        // The bundle is read back with the dialog's class loader so the parcelled reason beans can
        // be rebuilt.
        dialog.setArguments(parcel.readBundle(FeedbackDialog.class.getClassLoader()));
        parcel.recycle();
        androidx.fragment.app.FragmentActivity a = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        dialog.show(a.getSupportFragmentManager(), "feedback");
        ShadowLooper.idleMainLooper();
        RecyclerView rows = dialog.requireView().findViewById(R.id.rv_feedback);
        rows.getChildAt(2).performClick(); // "complaint": the reasons it was given
        ShadowLooper.idleMainLooper();
        // The complaint row lists "Spam" from the arguments read back from the parcel.
        waitFor(rows, "Spam");
    }

    private List<?> reports() {
        return com.valvaza.news.server.LoggedIn.records(appRule.server, "reports");
    }
}

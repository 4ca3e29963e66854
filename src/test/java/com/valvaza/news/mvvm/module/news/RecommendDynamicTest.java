/*
 * Robolectric test that opens RecommendDynamicActivity while not logged in, passing the id of a
 * tapped dynamic, and checks what the first row shows. It pumps the main looper until the list has
 * items, reads the nickname and the topic text from the holder at position 0, then taps that row's
 * follow button and expects the next started activity to be SmsLoginActivity.
 */
package com.valvaza.news.mvvm.module.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 16: the recommended dynamics from the server, the tapped one first with its text; following an author while logged out asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendDynamicTest {
    /**
     * Provides the application context that the intent below is built with.
     */
    @Rule
    public final AppRule appRule = new AppRule();

    @Test
    public void recommendedDynamicsShowTheTappedDynamicFirstAndFollowNeedsLogin() throws Exception {
        DeviceSession.syncWelcome();
        // The activity reads the dynamic id 120 from this intent extra.
        android.content.Intent tapped = new android.content.Intent(appRule.app, RecommendDynamicActivity.class).putExtra("recommend_dynamic_id", 120L);
        RecommendDynamicActivity page = Robolectric.buildActivity(RecommendDynamicActivity.class, tapped).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.rvRecommendDynamic);
        // Each pass sleeps 20 ms and then runs 100 ms of main-looper time, for at most 100 passes.
        // The loop stops as soon as the adapter has items and does not fail by itself if none
        // arrive.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // A last idle runs any layout posted after the data arrived; without it the holder for
        // position 0 can still be null.
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Sokha", ((TextView) row.itemView.findViewById(R.id.tvNickName)).getText().toString());
        assertEquals("Morning run by the river with friends.", ((com.valvaza.news.mctbase.widget.TopicExpandableTextView) row.itemView
                .findViewById(R.id.tv_topic_text)).getTopicTextView().getText().toString());
        // No looper idling follows the click, so the login screen must be started synchronously
        // for the next assertion to see it.
        row.itemView.findViewById(R.id.btn_follow_state).performClick();
        assertEquals(SmsLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

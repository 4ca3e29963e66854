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

/** Job 16: recommended dynamics from the server; following an author while logged out asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendDynamicTest {
    @Rule
    public final AppRule appRule = new AppRule();

    @Test
    public void recommendedDynamicsShowTheServersPostsAndFollowNeedsLogin() throws Exception {
        DeviceSession.syncWelcome();
        RecommendDynamicActivity page = Robolectric.buildActivity(RecommendDynamicActivity.class).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.rvRecommendDynamic);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Dara", ((TextView) row.itemView.findViewById(R.id.tvNickName)).getText().toString());
        row.itemView.findViewById(R.id.btn_follow_state).performClick();
        assertEquals(SmsLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

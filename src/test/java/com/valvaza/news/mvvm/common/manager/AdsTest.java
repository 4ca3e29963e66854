/*
 * Checks ADManager's ad switches and the ad row of VideoNewsAdapter. switches() fetches the
 * welcome answer through ApiManager and overrides its master switch. It hands the settings to
 * ADManager.INSTANCE as the splash does, then waits until the news-list AdNativeAdmob position
 * matches that switch. Each test sets the switches itself before relying on them. waitFor polls
 * without failing, so every wait is followed by an assertion, and shows matches a shown TextView
 * with exactly the text.
 */
package com.valvaza.news.mvvm.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Job 76: the ad switches of the welcome answer open the ad positions (ADManager); a list shows the ad row, whose close button removes it. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public final AppRule appRule = new AppRule();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of a 20 ms sleep plus up to 100 ms of main-looper time; it returns
        // quietly when time runs out.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean shows(View v, String text) {
        // isShown needs the view and every ancestor to be visible, and the match is exact, unlike
        // VideoScreens.shows.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }


    /** The switches as the app gets them: the server's welcome answer, handed to ADManager as the splash does. */
    private WelcomeBean.AdSettingsBean switches(int master) throws InterruptedException {
        // The welcome arguments are passed as they stand; only ad_settings is kept.
        WelcomeBean.AdSettingsBean settings = ApiManager.getInstance().getApi().getWelcome("", "1", "1x1", "", "", "", "1").blockingFirst().getResult().getAd_settings();
        settings.setMaster_switch_status(master);
        ADManager.INSTANCE.setUpADSwitchState(settings);
        // The wait is on the news-list position: open when master is 1, closed otherwise.
        waitFor(() -> ADManager.INSTANCE.isAdPositionOpen(ADManager.AdPositionNewsList, ADManager.AdNativeAdmob) == (master == 1));
        return settings;
    }

    @Test
    public void theSwitchesOpenOnlyThePositionsTheyName() throws Exception {
        WelcomeBean.AdSettingsBean settings = switches(1);
        assertTrue(ADManager.INSTANCE.isAdPositionOpen(ADManager.AdPositionVideoList, ADManager.AdNativeAdmob));
        assertFalse(ADManager.INSTANCE.isAdPositionOpen(ADManager.AdPositionMissionCenter, ADManager.AdNativeAdmob));
        // The TYPE_GOOGLE reward unit comes from the served settings; TYPE_FACEBOOK has none, so
        // it is null.
        assertEquals("reward-unit-1", ADManager.INSTANCE.getRewardADUnit(ADManager.TYPE_GOOGLE));
        assertNull(ADManager.INSTANCE.getRewardADUnit(ADManager.TYPE_FACEBOOK));
        settings.getSetting_list().get(1).getAdDeviceSetting().setStatus(0); // the device setting closes the reward
        ADManager.INSTANCE.setUpADSwitchState(settings);
        waitFor(() -> ADManager.INSTANCE.getRewardADUnit(ADManager.TYPE_GOOGLE) == null);
        assertNull(ADManager.INSTANCE.getRewardADUnit(ADManager.TYPE_GOOGLE));
        switches(0); // the master switch closes all
        assertFalse(ADManager.INSTANCE.isAdPositionOpen(ADManager.AdPositionVideoList, ADManager.AdNativeAdmob));
    }

    @Test
    public void aListShowsTheAdRowAndItsCloseButtonReachesTheList() throws Exception {
        switches(1);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before any view is inflated, so the adapter's rows resolve the app's
        // attributes.
        a.setTheme(R.style.AppTheme); // the app's theme, as its screens have it
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(a);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(a));
        a.setContentView(list);
        com.valvaza.news.video.adapter.VideoNewsAdapter adapter = new com.valvaza.news.video.adapter.VideoNewsAdapter(a);
        adapter.bindToRecyclerView(list);
        adapter.setChannelNo(4);
        adapter.setOnItemChildClickListener((ad, view, position) -> adapter.removeAdAt(position)); // as VideoListFragment does
        com.valvaza.news.mctvideo.entity.VideoNews point = new com.valvaza.news.mctvideo.entity.VideoNews();
        point.setTitle("RP");
        // A single item goes in, and the adapter adds the ad row with it; the test waits for that
        // row's Learn more text.
        adapter.addNewsWithAd(new ArrayList<>(java.util.Collections.singletonList(point)));
        View root = a.getWindow().getDecorView();
        waitFor(() -> shows(root, "Learn more"));
        assertTrue(shows(root, "Learn more"));
        // The close button's click reaches the child-click listener, which removes the ad at its
        // position.
        root.findViewById(R.id.iv_close_ad).performClick();
        waitFor(() -> !shows(root, "Learn more"));
        assertFalse(shows(root, "Learn more"));
        // Only the RP item is left once the ad row is gone.
        assertEquals(1, adapter.getData().size());
    }
}

/*
 * Hosts UserShortVideoFragment for user 2, waiting until a seeded title shows. The first test then
 * checks that another seeded title is absent. The second taps the first card and replays the
 * started intent to build MyShortVideoDetailActivity, which must show the same title.
 */
package com.valvaza.news.mctvideo;

import static com.valvaza.news.mctvideo.VideoScreens.host;
import static com.valvaza.news.mctvideo.VideoScreens.shows;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import com.valvaza.news.mvvm.module.shortvideo.UserShortVideoFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 34: a user's short videos on the user page. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoUserPageTest {
    @Rule public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();

    @Test
    public void userPageListsOnlyThatUsersShortVideos() throws Exception {
        // The arguments 2 and 0L are passed as they stand.
        FragmentActivity page = host(UserShortVideoFragment.Companion.newInstance(2, 0L), "Sunset on the coast");
        // host has already waited for the list to show its first title, so this absence is checked
        // after the list loaded, not before.
        assertFalse(shows(page.getWindow().getDecorView(), "Street food in one minute"));
    }

    @Test
    public void aVideoOfTheUserPageOpensInItsPlayer() throws Exception { // job 34, 50
        FragmentActivity page = host(UserShortVideoFragment.Companion.newInstance(2, 0L), "Sunset on the coast");
        ((androidx.recyclerview.widget.RecyclerView) page.findViewById(com.valvaza.newspro.R.id.rv_short_video_list)).getChildAt(0).performClick();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        // This page opens MyShortVideoDetailActivity, not the feed's ShortVideoDetailActivity.
        android.app.Activity player = org.robolectric.Robolectric.buildActivity(com.valvaza.news.mvvm.module.shortvideo.MyShortVideoDetailActivity.class, started).setup().get();
        com.valvaza.news.mctvideo.VideoScreens.waitFor(player.getWindow().getDecorView(), "Sunset on the coast");
    }
}

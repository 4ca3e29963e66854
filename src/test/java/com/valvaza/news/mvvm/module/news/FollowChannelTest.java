/*
 * Robolectric tests of the Following page: each logs in as member 2 against AppRule's test server,
 * builds MainActivity, moves its ViewPager to the fifth page and reads the follow-channel
 * RecyclerView through its FollowListAdapter. The feed and the follow calls finish asynchronously,
 * so every read is preceded by AppRule.settle on a condition. The first and third tests make
 * member 2 follow member 3 through the Koin-provided RelationshipRepository. The second makes the
 * same follow by tapping a suggested friend's button, then checks the follow mark the server
 * recorded.
 */
package com.valvaza.news.mvvm.module.news;

import static com.valvaza.news.launch.AppRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository;
import com.valvaza.news.mvvm.module.news.adapter.FollowListAdapter;
import com.valvaza.news.mvvm.module.news.entity.FollowChannelListEntity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.stream.Collectors;

/** Job 14: the Following channel shows the followed author's items and the friends the server suggests. */
@RunWith(RobolectricTestRunner.class)
public class FollowChannelTest {
    /**
     * Supplies the application context and the test server that every call below reads or writes
     * through.
     */
    @Rule
    public final AppRule appRule = new AppRule();


    @Test
    public void followingChannelShowsTheFollowedAuthorsItemsAfterTheFriendSuggestions() throws Exception {
        // Stored before any screen is built, because the assertions below compare English text.
        SpUtils.putString(appRule.app, "lan_code", "en");
        LoggedIn.as(appRule.server, appRule.app, 2);
        ((RelationshipRepository) GlobalContext.get().getKoin().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(RelationshipRepository.class), null, null)).follow(3L, 1).subscribe(); // Dara follows Sokha
        // subscribe() on the line above returns without waiting, so this blocks until the server
        // holds at least one "marks" record.
        settle(() -> !LoggedIn.records(appRule.server, "marks").isEmpty()); // before the channel first asks for its feed
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ViewPager pager = c.get().findViewById(R.id.viewPager);
        // The pager must exist and hold all five pages before index 4, the last page, can be
        // selected.
        settle(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(4);
        // requireView throws IllegalStateException if the fragment returned for page 4 has no view
        // yet, so the test fails here rather than later on a null list.
        RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4).requireView().findViewById(R.id.rv_follow_channel);
        FollowListAdapter adapter = (FollowListAdapter) list.getAdapter();
        // Waits for exactly five entries, so the order asserted next is the complete feed.
        settle(() -> adapter.getData().size() == 5);
        assertEquals("[4105, 4097, 4099, 4099, 4101]", adapter.getData().stream().map(FollowChannelListEntity::getItem_type).collect(Collectors.toList()).toString());
        assertEquals("Football team wins the cup", adapter.getData().get(2).getTitle());
        FollowChannelListEntity friends = adapter.getData().get(0);
        assertEquals(1, friends.getRecommendFriendData().size()); // Sokha, whom Dara follows; not Dara herself
        assertEquals(1, friends.getRecommendFriendData().get(0).getRelationship());
        // Runs the activity through its teardown so it does not outlive the test.
        c.pause().stop().destroy();
    }

    /** Job 14: a follow from the suggestions, then a re-tap of the Following tab asks for the feed again, which lists his items. */
    @Test
    public void followOnASuggestedFriendReachesTheServerAndARetapOfTheTabListsHisItems() throws Exception {
        SpUtils.putString(appRule.app, "lan_code", "en");
        LoggedIn.as(appRule.server, appRule.app, 2);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ViewPager pager = c.get().findViewById(R.id.viewPager);
        settle(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(4);
        RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4).requireView().findViewById(R.id.rv_follow_channel);
        // The follow button sits inside the nested rcvList of the outer list's first row, so both
        // lists must have laid out a child before it can be found.
        settle(() -> list.getChildCount() > 0 && ((RecyclerView) list.getChildAt(0).findViewById(R.id.rcvList)).getChildCount() > 0);
        android.widget.TextView follow = ((RecyclerView) list.getChildAt(0).findViewById(R.id.rcvList)).getChildAt(0).findViewById(R.id.btn_follow_state);
        assertEquals(c.get().getString(R.string.follow), follow.getText().toString()); // Sokha, whom Dara does not follow yet
        follow.performClick();
        // The button's text changes only after the follow call returns, so the test polls for it.
        settle(() -> follow.getText().toString().equals(c.get().getString(R.string.follow_state_following)));
        assertEquals(c.get().getString(R.string.follow_state_following), follow.getText().toString());
        // Exactly one mark with this key, built from follower 2 and followed member 3, shows that
        // one tap sent one follow.
        assertEquals(1, LoggedIn.records(appRule.server, "marks").stream().filter(m -> m.get("key").getAsString().equals("follow|member:2|3")).count());
        ((android.view.ViewGroup) ((android.view.ViewGroup) c.get().findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(4).performClick(); // the Following tab again
        // The adapter is read again after the tab tap so the wait below sees the refreshed data.
        FollowListAdapter adapter = (FollowListAdapter) list.getAdapter();
        // Waits until the feed holds more than one entry.
        settle(() -> adapter.getData().size() > 1);
        assertTrue(adapter.getData().stream().anyMatch(e -> "Football team wins the cup".equals(e.getTitle()))); // Sokha's
        c.pause().stop().destroy();
        // The singleton keeps follow states across tests in the same process, so clearing it stops
        // this follow from reaching later tests.
        com.valvaza.news.mvvm.common.manager.FollowStateManager.INSTANCE.clear(); // the follow it spread to other screens
    }

    @Test
    public void aFollowingVideoRowShowsItsTimeAndOpensTheVideo() throws Exception { // job 9 from the Following channel
        SpUtils.putString(appRule.app, "lan_code", "en");
        LoggedIn.as(appRule.server, appRule.app, 2);
        ActivityController<MainActivity> c = appRule.track(Robolectric.buildActivity(MainActivity.class)).setup().visible();
        ((RelationshipRepository) GlobalContext.get().getKoin().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(RelationshipRepository.class), null, null)).follow(3L, 1).subscribe(); // Dara follows Sokha
        // Unlike the first test, the follow is sent after the activity is built and nothing waits
        // for its mark before the page is opened.
        ViewPager pager = c.get().findViewById(R.id.viewPager);
        settle(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(4);
        RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4).requireView().findViewById(R.id.rv_follow_channel);
        // At least five entries are needed because position 4 is read below.
        settle(() -> list.getAdapter().getItemCount() >= 5);
        // A RecyclerView binds only rows near the visible range, so the list is scrolled before a
        // holder for position 4 is asked for.
        list.scrollToPosition(4);
        settle(() -> list.findViewHolderForAdapterPosition(4) != null);
        android.view.View row = list.findViewHolderForAdapterPosition(4).itemView; // Sokha's video (4101)
        // The expected text is the formatted timestamp followed by exactly four spaces.
        assertEquals(com.valvaza.news.mctutils.TimeUtils.formatTimestamp(1765750000000L) + "    ", ((android.widget.TextView) row.findViewById(R.id.tvTime)).getText().toString()); // no "null" after the date
        row.performClick();
        // getNextStartedActivity removes the intent from the queue, so only the intent started by
        // the row click is read here.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(com.valvaza.news.mctvideo.activity.VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 makes a missing extra fail the assertion instead of throwing.
        assertEquals(106L, started.getLongExtra("newsId", 0));
    }
}

/*
 * Works the follow marks on the server held by AppRule. Each test logs in as member 2 and removes
 * every follow mark first, so follows() reflects only what the test did. One test opens member 3's
 * page, follows through its button and checks that the fans count opens the fans list. The other
 * seeds a follow mark, opens the following list, and unfollows from the row. started builds each
 * screen's launch intent from a host activity.
 */
package com.valvaza.news.mctmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mvvm.module.relationship.RelationshipListActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 51 (a user's home page, follow) and 52 (follow and fans lists) against the server's follow marks. */
@RunWith(RobolectricTestRunner.class)
public class RelationshipTest {
    @Rule
    public final AppRule appRule = new AppRule();
    /**
     * Mark keys join kind, follower and target with '|'; this one is member 2 following member 3.
     */
    private static final String DARA_FOLLOWS_SOKHA = "follow|member:2|3";

    @Before
    public void setUp() {
        LoggedIn.as(appRule.server, appRule.app, 2); // Dara, member 2
        // Clears all follow marks, whatever the seed holds, so each test starts with none.
        LoggedIn.records(appRule.server, "marks").removeIf(m -> m.get("key").getAsString().startsWith("follow|"));
    }

    private boolean follows() {
        // find returns null when no mark has this key.
        return LoggedIn.find(appRule.server, "marks", "key", DARA_FOLLOWS_SOKHA) != null;
    }

    /** What a screen of the app starts (the page's own start method needs an activity to start from). */
    private static Intent started(java.util.function.Consumer<android.app.Activity> start) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        start.accept(host);
        // The intent is read before the host goes away and is then built into the real screen.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aUserPageShowsTheServersUserAndFollowsThem() {
        Intent page = started(host -> UserDynamicActivity2.start(host, 3, 0));
        UserDynamicActivity2 a = Robolectric.buildActivity(UserDynamicActivity2.class, page).setup().visible().get();
        TextView name = a.findViewById(R.id.tv_userName);
        // The page fills the name from the server, so this waits for it.
        MineTabTest.settle(() -> name.getText().toString().startsWith("Sokha"));
        assertTrue(name.getText().toString(), name.getText().toString().startsWith("Sokha"));
        // The follow button should create the mark on the server; follows() is polled until it
        // does.
        a.findViewById(R.id.fsb).performClick();
        MineTabTest.settle(this::follows);
        assertTrue(follows());
        a.findViewById(R.id.rl_fanse_count).performClick();
        Intent fans = shadowOf(a).getNextStartedActivity();
        assertEquals(RelationshipListActivity.class.getName(), fans.getComponent().getClassName());
        // The default true makes a missing extra fail; false marks the fans list.
        assertFalse(fans.getBooleanExtra("bundle_key_is_follow_list", true));
    }

    @Test
    public void theFollowingListShowsWhomTheUserFollowsAndUnfollowsFromTheRow() {
        // Seeds the follow mark before the list opens, so the list has one row to show.
        LoggedIn.add(appRule.server, "marks", "key", DARA_FOLLOWS_SOKHA, "kind", "follow", "user", "member:2", "target", 3, "time", 1L);
        Intent list = started(host -> RelationshipListActivity.start(host, true, 2));
        RelationshipListActivity a = Robolectric.buildActivity(RelationshipListActivity.class, list).setup().visible().get();
        RecyclerView rows = a.findViewById(R.id.rv_relationship);
        MineTabTest.settle(() -> rows.getChildCount() > 0);
        // The title confirms that passing true in start opens the following list for member 2.
        assertEquals(a.getString(R.string.following_list), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Sokha", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        // Tapping the row's follow-state button unfollows, which should remove the mark on the
        // server.
        rows.getChildAt(0).findViewById(R.id.btn_follow_state).performClick();
        MineTabTest.settle(() -> !follows());
        assertFalse(follows());
    }
}

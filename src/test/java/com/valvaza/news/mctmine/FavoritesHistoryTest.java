/*
 * Drives the favorites and history screens against the server object held by AppRule. Each test
 * logs in as member 2, seeds one server record and opens the screen. It then hands the screen to
 * editAndDeleteFirst, which waits for the first row, checks its title and author, and deletes the
 * row through edit mode and the confirm dialog. The test then checks that the server no longer
 * holds the record. The polling helper settle and the text dump texts are borrowed from
 * MineTabTest and NotificationTest.
 */
package com.valvaza.news.mctmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctmine.activity.FavoriteActivity;
import com.valvaza.news.mctmine.activity.HistoryActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 48 and 49: favorites and reading history list what the server holds for the user, and Edit deletes there too. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesHistoryTest {
    @Rule
    public final AppRule appRule = new AppRule();

    private static String firstTitle(RecyclerView list) {
        // Reads only the first child view, so it needs at least one laid-out row; the caller waits
        // for that before calling it.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Shows the list with the row's author, then selects its first row in edit mode and deletes it. */
    private static void editAndDeleteFirst(Activity a, String title, String author) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // settle returns silently when it runs out of rounds, so the assert below does the
        // failing, with every text on the screen as its message to show what was displayed
        // instead.
        MineTabTest.settle(() -> list.getChildCount() > 0);
        assertTrue(NotificationTest.texts(a.getWindow().getDecorView()), list.getChildCount() > 0);
        assertEquals(title, firstTitle(list));
        assertEquals(author, ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Edit mode has to be on before the row tap, which is why the delete bar's visibility is
        // checked first; the row tap then selects the row for deletion.
        SettingsTest.touch(a.findViewById(R.id.tvEdit));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlDelete).getVisibility());
        list.getChildAt(0).performClick();
        SettingsTest.touch(a.findViewById(R.id.tvDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
        // The rows vanish only after the delete reaches the server and the list reloads, so this
        // polls the adapter's item count rather than assuming the click acted at once.
        MineTabTest.settle(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aFavoriteIsListedAndGoneAfterDelete() {
        LoggedIn.as(appRule.server, appRule.app, 2);
        // The key joins kind, user and target with '|'; target 102 is the article whose title and
        // author the helper expects to see in the first row.
        LoggedIn.add(appRule.server, "marks", "key", "favorite|member:2|102", "kind", "favorite", "user", "member:2", "target", 102, "time", 1L);
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class).setup().visible().get();
        editAndDeleteFirst(a, "New bridge links two provinces", "Dara");
        // Matches on the exact key, so the check fails if the delete left this favorite on the
        // server.
        assertTrue(LoggedIn.records(appRule.server, "marks").stream().noneMatch(m -> "favorite|member:2|102".equals(m.get("key").getAsString())));
    }

    @Test
    public void aReadArticleIsInTheHistoryAndGoneAfterDelete() {
        LoggedIn.as(appRule.server, appRule.app, 2);
        // History records carry no key, so the check below looks for any record of member 2;
        // article 103 is the one whose title the helper expects.
        LoggedIn.add(appRule.server, "history", "user", "member:2", "news_id", 103, "time", 1L);
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().visible().get();
        editAndDeleteFirst(a, "Football team wins the cup", "Sokha");
        assertTrue(LoggedIn.records(appRule.server, "history").stream().noneMatch(h -> h.get("user").getAsString().equals("member:2")));
    }
}

/*
 * Opens the notifications screen the way the top message icon does, for member 2 who has a reply
 * on their article. It waits until the reply's text and author show in the list, then checks that
 * tapping the row starts the article's detail screen with its id. texts, which dumps every text
 * under a view, is shared with FavoritesHistoryTest.
 */
package com.valvaza.news.mctmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mvvm.module.notify.NotificationActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 50: the notifications list the replies that others wrote on the user's articles, and a row opens the article. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Rule
    public final AppRule appRule = new AppRule();

    /**
     * Walks the view tree depth first and adds each TextView's text on its own line, children in
     * order. Views that are neither a TextView nor a ViewGroup add nothing. The result serves for
     * contains checks and as assertion messages.
     */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void aReplyOnTheUsersArticleIsListed() {
        LoggedIn.as(appRule.server, appRule.app, 2); // Dara, whose article 101 Sokha commented on
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The launcher needs an activity to start from, so a bare host activity is used. Its
        // started intent is then built into the real screen so it gets the launcher's extras.
        NotificationActivity.Launcher.start(host, true); // as the top message icon opens it
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class, org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup().visible().get();
        View list = a.findViewById(R.id.rv_message);
        // Replies load from the server, so this polls the dumped text until the reply appears.
        MineTabTest.settle(() -> texts(list).contains("Great race this year!"));
        assertTrue(texts(list), texts(list).contains("Great race this year!"));
        assertTrue(texts(list).contains("Sokha"));
        ((androidx.recyclerview.widget.RecyclerView) list).getChildAt(0).performClick();
        android.content.Intent article = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(com.valvaza.news.mctnews.detail.activity.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(101L, article.getLongExtra("detail_id", 0));
    }
}

/*
 * Drives the Mine tab of MainActivity, and the screens it opens, against the server held by
 * AppRule. openMine builds MainActivity and switches to the tab. tapTool finds a tool by its shown
 * name, and nextStarted reads which activity a tap started. settle, also used by the sibling test
 * classes, repeatedly lets background work and the main looper run until a condition holds or its
 * rounds run out. setUp fixes the language and clears sticky EventBus events before each test.
 */
package com.valvaza.news.mctmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctmine.activity.ApplyWeMediaActivity;
import com.valvaza.news.mctmine.activity.HistoryActivity;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Job 47 (the Mine tab), 55 (wallet and coin pages), 56 (we-media tools) and 57 (account cancellation) from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule
    public final AppRule appRule = new AppRule();

    /**
     * Taken from the rule in setUp, so it is the same application the server and screens use.
     */
    private Application app;
    /**
     * Set by openMine; the helpers text, tapTool and nextStarted read it, so they need openMine to
     * have run.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = appRule.app;
        // Stores the language code "en" before any screen opens; the text assertions below are in
        // English.
        SpUtils.putString(app, "lan_code", "en");
        // Sticky events stay on the default EventBus, so a LoginEvent left by one test would
        // otherwise reach the next test's subscribers as they register.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Checks the condition first, then for up to 80 rounds sleeps 20 ms of real time for
     * background threads and runs main-looper tasks due within 100 ms. The worst case is about 1.6
     * s real and 8 s of looper time. It returns quietly on timeout, so callers assert after it.
     */
    static void settle(BooleanSupplier until) {
        for (int i = 0; i < 80 && !until.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // BooleanSupplier-based callers declare no checked exceptions, so an interrupt is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private void openMine() {
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so clicks and layout behave as on screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rlMine).performClick();
        // Runs the work the tab switch posted, so the Mine views are populated before the caller
        // reads them.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the tool of the given name in a tool row of the Mine tab. */
    private void tapTool(int recycler, int name) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the tool rows drop a second tap within 500 ms
        RecyclerView tools = main.findViewById(recycler);
        for (int i = 0; i < tools.getChildCount(); i++) {
            View row = tools.getChildAt(i);
            // Matches on the shown name from the string resource, so the tools may be in any
            // order. contentEquals compares the CharSequence without converting a styled text
            // first.
            if (app.getString(name).contentEquals(((TextView) row.findViewById(R.id.tv_name)).getText())) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails loudly when no row shows the name, rather than letting a later nextStarted return
        // null.
        throw new AssertionError("no tool " + app.getString(name));
    }

    private Intent nextStarted() {
        Intent i = shadowOf(main).getNextStartedActivity();
        // Starts made through the activity are checked first. When there are none, the
        // application's queue is read, which catches starts made from the application context.
        return i != null ? i : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loggedInMineShowsTheServersUserAndCoins() {
        LoggedIn.as(appRule.server, app, 2);
        openMine();
        // Name and coin balance arrive from the server, so both are polled before the asserts
        // repeat them with messages.
        settle(() -> text(R.id.tvUsername).startsWith("Dara") && "120".equals(text(R.id.tvCoinValue)));
        assertTrue(text(R.id.tvUsername), text(R.id.tvUsername).startsWith("Dara"));
        assertEquals("120", text(R.id.tvCoinValue));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_count_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_login_btn).getVisibility());
        settle(() -> !text(R.id.tvCoinDrawAd).isEmpty()); // the server's ad icon texts under "Double coins" and the prize wheel
        assertEquals("Up to 2x today", text(R.id.tvCoinDoubleAd));
        assertEquals("Free spin", text(R.id.tvCoinDrawAd));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvCoinDrawAd).getVisibility());
    }

    @Test
    public void aToolTappedLoggedOutOpensLoginAndResumesAfterIt() {
        openMine();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_btn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cl_count_info).getVisibility());
        tapTool(R.id.recycler_common_tools, R.string.mine_common_history);
        Intent login = nextStarted();
        assertEquals(SmsLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent names the Mine fragment as the requester; the LoginEvent below carries
        // the same tag back.
        assertEquals("MineFragment", login.getStringExtra("key_from_tag"));

        JsonObject user = LoggedIn.as(appRule.server, app, 2); // the login screen logs in, then tells who asked
        // Posted sticky so a subscriber that registers later still receives it. The tag
        // "MineFragment" matches the one the login intent carried, and the Mine tab is expected to
        // resume the tapped history tool.
        EventBus.getDefault().postSticky(new LoginEvent(new Gson().fromJson(user, LoginResultBean.class), "MineFragment"));
        ShadowLooper.idleMainLooper();
        assertEquals(HistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Removes the sticky event at once so nothing later in this test sees it again.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void walletTilesOpenTheirPagesAndRechargeIsRefusedWhenBanned() {
        LoggedIn.as(appRule.server, app, 2);
        openMine();
        main.findViewById(R.id.rlayoutCoin).performClick();
        assertTrue(nextStarted().getStringExtra(LifeItemActivity.KEY_LIFE_ITEM_URL).endsWith("/wallet?type=COIN"));
        main.findViewById(R.id.rlayoutExchange).performClick();
        assertTrue(nextStarted().getStringExtra(LifeItemActivity.KEY_LIFE_ITEM_URL).endsWith("/wallet?type=CHANGE"));
        tapTool(R.id.recycler_common_tools, R.string.bill);
        assertTrue(nextStarted().getStringExtra(LifeItemActivity.KEY_LIFE_ITEM_URL).endsWith("/billList"));

        // Stores the risk status the login answer would carry; the next recharge tap reads it and
        // answers with a toast instead of a page.
        SpUtils.putInt(app, "user_risk_status", 3); // the login answer says the account is banned
        tapTool(R.id.recycler_common_tools, R.string.mine_common_phone_recharge);
        assertEquals(app.getString(R.string.account_prohibited), ShadowToast.getTextOfLatestToast());
    }

    /** The coin tiles, the games and the banner come from the server's Mine page and open its pages. */
    @Test
    public void coinTilesAndGamesOpenTheServersPages() {
        LoggedIn.as(appRule.server, app, 2);
        openMine();
        // The coin tiles' titles come from the server's Mine page, so this waits for them before
        // tapping.
        settle(() -> "Lucky draw".equals(text(R.id.tvLetouTitle)));
        assertEquals("Fish game", text(R.id.tvFishTitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlAd).getVisibility());
        // tiles and pages are paired by index, so the two arrays must keep the same length and
        // order.
        int[] tiles = {R.id.rlayoutMall, R.id.rlayoutCoinDraw, R.id.rlayoutCoinDouble, R.id.rlayoutLetou, R.id.rlayoutFish};
        String[] pages = {"/coinMall", "/prizeWheels", "/coinDoubling", "/luckyDraw", "/fishGame"};
        for (int i = 0; i < tiles.length; i++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // a second tap within 500 ms is dropped
            main.findViewById(tiles[i]).performClick();
            // The expected page is the assertion message, so a failure names which tile went
            // wrong.
            assertTrue(pages[i], nextStarted().getStringExtra(LifeItemActivity.KEY_LIFE_ITEM_URL).endsWith(pages[i]));
        }
    }

    @Test
    public void weMediaToolsAskForAnApplicationFirst() {
        LoggedIn.as(appRule.server, app, 2);
        openMine();
        tapTool(R.id.recycler_common_media_tools, R.string.money_detail);
        // Member 2 has no we-media application, so the earnings tool answers with a toast.
        assertEquals(app.getString(R.string.please_apply_media_first), ShadowToast.getTextOfLatestToast());
        tapTool(R.id.recycler_common_media_tools, R.string.to_apply_we_media);
        // The query reports a logged-in member who is not yet a we-media author.
        assertTrue(nextStarted().getStringExtra(LifeItemActivity.KEY_LIFE_ITEM_URL).endsWith("/mediaIntroduction?isLogin=1&isWemedia=0"));
    }

    @Test
    public void theApplicationPageShowsTheFormUntilTheServerHasARefusal() {
        LoggedIn.as(appRule.server, app, 2);
        // Not made visible, since only view visibility and enabled state are read.
        ApplyWeMediaActivity form = Robolectric.buildActivity(ApplyWeMediaActivity.class).setup().get();
        settle(() -> form.findViewById(R.id.scrl_apply_info_content).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.scrl_apply_info_content).getVisibility());
        // The submit button stays disabled on the untouched form.
        assertTrue(!form.findViewById(R.id.btn_submit_apply).isEnabled());

        // The refused-application case is set up by adding a record with status -1 for member 2
        // before a second form opens.
        LoggedIn.add(appRule.server, "media_applies", "member_id", 2, "status", -1);
        ApplyWeMediaActivity refused = Robolectric.buildActivity(ApplyWeMediaActivity.class).setup().get();
        settle(() -> refused.findViewById(R.id.ll_apply_fail_content).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_apply_fail_content).getVisibility());
        LoggedIn.records(appRule.server, "media_applies").clear();
    }

    @Test
    public void cancellationNeedsABoundPhone() {
        JsonObject user = LoggedIn.as(appRule.server, app, 2);
        openMine();
        main.findViewById(R.id.tv_user_error_apply).performClick();
        assertTrue(nextStarted().getStringExtra(LifeItemActivity.KEY_LIFE_ITEM_URL)
                .endsWith("/applyForCancellation?memberId=" + user.get("member_id").getAsLong()));

        // With the stored phone removed, the same tap gives a toast instead of a page, and the
        // member stays logged in.
        SpUtils.remove(app, "user_phone");
        main.findViewById(R.id.tv_user_error_apply).performClick();
        assertEquals(app.getString(R.string.bind_phone_first), ShadowToast.getTextOfLatestToast());
        assertTrue(UserUtils.isLogin());
    }
}

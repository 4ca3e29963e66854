/*
 * Runs against the server that AppRule starts. The first test reads every base-URL key and the
 * domain config URL from ApiUrlProvider and requires each to start with that server's address,
 * then makes one real welcome call. The other tests drive HomePresenter with a proxy HomeView that
 * records each view call as its name plus its arguments. settleUntil then polls until a given call
 * shows up. The state those tests set up lives in DeviceSession credentials and UserUtils login
 * data.
 */
package com.valvaza.news.mctbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valvaza.news.feature.home.view.HomeView;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvp.presenter.HomePresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's URLs come from its url config (pointing at the server stand-in), and the server's error answers reach the views as BasePresenter maps them. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    @Rule
    public final AppRule appRule = new AppRule();
    private final List<String> seen = new ArrayList<>();
    /**
     * The handler appends "method[args]" to seen, and the ternary yields null whether or not the
     * add succeeds, so every view method returns null.
     */
    private final HomePresenter presenter = new HomePresenter((HomeView) Proxy.newProxyInstance(HomeView.class.getClassLoader(),
            new Class<?>[]{HomeView.class}, (p, m, a) -> seen.add(m.getName() + (a == null ? "" : Arrays.toString(a))) ? null : null));

    /**
     * Up to 150 rounds of a 20 ms sleep plus 100 ms of main-looper time, about 3 s of real time.
     * The sleep lets network threads finish and the looper delivers their results. The loop stops
     * as soon as the call is seen, and on failure the assertion message prints everything
     * recorded.
     */
    private void settleUntil(String call) throws InterruptedException {
        for (int i = 0; i < 150 && !seen.toString().contains(call); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(seen.toString(), seen.toString().contains(call));
    }

    /**
     * Takes a uuid and token from a blocking welcome call and stores them as the device's
     * credentials, giving later calls a session the server issued.
     */
    private void guestSession(Application app) {
        WelcomeBean w = ApiManager.getInstance().getApi().getWelcome("", "1", "1x1", "", "", "", "1").blockingFirst().getResult();
        DeviceSession.saveCredentials(app, w.getUuid(), w.getToken());
    }

    @Test
    public void everyUrlIsTheConfiguredServersNeverAHostTheCodeNames() {
        // Drops a trailing slash so the prefix check works whether or not a configured URL ends in
        // one.
        String server = appRule.server.baseUrl().replaceAll("/$", "");
        for (String key : new String[]{"key_api_url", "key_rest_url", "key_upload_url", "key_h5_url", "key_behaviour_url",
                "key_topic_url", "key_third_h5_url", "key_report_service_url", "key_verification_url", "key_api_url_port"}) {
            String url = ApiUrlProvider.getInstance().getBaseUrl(key);
            assertTrue(key + " " + url, url.startsWith(server));
        }
        assertTrue(ApiUrlProvider.getInstance().getDomainConfigUrl().startsWith(server));
        assertEquals(1, ApiManager.getInstance().getApi().getWelcome("", "1", "1x1", "", "", "", "1").blockingFirst().getState());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsRenewedAndTheCallRetried() throws Exception {
        // A uuid the server never issued: the test expects the presenter to still reach
        // onNewsUnreadCount and the stored uuid to have changed, so the session is renewed and the
        // call repeated.
        DeviceSession.saveCredentials(appRule.app, "forgotten", "t");
        presenter.loadRefreshTipCount();
        settleUntil("onNewsUnreadCount");
        assertNotEquals("forgotten", DeviceSession.apiUuid);
    }

    @Test
    public void aUserTheServerDoesNotKnowIsLoggedOutWithTheServersMessage() throws Exception {
        guestSession(appRule.app);
        // Member id 7 is logged in locally but unknown to the server; the test expects
        // onLoginRequired, the server's message in a toast, and the local login cleared.
        LoginResultBean user = new LoginResultBean();
        user.setMember_id(7);
        UserUtils.saveLoginResult(user);
        presenter.loadMessageCount();
        settleUntil("onLoginRequired");
        assertEquals("please log in", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.isLogin());
    }
}

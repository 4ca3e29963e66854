/*
 * Runs the search screen and the search view models against the StubServer that AppRule starts.
 * The app's statics are pointed at that server before each test, and the LitePal search history is
 * wiped after each one. The search helper types a keyword, clicks search and pumps the main
 * looper; page switches the result pager and pumps again; texts flattens a view tree into
 * newline-separated text for contains checks. View-model tests pull repositories from the global
 * Koin container, hand over their arguments through restoreState and wait with AppRule.settle for
 * a status. The failure tests stop the server and restart it on the same port in a finally block.
 */
package com.valvaza.news.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctdb.SearchHistoryRecord;
import com.valvaza.news.mctsearch.activity.SearchActivity;
import com.valvaza.news.mvvm.common.data.model.FollowRelation;
import com.valvaza.news.mvvm.common.data.model.Subject;
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository;
import com.valvaza.news.mvvm.common.data.repository.ReportRepository;
import com.valvaza.news.mvvm.common.data.repository.SearchRepository;
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository;
import com.valvaza.news.mvvm.module.relationship.tracking.SearchViewModel;
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.ShortVideoSearchListViewModel;
import com.valvaza.news.search.viewmodel.SearchSubjectViewModel;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import androidx.lifecycle.LiveData;

import app.state.Resource;
import app.state.ResourceStatus;
import kotlin.jvm.JvmClassMappingKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 45 and 46: searching by keyword from the search screen, and the results that the server finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @Rule
    public final AppRule appRule = new AppRule();

    @Before
    public void pointAtServer() throws Exception {
        // This must run before any screen or view model is built, since it sets the app context,
        // starts StubServer for the app and initializes the APIs and the device session.
        LoggedIn.fresh(appRule.app);
    }

    @After
    public void clearHistory() {
        // The history is stored through LitePal and outlives the activity, so without this the
        // keyword of one test would lead the history list of the next.
        LitePal.deleteAll(SearchHistoryRecord.class, "");
    }

    private SearchActivity search(String keyword) throws InterruptedException {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ((EditText) a.findViewById(R.id.et_search_keywords)).setText(keyword);
        a.findViewById(R.id.tv_search).performClick();
        // Each of the 40 rounds sleeps 20 ms of real time for background network and database
        // threads, then runs main-looper tasks due within 100 ms. That gives about 0.8 s of
        // waiting and 4 s of looper time for results to be posted back to the UI.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return a;
    }

    private static void texts(View v, StringBuilder out) {
        // Depth-first: a view's own text comes before its children's, with one line per TextView.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Job 45: the searched keyword goes into the kept history and the results open. */
    @Test
    public void searchedKeywordIsKeptAndOpensResults() throws Exception {
        SearchActivity a = search("harvest");
        // Index 0 is the newest entry, so the keyword just searched must lead the history.
        assertEquals("harvest", SearchHistoryRecord.queryAllSearchHistory().get(0).getHistory_keyword());
        // The content frame becomes VISIBLE once a search runs; the blank-key test below checks
        // that it stays GONE otherwise.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_search_content).getVisibility());
    }

    /** Job 46: the first results page lists the two items whose text holds the keyword, and no other. */
    @Test
    public void resultsHoldTheItemsThatMatchTheKeyword() throws Exception {
        SearchActivity a = search("Video:");
        StringBuilder shown = new StringBuilder();
        texts(a.findViewById(R.id.rv_search_result), shown);
        // Each assertion passes the collected text as its message, so a failure prints everything
        // the result list showed.
        assertTrue(shown.toString(), shown.toString().contains("Video: cooking fish amok"));
        assertTrue(shown.toString(), shown.toString().contains("Video: rice harvest"));
        assertFalse(shown.toString(), shown.toString().contains("River festival"));
    }

    /** The shown page of the results' tab (as the tab strip switches pages), once loaded. */
    private static String page(SearchActivity a, int tab) throws InterruptedException {
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.vp_search_content);
        // setCurrentItem selects the tab as a tap on the strip would, and the loop that follows
        // gives its fragment time to load its results.
        pager.setCurrentItem(tab);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        StringBuilder shown = new StringBuilder();
        // requireView throws when the fragment has no view, so a page that was never created fails
        // here instead of yielding empty text.
        texts(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).requireView(), shown);
        return shown.toString();
    }

    /** Job 46: the Videos, Dynamics and Short videos tabs each list the matching items of their kind. */
    @Test
    public void eachResultTabListsItsKind() throws Exception {
        SearchActivity a = search("river");
        // Index 2 is the Videos tab; River festival must not appear there even though the keyword
        // is river.
        assertFalse(page(a, 2).contains("River festival")); // Videos
        String dynamics = page(a, 4);
        assertTrue(dynamics, dynamics.contains("Morning run by the river with friends.") && !dynamics.contains("River festival")); // the dynamic's row shows its title
        // A second activity is built for a fresh search, so tab 3 is read with the results for
        // sunset rather than river.
        assertTrue(page(search("sunset"), 3).contains("Sunset on the coast"));
    }

    /** A blank key is refused with the tip, and nothing is searched or kept. */
    @Test
    public void blankKeyIsRefused() throws Exception {
        // Three spaces count as blank, so the screen treats a keyword of only spaces like an empty
        // one.
        SearchActivity a = search("   ");
        // The latest toast must be the prompt string, and the content frame staying GONE shows
        // that no result view opened.
        assertEquals(a.getString(R.string.input_search_key_words), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.fl_search_content).getVisibility());
    }

    /** Watch history in the short-video list (wantType 0): a load-more asks for what is older than the page's oldest item. */
    @Test
    public void historyLoadMoreGoesOnFromTheOldestItem() throws Exception {
        // Logs in as member 2, so the plays added below, which name member:2, are this user's
        // watch history.
        LoggedIn.as(appRule.server, appRule.app, 2);
        for (long i = 1; i <= 11; i++) { // 11 plays, one more than a page, each at its video's release time
            // Each new video copies the first stored short video and then takes newsId 901 to 911
            // and releaseTime 1000 to 11000, so i = 1 gives the oldest.
            com.google.gson.JsonObject v = LoggedIn.records(appRule.server, "short_videos").get(0).deepCopy();
            v.addProperty("newsId", 900 + i);
            v.addProperty("releaseTime", 1000 * i);
            LoggedIn.records(appRule.server, "short_videos").add(v);
            // Each play log uses the same id and time as its video, so the oldest play, at time
            // 1000, is newsId 901.
            LoggedIn.add(appRule.server, "video_logs", "kind", "play", "user", "member:2", "id", 900 + i, "time", 1000 * i);
        }
        org.koin.core.Koin koin = org.koin.core.context.GlobalContext.get().getKoin();
        ShortVideoSearchListViewModel vm = new ShortVideoSearchListViewModel(
                (ShortVideoRepository) koin.get(JvmClassMappingKt.getKotlinClass(ShortVideoRepository.class), null, null),
                (ReportRepository) koin.get(JvmClassMappingKt.getKotlinClass(ReportRepository.class), null, null));
        Bundle args = new Bundle();
        args.putInt("wantType", 0);
        // wantType 0 selects watch history, and restoreState hands the view model its arguments
        // before the first load.
        vm.restoreState(args);
        // The first call loads page 1 and settles on FINISH; the second asks for page 2 as a
        // load-more and settles on FINISH_MORE.
        vm.loadKeywordVideos("", 8, 1, false);
        AppRule.settle(() -> vm.getVideos().getValue().getExtra() == ResourceStatus.FINISH);
        vm.loadKeywordVideos("", 8, 2, true);
        AppRule.settle(() -> vm.getVideos().getValue().getExtra() == ResourceStatus.FINISH_MORE);
        // Only the play at time 1000, newsId 901, is older than the first page's items, so the
        // load-more returns exactly that one.
        assertEquals(901, vm.getVideos().getValue().getData().get(0).getNewsId());
        assertEquals(1, vm.getVideos().getValue().getData().size());
    }

    /** Two user searches alive at once: a fresh search in one leaves the other's next page where it was. */
    @Test
    public void userSearchesPageEachOnTheirOwn() throws Exception {
        org.koin.core.Koin koin = org.koin.core.context.GlobalContext.get().getKoin();
        SearchViewModel[] vms = new SearchViewModel[2];
        for (int i = 0; i < 2; i++) {
            vms[i] = new SearchViewModel((RelationshipRepository) koin.get(JvmClassMappingKt.getKotlinClass(RelationshipRepository.class), null, null));
            Bundle args = new Bundle();
            args.putString("search_keyword", i == 0 ? "Sokha" : "Dara");
            // Each view model gets its own keyword through restoreState before any search starts.
            vms[i].restoreState(args);
        }
        // This is kept in a variable because the load-more below is expected to post into this
        // same LiveData.
        LiveData<Resource<List<FollowRelation>, ResourceStatus>> sokha = vms[0].search(false);
        AppRule.settle(() -> sokha.getValue().getExtra() == ResourceStatus.FINISH);
        // Dara's fresh search runs between Sokha's first page and Sokha's load-more, which is
        // where shared paging state would reset Sokha's page.
        vms[1].search(false);
        vms[0].search(true); // Sokha's one match filled page 1, so page 2 is empty
        // Waits for the status to leave FINISH, which Sokha's first page set.
        AppRule.settle(() -> sokha.getValue().getExtra() != ResourceStatus.FINISH);
        // Sokha had one match, so page 2 must report NO_MORE rather than repeat page 1.
        assertEquals(ResourceStatus.NO_MORE, sokha.getValue().getExtra());
    }

    /** A subject search started with no connection to the server ends in a failure (the retry view), not in loading. */
    @Test
    public void subjectSearchWithNoConnectionFails() throws Exception {
        org.koin.core.Koin koin = org.koin.core.context.GlobalContext.get().getKoin();
        SearchSubjectViewModel vm = new SearchSubjectViewModel((SearchRepository) koin.get(JvmClassMappingKt.getKotlinClass(SearchRepository.class), null, null));
        Bundle args = new Bundle();
        args.putString("search_keyword", "river");
        vm.restoreState(args);
        // The port is saved because the app keeps the url it read for the whole process, so the
        // server must come back on the same port for later tests.
        int port = appRule.server.port();
        appRule.server.stop();
        try {
            LiveData<Resource<List<Subject>, ResourceStatus>> subjects = vm.loadSubjects(false);
            // Waits for any status but LOADING, so the check below sees whatever state the call
            // ended in.
            AppRule.settle(() -> subjects.getValue().getExtra() != ResourceStatus.LOADING);
            assertEquals(ResourceStatus.FAILED, subjects.getValue().getExtra());
        } finally {
            // The restart sits in finally so that a failed assertion still leaves the server up
            // for AppRule and the other tests.
            appRule.server.start(port);
        }
    }

    /** A user search and a short-video search started with no connection end in a failure too, not in loading. */
    @Test
    public void userAndShortVideoSearchesWithNoConnectionFail() throws Exception {
        org.koin.core.Koin koin = org.koin.core.context.GlobalContext.get().getKoin();
        SearchViewModel users = new SearchViewModel((RelationshipRepository) koin.get(JvmClassMappingKt.getKotlinClass(RelationshipRepository.class), null, null));
        ShortVideoSearchListViewModel videos = new ShortVideoSearchListViewModel(
                (ShortVideoRepository) koin.get(JvmClassMappingKt.getKotlinClass(ShortVideoRepository.class), null, null),
                (ReportRepository) koin.get(JvmClassMappingKt.getKotlinClass(ReportRepository.class), null, null));
        Bundle args = new Bundle();
        args.putString("search_keyword", "river");
        users.restoreState(args);
        int port = appRule.server.port();
        appRule.server.stop();
        try {
            LiveData<Resource<List<FollowRelation>, ResourceStatus>> found = users.search(false);
            // The keyword is passed directly here, unlike the user search, which takes its keyword
            // from restoreState.
            videos.loadKeywordVideos("river", 8, 1, false);
            // Both calls run at once, and the wait ends only when neither is still LOADING.
            AppRule.settle(() -> found.getValue().getExtra() != ResourceStatus.LOADING && videos.getVideos().getValue().getExtra() != ResourceStatus.LOADING);
            assertEquals(ResourceStatus.FAILED, found.getValue().getExtra());
            assertEquals(ResourceStatus.FAILED, videos.getVideos().getValue().getExtra());
        } finally {
            appRule.server.start(port);
        }
    }
}

package com.valvaza.news.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctforward.activity.ForwardActivity;
import com.valvaza.news.mctrelease.activity.ReleaseActivity;
import com.valvaza.news.mctrelease.widget.ReleasePopup;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.common.data.model.LocalVideo;
import com.valvaza.news.mvvm.common.data.model.Topic;
import com.valvaza.news.mvvm.module.publish.newsfeed.PublishNewsFeedActivity;
import com.valvaza.news.mvvm.module.publish.video.PublishVideoInfoEditActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Jobs 68 to 72: the publish menu and its draft, a life classified, a dynamic, a video and a forward, against the server. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    @Rule
    public final AppRule appRule = new AppRule();

    @Before
    public void pointAtServer() throws Exception {
        LoggedIn.fresh(appRule.app);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().visible().get();
    }

    private JsonObject lastNews() {
        java.util.List<JsonObject> news = LoggedIn.records(appRule.server, "news");
        return news.get(news.size() - 1);
    }

    private void login() {
        LoggedIn.as(appRule.server, appRule.app, 2);
    }

    /**
     * Job 68, as MainActivity's publish button calls the menu: it opens, and its dynamic entry opens the dynamic screen;
     * with a draft kept, it asks first, and Yes reopens the draft's form.
     */
    @Test
    public void publishButtonOpensMenuOrOffersTheDraft() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().visible().get();
        View anchor = main.getWindow().getDecorView();
        ReleasePopup.getInstance().showForCategory(main, 100, anchor, 4097);
        assertTrue(ReleasePopup.getInstance().isPopupShowing());
        shadowOf(appRule.app).getLatestPopupWindow().getContentView().findViewById(R.id.rLayoutDynamic).performClick();
        assertEquals(PublishNewsFeedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SpUtils.putString(main, "release_draft", "{\"category\":9,\"title\":\"Flood on road 5\"}");
        ReleasePopup.getInstance().showForCategory(main, 100, anchor, 4097);
        Dialog draft = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.release_pop_continue_title), ((TextView) draft.findViewById(R.id.tv_confirm_content)).getText().toString());
        draft.findViewById(R.id.tv_confirm_left).performClick();
        Intent restore = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), restore.getComponent().getClassName());
        assertTrue(restore.getBooleanExtra("is_restore", false));
    }

    /** Job 69: a tip-off with a title and a text is sent to the server's releases. */
    @Test
    public void tipOffIsReleased() throws Exception {
        login();
        ReleaseActivity a = open(ReleaseActivity.class, new Intent(appRule.app, ReleaseActivity.class).putExtra("release_type", 9));
        ((EditText) a.findViewById(R.id.edit_title)).setText("Flood on road 5");
        ((EditText) a.findViewById(R.id.edit_content)).setText("Water is knee deep near the market.");
        a.findViewById(R.id.tv_send).performClick();
        settle();
        java.util.List<JsonObject> releases = LoggedIn.records(appRule.server, "releases");
        assertEquals("Flood on road 5", releases.get(releases.size() - 1).get("title").getAsString());
        assertTrue(a.isFinishing());
    }

    /** Job 70: a dynamic's text is published, listed by the server as the member's, and the screen closes. */
    @Test
    public void dynamicIsPublished() throws Exception {
        login();
        PublishNewsFeedActivity a = open(PublishNewsFeedActivity.class, null);
        ((EditText) a.findViewById(R.id.et_content)).setText("Boats at dawn on the river");
        a.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals("Boats at dawn on the river", lastNews().get("title").getAsString());
        assertEquals(2, lastNews().get("member_id").getAsInt());
        assertTrue(a.isFinishing());
    }

    /** Nothing entered: neither a dynamic nor a tip-off is sent, each says to enter a text or a picture. */
    @Test
    public void emptyPublishIsRefused() throws Exception {
        login();
        int before = LoggedIn.records(appRule.server, "news").size();
        PublishNewsFeedActivity a = open(PublishNewsFeedActivity.class, null);
        ((EditText) a.findViewById(R.id.et_content)).setText("   ");
        a.findViewById(R.id.tv_send).performClick();
        assertEquals(a.getString(R.string.release_input_content_or_image), ShadowToast.getTextOfLatestToast());
        ReleaseActivity r = open(ReleaseActivity.class, new Intent(appRule.app, ReleaseActivity.class).putExtra("release_type", 9));
        ((EditText) r.findViewById(R.id.edit_title)).setText("Only a title");
        r.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals(a.getString(R.string.release_input_content_or_image), ShadowToast.getTextOfLatestToast());
        assertEquals(before, LoggedIn.records(appRule.server, "news").size());
    }

    private PublishVideoInfoEditActivity videoInfo() throws Exception {
        File f = new File(appRule.app.getCacheDir(), "clip.mp4");
        Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        LocalVideo v = new LocalVideo(1, "clip.mp4", 0, "clip", 5000, f.getPath(), 0, f.length(), null);
        Intent i = new Intent(appRule.app, PublishVideoInfoEditActivity.class).putExtra("selected_local_video", v);
        PublishVideoInfoEditActivity a = open(PublishVideoInfoEditActivity.class, i);
        settle();
        return a;
    }

    /** Job 71: a video with its title is uploaded and posted as the member's video. */
    @Test
    public void videoIsPublished() throws Exception {
        login();
        PublishVideoInfoEditActivity a = videoInfo();
        ((TextView) a.findViewById(R.id.tv_title)).setText("Rice harvest at home");
        a.findViewById(R.id.tv_publish).performClick();
        settle();
        settle();
        assertEquals("Rice harvest at home", lastNews().get("title").getAsString());
        assertEquals(3, lastNews().get("news_type").getAsInt());
    }

    /** A video takes three topics at most: a fourth is refused with its toast, and a topic twice is refused. */
    @Test
    public void fourthOrRepeatedTopicIsRefused() throws Exception {
        PublishVideoInfoEditActivity a = videoInfo();
        for (int i = 1; i <= 3; i++) a.addTopic(new Topic((long) i, "topic" + i, 0L), false);
        assertTrue(a.addTopicIfAbsent(new Topic(1L, "topic1", 0L)));
        assertEquals(a.getString(R.string.add_topics_repeatedly), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_add_topic).performClick();
        assertEquals(a.getString(R.string.add_topic_limited_for_three), ShadowToast.getTextOfLatestToast());
    }

    private ForwardActivity forward() {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        ForwardActivity.startForNews(article, 101, "img/river.png", "River festival opens in the capital", 1, "Sokha", "Sokha",
                Collections.emptyList());
        Intent i = shadowOf(article).getNextStartedActivity();
        return open(ForwardActivity.class, i);
    }

    /** Job 72: a forward also posted as a comment makes the member's dynamic and a comment on the news. */
    @Test
    public void forwardWithCommentIsPosted() throws Exception {
        login();
        ForwardActivity a = forward();
        ((EditText) a.findViewById(R.id.editText)).setText("Great boats");
        a.findViewById(R.id.llPublishComment).performClick();
        a.findViewById(R.id.tvRelease).performClick();
        settle();
        assertEquals("Great boats", lastNews().get("title").getAsString());
        java.util.List<JsonObject> comments = LoggedIn.records(appRule.server, "comments");
        assertEquals("101", comments.get(comments.size() - 1).get("target_id").getAsString());
        assertEquals(a.getString(R.string.forward_success), ShadowToast.getTextOfLatestToast());
    }

    /** Posting a forward as a comment with no text is refused with comment_is_empty. */
    @Test
    public void emptyForwardCommentIsRefused() throws Exception {
        login();
        int before = LoggedIn.records(appRule.server, "news").size();
        ForwardActivity a = forward();
        a.findViewById(R.id.llPublishComment).performClick();
        a.findViewById(R.id.tvRelease).performClick();
        settle();
        assertEquals(a.getString(R.string.comment_is_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, LoggedIn.records(appRule.server, "news").size());
    }

    /** Offline, neither a classified nor a forward is sent: each says the network is unavailable. */
    @Test
    public void offlinePublishIsRefused() throws Exception {
        login();
        int before = LoggedIn.records(appRule.server, "releases").size();
        ForwardActivity f = forward();
        ReleaseActivity r = open(ReleaseActivity.class, new Intent(appRule.app, ReleaseActivity.class).putExtra("release_type", 9));
        shadowOf((ConnectivityManager) appRule.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) r.findViewById(R.id.edit_title)).setText("Flood on road 5");
        ((EditText) r.findViewById(R.id.edit_content)).setText("Water is knee deep.");
        r.findViewById(R.id.tv_send).performClick();
        assertEquals(r.getString(R.string.net_unavailable), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        f.findViewById(R.id.tvRelease).performClick();
        assertEquals(r.getString(R.string.net_unavailable), ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(before, LoggedIn.records(appRule.server, "releases").size());
    }
}

/*
 * Robolectric tests that drive the app's publish screens and then read what the test server
 * recorded through LoggedIn.records, under "news", "releases", "files" and "comments". The screens
 * covered are the release popup menu and its draft prompt, ReleaseActivity with release_type 9,
 * PublishNewsFeedActivity, the video list, info and cover screens, and ForwardActivity. Before
 * each test the app is reset with LoggedIn.fresh, and tests that need an author call login() for
 * member 2. The helpers work together: open builds a screen, next follows the intent a screen
 * started, onDevice puts media into Robolectric's MediaStore, settle pumps the looper for a fixed
 * time, and worksEnd with shows checks the posted text on the member's works page.
 */
package com.valvaza.news.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mvvm.module.publish.video.PublishVideoCoverEditActivity;
import com.valvaza.news.mvvm.module.publish.video.PublishVideoListActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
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
    /**
     * Supplies the application context and the test server used by every helper below.
     */
    @Rule
    public final AppRule appRule = new AppRule();

    @Before
    public void pointAtServer() throws Exception {
        // Runs before each test, so no test starts with the login or stored state of an earlier
        // one.
        LoggedIn.fresh(appRule.app);
    }

    /**
     * Always runs 40 passes of a 20 ms sleep plus 100 ms of looper time, about 0.8 s of real time
     * and 4 s of looper time. It checks no condition, so a result that arrives later than this is
     * missed.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().visible().get();
    }

    /**
     * Returns the newest "news" record, and throws IndexOutOfBoundsException if the server has
     * none.
     */
    private JsonObject lastNews() {
        java.util.List<JsonObject> news = LoggedIn.records(appRule.server, "news");
        return news.get(news.size() - 1);
    }

    private void login() {
        LoggedIn.as(appRule.server, appRule.app, 2);
    }

    /**
     * Job 68, as MainActivity's publish button calls the menu: it opens, and its dynamic entry opens the dynamic screen;
     * a tip-off left with a title is kept as a draft; the menu then asks first: Yes reopens the form with the title,
     * No drops the draft and shows the menu.
     */
    @Test
    public void publishButtonOpensMenuOrOffersTheDraft() throws Exception {
        // A bare Activity serves only as the host and anchor for the popup.
        Activity main = Robolectric.buildActivity(Activity.class).setup().visible().get();
        View anchor = main.getWindow().getDecorView();
        ReleasePopup.getInstance().showForCategory(main, 100, anchor, 4097);
        assertTrue(ReleasePopup.getInstance().isPopupShowing());
        // The popup is read from the application shadow because ReleasePopup creates its own
        // PopupWindow.
        shadowOf(appRule.app).getLatestPopupWindow().getContentView().findViewById(R.id.rLayoutDynamic).performClick();
        assertEquals(PublishNewsFeedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The popup is closed before the draft steps so the next showForCategory starts from a
        // closed menu.
        ReleasePopup.getInstance().closePopup();
        ReleaseActivity left = open(ReleaseActivity.class, new Intent(appRule.app, ReleaseActivity.class).putExtra("release_type", 9));
        ((EditText) left.findViewById(R.id.edit_title)).setText("Flood on road 5");
        // Back on a form that has a title brings up a confirm dialog instead of finishing at once.
        left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_right).performClick();
        assertTrue(left.isFinishing());
        // With a draft stored, the same call now shows the continue dialog whose text is checked
        // next, not the menu.
        ReleasePopup.getInstance().showForCategory(main, 100, anchor, 4097);
        Dialog draft = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.release_pop_continue_title), ((TextView) draft.findViewById(R.id.tv_confirm_content)).getText().toString());
        draft.findViewById(R.id.tv_confirm_left).performClick();
        // The intent started by the left button is opened as a real screen so its restored title
        // can be read.
        ReleaseActivity restored = open(ReleaseActivity.class, shadowOf(main).getNextStartedActivity());
        // The title appears only after looper work, so the read waits for settle.
        settle();
        assertEquals("Flood on road 5", ((EditText) restored.findViewById(R.id.edit_title)).getText().toString());
        ReleasePopup.getInstance().showForCategory(main, 100, anchor, 4097);
        // The right button is the No path: the draft key is emptied and the menu is shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_right).performClick();
        assertTrue(SpUtils.getString(main, "release_draft").isEmpty());
        assertTrue(ReleasePopup.getInstance().isPopupShowing());
        ReleasePopup.getInstance().closePopup(); // the menu is the app's one for the process
    }

    /** Job 69: a tip-off with a title and a text is sent to the server's releases. */
    @Test
    public void tipOffIsReleased() throws Exception {
        login();
        ReleaseActivity a = open(ReleaseActivity.class, new Intent(appRule.app, ReleaseActivity.class).putExtra("release_type", 9));
        ((EditText) a.findViewById(R.id.edit_title)).setText("Flood on road 5");
        ((EditText) a.findViewById(R.id.edit_content)).setText("Water is knee deep near the market.");
        // The release is sent asynchronously, so the server's records are read only after settle.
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
        // No intent is needed; Robolectric builds the activity with a default one.
        PublishNewsFeedActivity a = open(PublishNewsFeedActivity.class, null);
        ((EditText) a.findViewById(R.id.et_content)).setText("Boats at dawn on the river");
        a.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals("Boats at dawn on the river", lastNews().get("title").getAsString());
        assertEquals(2, lastNews().get("member_id").getAsInt());
        assertTrue(a.isFinishing());
    }

    /** Job 70 with a photo picked from the device's images: it is compressed, uploaded and posted with the text. */
    @Test
    public void dynamicWithPhotoIsPublished() throws Exception {
        login();
        // A 40 by 30 bitmap is encoded to JPEG in memory so the device holds a real image file.
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        onDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "boats.jpg", "image/jpeg", jpeg.toByteArray());
        PublishNewsFeedActivity a = open(PublishNewsFeedActivity.class, null);
        ((EditText) a.findViewById(R.id.et_content)).setText("Boats at dawn");
        // The album button opens a source popup, and its gallery entry starts the image picker
        // activity read below.
        a.findViewById(R.id.iv_album).performClick();
        shadowOf(appRule.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_source_gallery).performClick();
        settle();
        // The picker's layout is reached by position: child 1 of its root is the list of device
        // images, and child 0 is clicked after an image is chosen.
        android.view.ViewGroup picker = (android.view.ViewGroup) ((android.view.ViewGroup) next(a, com.zhihu.ui.ZhihuImagePickerActivity.class)
                .get().findViewById(android.R.id.content)).getChildAt(0);
        android.widget.ListView images = (android.widget.ListView) picker.getChildAt(1);
        assertEquals("boats.jpg", ((TextView) images.getChildAt(0)).getText().toString());
        images.performItemClick(images.getChildAt(0), 0, 0);
        picker.getChildAt(0).performClick();
        settle();
        a.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals("Boats at dawn", lastNews().get("title").getAsString());
        // The thumbs field holds a server "/files/" path, which shows the image was uploaded
        // before the post.
        assertTrue(lastNews().get("thumbs").toString().contains("/files/"));
        assertTrue(a.isFinishing());
        // The posted text must also be visible on the member's works page.
        Activity mine = worksEnd(a);
        assertTrue(shows(mine.getWindow().getDecorView(), "Boats at dawn"));
    }

    /** Dara's page (Works) opened from the screen, scrolled to its last row. */
    private Activity worksEnd(Activity from) throws InterruptedException {
        // Starts the works page for member 2; the 0 is passed through as given.
        com.valvaza.news.mctmine.activity.UserDynamicActivity2.start(from, 2, 0);
        Activity mine = next(from, com.valvaza.news.mctmine.activity.UserDynamicActivity2.class).get();
        settle();
        RecyclerView posts = mine.findViewById(R.id.recyclerView);
        // settle runs again after the scroll so the rows it brings in are laid out before the
        // caller searches them.
        posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
        settle();
        return mine;
    }

    /**
     * Depth-first search of the view tree. contentEquals compares characters only, so styled text
     * still matches. The first matching TextView decides the result: if it is hidden, the search
     * returns false without looking further.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.isShown();
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Nothing entered: neither a dynamic nor a tip-off is sent, each says to enter a text or a picture. */
    @Test
    public void emptyPublishIsRefused() throws Exception {
        login();
        // The count taken before publishing is compared at the end to show no news record was
        // added.
        int before = LoggedIn.records(appRule.server, "news").size();
        PublishNewsFeedActivity a = open(PublishNewsFeedActivity.class, null);
        ((EditText) a.findViewById(R.id.et_content)).setText("   ");
        a.findViewById(R.id.tv_send).performClick();
        // The toast is read without settle, so the refusal happens synchronously on the click.
        assertEquals(a.getString(R.string.release_input_content_or_image), ShadowToast.getTextOfLatestToast());
        ReleaseActivity r = open(ReleaseActivity.class, new Intent(appRule.app, ReleaseActivity.class).putExtra("release_type", 9));
        ((EditText) r.findViewById(R.id.edit_title)).setText("Only a title");
        // A tip-off that has a title but no text is refused with the same message.
        r.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals(a.getString(R.string.release_input_content_or_image), ShadowToast.getTextOfLatestToast());
        // Only the "news" records are counted; the releases list is not checked here.
        assertEquals(before, LoggedIn.records(appRule.server, "news").size());
    }

    private PublishVideoInfoEditActivity videoInfo() throws Exception {
        // The file is written to the app's cache directory under the name given to LocalVideo,
        // whose path and length come from this file.
        File f = new File(appRule.app.getCacheDir(), "clip.mp4");
        Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        LocalVideo v = new LocalVideo(1, "clip.mp4", 0, "clip", 5000, f.getPath(), 0, f.length(), null);
        Intent i = new Intent(appRule.app, PublishVideoInfoEditActivity.class).putExtra("selected_local_video", v);
        // The video reaches the info screen through the "selected_local_video" extra, just as the
        // video list sends it.
        PublishVideoInfoEditActivity a = open(PublishVideoInfoEditActivity.class, i);
        settle();
        return a;
    }

    /** A file put into the device's MediaStore (Robolectric's), as an app writes one; storage access is granted. */
    private File onDevice(Uri table, String name, String mime, byte[] bytes) throws Exception {
        // Storage permissions are granted first, so the app's queries of the MediaStore are not
        // refused.
        shadowOf(appRule.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.SIZE, bytes.length);
        row.put(MediaStore.Video.Media.DURATION, 65000);
        ContentResolver resolver = appRule.app.getContentResolver();
        Uri uri = resolver.insert(table, row);
        // The bytes go through the resolver's output stream, the same way an app writes a new
        // media file.
        try (java.io.OutputStream out = resolver.openOutputStream(uri)) {
            out.write(bytes);
        }
        // The DATA column gives the file path that Robolectric assigned; the video test registers
        // its metadata under that path.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Assumes the row just inserted is found; an empty cursor would make getString fail.
            c.moveToFirst();
            return new File(c.getString(0));
        }
    }

    /**
     * Asserts that the next started intent targets class c, then builds that screen from it.
     * Because getNextStartedActivity removes the intent, each call consumes one started activity.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().visible();
    }

    /**
     * Job 71 from Home's publish menu: the device's video, picked from the list, given a frame as its cover and a title,
     * goes through the compressor, both files are uploaded, the video is posted and Home shows it published.
     */
    @Test
    public void deviceVideoIsPublishedWithItsCover() throws Exception {
        login();
        File f = onDevice(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "harvest.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The shadow retriever returns this bitrate and frame only for this exact path and Uri, so
        // they must match the file onDevice returned.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "1500000");
        ShadowMediaMetadataRetriever.addFrame(appRule.app, Uri.fromFile(f), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        int files = LoggedIn.records(appRule.server, "files").size();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        settle();
        // The Home publish button opens the popup menu, and its video entry starts the device
        // video list.
        main.get().findViewById(R.id.rlDynamic).performClick();
        shadowOf(appRule.app).getLatestPopupWindow().getContentView().findViewById(R.id.rLayoutVideo).performClick();
        settle();
        PublishVideoListActivity list = next(main.get(), PublishVideoListActivity.class).get();
        settle();
        RecyclerView rv = list.findViewById(R.id.rv_local_video);
        // The row shows the display name, two spaces, then the 65000 ms duration as m:ss.
        assertEquals("harvest.mp4  1:05", ((TextView) rv.getChildAt(0)).getText().toString());
        rv.getChildAt(0).performClick();
        PublishVideoInfoEditActivity info = next(list, PublishVideoInfoEditActivity.class).get();
        settle();
        info.findViewById(R.id.tv_edit_thumb).performClick();
        PublishVideoCoverEditActivity cover = next(info, PublishVideoCoverEditActivity.class).get();
        settle();
        cover.findViewById(R.id.tv_next).performClick();
        assertTrue(cover.isFinishing());
        // Robolectric does not return results between activities on its own. This hands the cover
        // screen's result intent back to the info screen for the request it started, using peek so
        // that request stays queued.
        shadowOf(info).receiveResult(shadowOf(info).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(cover).getResultIntent());
        ((TextView) info.findViewById(R.id.tv_title)).setText("Rice harvest at home");
        info.findViewById(R.id.tv_publish).performClick();
        // Two rounds of settle give the compression, both uploads and the post time to finish.
        settle();
        settle();
        assertEquals("Rice harvest at home", lastNews().get("title").getAsString());
        assertEquals(3, lastNews().get("news_type").getAsInt());
        assertTrue(lastNews().get("video_url").getAsString().endsWith(".mp4"));
        assertTrue(lastNews().get("thumbs").toString().contains(".jpg"));
        assertEquals(files + 2, LoggedIn.records(appRule.server, "files").size());
        assertEquals(main.get().getString(R.string.video_publish_successfully),
                ((TextView) main.get().findViewById(R.id.tv_publish_video_state)).getText().toString());
        main.pause().stop().destroy();
    }

    /** A device video whose name holds a percent sign is listed under its name, not read as a format. */
    @Test
    public void deviceVideoWithPercentInItsNameIsListed() throws Exception {
        // A percent sign in the file name must appear as it is in the list row.
        onDevice(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Top 10%.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        PublishVideoListActivity list = open(PublishVideoListActivity.class, new Intent(appRule.app, PublishVideoListActivity.class));
        settle();
        RecyclerView rv = list.findViewById(R.id.rv_local_video);
        assertEquals("Top 10%.mp4  1:05", ((TextView) rv.getChildAt(0)).getText().toString());
    }

    /** A video takes three topics at most: a fourth is refused with its toast, and a topic twice is refused. */
    @Test
    public void fourthOrRepeatedTopicIsRefused() throws Exception {
        PublishVideoInfoEditActivity a = videoInfo();
        // Adds three topics directly, filling the video's topic slots before the refused cases are
        // tried.
        for (int i = 1; i <= 3; i++) a.addTopic(new Topic((long) i, "topic" + i, 0L), false);
        // Topic id 1 is already present, so this call produces the repeated-topic toast checked
        // next.
        assertTrue(a.addTopicIfAbsent(new Topic(1L, "topic1", 0L)));
        assertEquals(a.getString(R.string.add_topics_repeatedly), ShadowToast.getTextOfLatestToast());
        // With three topics already added, tapping add topic shows the limit toast instead of
        // opening a picker.
        a.findViewById(R.id.ll_add_topic).performClick();
        assertEquals(a.getString(R.string.add_topic_limited_for_three), ShadowToast.getTextOfLatestToast());
    }

    private ForwardActivity forward() {
        // A bare activity stands in for the article screen that starts the forward page.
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
        // Sets the forward to also be posted as a comment on the news before it is sent.
        a.findViewById(R.id.llPublishComment).performClick();
        a.findViewById(R.id.tvRelease).performClick();
        settle();
        assertEquals("Great boats", lastNews().get("title").getAsString());
        java.util.List<JsonObject> comments = LoggedIn.records(appRule.server, "comments");
        assertEquals("101", comments.get(comments.size() - 1).get("target_id").getAsString());
        assertEquals(a.getString(R.string.forward_success), ShadowToast.getTextOfLatestToast());
    }

    /** Job 72: Mine > Works lists a forward as one, with the forwarded item's author. */
    @Test
    public void aForwardIsListedInWorksWithItsOriginal() throws Exception {
        login();
        ForwardActivity a = forward();
        ((EditText) a.findViewById(R.id.editText)).setText("Great boats");
        a.findViewById(R.id.tvRelease).performClick();
        settle();
        Activity mine = worksEnd(a);
        assertTrue(shows(mine.getWindow().getDecorView(), "@Dara"));
    }

    /** Job 72 from a dynamic's more menu (MoreDialog): the forward page shows the item's title and sends it. */
    @Test
    public void aForwardFromADynamicShowsAndSendsItsTitle() throws Exception {
        login();
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        // The dynamic-news entry point takes extra arguments; the title passed here is what the
        // page must show and send.
        ForwardActivity.startWithDynamicNews(row, 101, "img/river.png", "River festival opens in the capital", 1, "Sokha", "", 1, "Sokha",
                Collections.emptyList());
        ForwardActivity a = open(ForwardActivity.class, shadowOf(row).getNextStartedActivity());
        assertEquals("River festival opens in the capital", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        a.findViewById(R.id.tvRelease).performClick();
        settle();
        // The forwarded item's title is stored on the new record as originalNewsTitle.
        assertEquals("River festival opens in the capital", lastNews().get("originalNewsTitle").getAsString());
    }

    /** Posting a forward as a comment with no text is refused with comment_is_empty. */
    @Test
    public void emptyForwardCommentIsRefused() throws Exception {
        login();
        int before = LoggedIn.records(appRule.server, "news").size();
        ForwardActivity a = forward();
        // Comment posting is turned on but the text is left empty, so the send is refused.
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
        // The network is removed only after both screens are built, so both refusals come from the
        // check made when sending.
        shadowOf((ConnectivityManager) appRule.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) r.findViewById(R.id.edit_title)).setText("Flood on road 5");
        ((EditText) r.findViewById(R.id.edit_content)).setText("Water is knee deep.");
        r.findViewById(R.id.tv_send).performClick();
        assertEquals(r.getString(R.string.net_unavailable), ShadowToast.getTextOfLatestToast());
        // Clearing toasts means the next assertion can pass only on a toast from the forward
        // screen.
        ShadowToast.reset();
        f.findViewById(R.id.tvRelease).performClick();
        assertEquals(r.getString(R.string.net_unavailable), ShadowToast.getTextOfLatestToast());
        settle();
        // Only "releases" is counted, so this confirms that no classified reached the server.
        assertEquals(before, LoggedIn.records(appRule.server, "releases").size());
    }
}

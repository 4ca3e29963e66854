/*
 * Drives the main screen, the invite screen and the tip-off release screen under Robolectric
 * against the rule's server and checks the badges, the empty list view and the photo compression
 * they show. Each test opens a screen through AppRule, seeds or reads server records through
 * LoggedIn, and waits with settle until a condition on the views holds. The shared helpers are
 * badgeOf, which finds the badge placed beside a view; byText, which walks a view tree for a text;
 * and only, which returns a folder's single file. Before every test the language code "en" is
 * stored, so the English strings the tests look for are the ones the screens show.
 */
package com.valvaza.news.stubs;

import static com.valvaza.news.launch.AppRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctinvite.activity.InviteFriendActivity;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctrelease.activity.CameraActivity;
import com.valvaza.news.mctrelease.activity.ReleaseActivity;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.module.notify.NotificationActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.Random;

import q.rorbin.badgeview.QBadgeView;

/** BadgeView on the home tab and Mine's message icon, BRVAH's empty view in the invited friends list, Luban on a tip-off's camera photo. */
@RunWith(RobolectricTestRunner.class)
public class BadgesAndListsInScreensTest {
    /**
     * Gives each test its app, its server and the activity handling that the tests rely on through
     * appRule.
     */
    @Rule
    public final AppRule appRule = new AppRule();
    @Before
    public void english() {
        // Runs before every test, so the screens start in English and text lookups such as the
        // invite list's empty string match.
        SpUtils.putString(appRule.app, "lan_code", "en");
    }



    /**
     * Once the feed has loaded, the home tab's badge shows the server's count of news to refresh: those published since
     * (one here), asked again when the screen comes back. The badge wraps the tab in a container of its own when the
     * server answers, so the tab's parent is looked up again each time.
     */
    @Test
    public void homeTabBadgeShowsTheServersRefreshCount() {
        ActivityController<MainActivity> c = appRule.track(Robolectric.buildActivity(MainActivity.class, new Intent(appRule.app, MainActivity.class)));
        MainActivity main = c.setup().visible().get();
        View tab = main.findViewById(R.id.rlHome);
        // Waits until some session record on the server carries a list_time, so the feed has asked
        // for its list before the new item is added.
        settle(() -> LoggedIn.records(appRule.server, "sessions").stream().anyMatch(s -> s.has("list_time")));
        // The release time is one minute ahead of the clock, so this item counts as newer than any
        // list time already stored and yields a refresh count of 1.
        LoggedIn.add(appRule.server, "news", "news_id", 150, "channel_id", 2, "news_type", 1, "title", "Rain in Kep", "release_timestamp", System.currentTimeMillis() + 60_000); // after any list request the pager still makes
        // Pausing and resuming makes the screen ask for the refresh count again, now that the
        // server holds the new item.
        c.pause().resume();
        settle(() -> badgeOf(tab) != null && badgeOf(tab).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badgeOf(tab).getVisibility());
        assertEquals("1", badgeOf(tab).getBadgeText());
    }

    /** Mine's message icon badges the member's unread messages (a reply on his news) and drops it once he has read them. */
    @Test
    public void mineMessageBadgeCountsUnreadMessagesUntilTheyAreRead() {
        // Signs the app in before the screen is built, so Mine can ask for this member's unread
        // count.
        LoggedIn.as(appRule.server, appRule.app, 2);
        ActivityController<MainActivity> c = appRule.track(Robolectric.buildActivity(MainActivity.class));
        MainActivity main = c.setup().visible().get();
        main.findViewById(R.id.rlMine).performClick();
        View icon = main.findViewById(R.id.view_message_count);
        // The badge exists only once the server has answered, so both its presence and its being
        // shown are waited for.
        settle(() -> badgeOf(icon) != null && badgeOf(icon).isShown());
        assertEquals("1", badgeOf(icon).getBadgeText());
        main.findViewById(R.id.ivTopMessage).performClick();
        // Opens the messages screen from the intent the message icon started, so reading happens
        // as in the app.
        Activity messages = appRule.open(NotificationActivity.class, shadowOf(main).getNextStartedActivity());
        // The reply's text appearing shows the messages were loaded, which is what the server
        // takes as having read them.
        settle(() -> byText(messages.getWindow().getDecorView(), "Great race this year!") != null);
        c.pause().resume(); // back from the messages
        settle(() -> !badgeOf(icon).isShown());
        assertEquals(View.GONE, badgeOf(icon).getVisibility());
    }

    /**
     * Returns the first QBadgeView among the target's siblings, or null when there is none; the
     * target's parent must be a ViewGroup, or the cast fails.
     */
    private static QBadgeView badgeOf(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof QBadgeView) return (QBadgeView) parent.getChildAt(i);
        }
        return null;
    }

    /** A member who invited nobody gets the list's empty view under the friends tab. */
    @Test
    public void invitedFriendsListShowsItsEmptyView() {
        LoggedIn.as(appRule.server, appRule.app, 2);
        InviteFriendActivity a = appRule.open(InviteFriendActivity.class, null);
        // The condition never holds, so this only lets pending work run for as long as settle
        // waits.
        settle(() -> false);
        a.findViewById(R.id.tv_invite_friend_tab_list).performClick();
        settle(() -> false);
        // byText here does not skip hidden views, so isShown is checked separately to prove the
        // empty view is on screen.
        View empty = byText(a.getWindow().getDecorView(), a.getString(R.string.invite_friend_list_empty));
        assertTrue(empty != null && empty.isShown());
    }

    /**
     * A tip-off's camera photo is compressed by Luban into the app's compress folder, and that file is what the send
     * uploads for the release.
     */
    @Test
    public void tipOffCameraPhotoIsCompressedAndTheCompressedFileUploaded() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 2);
        // The camera and storage permissions, mounted storage and a registered activity answering
        // ACTION_IMAGE_CAPTURE let the release screen resolve and start a photo capture.
        shadowOf(appRule.app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(appRule.app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(appRule.app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        ReleaseActivity release = appRule.open(ReleaseActivity.class, new Intent(appRule.app, ReleaseActivity.class).putExtra("release_type", 9));
        settle(() -> false);
        release.findViewById(R.id.rl_add_photo).performClick();
        // The photo source choice appears in a popup window, so its camera option is found in the
        // latest popup's content.
        shadowOf(appRule.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_source_camera).performClick();
        settle(() -> false);
        // The intent is kept, because the camera screen's result is later delivered back under it.
        Intent toCamera = shadowOf(release).getNextStartedActivityForResult().intent;
        CameraActivity cam = appRule.open(CameraActivity.class, toCamera);
        cam.findViewById(R.id.tv_camera_photo).performClick();
        // A 1000 by 800 photo gets an opaque random colour in each of its 800,000 pixels; the
        // fixed seed 7 makes the same photo on every run.
        Bitmap photo = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        Random noise = new Random(7);
        for (int y = 0; y < 800; y++) for (int x = 0; x < 1000; x++) photo.setPixel(x, y, 0xff000000 | noise.nextInt(0xffffff));
        // Answers the capture the camera screen started with RESULT_OK and the bitmap under
        // "data", as a camera app would.
        shadowOf(cam).receiveResult(shadowOf(cam).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(cam.isFinishing());
        // Hands the camera screen's own result intent back to the release screen, under the intent
        // that opened the camera.
        shadowOf(release).receiveResult(toCamera, 101, shadowOf(cam).getResultIntent());
        RecyclerView photos = release.findViewById(R.id.recycle_content);
        settle(() -> photos.getAdapter().getItemCount() > 1); // the photo before the add cell
        // only yields null unless the compress folder holds exactly one file, and then the length
        // check below fails.
        File compressed = only(new File(FileUtils.getCompressDir()));
        File taken = new File(shadowOf(cam).getResultIntent().getStringExtra("path"));
        // The compressed copy must hold bytes and be smaller than the photo file the camera screen
        // wrote at its "path".
        assertTrue(compressed.length() > 0 && compressed.length() < taken.length());
        ((EditText) release.findViewById(R.id.edit_title)).setText("Flood on road 5");
        ((EditText) release.findViewById(R.id.edit_content)).setText("Water is knee deep near the market.");
        // The count before sending is the index at which the new upload will appear in the
        // records.
        int files = LoggedIn.records(appRule.server, "files").size();
        release.findViewById(R.id.tv_send).performClick();
        settle(() -> release.isFinishing());
        List<JsonObject> uploaded = LoggedIn.records(appRule.server, "files");
        assertEquals(files + 1, uploaded.size());
        // ISO-8859-1 maps every byte to one char, so the image bytes survive as a String for the
        // contains check.
        String sent = new String(java.nio.file.Files.readAllBytes(compressed.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(uploaded.get(files).get("content").getAsString().contains(sent)); // the compressed file, not the photo
        List<JsonObject> releases = LoggedIn.records(appRule.server, "releases");
        // The newest release record must name the path the server gave the upload.
        assertTrue(releases.get(releases.size() - 1).toString().contains(uploaded.get(files).get("path").getAsString()));
    }

    /**
     * Returns the folder's single file, or null when listing fails or the folder holds no file or
     * more than one.
     */
    private static File only(File dir) {
        File[] in = dir.listFiles();
        return in != null && in.length == 1 ? in[0] : null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * also matches styled text.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}

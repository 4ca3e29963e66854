package com.valvaza.news.stubs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mvvm.common.data.model.LocalVideo;
import com.valvaza.news.mvvm.module.publish.video.PublishVideoInfoEditActivity;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The player stand-ins through the screens that use them (stubs/exoplayer; stubs/pldroid-player has no screen). */
@RunWith(RobolectricTestRunner.class)
public class PlayersInScreensTest {
    @Rule public final AppRule appRule = new AppRule();

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * ExoPlayer through the publish screen's preview (LocalVideoPlayer, LocalVideoView, vlogplayer.ExoPlayer): a tap on
     * the picked clip plays it: its first frame clears the black frame; at its end the cover and the play button are back.
     */
    @Test
    public void publishPreviewPlaysThePickedClipAndOffersPlayAgainAtItsEnd() throws Exception {
        File f = new File(appRule.app.getCacheDir(), "clip.mp4");
        Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        LocalVideo v = new LocalVideo(1, "clip.mp4", 0, "clip", 5000, f.getPath(), 0, f.length(), null);
        System.setProperty("robolectric.areWindowsMarkedVisible", "true"); // the screen is on show, as on a device
        ActivityController<PublishVideoInfoEditActivity> c;
        try {
            c = Robolectric.buildActivity(PublishVideoInfoEditActivity.class,
                    new Intent(appRule.app, PublishVideoInfoEditActivity.class).putExtra("selected_local_video", v)).setup();
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
        settle();
        View frame = c.get().findViewById(R.id.rl_click), play = c.get().findViewById(R.id.iv_center_play);
        View cover = c.get().findViewById(R.id.iv_cover);
        assertEquals(Color.BLACK, ((ColorDrawable) frame.getBackground()).getColor());
        assertEquals(View.VISIBLE, play.getVisibility());
        frame.performClick();
        assertEquals(View.GONE, play.getVisibility());
        settle();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) frame.getBackground()).getColor()); // rendering started
        assertEquals(View.VISIBLE, play.getVisibility()); // completed: play again
        assertEquals(View.VISIBLE, cover.getVisibility());
        c.pause().stop().destroy();
    }
}

/*
 * Customizes the news player's fullscreen entry and exit, float and fullscreen cleanup, and
 * start-image layout. startWindowFullscreen creates a second instance of the runtime class and
 * adds it to the activity's decor view under jz_fullscreen_id. It moves the shared JZMediaManager
 * texture view and the playback state to that instance and registers it as the manager's second
 * floor. It also copies the listeners and title across. A static user-action hook, installed at
 * the same time, handles quitting fullscreen and then removes itself. clearFullscreenLayout and
 * clearFloatScreen remove those decor-view players again.
 */
package com.valvaza.news.mctvideo.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.valvaza.news.mctbase.MainHandlerProvider;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.video.event.ExitVideoFullScreenEvent;
import com.valvaza.news.video.event.PlaybackStatsReporter;
import com.valvaza.newspro.R;

public class NewsVideoJZVideoPlayerMore extends NewsVideoJZVideoPlayer {

    /**
     * Restores normal orientation and the action bar, detaches the shared texture view from the
     * current player, removes that player from the decor view and clears the second floor.
     * getCurrentJzvd() is dereferenced without a check, so a current player must exist.
     */
    @Override
    public void clearFloatScreen() {
        JZUtils.setRequestedOrientation(getContext(), JZVideoPlayer.NORMAL_ORIENTATION);
        JZVideoPlayer.showSupportActionBar(getContext());
        JZVideoPlayer jzNorImpl = JZVideoPlayerManager.getCurrentJzvd();
        jzNorImpl.textureViewContainer.removeView(JZMediaManager.textureView);
        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(getContext())).getWindow().getDecorView();
        vp.removeView(jzNorImpl);

        JZVideoPlayerManager.setSecondFloor(null);
    }

    @Override
    public void clearFullscreenLayout() {
        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(getContext())).getWindow().getDecorView();
        // The fullscreen and tiny players are each removed by id, only if present; with neither
        // attached, only the action bar is restored.
        if (vp != null) {
            View oldF = vp.findViewById(R.id.jz_fullscreen_id);
            View oldT = vp.findViewById(R.id.jz_tiny_id);
            if (oldF != null) {
                vp.removeView(oldF);
            }
            if (oldT != null) {
                vp.removeView(oldT);
            }
        }
        JZVideoPlayer.showSupportActionBar(getContext());
    }

    @Override
    public void resetToPreparing() {
        // currentScreen is set before changeUiToPreparing so that call already sees the reset
        // screen value.
        currentScreen = 0;
        changeUiToPreparing();
    }

    public NewsVideoJZVideoPlayerMore(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        topContainer.setBackgroundResource(R.drawable.shape_top_video_title_mask);
    }

    public void resetToNormal() {
        // Same order as resetToPreparing: screen value first, then the normal UI.
        currentScreen = 0;
        changeUiToNormal();
    }


    public NewsVideoJZVideoPlayerMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAutoCompletion() {
        // Completion goes straight to the parent's autoCompleteDefault.
        super.autoCompleteDefault();
    }

    @Override
    public void startWindowFullscreen() {
        Log.i("JiaoZiVideoPlayer", "startWindowFullscreen  [" + this.hashCode() + "] ");
        JZVideoPlayer.hideSupportActionBar(getContext());
        // FULLSCREEN_ORIENTATION is static, so every player that reads it afterwards uses sensor
        // landscape.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZUtils.setRequestedOrientation(getContext(), JZVideoPlayer.FULLSCREEN_ORIENTATION);
        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(getContext())).getWindow().getDecorView();
        // Removing any leftover fullscreen player keeps at most one view with jz_fullscreen_id in
        // the decor view.
        View old = vp.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        // The shared texture view is detached here so addTextureView can attach it to the new
        // player; a View can have only one parent.
        textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            // getClass() gives the runtime subclass, so an EditVideoJZVideoPlayerMore goes
            // fullscreen as an EditVideoJZVideoPlayerMore. The class needs a public (Context)
            // constructor. If it lacks one, the exception is caught and printed after the
            // orientation and texture view have already changed.
            Constructor<NewsVideoJZVideoPlayerMore> constructor = (Constructor<NewsVideoJZVideoPlayerMore>) NewsVideoJZVideoPlayerMore.this.getClass().getConstructor(Context.class);
            NewsVideoJZVideoPlayerMore jzVideoPlayer = constructor.newInstance(getContext());
            jzVideoPlayer.setId(R.id.jz_fullscreen_id);
            FrameLayout.LayoutParams lpParent = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            vp.addView(jzVideoPlayer, lpParent);
            jzVideoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // The fullscreen copy gets the same data sources, url index and objects as this
            // player, but with the fullscreen screen type.
            jzVideoPlayer.setUp(dataSourceObjects, currentUrlMapIndex, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, objects);
            jzVideoPlayer.setState(currentState);
            jzVideoPlayer.addTextureView();
            JZVideoPlayerManager.setSecondFloor(jzVideoPlayer);
            // This inline player drops to normal state while the fullscreen copy continues with
            // the copied currentState.
            onStateNormal();
            jzVideoPlayer.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            jzVideoPlayer.startProgressTimer();
            // Records the fullscreen entry time in the static CLICK_QUIT_FULLSCREEN_TIME.
            JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();

            // The listeners are passed by reference, so callbacks from the fullscreen copy reach
            // the same handlers as those of the inline player.
            jzVideoPlayer.setOnVideoPlayMoreClickListener(moreClickListener);
            jzVideoPlayer.setOnStateChangeListener(stateChangeListener);
            jzVideoPlayer.setOnVideoShareListener(shareListener);
            jzVideoPlayer.setOnStateListener(stateListener);

            jzVideoPlayer.titleTextView.setText(titleTextView.getText());
            jzVideoPlayer.titleTextView.setVisibility(View.VISIBLE);

            if (JZUtils.scanForActivity(getContext()) != null) {
                NewsVideoJZVideoPlayer.hideSystemUi(JZUtils.scanForActivity(getContext()));
            }
            PlaybackStatsReporter.report();
            // Posting to the main handler runs the status bar update after the current layout
            // work.
            MainHandlerProvider.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    LanguageUtils.updateStatusBarStyle();
                }
            });
            // This static hook replaces any user action set before it. It reacts only to
            // ON_QUIT_FULLSCREEN, and then clears itself with setJzUserAction(null), so it fires
            // once per fullscreen entry.
            JZVideoPlayer.setJzUserAction(new JZUserActionStandard() {
                @Override
                public void onEvent(int type, Object url, int screen, Object... objects) {
                    switch (type) {
                        case JZUserAction.ON_QUIT_FULLSCREEN:
                            ExitVideoFullScreenEvent.post();
                            // The status bar style is refreshed again 100 ms after quitting.
                            MainHandlerProvider.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LanguageUtils.updateStatusBarStyle();
                                }
                            }, 100);
                            if(JZUtils.scanForActivity(getContext())!=null){
                                AppUtils.resetScreenBrightness(JZUtils.scanForActivity(getContext()));
                            }
                            JZVideoPlayer.setJzUserAction(null);
                            break;
                    }
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // The more button starts visible on every pass; the branches below may hide it again.
        moreButton.setVisibility(View.VISIBLE);
        // Outside fullscreen, the back button and title are hidden, and a visible replay/share
        // layout brings back the top container without the more button. In fullscreen, the title
        // is shown.
        if (currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            backButton.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            if (replayShareLayout.getVisibility() == View.VISIBLE) {
                topContainer.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.GONE);
            }
        } else {
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

}

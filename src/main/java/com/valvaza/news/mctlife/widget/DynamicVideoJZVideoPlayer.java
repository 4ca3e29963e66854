package com.valvaza.news.mctlife.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;

import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer;

import cn.jzvd.JZVideoPlayer;

/**
 * The video of a life dynamic, laid over its web page: a news video player whose back button and share overlay go
 * to the page's listener instead of the player's own handling. A horizontal video goes full screen in landscape.
 */
public class DynamicVideoJZVideoPlayer extends NewsVideoJZVideoPlayer {

    public interface VideoButtonClickListener {
        void onBack();

        void onShare();
    }

    private VideoButtonClickListener buttonClickListener;

    public DynamicVideoJZVideoPlayer(Context context) {
        super(context);
    }

    public DynamicVideoJZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video at url (wifiDesc: the size shown before playing on mobile data) for the given screen. */
    public void setUpVideo(String url, String wifiDesc, int screen, String title, boolean horizontalScreen) {
        JZVideoPlayer.FULLSCREEN_ORIENTATION = horizontalScreen
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setUpWithUrl(url, wifiDesc, screen, title);
    }

    public void setOnButtonClickListener(VideoButtonClickListener listener) {
        this.buttonClickListener = listener;
        setOnVideoShareListener(position -> {
            if (buttonClickListener != null) {
                buttonClickListener.onShare();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cn.jzvd.R.id.back && buttonClickListener != null && currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            buttonClickListener.onBack();
            return;
        }
        super.onClick(v);
    }
}

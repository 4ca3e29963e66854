/*
 * Adds a tappable re-upload description view to the news player and keeps its visibility in step
 * with the player's controls. init finds the view and routes its clicks to the listener passed to
 * setOnEditVideoJZVideoPlayerListener. The listener is read at click time, so it can be set or
 * replaced after init. The visibility overrides hide the view when controls are dismissed or the
 * player is fullscreen. updateStartImage hides the more button and replaces a visible replay/share
 * layout with the play button.
 */
package com.valvaza.news.mctvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.valvaza.newspro.R;

public class EditVideoJZVideoPlayerMore extends NewsVideoJZVideoPlayerMore {

    public interface OnEditVideoJZVideoPlayerListener {
        void onReuploadClick(View v);
    }

    /**
     * Found in init, so it is null until init has run; setAllControlsVisiblity and
     * dissmissControlView decide whether it shows.
     */
    private TextView reuploadDescView;
    /**
     * May be null, in which case taps on the re-upload view do nothing.
     */
    public OnEditVideoJZVideoPlayerListener listener;


    public void setOnEditVideoJZVideoPlayerListener(OnEditVideoJZVideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // runOnUiThread needs an Activity context; with any other context the re-upload view keeps
        // its current visibility.
        if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reuploadDescView.setVisibility(View.GONE);
                }
            });
        }
    }

    public EditVideoJZVideoPlayerMore(Context context) {
        super(context);
    }

    public EditVideoJZVideoPlayerMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void init(Context context) {
        super.init(context);

        reuploadDescView = (TextView) findViewById(R.id.tv_reupload_desc);
        reuploadDescView.setVisibility(View.VISIBLE);

        reuploadDescView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the field to a local makes the null check and the call use the same
                // reference, even if the field is reassigned in between.
                final OnEditVideoJZVideoPlayerListener listener1 = listener;
                if (listener1 != null) {
                    listener1.onReuploadClick(v);
                }
            }
        });
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int coverImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro,
                thumbImg, coverImg, bottomPro);

        // For example, with startBtn VISIBLE outside fullscreen the view shows; in fullscreen, or
        // with startBtn INVISIBLE or GONE, it is hidden.
        if (startBtn == View.VISIBLE && currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            reuploadDescView.setVisibility(View.VISIBLE);
        } else {
            reuploadDescView.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // This hides the more button after the parent has set it visible, so this player never
        // shows it.
        moreButton.setVisibility(View.GONE);
        // A visible replay/share layout is swapped for the plain play image, so the end of
        // playback offers only replay.
        if (replayShareLayout.getVisibility() == View.VISIBLE) {
            replayShareLayout.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_play_selector);
        }
    }


}

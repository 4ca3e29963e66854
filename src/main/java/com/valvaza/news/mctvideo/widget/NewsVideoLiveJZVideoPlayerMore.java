/*
 * Live-stream player built on the news "More" player, showing the live status as a text tag rather
 * than a title icon. init moves the tag to 45dp from the left and 10dp from the top, and hides the
 * time and progress views and the start button. setVideoLiveTagStatus sets the tag's text and
 * background, the end overlay, the start button and thumbnail clickability, and stores the status.
 * setAllControlsVisiblity and updateStartImage read the stored status to keep the start button
 * hidden in WAIT and END.
 */
package com.valvaza.news.mctvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctvideo.entity.VideoLiveStatus;
import com.valvaza.newspro.R;

public class NewsVideoLiveJZVideoPlayerMore extends NewsVideoJZVideoPlayerMore {

    /**
     * Tag showing the live status text; its look is set by setVideoLiveTagStatus.
     */
    TextView liveStatusTag;
    /**
     * Overlay shown only for END.
     */
    TextView surfaceContainerView;

    /**
     * Null until setVideoLiveTagStatus stores WAIT, LIVING or END; other values leave it
     * unchanged.
     */
    VideoLiveStatus liveStatus;

    public NewsVideoLiveJZVideoPlayerMore(Context context) {
        super(context);
    }

    public NewsVideoLiveJZVideoPlayerMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        liveStatusTag = (TextView) findViewById(R.id.tv_video_live_status);
        // The cast requires the tag's parent to be a RelativeLayout; dp2px turns the 45dp and 10dp
        // margins into pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveStatusTag.getLayoutParams();
        layoutParams.leftMargin = AppUtils.dp2px(45);
        layoutParams.topMargin = AppUtils.dp2px(10);
        liveStatusTag.setLayoutParams(layoutParams);
        currentTimeTextView.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        startButton.setVisibility(GONE);
        surfaceContainerView = (TextView) findViewById(R.id.surface_container_view);
    }

    @Override
    public void dissmissControlView() {
        // In normal, error and auto-complete states the controls are left as they are.
        if (currentState != CURRENT_STATE_NORMAL
                && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            // runOnUiThread needs an Activity context; with any other context nothing is hidden.
            if (getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomContainer.setVisibility(View.INVISIBLE);
                        topContainer.setVisibility(View.INVISIBLE);
                        startButton.setVisibility(View.INVISIBLE);
                        if (clarityPopWindow != null) {
                            clarityPopWindow.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Statuses other than WAIT, LIVING and END fall to default and change nothing, including the
     * stored status.
     */
    public void setVideoLiveTagStatus(VideoLiveStatus status) {
        switch (status) {
            case WAIT: {
                liveStatusTag.setBackgroundResource(R.drawable.bg_video_wait_status);
                liveStatusTag.setText(getContext().getString(R.string.live_wait));
                liveStatusTag.setVisibility(VISIBLE);
                startButton.setVisibility(GONE);
                surfaceContainerView.setVisibility(GONE);
                thumbImageView.setClickable(false);
                liveStatus = status;
                break;
            }
            case LIVING: {
                liveStatusTag.setBackgroundResource(R.drawable.bg_video_live_status);
                liveStatusTag.setText(getContext().getString(R.string.video_living));
                liveStatusTag.setVisibility(VISIBLE);
                surfaceContainerView.setVisibility(GONE);
                // The start button and thumbnail clicks are enabled only if this player is not
                // already the one playing.
                if (!isCurrentPlay()) {
                    startButton.setVisibility(VISIBLE);
                    thumbImageView.setClickable(true);
                }
                liveStatus = status;
                break;
            }
            case END: {
                // releaseAllVideos is static and affects every player. Here it runs only when this
                // player is the current one.
                if (isCurrentPlay()) {
                    JZVideoPlayer.releaseAllVideos();
                }
                // END reuses the WAIT background but has its own text.
                liveStatusTag.setBackgroundResource(R.drawable.bg_video_wait_status);
                liveStatusTag.setText(getContext().getString(R.string.live_end));
                liveStatusTag.setVisibility(VISIBLE);
                startButton.setVisibility(GONE);
                surfaceContainerView.setVisibility(VISIBLE);
                thumbImageView.setClickable(false);
                // The thumbnail is shown again so the ended stream still has an image behind the
                // overlay.
                thumbImageView.setVisibility(VISIBLE);
                liveStatus = status;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);

        // This runs after the parent call, so it overrides the parent's start-button and progress
        // visibility. For WAIT and END the start button stays hidden; the time and progress views
        // are always hidden.
        if (liveStatus!=null && (liveStatus == VideoLiveStatus.WAIT || liveStatus == VideoLiveStatus.END)) {
            startButton.setVisibility(GONE);
            thumbImageView.setClickable(false);
        }
        currentTimeTextView.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();

        // Same overrides as setAllControlsVisiblity, applied after the parent redraws the start
        // image.
        if (liveStatus!=null && (liveStatus == VideoLiveStatus.WAIT || liveStatus == VideoLiveStatus.END)) {
            startButton.setVisibility(GONE);
            thumbImageView.setClickable(false);
        }
        currentTimeTextView.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }
    
}

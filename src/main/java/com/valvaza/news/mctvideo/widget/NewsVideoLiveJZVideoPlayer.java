/*
 * Live-stream player that hides the time and progress views and the start button in init, and
 * hides them again after every control-visibility pass. applyLiveStatus handles four states, NONE,
 * WAIT, LIVING and END. For WAIT, LIVING and END it puts a status icon over the title, sets the
 * end overlay and thumbnail clickability, and stores the status. setAllControlsVisiblity and
 * updateStartImage read that stored status to keep the start button hidden in WAIT and END.
 * dissmissControlView hides controls only in states other than normal, error and auto complete.
 */
package com.valvaza.news.mctvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valvaza.news.mctvideo.entity.VideoLiveStatus;
import com.valvaza.news.mctvideo.entity.VideoNews;
import com.valvaza.newspro.R;

public class NewsVideoLiveJZVideoPlayer extends NewsVideoJZVideoPlayer {

    /**
     * Last status stored by applyLiveStatus. It is null until then, and NONE does not overwrite
     * it, so an earlier WAIT or END stays in effect.
     */
    VideoLiveStatus liveStatus;
    /**
     * surface_container_view, cast to TextView; it is shown only for END.
     */
    TextView endOverlayView;

    public NewsVideoLiveJZVideoPlayer(Context context) {
        super(context);
    }

    public NewsVideoLiveJZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        totalTimeTextView.setVisibility(INVISIBLE);
        currentTimeTextView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        startButton.setVisibility(GONE);
        endOverlayView = (TextView) findViewById(R.id.surface_container_view);
        // Clicks on the overlay are routed to this player's own onClick.
        endOverlayView.setOnClickListener(this);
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
     * The object parameter is not read; the title icon, start button, overlay and thumbnail
     * clickability come from status alone.
     */
    public void applyLiveStatus(VideoLiveStatus status, VideoNews object) {
        switch (status) {
            case NONE: {
                startButton.setVisibility(INVISIBLE);
                endOverlayView.setVisibility(GONE);
                thumbImageView.setClickable(false);
                break;
            }
            case WAIT: {
                // The icon span covers index 0 to 1 of the current title, so the title must be
                // non-empty; with an empty title, setSpan throws IndexOutOfBoundsException.
                final SpannableString ss = new SpannableString(titleTextView.getText());
                StatusIconSpan iconSpan = new StatusIconSpan(getContext(), R.drawable.video_wait);
                ss.setSpan(iconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setText(ss);
                startButton.setVisibility(INVISIBLE);
                endOverlayView.setVisibility(GONE);
                thumbImageView.setClickable(false);
                liveStatus = status;
                break;
            }
            case LIVING: {

                final SpannableString ss1 = new SpannableString(titleTextView.getText());
                StatusIconSpan iconSpan = new StatusIconSpan(getContext(), R.drawable.video_living);
                ss1.setSpan(iconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setText(ss1);

                endOverlayView.setVisibility(GONE);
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
                // If this player is the one playing, it is released before the end overlay
                // appears, so an ended stream stops playing.
                if (isCurrentPlay()) {
                    release();
                }
                final SpannableString ss2 = new SpannableString(titleTextView.getText());
                StatusIconSpan iconSpan = new StatusIconSpan(getContext(), R.drawable.video_end);
                ss2.setSpan(iconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setText(ss2);

                startButton.setVisibility(INVISIBLE);
                endOverlayView.setVisibility(VISIBLE);
                thumbImageView.setClickable(false);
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

        // This runs after the parent call, so it overrides whatever the parent set. For WAIT and
        // END the start button stays hidden and the thumbnail can't be clicked, and the time and
        // progress views are always hidden.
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

/*
 * Binds the views of the content holder's inflated header layout onto the holder's fields, and
 * later releases them. The constructor looks up each view by its resource id inside the given
 * source view and assigns it to the matching field. unbind sets each of those fields back to null
 * and drops the target, so each binding can be unbound only once.
 */
package com.valvaza.news.mctvideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class VideoLiveDetailActivity$VideoLiveDetailContentHolder_ViewBinding implements Unbinder {
    /**
     * Set until unbind runs; null afterwards marks this binding as cleared.
     */
    private VideoLiveDetailActivity.VideoLiveDetailContentHolder target;

    @UiThread
    public VideoLiveDetailActivity$VideoLiveDetailContentHolder_ViewBinding(VideoLiveDetailActivity.VideoLiveDetailContentHolder target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field in its message, if the id is missing from
        // source or the view has another type, so layout edits must keep these ids and types.
        target.mRlMainContent = Utils.findRequiredViewAsType(source, R.id.rl_main_content, "field 'mRlMainContent'", RelativeLayout.class);
        target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
        target.mTvVideoRelaseDate = Utils.findRequiredViewAsType(source, R.id.tv_video_release_date, "field 'mTvVideoRelaseDate'", TextView.class);
        target.mTvVideoPlayTimes = Utils.findRequiredViewAsType(source, R.id.tv_video_play_times, "field 'mTvVideoPlayTimes'", TextView.class);
        target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
        target.mTvDislikeCount = Utils.findRequiredViewAsType(source, R.id.tv_dislike_count, "field 'mTvDislikeCount'", TextView.class);
        target.title_comment = Utils.findRequiredViewAsType(source, R.id.title_comment, "field 'title_comment'", TextView.class);
        target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        // Looked up without a type check, so any view class under this id is accepted.
        target.mViewPraise = Utils.findRequiredView(source, R.id.v_praise, "field 'mViewPraise'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local before the check and the clearing, so a second call finds
        // null and throws instead of clearing twice.
        VideoLiveDetailActivity.VideoLiveDetailContentHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, holder code that reaches these fields sees null rather than views of the
        // discarded layout.
        target.mRlMainContent = null;
        target.mTvVideoTitle = null;
        target.mTvVideoRelaseDate = null;
        target.mTvVideoPlayTimes = null;
        target.mTvLikeCount = null;
        target.mTvDislikeCount = null;
        target.title_comment = null;
        target.mIvShare = null;
        target.mViewPraise = null;
    }
}

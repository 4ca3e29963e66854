/*
 * Binds the views of an AddEditVideoActivity layout to the activity's fields, and later clears
 * them. The constructor looks up each view by resource id and casts it to the field's type. unbind
 * nulls every field the constructor set and works only once per binding object.
 */
package com.valvaza.news.mctmine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctvideo.widget.EditVideoJZVideoPlayerMore;
import com.valvaza.newspro.R;

public class AddEditVideoActivity_ViewBinding implements Unbinder {
    /**
     * Target activity. It becomes null after unbind, which is how a second unbind call is
     * detected.
     */
    private AddEditVideoActivity activity;

    @UiThread
    public AddEditVideoActivity_ViewBinding(AddEditVideoActivity activity, View view) {
        this.activity = activity;

        // Each lookup is required: a missing id or a view of another type throws instead of
        // leaving the field null. The quoted text names the field in that error message.
        activity.mTvCancel = Utils.findRequiredViewAsType(view, R.id.tv_canel, "field 'mTvCancel'", TextView.class);
        activity.mTvPost = Utils.findRequiredViewAsType(view, R.id.tv_post, "field 'mTvPost'", TextView.class);
        activity.mTvUploadDesc = Utils.findRequiredViewAsType(view, R.id.tv_upload_desc, "field 'mTvUploadDesc'", TextView.class);
        activity.mRlUploadVideoView = Utils.findRequiredViewAsType(view, R.id.rl_upload_video_view, "field 'mRlUploadVideoView'", RelativeLayout.class);
        activity.mLlToUploadVideo = Utils.findRequiredViewAsType(view, R.id.ll_to_upload_video, "field 'mLlToUploadVideo'", LinearLayout.class);
        activity.mLlToCancelUploadVideo = Utils.findRequiredViewAsType(view, R.id.ll_to_cancel_upload_video, "field 'mLlToCancelUploadVideo'", LinearLayout.class);
        activity.mTvUploadingPercent = Utils.findRequiredViewAsType(view, R.id.tv_uploading_percent, "field 'mTvUploadingPercent'", TextView.class);
        activity.mTvCancelUploadDesc = Utils.findRequiredViewAsType(view, R.id.tv_cancel_upload_desc, "field 'mTvCancelUploadDesc'", TextView.class);
        activity.mNewsVideoJZVideoPlayerMore = Utils.findRequiredViewAsType(view, R.id.upload_video_player, "field 'mNewsVideoJZVideoPlayerMore'", EditVideoJZVideoPlayerMore.class);
        activity.mTitleEditText = Utils.findRequiredViewAsType(view, R.id.et_title, "field 'mTitleEditText'", EditText.class);
        activity.mDescEditText = Utils.findRequiredViewAsType(view, R.id.et_video_desc, "field 'mDescEditText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local first, so the member can be cleared before the fields are
        // reset.
        AddEditVideoActivity target = activity;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing the member here makes any later unbind call fail with the exception above
        // instead of touching the activity again.
        activity = null;

        // Drops the view references so they are not held past the activity's teardown. This list
        // mirrors the constructor's assignments field for field.
        target.mTvCancel = null;
        target.mTvPost = null;
        target.mTvUploadDesc = null;
        target.mRlUploadVideoView = null;
        target.mLlToUploadVideo = null;
        target.mLlToCancelUploadVideo = null;
        target.mTvUploadingPercent = null;
        target.mTvCancelUploadDesc = null;
        target.mNewsVideoJZVideoPlayerMore = null;
        target.mTitleEditText = null;
        target.mDescEditText = null;
    }
}

/*
 * Connects a ReleaseActivity to the views of its layout. The constructor looks up each view by id,
 * stores it in the activity's field, and sets click listeners on the back button, the video delete
 * icon and the location row; all three call the activity's onClick. These three views are also
 * kept here so that unbind can detach their listeners. unbind clears every field and listener and
 * may run only once; a second call throws.
 */
package com.valvaza.news.mctrelease.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.valvaza.news.mctbase.widget.VoiceEditText;
import com.valvaza.news.mctrelease.widget.FocusTextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valvaza.newspro.R;

/**
 * ButterKnife binding of the release form: its fields, and the back, video delete and location taps routed to onClick.
 */
public class ReleaseActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what marks the bindings as cleared.
   */
  private ReleaseActivity target;

  /**
   * Held only so that unbind can remove the listener from the same view instance.
   */
  private View viewR_id_ivBack;
  private View viewR_id_iv_video_delete;
  private View viewR_id_rl_location;

  @UiThread
  public ReleaseActivity_ViewBinding(ReleaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view is of another class, so the layout and these types must change together.
    target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", VoiceEditText.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", VoiceEditText.class);
    target.mTvLocationContent = Utils.findRequiredViewAsType(source, R.id.tv_location_content, "field 'mTvLocationContent'", TextView.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'mIvThumb'", ImageView.class);
    target.mIvVideoDelete = Utils.findRequiredViewAsType(source, R.id.iv_video_delete, "field 'mIvVideoDelete'", ImageView.class);
    target.mRecycleContent = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'mRecycleContent'", RecyclerView.class);
    // Only presence is checked here, so any View class fits.
    target.mTitleLine = Utils.findRequiredView(source, R.id.titleLine, "field 'mTitleLine'");
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLocationTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'mTvLocationTitle'", TextView.class);
    target.mLlTypeContent = Utils.findRequiredViewAsType(source, R.id.ll_release_type_content, "field 'mLlTypeContent'", LinearLayout.class);
    target.mRlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'mRlTips'", RelativeLayout.class);
    target.mTvAlert = Utils.findRequiredViewAsType(source, R.id.tv_release_alert, "field 'mTvAlert'", FocusTextView.class);
    target.mLlAlert = Utils.findRequiredViewAsType(source, R.id.ll_release_alert, "field 'mLlAlert'", LinearLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.mIvLocationArrow = Utils.findRequiredViewAsType(source, R.id.iv_location_right_arrow, "field 'mIvLocationArrow'", ImageView.class);
    target.mRlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'mRlLocation'", RelativeLayout.class);
    // This id is read from the cn.jzvd R class, not the app's own, so the layout's scroll view
    // must carry that id.
    target.mScrollView = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    // The same back button is looked up again below for its click listener; both lookups return
    // the one view.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    viewR_id_ivBack = view;
    // DebouncingOnClickListener drops a tap that follows another too quickly, so a double tap does
    // not run onClick twice; the activity tells the three views apart by p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_delete, "method 'onClick'");
    viewR_id_iv_video_delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location, "method 'onClick'");
    viewR_id_rl_location = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseActivity target = this.target;
    // A second unbind ends here with an exception, because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding stops pointing at the activity before the fields below are
    // reset.
    this.target = null;

    // With these fields set to null the views can be freed along with the layout; activity code
    // that runs after unbind sees null here.
    target.mEditTitle = null;
    target.mEditContent = null;
    target.mTvLocationContent = null;
    target.mRlVideo = null;
    target.mIvThumb = null;
    target.mIvVideoDelete = null;
    target.mRecycleContent = null;
    target.mTitleLine = null;
    target.mTvSend = null;
    target.mTvTitle = null;
    target.mTvLocationTitle = null;
    target.mLlTypeContent = null;
    target.mRlTips = null;
    target.mTvAlert = null;
    target.mLlAlert = null;
    target.mRlParent = null;
    target.mIvLocationArrow = null;
    target.mRlLocation = null;
    target.mScrollView = null;
    target.tvCount = null;
    target.mIvBack = null;

    // Listeners are removed through the stored views, because the activity's fields were already
    // set to null above.
    viewR_id_ivBack.setOnClickListener(null);
    viewR_id_ivBack = null;
    viewR_id_iv_video_delete.setOnClickListener(null);
    viewR_id_iv_video_delete = null;
    viewR_id_rl_location.setOnClickListener(null);
    viewR_id_rl_location = null;
  }
}

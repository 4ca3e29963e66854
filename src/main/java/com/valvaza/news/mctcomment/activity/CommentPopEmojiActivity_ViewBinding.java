/*
 * Connects CommentPopEmojiActivity's thirteen view fields (comment input, send button, emoji pager
 * and indicator, voice-record controls and a loading indicator) to an inflated layout, and clears
 * them on unbind. The constructor resolves every id under the given root at once, so the layout
 * must contain all thirteen ids. After unbind the activity's fields are null, and so is the
 * binding's own reference to the activity.
 */
package com.valvaza.news.mctcomment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.valvaza.news.mctTranslate.widget.RecordButton;
import com.valvaza.newspro.R;

import me.relex.circleindicator.CircleIndicator;

public class CommentPopEmojiActivity_ViewBinding implements Unbinder {
  private CommentPopEmojiActivity target;

  @UiThread
  public CommentPopEmojiActivity_ViewBinding(CommentPopEmojiActivity target, View source) {
    this.target = target;

    // Bound as a plain View without a cast; every other lookup here also checks the declared
    // widget type.
    target.mVEmptyComment = Utils.findRequiredView(source, R.id.v_empty_comment, "field 'mVEmptyComment'");
    target.mPanelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelLinearLayout.class);
    target.mEtCommentInput = Utils.findRequiredViewAsType(source, R.id.et_comment_input, "field 'mEtCommentInput'", EditText.class);
    target.mTvCommentPush = Utils.findRequiredViewAsType(source, R.id.tv_comment_push, "field 'mTvCommentPush'", TextView.class);
    target.mVpEmoji = Utils.findRequiredViewAsType(source, R.id.vp_emoji, "field 'mVpEmoji'", ViewPager.class);
    target.mCircleEmoji = Utils.findRequiredViewAsType(source, R.id.circle_emoji, "field 'mCircleEmoji'", CircleIndicator.class);
    target.mIbtnFace = Utils.findRequiredViewAsType(source, R.id.ibtn_face, "field 'mIbtnFace'", ImageView.class);
    target.mLlEditEmoji = Utils.findRequiredViewAsType(source, R.id.ll_edit_emoji, "field 'mLlEditEmoji'", LinearLayout.class);
    target.mIbtnEditVoice = Utils.findRequiredViewAsType(source, R.id.ibtn_edit_voice, "field 'mIbtnEditVoice'", ImageView.class);
    // The field and id names differ here and for mBtnRecord, so search by id, not field name, when
    // renaming layout views.
    target.mLlEditVoice = Utils.findRequiredViewAsType(source, R.id.ll_edit_voice_view, "field 'mLlEditVoice'", LinearLayout.class);
    target.mBtnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record_translate, "field 'mBtnRecord'", RecordButton.class);
    target.mIvVoiceLoading = Utils.findRequiredViewAsType(source, R.id.iv_voice_loading, "field 'mIvVoiceLoading'", ImageView.class);
    target.mLlVoiceLoading = Utils.findRequiredViewAsType(source, R.id.ll_voice_loading, "field 'mLlVoiceLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentPopEmojiActivity target = this.target;
    // Guards against unbinding twice: the target reference is cleared right after, so a repeat
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same thirteen fields the constructor set, so the activity holds no views once it
    // is unbound.
    target.mVEmptyComment = null;
    target.mPanelRoot = null;
    target.mEtCommentInput = null;
    target.mTvCommentPush = null;
    target.mVpEmoji = null;
    target.mCircleEmoji = null;
    target.mIbtnFace = null;
    target.mLlEditEmoji = null;
    target.mIbtnEditVoice = null;
    target.mLlEditVoice = null;
    target.mBtnRecord = null;
    target.mIvVoiceLoading = null;
    target.mLlVoiceLoading = null;
  }
}

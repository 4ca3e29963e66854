/*
 * Binds the views named by ForwardActivity's @BindView fields by looking each id up in the given
 * source view, failing with an exception if a required view is missing or has the wrong type.
 * unbind clears those fields and the target so the activity's views are no longer held through
 * this binder.
 */
package com.valvaza.news.mctforward.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class ForwardActivity_ViewBinding implements Unbinder
{
  private ForwardActivity target;
  
  @UiThread
  public ForwardActivity_ViewBinding(ForwardActivity target, View source)
  {
    this.target = target;
    // rlParent is declared as a plain View, so no type cast or check is applied here.
    target.rlParent = Utils.findRequiredView(source, R.id.rlParent, "field 'rlParent'");
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", ImageView.class);
    target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tvRelease, "field 'tvRelease'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    target.llPublishComment = Utils.findRequiredViewAsType(source, R.id.llPublishComment, "field 'llPublishComment'", LinearLayout.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rlPhoto, "field 'rlPhoto'", RelativeLayout.class);
    target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    target.tvInputCount = Utils.findRequiredViewAsType(source, R.id.tvInputCount, "field 'tvInputCount'", TextView.class);
    target.tvForwardContent = Utils.findRequiredViewAsType(source, R.id.tvForwardContent, "field 'tvForwardContent'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    // The target is read into a local and cleared first, so a second unbind call sees null and
    // throws.
    ForwardActivity target = this.target;
    if (target != null)
    {
      this.target = null;
      target.rlParent = null;
      target.ivCancel = null;
      target.tvRelease = null;
      target.editText = null;
      target.ivImage = null;
      target.tvTitle = null;
      target.ivCheck = null;
      target.llPublishComment = null;
      target.rlPhoto = null;
      target.mIvVideo = null;
      target.tvInputCount = null;
      target.tvForwardContent = null;
      target.tvAuthor = null;
      target.ivType = null;
      target.tvType = null;
      return;
    }
    // Reached only when unbind is called again after the bindings were already cleared.
    throw new IllegalStateException("Bindings already cleared.");
  }
}

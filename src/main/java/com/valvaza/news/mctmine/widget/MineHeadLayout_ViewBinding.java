/*
 * Binds and clears MineHeadLayout's @BindView fields by resource id. ButterKnife.bind finds this
 * class from the target's class name plus _ViewBinding. The constructor looks up each view in
 * source and assigns it to the matching field, so those fields need package-private access. unbind
 * nulls the same fields and may run only once, after which the target's getters return null.
 */
package com.valvaza.news.mctmine.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class MineHeadLayout_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private MineHeadLayout target;

  /**
   * source is MineHeadLayout itself, since ButterKnife.bind(this) passes the target as its own
   * view source.
   */
  @UiThread
  public MineHeadLayout_ViewBinding(MineHeadLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has a different class, so layout ids and field types must stay in step. Adding a
    // bound field means adding a lookup here and a matching null assignment in unbind.
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", LinearLayout.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", ImageView.class);
    target.mIvMineAuth = Utils.findRequiredViewAsType(source, R.id.iv_mine_auth, "field 'mIvMineAuth'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rlLogin, "field 'rlLogin'", RelativeLayout.class);
    target.hsvLoginMode = Utils.findRequiredViewAsType(source, R.id.hsv_login_mode, "field 'hsvLoginMode'", ObservableHorizontalScrollView.class);
    target.ivLoginLeftArrow = Utils.findRequiredViewAsType(source, R.id.iv_login_left_arrow, "field 'ivLoginLeftArrow'", ImageView.class);
    target.ivRightCover = Utils.findRequiredViewAsType(source, R.id.iv_right_cover, "field 'ivRightCover'", ImageView.class);
    target.ivLeftCover = Utils.findRequiredViewAsType(source, R.id.iv_left_cover, "field 'ivLeftCover'", ImageView.class);
    target.ivLoginRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_login_right_arrow, "field 'ivLoginRightArrow'", ImageView.class);
    target.iv_phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    target.iv_google = Utils.findRequiredViewAsType(source, R.id.iv_google, "field 'iv_google'", ImageView.class);
    target.iv_facebook = Utils.findRequiredViewAsType(source, R.id.iv_facebook, "field 'iv_facebook'", ImageView.class);
    target.iv_twitter = Utils.findRequiredViewAsType(source, R.id.iv_twitter, "field 'iv_twitter'", ImageView.class);
    target.iv_line = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'iv_line'", ImageView.class);
    target.iv_qq = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'iv_qq'", ImageView.class);
    target.iv_wechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'iv_wechat'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.mTvLoginGoogle = Utils.findRequiredViewAsType(source, R.id.tv_login_google, "field 'mTvLoginGoogle'", TextView.class);
    target.mTvLoginFacebook = Utils.findRequiredViewAsType(source, R.id.tv_login_facebook, "field 'mTvLoginFacebook'", TextView.class);
    target.mTvLoginPassword = Utils.findRequiredViewAsType(source, R.id.tv_login_password, "field 'mTvLoginPassword'", TextView.class);
    target.tvMinePage = Utils.findRequiredViewAsType(source, R.id.tvMinePage, "field 'tvMinePage'", TextView.class);
    // btnLogin is declared as View, so findRequiredView is used and no type check takes place.
    target.btnLogin = Utils.findRequiredView(source, R.id.tv_login_btn, "field 'btnLogin'");
    target.mClBindPhoneTip = Utils.findRequiredViewAsType(source, R.id.cl_bind_phone_tip, "field 'mClBindPhoneTip'", ConstraintLayout.class);
    target.mTvBindLabel = Utils.findRequiredViewAsType(source, R.id.tv_bind_label, "field 'mTvBindLabel'", TextView.class);
    target.mTvDelayBind = Utils.findRequiredViewAsType(source, R.id.tv_cancel_bind, "field 'mTvDelayBind'", TextView.class);
    target.mTvGoBindNow = Utils.findRequiredViewAsType(source, R.id.tv_go_bind_phone, "field 'mTvGoBindNow'", TextView.class);
    target.mTvBindPhoneCoins = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_coins, "field 'mTvBindPhoneCoins'", TextView.class);
    target.mClUserErrorTip = Utils.findRequiredViewAsType(source, R.id.cl_user_error_tip, "field 'mClUserErrorTip'", ConstraintLayout.class);
    target.mTvUserErrorDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_error_desc, "field 'mTvUserErrorDesc'", TextView.class);
    target.mTvUserErrorContact = Utils.findRequiredViewAsType(source, R.id.tv_user_error_contact, "field 'mTvUserErrorContact'", TextView.class);
    target.mTvUserErrorApply = Utils.findRequiredViewAsType(source, R.id.tv_user_error_apply, "field 'mTvUserErrorApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineHeadLayout target = this.target;
    // A second call throws instead of doing nothing, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    // After this, MineHeadLayout's handlers that read these fields would throw
    // NullPointerException, so unbinding belongs at the end of the view's use.
    target.llUserInfo = null;
    target.ivUser = null;
    target.mIvMineAuth = null;
    target.tvUsername = null;
    target.rlLogin = null;
    target.hsvLoginMode = null;
    target.ivLoginLeftArrow = null;
    target.ivRightCover = null;
    target.ivLeftCover = null;
    target.ivLoginRightArrow = null;
    target.iv_phone = null;
    target.iv_google = null;
    target.iv_facebook = null;
    target.iv_twitter = null;
    target.iv_line = null;
    target.iv_qq = null;
    target.iv_wechat = null;
    target.tvLogin = null;
    target.mTvLoginGoogle = null;
    target.mTvLoginFacebook = null;
    target.mTvLoginPassword = null;
    target.tvMinePage = null;
    target.btnLogin = null;
    target.mClBindPhoneTip = null;
    target.mTvBindLabel = null;
    target.mTvDelayBind = null;
    target.mTvGoBindNow = null;
    target.mTvBindPhoneCoins = null;
    target.mClUserErrorTip = null;
    target.mTvUserErrorDesc = null;
    target.mTvUserErrorContact = null;
    target.mTvUserErrorApply = null;
  }
}

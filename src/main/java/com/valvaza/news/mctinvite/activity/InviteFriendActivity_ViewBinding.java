/*
 * Wires the views of an InviteFriendActivity layout to the activity's fields and clears them
 * again. The constructor looks up each view in `source` by resource ID and stores it straight into
 * a field of `target`; `unbind` later sets those same fields back to null. Binding must happen
 * once, before the activity reads any of the fields. `unbind` may run only once for each binding
 * object. Between the two calls, this object holds the only reference it needs, the activity
 * itself.
 */
package com.valvaza.news.mctinvite.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctbase.widget.ObservableScrollView;
import com.valvaza.newspro.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first `unbind`, which uses the null value to tell
   * that the bindings are already cleared.
   */
  private InviteFriendActivity target;

  /**
   * Must run on the UI thread after the layout has been inflated into `source`. Any ID that is
   * missing, or any view that cannot be cast to the named class, makes the ButterKnife lookup
   * throw an IllegalStateException, so the activity never gets a partly bound set of fields.
   */
  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the exception message, to name which field had
    // no matching view.
    target.mTvInviteFriendTabInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend_tab_invite, "field 'mTvInviteFriendTabInvite'", TextView.class);
    target.mTvInviteFriendTabList = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend_tab_list, "field 'mTvInviteFriendTabList'", TextView.class);
    target.mInviteFriendList = Utils.findRequiredViewAsType(source, R.id.rl_invite_friend_list, "field 'mInviteFriendList'", LinearLayout.class);
    target.mRlInviteFriendDesc = Utils.findRequiredViewAsType(source, R.id.rl_invite_friend_desc, "field 'mRlInviteFriendDesc'", LinearLayout.class);
    target.mTvInviteFriendsPersonCoin = Utils.findRequiredViewAsType(source, R.id.tv_invite_friends_person_coin, "field 'mTvInviteFriendsPersonCoin'", TextView.class);
    target.mTvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'mTvInviteCode'", TextView.class);
    target.mTvCopyInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_copy_invite_code, "field 'mTvCopyInviteCode'", TextView.class);
    target.mTvInviteFriendsImmediately = Utils.findRequiredViewAsType(source, R.id.tv_invite_friends_immediately, "field 'mTvInviteFriendsImmediately'", TextView.class);
    target.mTvInviteFriendDaysReward = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend_days_reward, "field 'mTvInviteFriendDaysReward'", TextView.class);
    target.mTvInviteFriendCoinDesc = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend_coin_desc, "field 'mTvInviteFriendCoinDesc'", TextView.class);
    target.mRvInviteFriendList = Utils.findRequiredViewAsType(source, R.id.rv_invite_friend_list, "field 'mRvInviteFriendList'", RecyclerView.class);
    target.mIvInviteFriendsPersonBanner = Utils.findRequiredViewAsType(source, R.id.iv_invite_friends_person_banner, "field 'mIvInviteFriendsPersonBanner'", ImageView.class);
    target.mScrlInviteFriendContent = Utils.findRequiredViewAsType(source, R.id.scrl_invite_friend_content, "field 'mScrlInviteFriendContent'", ObservableScrollView.class);
    target.mRlInviteFriendContent = Utils.findRequiredViewAsType(source, R.id.rl_invite_friend_content, "field 'mRlInviteFriendContent'", LinearLayout.class);
    target.mTvInviteFriendMethodCoin = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend_method_coin, "field 'mTvInviteFriendMethodCoin'", TextView.class);
    target.mTvInviteFriendUseCoin = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend_use_coin, "field 'mTvInviteFriendUseCoin'", TextView.class);
    // These three fields are looked up without a target class, so they receive a plain View, and
    // no type check is made beyond the ID being present.
    target.mViewInviteFriendDaysRetry = Utils.findRequiredView(source, R.id.view_invite_friend_days_retry, "field 'mViewInviteFriendDaysRetry'");
    target.mViewInviteFriendDaysContainer = Utils.findRequiredView(source, R.id.view_invite_friend_days_container, "field 'mViewInviteFriendDaysContainer'");
    target.mLayoutViewInviteFriendListRetry = Utils.findRequiredView(source, R.id.layout_view_invite_friend_list_retry, "field 'mLayoutViewInviteFriendListRetry'");
    target.mDayEarnFriends = Utils.findRequiredViewAsType(source, R.id.day_earn_friends, "field 'mDayEarnFriends'", TextView.class);
    target.mTvFiveDaysRegister = Utils.findRequiredViewAsType(source, R.id.tv_five_days_register, "field 'mTvFiveDaysRegister'", TextView.class);
  }

  /**
   * Subclasses that override this must call super, so that every field below is released.
   */
  @Override
  @CallSuper
  public void unbind() {
    InviteFriendActivity target = this.target;
    // A second call fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so even if a later line threw, a
    // retry would still report that the bindings were cleared.
    this.target = null;

    // Nulling each view field lets the activity's view hierarchy be garbage-collected even while
    // the activity object itself is still referenced.
    target.mTvInviteFriendTabInvite = null;
    target.mTvInviteFriendTabList = null;
    target.mInviteFriendList = null;
    target.mRlInviteFriendDesc = null;
    target.mTvInviteFriendsPersonCoin = null;
    target.mTvInviteCode = null;
    target.mTvCopyInviteCode = null;
    target.mTvInviteFriendsImmediately = null;
    target.mTvInviteFriendDaysReward = null;
    target.mTvInviteFriendCoinDesc = null;
    target.mRvInviteFriendList = null;
    target.mIvInviteFriendsPersonBanner = null;
    target.mScrlInviteFriendContent = null;
    target.mRlInviteFriendContent = null;
    target.mTvInviteFriendMethodCoin = null;
    target.mTvInviteFriendUseCoin = null;
    target.mViewInviteFriendDaysRetry = null;
    target.mViewInviteFriendDaysContainer = null;
    target.mLayoutViewInviteFriendListRetry = null;
    target.mDayEarnFriends = null;
    target.mTvFiveDaysRegister = null;
  }
}

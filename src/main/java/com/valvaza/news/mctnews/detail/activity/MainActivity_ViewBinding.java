/*
 * Binds the views of MainActivity's layout to that activity's fields and later releases them,
 * through ButterKnife's Unbinder contract. The constructor finds each view by resource id under
 * the given root and assigns it to the matching field. unbind sets those same fields back to null
 * and drops the activity. The constructor runs on the UI thread once the layout exists, and unbind
 * works only once per instance.
 */
package com.valvaza.news.mctnews.detail.activity;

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

import com.chaychan.uikit.NoScrollViewPager;
import com.valvaza.newspro.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is what marks the bindings as
   * already released.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mRlMainParen = Utils.findRequiredViewAsType(source, R.id.rlMainParent, "field 'mRlMainParen'", RelativeLayout.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", NoScrollViewPager.class);
    target.rlHome = Utils.findRequiredViewAsType(source, R.id.rlHome, "field 'rlHome'", RelativeLayout.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'rlVideo'", RelativeLayout.class);
    target.llHome = Utils.findRequiredViewAsType(source, R.id.llHome, "field 'llHome'", LinearLayout.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.llVideo, "field 'llVideo'", LinearLayout.class);
    target.rlLife = Utils.findRequiredViewAsType(source, R.id.rlLife, "field 'rlLife'", RelativeLayout.class);
    target.llLife = Utils.findRequiredViewAsType(source, R.id.llLife, "field 'llLife'", LinearLayout.class);
    target.rlDynamic = Utils.findRequiredViewAsType(source, R.id.rlDynamic, "field 'rlDynamic'", RelativeLayout.class);
    target.rlMine = Utils.findRequiredViewAsType(source, R.id.rlMine, "field 'rlMine'", RelativeLayout.class);
    target.ivLittleRedPacket = Utils.findRequiredViewAsType(source, R.id.iv_little_red_packet, "field 'ivLittleRedPacket'", ImageView.class);
    target.tvRedPacketTime = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_time, "field 'tvRedPacketTime'", TextView.class);
    target.ivLittleRedPacketClose = Utils.findRequiredViewAsType(source, R.id.iv_packet_close, "field 'ivLittleRedPacketClose'", ImageView.class);
    target.mClRedPacket = Utils.findRequiredViewAsType(source, R.id.cl_red_packet, "field 'mClRedPacket'", ConstraintLayout.class);
    target.tvMakeMoney = Utils.findRequiredViewAsType(source, R.id.tvMakeMoney, "field 'tvMakeMoney'", TextView.class);
    target.mIvHome = Utils.findRequiredViewAsType(source, R.id.iv_Home, "field 'mIvHome'", ImageView.class);
    target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    target.mIvLife = Utils.findRequiredViewAsType(source, R.id.iv_life, "field 'mIvLife'", ImageView.class);
    target.mIvMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'mIvMine'", ImageView.class);
    target.mLlTab = Utils.findRequiredViewAsType(source, R.id.ll_main_tab, "field 'mLlTab'", LinearLayout.class);
    target.mTvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'mTvHome'", TextView.class);
    target.mTvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'mTvVideo'", TextView.class);
    target.mTvLife = Utils.findRequiredViewAsType(source, R.id.tv_life, "field 'mTvLife'", TextView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvMine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing it so the fields below can still be nulled; a
    // second call finds null and throws instead of clearing twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here so the activity no longer holds its views;
    // a field added above needs a matching line in this list.
    target.mRlMainParen = null;
    target.mVpContent = null;
    target.rlHome = null;
    target.rlVideo = null;
    target.llHome = null;
    target.llVideo = null;
    target.rlLife = null;
    target.llLife = null;
    target.rlDynamic = null;
    target.rlMine = null;
    target.ivLittleRedPacket = null;
    target.tvRedPacketTime = null;
    target.ivLittleRedPacketClose = null;
    target.mClRedPacket = null;
    target.tvMakeMoney = null;
    target.mIvHome = null;
    target.mIvVideo = null;
    target.mIvLife = null;
    target.mIvMine = null;
    target.mLlTab = null;
    target.mTvHome = null;
    target.mTvVideo = null;
    target.mTvLife = null;
    target.mTvMine = null;
  }
}

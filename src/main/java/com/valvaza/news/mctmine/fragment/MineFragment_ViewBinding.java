/*
 * Connects a MineFragment to the views of an already inflated layout, and later releases them. The
 * constructor looks up one view per resource id under the given root view, casts it to the field's
 * declared type and stores it on the fragment. unbind clears those same fields and drops the
 * stored fragment reference. The fragment's view fields are only usable between these two calls,
 * so construction must follow layout inflation and unbind belongs where that view hierarchy is
 * torn down.
 */
package com.valvaza.news.mctmine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctbase.widget.ObservableNestedScrollView;
import com.valvaza.news.mctmine.widget.MineHeadLayout;
import com.valvaza.newspro.R;

/**
 * Implements Butterknife's Unbinder, so the fragment can keep the returned object and release its
 * views through that common interface.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which relies on the null value to detect
     * a repeated call.
     */
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // cannot be cast to the given class, and the quoted field name only appears in that
        // message. A layout missing any id here therefore makes construction fail at once instead
        // of leaving a null field.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableNestedScrollView.class);
        target.mineHeadLayout = Utils.findRequiredViewAsType(source, R.id.mineHeadLayout, "field 'mineHeadLayout'", MineHeadLayout.class);
        target.rlayoutCoinDouble = Utils.findRequiredViewAsType(source, R.id.rlayoutCoinDouble, "field 'rlayoutCoinDouble'", RelativeLayout.class);
        target.rlayoutCoinDraw = Utils.findRequiredViewAsType(source, R.id.rlayoutCoinDraw, "field 'rlayoutCoinDraw'", RelativeLayout.class);
        target.llayout_CoinDouble = Utils.findRequiredViewAsType(source, R.id.llayout_CoinDouble, "field 'llayout_CoinDouble'", LinearLayout.class);
        target.tvCoinDoubleAd = Utils.findRequiredViewAsType(source, R.id.tvCoinDoubleAd, "field 'tvCoinDoubleAd'", TextView.class);
        target.tvCoinDrawAd = Utils.findRequiredViewAsType(source, R.id.tvCoinDrawAd, "field 'tvCoinDrawAd'", TextView.class);
        target.llWallet = Utils.findRequiredViewAsType(source, R.id.llWallet, "field 'llWallet'", LinearLayout.class);
        target.rlayoutCoin = Utils.findRequiredViewAsType(source, R.id.rlayoutCoin, "field 'rlayoutCoin'", RelativeLayout.class);
        target.tvCoinValue = Utils.findRequiredViewAsType(source, R.id.tvCoinValue, "field 'tvCoinValue'", TextView.class);
        target.rlayoutExchange = Utils.findRequiredViewAsType(source, R.id.rlayoutExchange, "field 'rlayoutExchange'", RelativeLayout.class);
        target.tvChangeValue = Utils.findRequiredViewAsType(source, R.id.tvChangeValue, "field 'tvChangeValue'", TextView.class);
        // Some ids are snake case while the field is camel case, so the link lives only in the id
        // argument, and renaming either side means editing this line.
        target.rlayoutEarnCoin = Utils.findRequiredViewAsType(source, R.id.rlayout_earn_coin, "field 'rlayoutEarnCoin'", RelativeLayout.class);
        target.rlayoutHotTask = Utils.findRequiredViewAsType(source, R.id.rlayout_hot_task, "field 'rlayoutHotTask'", RelativeLayout.class);
        target.llGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'llGame'", LinearLayout.class);
        target.rlayoutLetou = Utils.findRequiredViewAsType(source, R.id.rlayoutLetou, "field 'rlayoutLetou'", RelativeLayout.class);
        target.ivLetou = Utils.findRequiredViewAsType(source, R.id.ivLetou, "field 'ivLetou'", ImageView.class);
        target.tvLetouTitle = Utils.findRequiredViewAsType(source, R.id.tvLetouTitle, "field 'tvLetouTitle'", TextView.class);
        target.tvLetouSubTitle = Utils.findRequiredViewAsType(source, R.id.tvLetouSubTitle, "field 'tvLetouSubTitle'", TextView.class);
        target.rlayoutFish = Utils.findRequiredViewAsType(source, R.id.rlayoutFish, "field 'rlayoutFish'", RelativeLayout.class);
        target.ivFish = Utils.findRequiredViewAsType(source, R.id.ivFish, "field 'ivFish'", ImageView.class);
        target.tvFishTitle = Utils.findRequiredViewAsType(source, R.id.tvFishTitle, "field 'tvFishTitle'", TextView.class);
        target.tvFishContent = Utils.findRequiredViewAsType(source, R.id.tvFishContent, "field 'tvFishContent'", TextView.class);
        target.rlayoutMall = Utils.findRequiredViewAsType(source, R.id.rlayoutMall, "field 'rlayoutMall'", RelativeLayout.class);
        // The RecyclerViews and the ViewPager below are only located here, with no adapter or
        // layout manager attached, so the fragment must set those up itself afterwards.
        target.recyclerCommonTools = Utils.findRequiredViewAsType(source, R.id.recycler_common_tools, "field 'recyclerCommonTools'", RecyclerView.class);
        target.recyclerCommonMediaTools = Utils.findRequiredViewAsType(source, R.id.recycler_common_media_tools, "field 'recyclerCommonMediaTools'", RecyclerView.class);
        target.viewPagerAd = Utils.findRequiredViewAsType(source, R.id.viewPager_ad, "field 'viewPagerAd'", ViewPager.class);
        target.rlAd = Utils.findRequiredViewAsType(source, R.id.rlAd, "field 'rlAd'", RelativeLayout.class);
        target.tvEarnCoinSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_earn_coin_sub_title, "field 'tvEarnCoinSubTitle'", TextView.class);
        target.rlayoutTask = Utils.findRequiredViewAsType(source, R.id.rlayout_task, "field 'rlayoutTask'", RelativeLayout.class);
        target.tvHotTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_task_title, "field 'tvHotTaskTitle'", TextView.class);
        target.tvHotTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_hot_task_content, "field 'tvHotTaskContent'", TextView.class);
        target.tvDiscoverTip = Utils.findRequiredViewAsType(source, R.id.tv_discover_tip, "field 'tvDiscoverTip'", TextView.class);
        target.rlDiscover = Utils.findRequiredViewAsType(source, R.id.rl_discover, "field 'rlDiscover'", RelativeLayout.class);
        target.recyclerDiscover = Utils.findRequiredViewAsType(source, R.id.recycler_discover, "field 'recyclerDiscover'", RecyclerView.class);
        // findRequiredView takes no class, so fakeStatusBar is checked for presence only and stays
        // a plain View with no type check.
        target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar_view, "field 'fakeStatusBar'");
        target.ivMineSetting = Utils.findRequiredViewAsType(source, R.id.ivMineSetting, "field 'ivMineSetting'", ImageView.class);
        target.ivMineOnlineService = Utils.findRequiredViewAsType(source, R.id.ivMineOnlineService, "field 'ivMineOnlineService'", ImageView.class);
        target.rlSign = Utils.findRequiredViewAsType(source, R.id.rlSign, "field 'rlSign'", RelativeLayout.class);
        // The id iv1 feeds mIvSign, so searching the layout for the field name will not locate
        // this view.
        target.mIvSign = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'mIvSign'", ImageView.class);
        target.mTvSignText = Utils.findRequiredViewAsType(source, R.id.tv_sign_text, "field 'mTvSignText'", TextView.class);
        target.rlayoutGuide = Utils.findRequiredViewAsType(source, R.id.rlayout_guide, "field 'rlayoutGuide'", RelativeLayout.class);
        // Likewise iv_close feeds ivGuideClose, and if several views under source share that id,
        // whichever one findViewById returns first is the one bound.
        target.ivGuideClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivGuideClose'", ImageView.class);
        target.mTvWorksCount = Utils.findRequiredViewAsType(source, R.id.tv_works_count, "field 'mTvWorksCount'", TextView.class);
        target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mTvFollowCount'", TextView.class);
        target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mTvFansCount'", TextView.class);
        target.mTvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'mTvPraiseCount'", TextView.class);
        target.mTvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_info, "field 'mTvDeviceInfo'", TextView.class);
        target.mTvCoinReplaceMoney = Utils.findRequiredViewAsType(source, R.id.tv_coin_replace_money, "field 'mTvCoinReplaceMoney'", TextView.class);
        target.mIvMessage = Utils.findRequiredViewAsType(source, R.id.ivTopMessage, "field 'mIvMessage'", ImageView.class);
        // Like fakeStatusBar, bound only as a plain View without a type check.
        target.mVMessageCount = Utils.findRequiredView(source, R.id.view_message_count, "field 'mVMessageCount'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the binder's own field can be cleared before the fragment's fields
        // are reset through the local.
        MineFragment target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference lets the fragment be collected independently of this binder
        // object.
        this.target = null;

        // Every field assigned in the constructor is nulled here in the same order, so the
        // fragment stops holding views of the old layout. A field added to the constructor needs a
        // matching line here, or its view stays referenced after unbind.
        target.mScrollView = null;
        target.mineHeadLayout = null;
        target.rlayoutCoinDouble = null;
        target.rlayoutCoinDraw = null;
        target.llayout_CoinDouble = null;
        target.tvCoinDoubleAd = null;
        target.tvCoinDrawAd = null;
        target.llWallet = null;
        target.rlayoutCoin = null;
        target.tvCoinValue = null;
        target.rlayoutExchange = null;
        target.tvChangeValue = null;
        target.rlayoutEarnCoin = null;
        target.rlayoutHotTask = null;
        target.llGame = null;
        target.rlayoutLetou = null;
        target.ivLetou = null;
        target.tvLetouTitle = null;
        target.tvLetouSubTitle = null;
        target.rlayoutFish = null;
        target.ivFish = null;
        target.tvFishTitle = null;
        target.tvFishContent = null;
        target.rlayoutMall = null;
        target.recyclerCommonTools = null;
        target.recyclerCommonMediaTools = null;
        target.viewPagerAd = null;
        target.rlAd = null;
        target.tvEarnCoinSubTitle = null;
        target.rlayoutTask = null;
        target.tvHotTaskTitle = null;
        target.tvHotTaskContent = null;
        target.tvDiscoverTip = null;
        target.rlDiscover = null;
        target.recyclerDiscover = null;
        target.fakeStatusBar = null;
        target.ivMineSetting = null;
        target.ivMineOnlineService = null;
        target.rlSign = null;
        target.mIvSign = null;
        target.mTvSignText = null;
        target.rlayoutGuide = null;
        target.ivGuideClose = null;
        target.mTvWorksCount = null;
        target.mTvFollowCount = null;
        target.mTvFansCount = null;
        target.mTvPraiseCount = null;
        target.mTvDeviceInfo = null;
        target.mTvCoinReplaceMoney = null;
        target.mIvMessage = null;
        // Last of the fields, matching the final lookup in the constructor; after this the
        // fragment holds no view from source, and using any of these fields before a new binding
        // gives a NullPointerException.
        target.mVMessageCount = null;
    }
}

/*
 * Connects the user profile screen's view fields to its layout. The constructor resolves each id
 * inside the given root and stores the result in the activity, and unbind clears the same fields
 * in the same order. Lookups run one at a time, so a failing id stops the constructor with the
 * earlier fields already assigned. Fields bound here are usable from the end of the constructor
 * until unbind.
 */
package com.valvaza.news.mctmine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import butterknife.BindView;
import com.google.android.material.appbar.AppBarLayout;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.news.feature.ServiceLocator;
import com.valvaza.news.events.HeadUpdateEvent;
import com.valvaza.news.events.UserInfoEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctbase.widget.AppBarOffsetListener;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctmine.fragment.UserArticleFragment;
import com.valvaza.news.mctmine.fragment.UserDynamicFragment;
import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctnews.bean.PopGuideEntity;
import com.valvaza.news.mctnews.detail.activity.NewsDetailGalleryActivity;
import com.valvaza.news.mctnews.list.widget.XColorTrackTabLayout;
import com.valvaza.news.mctnews.utils.DialogType;
import com.valvaza.news.mctnews.utils.GuidePopManager;
import com.valvaza.news.mctnews.utils.ShowDialogHelper;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TextViewUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.data.model.UserCountInfo;
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository;
import com.valvaza.news.mvvm.common.widget.FollowStateButton;
import com.valvaza.news.mvvm.module.relationship.RelationshipListActivity;
import com.valvaza.news.mvvm.module.shortvideo.UserShortVideoFragment;
import com.valvaza.news.adapter.TabPagerAdapter;
import com.valvaza.news.presenter2.UserDynamicPresenter;
import com.valvaza.news.mvp.view.UserDynamicView;
import com.valvaza.newspro.R;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of UserDynamicActivity2 (ButterKnife finds this class by its name). A missing or mistyped view throws at bind time.
 */
public class UserDynamicActivity2_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind can reach the activity; null means the bindings were already
     * released.
     */
    private UserDynamicActivity2 target;

    /**
     * The source view has to contain every id below, including a plain and a _title variant of
     * several items, each bound to its own field. Examples are fsb and fsb_title, tab_user_dynamic
     * and tab_user_dynamic_title, tv_userName and tv_userName_title, and iv_header and
     * iv_header_title.
     */
    @UiThread
    public UserDynamicActivity2_ViewBinding(UserDynamicActivity2 target, View source) {
        this.target = target;

        // Both follow buttons need the FollowStateButton class; fsbUserInfo is filled from the
        // bare id fsb, not from an id that matches its name.
        target.fsbTitle = Utils.findRequiredViewAsType(source, R.id.fsb_title, "field 'fsbTitle'", FollowStateButton.class);
        target.fsbUserInfo = Utils.findRequiredViewAsType(source, R.id.fsb, "field 'fsbUserInfo'", FollowStateButton.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        // The app bar and the coordinator are bound by their concrete classes, AppBarLayout and
        // CoordinatorLayout, so putting a different layout type under the same id would fail here.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCoordinatorContent = Utils.findRequiredViewAsType(source, R.id.coordinator_content, "field 'mCoordinatorContent'", CoordinatorLayout.class);
        // Bound as plain View, so any widget class under fake_status_bar passes the class check;
        // the same holds for ll_tab_user_dynamic_title, ll_user_info_title and
        // view_user_dynamic_top below.
        target.mFakeStatusBar = Utils.findRequiredViewAsType(source, R.id.fake_status_bar, "field 'mFakeStatusBar'", View.class);
        target.mIvAuthTag = Utils.findRequiredViewAsType(source, R.id.iv_auth_tag, "field 'mIvAuthTag'", ImageView.class);
        target.mIvClaimClose = Utils.findRequiredViewAsType(source, R.id.iv_claim_close, "field 'mIvClaimClose'", ImageView.class);
        target.mIvDynamicAuth = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_auth, "field 'mIvDynamicAuth'", ImageView.class);
        target.mIvDynamicAuthTitle = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_auth_title, "field 'mIvDynamicAuthTitle'", ImageView.class);
        target.mIvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.iv_header_title, "field 'mIvHeaderTitle'", ImageView.class);
        // The two auth rows are LinearLayout, while the claim row and rlUserInfo are
        // RelativeLayout. Changing a container's type in the layout XML means changing the class
        // here and the field type in the activity as well.
        target.mLlAuthInfo = Utils.findRequiredViewAsType(source, R.id.ll_auth_info, "field 'mLlAuthInfo'", LinearLayout.class);
        target.mLlAuthTag = Utils.findRequiredViewAsType(source, R.id.ll_auth_tag, "field 'mLlAuthTag'", LinearLayout.class);
        target.mLlTabUserDynamicTitle = Utils.findRequiredViewAsType(source, R.id.ll_tab_user_dynamic_title, "field 'mLlTabUserDynamicTitle'", View.class);
        target.mLlUserInfoTitle = Utils.findRequiredViewAsType(source, R.id.ll_user_info_title, "field 'mLlUserInfoTitle'", View.class);
        target.mRlClaimView = Utils.findRequiredViewAsType(source, R.id.rl_claim_view, "field 'mRlClaimView'", RelativeLayout.class);
        // Both tab strips must be the custom XColorTrackTabLayout; a stock TabLayout under either
        // id fails the check.
        target.mTabUserDynamic = Utils.findRequiredViewAsType(source, R.id.tab_user_dynamic, "field 'mTabUserDynamic'", XColorTrackTabLayout.class);
        target.mTabUserDynamicTitle = Utils.findRequiredViewAsType(source, R.id.tab_user_dynamic_title, "field 'mTabUserDynamicTitle'", XColorTrackTabLayout.class);
        target.mTvArticleCount = Utils.findRequiredViewAsType(source, R.id.tv_article_count, "field 'mTvArticleCount'", TextView.class);
        target.mTvAuthDesc = Utils.findRequiredViewAsType(source, R.id.tv_auth_desc, "field 'mTvAuthDesc'", TextView.class);
        target.mTvAuthTag = Utils.findRequiredViewAsType(source, R.id.tv_auth_tag, "field 'mTvAuthTag'", TextView.class);
        target.mTvClaimSource = Utils.findRequiredViewAsType(source, R.id.tv_claim_source, "field 'mTvClaimSource'", TextView.class);
        // The fans, follow and article counts are separate TextViews with their own ids, so a
        // count view missing from the layout makes binding of the whole screen throw.
        target.mTvFanseCount = Utils.findRequiredViewAsType(source, R.id.tv_fanse_count, "field 'mTvFanseCount'", TextView.class);
        target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mTvFollowCount'", TextView.class);
        target.mTvToClaim = Utils.findRequiredViewAsType(source, R.id.tv_to_claim, "field 'mTvToClaim'", TextView.class);
        target.mTvUserNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_userName_title, "field 'mTvUserNameTitle'", TextView.class);
        target.mTvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'mTvUserSex'", TextView.class);
        target.mViewUserDynamicTop = Utils.findRequiredViewAsType(source, R.id.view_user_dynamic_top, "field 'mViewUserDynamicTop'", View.class);
        // Must be the androidx ViewPager imported above; a ViewPager2 under this id would fail,
        // since that widget is not a ViewPager subclass.
        target.mVpDynamicContent = Utils.findRequiredViewAsType(source, R.id.vp_dynamic_content, "field 'mVpDynamicContent'", ViewPager.class);
        target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rlUserInfo, "field 'rlUserInfo'", RelativeLayout.class);
        target.tvEditinfo = Utils.findRequiredViewAsType(source, R.id.tv_editinfo, "field 'tvEditinfo'", TextView.class);
        target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
        // This is the last lookup. A field added to the activity with @BindView needs one more
        // line here and a matching null reset in unbind; otherwise it stays unset, or keeps its
        // view after unbind.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    }

    /**
     * Call this once, after the activity no longer needs its views; subclasses that override it
     * must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserDynamicActivity2 target = this.target;
        // A repeated call throws IllegalStateException instead of passing silently, so a double
        // release shows up at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its activity reference first; the field resets below go through the
        // local copy.
        this.target = null;

        // Every field assigned in the constructor is reset here, so code that runs after unbind
        // and dereferences one of them gets a NullPointerException.
        target.fsbTitle = null;
        target.fsbUserInfo = null;
        target.ivBack = null;
        target.ivHeader = null;
        target.mAppBarLayout = null;
        target.mCoordinatorContent = null;
        target.mFakeStatusBar = null;
        target.mIvAuthTag = null;
        target.mIvClaimClose = null;
        target.mIvDynamicAuth = null;
        target.mIvDynamicAuthTitle = null;
        target.mIvHeaderTitle = null;
        target.mLlAuthInfo = null;
        target.mLlAuthTag = null;
        target.mLlTabUserDynamicTitle = null;
        target.mLlUserInfoTitle = null;
        target.mRlClaimView = null;
        target.mTabUserDynamic = null;
        target.mTabUserDynamicTitle = null;
        target.mTvArticleCount = null;
        target.mTvAuthDesc = null;
        target.mTvAuthTag = null;
        target.mTvClaimSource = null;
        target.mTvFanseCount = null;
        target.mTvFollowCount = null;
        target.mTvToClaim = null;
        target.mTvUserNameTitle = null;
        target.mTvUserSex = null;
        target.mViewUserDynamicTop = null;
        target.mVpDynamicContent = null;
        target.rlUserInfo = null;
        target.tvEditinfo = null;
        target.tvIntroduction = null;
        target.tvUserName = null;
    }
}

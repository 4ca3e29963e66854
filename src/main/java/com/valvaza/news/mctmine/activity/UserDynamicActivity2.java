/*
 * Shows one member's profile page: a header with avatar, counts, bio, gender, certification and
 * claim banner, above four paged content tabs. Launching goes through start or startByType, which
 * put the member id and first tab in the intent. initData reads them and asks the presenter for
 * the member's counts, and showUserInfo later builds the pager and fills the header from that
 * result. The static activeMemberIds list is shared by every open instance: ids are added in
 * initData and removed in onDestroy, and the start helpers read its last entry. EventBus is
 * registered in onStart, and the login, avatar and profile events then refresh the page.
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

public class UserDynamicActivity2 extends BaseActivity<UserDynamicPresenter> implements UserDynamicView, View.OnClickListener {
    /**
     * String ids of the members whose profile pages are open, in the order they were first opened,
     * with no duplicates. The start helpers compare only the last entry.
     */
    private static List<String> activeMemberIds = new ArrayList();
    /**
     * Zero when the intent had no "memberId" extra. onLoginEvent then replaces it with the
     * signed-in member's id.
     */
    private int memberId;
    /**
     * Stays null until showUserInfo runs. The app bar listener does nothing while it is null, so
     * the header title bars stay hidden during loading.
     */
    private UserCountInfo userCountInfo;
    private ShowDialogHelper showDialogHelper;
    @BindView(R.id.fsb_title)
    FollowStateButton fsbTitle;
    @BindView(R.id.fsb)
    FollowStateButton fsbUserInfo;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.coordinator_content)
    CoordinatorLayout mCoordinatorContent;
    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;
    @BindView(R.id.iv_auth_tag)
    ImageView mIvAuthTag;
    @BindView(R.id.iv_claim_close)
    ImageView mIvClaimClose;
    @BindView(R.id.iv_dynamic_auth)
    ImageView mIvDynamicAuth;
    @BindView(R.id.iv_dynamic_auth_title)
    ImageView mIvDynamicAuthTitle;
    @BindView(R.id.iv_header_title)
    ImageView mIvHeaderTitle;
    @BindView(R.id.ll_auth_info)
    LinearLayout mLlAuthInfo;
    @BindView(R.id.ll_auth_tag)
    LinearLayout mLlAuthTag;
    @BindView(R.id.ll_tab_user_dynamic_title)
    View mLlTabUserDynamicTitle;
    @BindView(R.id.ll_user_info_title)
    View mLlUserInfoTitle;
    @BindView(R.id.rl_claim_view)
    RelativeLayout mRlClaimView;
    @BindView(R.id.tab_user_dynamic)
    XColorTrackTabLayout mTabUserDynamic;
    @BindView(R.id.tab_user_dynamic_title)
    XColorTrackTabLayout mTabUserDynamicTitle;
    @BindView(R.id.tv_article_count)
    TextView mTvArticleCount;
    @BindView(R.id.tv_auth_desc)
    TextView mTvAuthDesc;
    @BindView(R.id.tv_auth_tag)
    TextView mTvAuthTag;
    @BindView(R.id.tv_claim_source)
    TextView mTvClaimSource;
    @BindView(R.id.tv_fanse_count)
    TextView mTvFanseCount;
    @BindView(R.id.tv_follow_count)
    TextView mTvFollowCount;
    @BindView(R.id.tv_to_claim)
    TextView mTvToClaim;
    @BindView(R.id.tv_userName_title)
    TextView mTvUserNameTitle;
    @BindView(R.id.tv_user_sex)
    TextView mTvUserSex;
    @BindView(R.id.view_user_dynamic_top)
    View mViewUserDynamicTop;
    @BindView(R.id.vp_dynamic_content)
    ViewPager mVpDynamicContent;
    @BindView(R.id.rlUserInfo)
    RelativeLayout rlUserInfo;
    @BindView(R.id.tv_editinfo)
    TextView tvEditinfo;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    /**
     * Holds the four tab fragments in pager order: dynamic, articles, video, user videos. Tab
     * indexes 0 to 3 match this order.
     */
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * The pager index selected first. It comes from the intent and is applied in showUserInfo to
     * the pager and to both tab strips.
     */
    private int initPage = 0;

    /**
     * Starts a load. The loading state stays on screen until showUserInfo calls showContent. It is
     * used by initData, by the retry button and by onLoginEvent.
     */
    private void loadUserData() {
        this.stateView.showLoading();
        this.presenter.loadUserCountInfo(this.memberId);
    }

    /**
     * Offers a one-time guide pop on another member's profile. The work is posted to a header
     * view's queue, so the pop is placed after that view has been laid out rather than during
     * initData.
     */
    private void showFollowGuide() {
        this.mTvFollowCount.post(new Runnable() {
            @Override
            public void run() {
                PopGuideEntity popGuideEntity;
                List<PopGuideEntity> userPageGuides = GuidePopManager.getInstance().getUserPageGuides(UserDynamicActivity2.this);
                // The chain of checks leaves nothing shown when there is no guide list, when the
                // list is empty, or when no guide is picked from it.
                if (userPageGuides != null && userPageGuides.size() > 0 && (popGuideEntity = GuidePopManager.getInstance().getPopGuide(userPageGuides)) != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Anchors the pop under the fans block inside rlUserInfo, with its left edge
                    // aligned to that block.
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_fans_info);
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.ll_fans_info);
                    GuidePopManager.getInstance().showRelativePopWithOptions(UserDynamicActivity2.this, UserDynamicActivity2.this.rlUserInfo, layoutParams, 1001, AppUtils.getString(R.string.user_page_follow_guide), 4102, false);
                    // Records the chosen guide as shown, so the same guide is not picked again
                    // later.
                    GuidePopManager.getInstance().markGuideShown(UserDynamicActivity2.this, popGuideEntity.getId(), true, "guide_pop_user_page");
                }
            }
        });
    }

    /**
     * Opens the profile of memberId with the tab at index initPage (0 to 3, matching the fragment
     * order in showUserInfo).
     */
    public static void start(Context context, int memberId, int initPage) {
        Intent intent = new Intent(context, UserDynamicActivity2.class);
        // Reopening the most recently shown profile clears the pages above it
        if (!activeMemberIds.isEmpty()) {
            List<String> list = activeMemberIds;
            if (Integer.parseInt(list.get(list.size() - 1)) == memberId) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        intent.putExtra("memberId", memberId);
        intent.putExtra("initPage", initPage);
        context.startActivity(intent);
    }

    /**
     * Like start, but picks the first tab from a content type instead of an index.
     */
    public static void startByType(Context context, int mediaUserId, int type) {
        Intent intent = new Intent(context, UserDynamicActivity2.class);
        // Maps the content type to the tab shown first
        int initPage = 3;
        // Tracing the branches: type 1, 2 or 4 gives tab 1, type 3 gives tab 2, type 8 gives tab
        // 3, and any other value gives tab 0. The initial 3 is overwritten in every branch.
        if (!(type == 1 || type == 2)) {
            if (type == 3) {
                initPage = 2;
            } else if (type != 4) {
                initPage = type != 8 ? 0 : 3;
            } else {
                initPage = 1;
            }
        } else {
            initPage = 1;
        }
        // Same clear-top rule as start: it applies only when the last open profile belongs to the
        // same id.
        if (!activeMemberIds.isEmpty()) {
            List<String> list = activeMemberIds;
            if (Integer.parseInt(list.get(list.size() - 1)) == mediaUserId) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        intent.putExtra("memberId", mediaUserId);
        intent.putExtra("initPage", initPage);
        context.startActivity(intent);
    }

    @Override
    protected UserDynamicPresenter createPresenter() {
        return new UserDynamicPresenter(this);
    }

    @Override
    public View getStateViewTarget() {
        // The loading, retry and error states are drawn over this container rather than over the
        // whole window.
        return findViewById(R.id.user_dynamic_container);
    }

    @Override
    public void initData() {
        // Both extras default to 0 when missing. That means no member and the first tab.
        this.memberId = getIntent().getIntExtra("memberId", 0);
        this.initPage = getIntent().getIntExtra("initPage", 0);
        loadUserData();
        // Banners are requested only on the signed-in member's own page, and only on its first
        // visit. The saved flag is cleared right away, so later visits skip the request.
        if (this.memberId == UserUtils.getMemberId() && SpUtils.getBoolean(this, "isFirstInUserPage", true)) {
            this.showDialogHelper.requestBanners();
            SpUtils.putBoolean(this, "isFirstInUserPage", false);
        }
        // Ids are stored as strings, so the later remove in onDestroy removes this same String
        // value by equality.
        if (!activeMemberIds.contains(String.valueOf(this.memberId))) {
            activeMemberIds.add(String.valueOf(this.memberId));
        }
        // The follow guide only makes sense on someone else's page. Your own page has no follow
        // button.
        if (this.memberId != UserUtils.getMemberId()) {
            showFollowGuide();
        }
    }

    @Override
    public void initListener() {
        // The edit link is only visible on your own page (see showUserInfo), so it only opens your
        // own profile editor.
        this.tvEditinfo.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View v) {
                BehaviourTracker.trackEvent(UserDynamicActivity2.this, "btn_userfeed_myprofile");
                UserDynamicActivity2.this.startActivity(new Intent(UserDynamicActivity2.this, MyProfileActivity.class));
            }
        });
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDynamicActivity2.this.finish();
            }
        });
        // The article count row is registered here too, but onClick only handles the fans and
        // follow rows.
        findViewById(R.id.rl_follow_count).setOnClickListener(this);
        findViewById(R.id.rl_fanse_count).setOnClickListener(this);
        findViewById(R.id.rl_article_count).setOnClickListener(this);
        // Switches the compact title bar and the pinned tab strip in and out as the header scrolls
        // away.
        this.mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarOffsetListener.AppBarState state, int verticalOffset) {
                if (UserDynamicActivity2.this.userCountInfo != null) {
                    ImageView ivBack = UserDynamicActivity2.this.ivBack;
                    if (ivBack != null) {
                        ivBack.setVisibility(View.VISIBLE);
                    }
                    // Changes happen only in intermediate states. When the bar comes to rest fully
                    // expanded or collapsed, the visibility set by the last intermediate offset
                    // stays.
                    if (state != AppBarOffsetListener.AppBarState.EXPANDED && state != AppBarOffsetListener.AppBarState.COLLAPSED) {
                        // Shows the title bar once the scrolled distance passes the bottom of the
                        // name view. For example, with the name view's top at 200px and its height
                        // at 60px, an offset of -261 shows the bar and -250 hides it.
                        if (Math.abs(verticalOffset) > UserDynamicActivity2.this.tvUserName.getTop() + UserDynamicActivity2.this.tvUserName.getMeasuredHeight()) {
                            UserDynamicActivity2.this.mLlUserInfoTitle.setVisibility(View.VISIBLE);
                            // The white color is set, then the background is cleared. Once
                            // scrolled past the name, the top strip ends up with no background at
                            // all.
                            UserDynamicActivity2.this.mViewUserDynamicTop.setBackgroundColor(AppUtils.getColor(com.mbridge.msdk.R.color.white));
                            UserDynamicActivity2.this.mViewUserDynamicTop.setBackground(null);
                        } else {
                            UserDynamicActivity2.this.mLlUserInfoTitle.setVisibility(View.GONE);
                            UserDynamicActivity2.this.mViewUserDynamicTop.setBackgroundColor(AppUtils.getColor(com.valvaza.newspro.R.color.transparent));
                            // Below the name threshold, the gradient drawable replaces the
                            // transparent color set just before it.
                            UserDynamicActivity2.this.mViewUserDynamicTop.setBackgroundResource(R.drawable.shape_linear_user_dynamic_top);
                        }
                        // The pinned tab strip appears 16dp before the inline tab strip reaches
                        // the top. For example, with the tab strip's top at 500px and 16dp at
                        // 48px, the strip appears once abs(offset) exceeds 452.
                        if (Math.abs(verticalOffset) + AppUtils.dp2px(16) > UserDynamicActivity2.this.mTabUserDynamic.getTop()) {
                            UserDynamicActivity2.this.mLlTabUserDynamicTitle.setVisibility(View.VISIBLE);
                        } else {
                            UserDynamicActivity2.this.mLlTabUserDynamicTitle.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Both tab strips drive the same pager. A click on either one only moves the pager, and
        // the strips follow it through setupWithViewPager.
        this.mTabUserDynamic.setColorTabListener(new XColorTrackTabLayout.ColorTabListener() {
            @Override
            public void onTabSelected(int position) {
            }

            @Override
            public void onTabScrolled(int position, int positionOffsetPixels) {
            }

            @Override
            public void onTabClick(int position) {
                UserDynamicActivity2.this.mVpDynamicContent.setCurrentItem(position);
            }
        });
        this.mTabUserDynamicTitle.setColorTabListener(new XColorTrackTabLayout.ColorTabListener() {
            @Override
            public void onTabSelected(int position) {
            }

            @Override
            public void onTabScrolled(int position, int positionOffsetPixels) {
            }

            @Override
            public void onTabClick(int position) {
                UserDynamicActivity2.this.mVpDynamicContent.setCurrentItem(position);
            }
        });
    }

    @Override
    public void initView() {
        setStatusTranslucent();
        // Created here because initData uses it for the banner request, and initView is expected
        // to run first.
        this.showDialogHelper = new ShowDialogHelper(this, this, DialogType.USERDYNAMIC);
        // Closing the claim banner only hides it for this screen. A later showUserInfo call can
        // show it again.
        this.mIvClaimClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDynamicActivity2.this.mRlClaimView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isErrorViewHeaderVisible() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_dynamic_2;
    }

    @Override
    public void setupLoadingView() {
        // From KitKat on, the fake bar is sized to the status bar so the loading and retry views
        // start below it under the translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppUtils.setViewHeightToStatusBar(this, this.mFakeStatusBar);
            this.mFakeStatusBar.setVisibility(View.VISIBLE);
        } else {
            this.mFakeStatusBar.setVisibility(View.GONE);
        }
        // Retry calls loadUserData again, with the same memberId.
        this.stateView.showRetry().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDynamicActivity2.this.loadUserData();
            }
        });
    }

    @Override
    public void onError(String error) {
        AppUtils.showShortToast(error);
    }

    /**
     * Completes a load. It builds the tabs, fills both the expanded header and the compact title
     * bar, and finally swaps the loading state for content.
     */
    @Override
    public void showUserInfo(final UserCountInfo userInfo) {
        // The fake status bar is only needed while the state views are shown. The real header is
        // drawn under the translucent status bar.
        this.mFakeStatusBar.setVisibility(View.GONE);
        setStatusTranslucent();
        changeStatusBarTextColor(true);
        this.userCountInfo = userInfo;
        // Fragments and titles are added in pairs, so index i of the adapter's titles names
        // fragment i.
        this.fragments = new ArrayList();
        List<String> titles = new ArrayList<>();
        this.fragments.add(UserDynamicFragment.newInstance(this.memberId, userInfo.getNickName(), userInfo.getHeadImg()));
        titles.add(AppUtils.getString(R.string.dynamic));
        this.fragments.add(UserArticleFragment.newInstance(this.memberId, userInfo.getMediaUserId(), userInfo.getNickName(), 1, userInfo.isCertification()));
        titles.add(AppUtils.getString(R.string.article));
        this.fragments.add(UserArticleFragment.newInstance(this.memberId, userInfo.getMediaUserId(), userInfo.getNickName(), 3, userInfo.isCertification()));
        titles.add(AppUtils.getString(R.string.tab_video));
        this.fragments.add(UserShortVideoFragment.Companion.newInstance(this.memberId, userInfo.getMediaUserId()));
        titles.add(AppUtils.getString(R.string.user_videos));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this.fragments, titles, getSupportFragmentManager());
        this.pagerAdapter = tabPagerAdapter;
        this.mVpDynamicContent.setAdapter(tabPagerAdapter);
        // A limit equal to the page count keeps all four fragments alive, so switching tabs never
        // recreates them.
        this.mVpDynamicContent.setOffscreenPageLimit(this.fragments.size());
        // The current item is set before the tab strip is attached, so the strip starts on the
        // requested tab rather than on tab 0.
        this.mVpDynamicContent.setCurrentItem(this.initPage);
        this.mTabUserDynamic.setSelectPosition(this.initPage);
        this.mTabUserDynamic.setupWithViewPager(this.mVpDynamicContent);
        // On your own page, the fresh avatar and nickname are written back to the cached user
        // data. A HeadUpdateEvent is posted so other screens can reload the avatar.
        if (userInfo.getMemberId() == UserUtils.getMemberId()) {
            UserUtils.setHeadImg(userInfo.getHeadImg());
            UserUtils.setNickName(userInfo.getNickName());
            EventBus.getDefault().post(new HeadUpdateEvent());
        }
        ImageLoader.loadWithPlaceholder(this, userInfo.getHeadImg(), this.ivHeader, R.drawable.ic_default_user_head);
        this.ivHeader.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Your own avatar is opened from the cache, which can be newer than this response
                // after an edit. Other members' avatars come from the response.
                if (userInfo.getMemberId() == UserUtils.getMemberId()) {
                    NewsDetailGalleryActivity.startWithImages(v.getContext(), 0, new String[]{UserUtils.getHeadImg()}, R.drawable.ic_default_user_head);
                } else {
                    NewsDetailGalleryActivity.startWithImages(v.getContext(), 0, new String[]{userInfo.getHeadImg()}, R.drawable.ic_default_user_head);
                }
            }
        });
        UserUtils.showAuthIcon(this.mIvDynamicAuth, userInfo.isCertification());
        // Counts go through VideoUtils.formatCount with -1 as the second argument, the same for
        // fans, follows and works.
        this.mTvFanseCount.setText(VideoUtils.formatCount(Integer.valueOf(userInfo.getFansNum()), -1));
        TextViewUtils.setBold(this.mTvFanseCount, true);
        this.mTvFollowCount.setText(VideoUtils.formatCount(Integer.valueOf(userInfo.getFollowNum()), -1));
        TextViewUtils.setBold(this.mTvFollowCount, true);
        this.mTvArticleCount.setText(VideoUtils.formatCount(Integer.valueOf(userInfo.getWorksNum()), -1));
        TextViewUtils.setBold(this.mTvArticleCount, true);
        this.tvUserName.setText(userInfo.getNickName() + UserUtils.getMediaStatusSuffix(userInfo.getMediaStatus()));
        TextViewUtils.setBold(this.tvUserName, true);
        // Gender 0 shows the "no gender" text, 1 shows male, and any other value shows female.
        this.mTvUserSex.setText(AppUtils.getString(userInfo.getMemberGender() == 0 ? R.string.gender_no : userInfo.getMemberGender() == 1 ? R.string.male : R.string.female));
        Drawable drawable = null;
        // An icon is set only for gender 1 or 2. For other values the view keeps whatever compound
        // drawable it already has.
        if (userInfo.getMemberGender() == 1) {
            drawable = getResources().getDrawable(R.drawable.ic_gender_male_l2);
        } else if (userInfo.getMemberGender() == 2) {
            drawable = getResources().getDrawable(R.drawable.ic_gender_female_l2);
        }
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are sized to
            // the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.mTvUserSex.setCompoundDrawables(drawable, null, null, null);
        }
        if (TextUtils.isEmpty(userInfo.getIntroduction())) {
            this.tvIntroduction.setText(R.string.user_introduce_empty);
        } else {
            this.tvIntroduction.setText(userInfo.getIntroduction());
        }
        this.tvEditinfo.setVisibility(this.memberId == UserUtils.getMemberId() ? View.VISIBLE : View.GONE);
        // Follow buttons are wired only for other members. On your own page they are hidden below
        // without being configured.
        boolean isMySelf = this.memberId == UserUtils.getMemberId();
        if (!isMySelf) {
            this.fsbTitle.setRelationshipRepository((RelationshipRepository) ServiceLocator.get(RelationshipRepository.class));
            this.fsbTitle.setUpRelationShip(userInfo.getMemberId(), true);
            this.fsbTitle.updateRelationShip(userInfo.getRelationshipStatus(), true);
            // Visitors who are not signed in are sent to SMS login instead of changing the follow
            // state. The same applies to the second button.
            this.fsbTitle.setOnClickListener(view -> {
                if (UserUtils.isLogin()) {
                    this.fsbTitle.onStateClick();
                } else {
                    SmsLoginActivity.Companion.start(UserDynamicActivity2.this);
                }
            });
            this.fsbUserInfo.setRelationshipRepository((RelationshipRepository) ServiceLocator.get(RelationshipRepository.class));
            this.fsbUserInfo.setUpRelationShip(userInfo.getMemberId(), true);
            this.fsbUserInfo.updateRelationShip(userInfo.getRelationshipStatus(), true);
            this.fsbUserInfo.setOnClickListener(view -> {
                if (UserUtils.isLogin()) {
                    this.fsbUserInfo.onStateClick();
                } else {
                    SmsLoginActivity.Companion.start(UserDynamicActivity2.this);
                }
            });
        }
        this.fsbUserInfo.setVisibility(isMySelf ? View.GONE : View.VISIBLE);
        this.fsbTitle.setVisibility(isMySelf ? View.GONE : View.VISIBLE);
        // The pinned tab strip is attached to the same pager and starts on the same tab as the
        // inline strip.
        this.mTabUserDynamicTitle.setSelectPosition(this.initPage);
        this.mTabUserDynamicTitle.setupWithViewPager(this.mVpDynamicContent);
        ImageLoader.loadWithPlaceholder(this, userInfo.getHeadImg(), this.mIvHeaderTitle, R.drawable.ic_default_user_head);
        UserUtils.showAuthIcon(this.mIvDynamicAuthTitle, userInfo.isCertification());
        this.mTvUserNameTitle.setText(userInfo.getNickName() + UserUtils.getMediaStatusSuffix(userInfo.getMediaStatus()));
        // The claim banner appears only on another member's page, and only when claimMid is
        // present and equals 1.
        if (!(this.memberId == UserUtils.getMemberId() || userInfo.getClaimMid() == null || userInfo.getClaimMid().intValue() != 1)) {
            this.mRlClaimView.setVisibility(View.VISIBLE);
            Object[] sourceArgs = new Object[1];
            // When the response has no source, a placeholder string fills the one argument of the
            // claim text.
            sourceArgs[0] = TextUtils.isEmpty(userInfo.getSource()) ? AppUtils.getString(R.string.no_source) : userInfo.getSource();
            this.mTvClaimSource.setText(getString(R.string.claim_user_source, sourceArgs));
            this.mTvToClaim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserUtils.isLogin()) {
                        // The claim URL is filled with this page's memberId. Signed-in users open
                        // it in an in-app page, and others go through NavigationUtils.openUrlPage.
                        LifeItemActivity.launchSimple(v.getContext(), String.format(ApiUrlProvider.getInstance().getUserClaimUrl(), new Object[]{Integer.valueOf(UserDynamicActivity2.this.memberId)}));
                    } else {
                        NavigationUtils.openUrlPage(v.getContext(), String.format(ApiUrlProvider.getInstance().getUserClaimUrl(), new Object[]{Integer.valueOf(UserDynamicActivity2.this.memberId)}));
                    }
                }
            });
        }
        // isCertification is numeric here. Only values above 1 show the certification tag and its
        // optional description, and the description is hidden when empty.
        if (userInfo.isCertification() > 1) {
            this.mLlAuthTag.setVisibility(View.VISIBLE);
            UserUtils.showAuthIcon(this.mIvAuthTag, userInfo.isCertification());
            this.mTvAuthTag.setText(AuthHeaderView.getAuthDesc(this.mTvAuthTag.getContext(), userInfo.isCertification()));
            if (TextUtils.isEmpty(userInfo.getAccountCertificationDesc())) {
                this.mTvAuthDesc.setVisibility(View.GONE);
            } else {
                this.mTvAuthDesc.setVisibility(View.VISIBLE);
                this.mTvAuthDesc.setText(userInfo.getAccountCertificationDesc());
            }
        } else {
            this.mTvAuthDesc.setVisibility(View.GONE);
            this.mLlAuthTag.setVisibility(View.GONE);
        }
        // This is the only place in the shown code that leaves the loading state.
        this.stateView.showContent();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both rows open the relationship list for this page's member. The boolean is false for
        // fans and true for follows.
        int id = v.getId();
        if (id == R.id.rl_fanse_count) {
            RelationshipListActivity.start(v.getContext(), false, this.memberId);
        } else if (id == R.id.rl_follow_count) {
            RelationshipListActivity.start(v.getContext(), true, this.memberId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees this id from the shared list, so later launches no longer treat it as the most
        // recent open profile.
        activeMemberIds.remove(String.valueOf(this.memberId));
        unregisterEventBus(this);
    }

    /**
     * Covers a page opened without a member id. After sign-in it becomes the signed-in member's
     * page and reloads. Pages that already have an id ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (this.memberId <= 0) {
            this.memberId = UserUtils.getMemberId();
            loadUserData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start. The sticky subscribers below then receive the last
        // posted event of their type right away.
        registerEventBus(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes any follow guide pop left on the header when the page leaves the screen.
        GuidePopManager.getInstance().removeGuidePop(this.rlUserInfo);
    }

    /**
     * Reloads the header avatar from the cached user data, not from this page's response.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateHeadEvent(HeadUpdateEvent event) {
        ImageLoader.load(this, UserUtils.getHeadImg(), this.ivHeader);
    }

    /**
     * Refreshes the name, introduction and gender icon from the signed-in user's cached data, not
     * from this page's response. The compact title name is not updated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        this.tvUserName.setText(UserUtils.getNickName());
        if (TextUtils.isEmpty(UserUtils.getIntroduction())) {
            this.tvIntroduction.setText(R.string.user_introduce_empty);
        } else {
            this.tvIntroduction.setText(UserUtils.getIntroduction());
        }
        // Starts from the neutral icon, which is replaced only for gender 1 or 2. Because this
        // drawable is never null, the null check below always passes.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_gender_l2);
        if (UserUtils.getGender().intValue() == 1) {
            drawable = getResources().getDrawable(R.drawable.ic_gender_male_l2);
        } else if (UserUtils.getGender().intValue() == 2) {
            drawable = getResources().getDrawable(R.drawable.ic_gender_female_l2);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.mTvUserSex.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Each follow button is destroyed if its view is present, including on your own page, where
     * the buttons were never configured.
     */
    @Override
    protected void releaseResources() {
        super.releaseResources();
        FollowStateButton followStateButton = this.fsbTitle;
        if (followStateButton != null) {
            followStateButton.destroy(true);
        }
        FollowStateButton followStateButton2 = this.fsbUserInfo;
        if (followStateButton2 != null) {
            followStateButton2.destroy(true);
        }
    }

    @Override
    protected boolean isBlackStatusBarTextColor() {
        return true;
    }
}

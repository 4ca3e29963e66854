/*
 * Shows the user's personal tab: entry points for SMS and several third-party sign-ins, wallet and
 * coin balances, follower counts, a paging banner, rotating hot tasks, game and coin-activity
 * entries, two tool grids and a recommendation list. Server data arrives through view callbacks
 * from LoginPresenter and MineDataLoader and through two direct Rx requests, and most callbacks
 * write straight into the bound views. Actions that need an account store a code in pendingAction
 * and open the SMS login screen tagged "MineFragment"; onLoginEvent later replays that code and
 * resets it to 0. A Handler that holds the fragment only weakly drives both the hot-task rotation
 * and the banner paging, and onDestroy clears its queue. The page is refreshed again in onResume
 * and whenever the tab becomes visible.
 */
package com.valvaza.news.mctmine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.socks.library.KLog;
import com.tencent.tauth.UiError;
import com.valvaza.news.login.presenter.LoginPresenter;
import com.valvaza.news.login.view.MineViewContract;
import com.valvaza.news.account.data.AccountDataCleaner;
import com.valvaza.news.feature.KoinLocator;
import com.valvaza.news.events.BindPhoneEvent;
import com.valvaza.news.events.HeadUpdateEvent;
import com.valvaza.news.events.LineLoginEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.LogoutEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.events.UserInfoEvent;
import com.valvaza.news.hotevent.store.LastReadStore;
import com.valvaza.news.login.ShareAndLoginManager;
import com.valvaza.news.login.TwitterLoginHelper;
import com.valvaza.news.login.session.FacebookLoginUtil;
import com.valvaza.news.login.session.QQLoginUtil;
import com.valvaza.news.mctOnlineService.ui.ChatActivity;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctbase.AppContextUtils;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BaseFragment;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctbase.entity.SystemConfig;
import com.valvaza.news.mctbase.widget.ObservableNestedScrollView;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctbase.widget.statusbar.StatusBarColorHelper;
import com.valvaza.news.mctdownload.entity.DownloadImageConfigUtils;
import com.valvaza.news.mctdownload.entity.LayoutConfigMore;
import com.valvaza.news.mcthotevent.activity.HotEventActivity;
import com.valvaza.news.mctinvite.activity.InviteFriendActivity;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;
import com.valvaza.news.mctlogin.param.ThreeLoginEntity;
import com.valvaza.news.mctmine.activity.AccountSettingActivity;
import com.valvaza.news.mctmine.activity.FavoriteActivity;
import com.valvaza.news.mctmine.activity.HistoryActivity;
import com.valvaza.news.mctmine.activity.InputInvitationCodeActivity;
import com.valvaza.news.mctmine.activity.MyProfileActivity;
import com.valvaza.news.mctmine.activity.SystemSettingActivity;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.activity.WorksManagerActivity;
import com.valvaza.news.mctmine.behaviour.LanguageChangeEvent;
import com.valvaza.news.mctmine.model.AdIconEntity;
import com.valvaza.news.mctmine.model.CurrentAmountBean;
import com.valvaza.news.mctmine.model.GetMessageCodeBean;
import com.valvaza.news.mctmine.model.MineCommonToolEntity;
import com.valvaza.news.mctmine.model.MinePageEntity;
import com.valvaza.news.mctmine.model.NoviceInfoBean;
import com.valvaza.news.mctmine.widget.MineHeadLayout;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctnews.detail.model.ActionValueEntity;
import com.valvaza.news.mctnews.utils.DialogType;
import com.valvaza.news.mctnews.utils.ShowDialogHelper;
import com.valvaza.news.mctsearch.widget.ScrollLinearLayoutManager;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctutils.AnalyticsUtils;
import com.valvaza.news.mctutils.AppCacheCleaner;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.GmsAvailability;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.PhoneUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TextViewUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.adapter.BannerPagerAdapter;
import com.valvaza.news.adapter.CommonToolAdapter;
import com.valvaza.news.adapter.MineDiscoverAdapter;
import com.valvaza.news.presenter2.MineDataLoader;
import com.valvaza.news.mine.view.MineDataView;
import com.valvaza.news.mvvm.common.behaviour.AdActionValue;
import com.valvaza.news.mvvm.common.behaviour.BannerSpecialActionValue;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.data.model.UserCountInfo;
import com.valvaza.news.mvvm.common.manager.CacheManager;
import com.valvaza.news.mvvm.common.manager.ValvazaCacheManager;
import com.valvaza.news.mvvm.module.bindphone.PhoneBindingActivity;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mvvm.module.login.UserErrorInfoActivity;
import com.valvaza.news.mvvm.module.relationship.RelationshipListActivity;
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterActivity;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.newspro.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.event.EventBusWrapper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import q.rorbin.badgeview.QBadgeView;

/**
 * Serves as MineViewContract for the LoginPresenter built in createPresenter and as MineDataView
 * for the MineDataLoader built in initData, so both sources report into the same set of views.
 */
public class MineFragment extends BaseFragment<LoginPresenter> implements MineViewContract, MineDataView {
    /**
     * Looked up by id in initView rather than bound, together with the four count rows below. It
     * is shown only while logged in, and it can still be null before initView runs, which
     * refreshHeadLayout checks for.
     */
    private ConstraintLayout countInfoLayout;
    @BindView(R.id.tv_works_count)
    TextView mTvWorksCount;
    @BindView(R.id.tv_follow_count)
    TextView mTvFollowCount;
    @BindView(R.id.tv_fans_count)
    TextView mTvFansCount;
    @BindView(R.id.tv_praise_count)
    TextView mTvPraiseCount;
    /**
     * Child rows of countInfoLayout, assigned in initView; initListener attaches their click
     * handlers, so initView must have run before initListener.
     */
    LinearLayout worksLayout;
    LinearLayout followLayout;
    LinearLayout fansLayout;
    LinearLayout praiseLayout;
    @BindView(R.id.mineHeadLayout)
    MineHeadLayout mineHeadLayout;
    /**
     * Created lazily by the first showMessageBadge call and null until then, which
     * clearMessageBadge tolerates.
     */
    private QBadgeView badgeView;
    @BindView(R.id.ivTopMessage)
    ImageView mIvMessage;
    @BindView(R.id.tv_device_info)
    TextView mTvDeviceInfo;
    @BindView(R.id.fake_status_bar_view)
    View fakeStatusBar;
    @BindView(R.id.view_message_count)
    View mVMessageCount;
    @BindView(R.id.viewPager_ad)
    ViewPager viewPagerAd;
    @BindView(cn.jzvd.R.id.scrollView)
    ObservableNestedScrollView mScrollView;
    @BindView(R.id.rl_discover)
    RelativeLayout rlDiscover;
    @BindView(R.id.tv_discover_tip)
    TextView tvDiscoverTip;
    @BindView(R.id.recycler_discover)
    RecyclerView recyclerDiscover;
    @BindView(R.id.recycler_common_tools)
    RecyclerView recyclerCommonTools;
    @BindView(R.id.recycler_common_media_tools)
    RecyclerView recyclerCommonMediaTools;
    @BindView(R.id.ivMineSetting)
    ImageView ivMineSetting;
    @BindView(R.id.iv_close)
    ImageView ivGuideClose;
    @BindView(R.id.rlayout_guide)
    RelativeLayout rlayoutGuide;
    @BindView(R.id.rlayoutExchange)
    RelativeLayout rlayoutExchange;
    @BindView(R.id.rlayoutCoin)
    RelativeLayout rlayoutCoin;
    @BindView(R.id.tv_hot_task_content)
    TextView tvHotTaskContent;
    @BindView(R.id.llWallet)
    LinearLayout llWallet;
    @BindView(R.id.rlayout_hot_task)
    RelativeLayout rlayoutHotTask;
    @BindView(R.id.rlayoutLetou)
    RelativeLayout rlayoutLetou;
    @BindView(R.id.rlayoutFish)
    RelativeLayout rlayoutFish;
    @BindView(R.id.rlayout_task)
    RelativeLayout rlayoutTask;
    @BindView(R.id.rlayoutMall)
    RelativeLayout rlayoutMall;
    @BindView(R.id.rlayoutCoinDouble)
    RelativeLayout rlayoutCoinDouble;
    @BindView(R.id.rlayoutCoinDraw)
    RelativeLayout rlayoutCoinDraw;
    @BindView(R.id.tvLetouTitle)
    TextView tvLetouTitle;
    @BindView(R.id.tvLetouSubTitle)
    TextView tvLetouSubTitle;
    @BindView(R.id.ivLetou)
    ImageView ivLetou;
    @BindView(R.id.tv_hot_task_title)
    TextView tvHotTaskTitle;
    @BindView(R.id.tvFishTitle)
    TextView tvFishTitle;
    @BindView(R.id.tvFishContent)
    TextView tvFishContent;
    @BindView(R.id.ivFish)
    ImageView ivFish;
    @BindView(R.id.ivMineOnlineService)
    ImageView ivMineOnlineService;
    @BindView(R.id.tvChangeValue)
    TextView tvChangeValue;
    @BindView(R.id.tvCoinValue)
    TextView tvCoinValue;
    @BindView(R.id.tvCoinDoubleAd)
    TextView tvCoinDoubleAd;
    @BindView(R.id.tvCoinDrawAd)
    TextView tvCoinDrawAd;
    @BindView(R.id.tv_coin_replace_money)
    TextView mTvCoinReplaceMoney;
    @BindView(R.id.llGame)
    LinearLayout llGame;
    @BindView(R.id.llayout_CoinDouble)
    LinearLayout llayout_CoinDouble;
    @BindView(R.id.tv_sign_text)
    TextView mTvSignText;
    @BindView(R.id.rlSign)
    RelativeLayout rlSign;
    @BindView(R.id.iv1)
    ImageView mIvSign;
    @BindView(R.id.rlAd)
    RelativeLayout rlAd;
    @BindView(R.id.tv_earn_coin_sub_title)
    TextView tvEarnCoinSubTitle;
    @BindView(R.id.rlayout_earn_coin)
    RelativeLayout rlayoutEarnCoin;

    /**
     * One queue serves both timed loops below; onDestroy removes every pending message so neither
     * loop touches the views after the fragment is destroyed.
     */
    private FragmentHandler handler = new FragmentHandler(this);
    // 1：轮换热门任务，2：轮播图翻页
    private static class FragmentHandler extends Handler {
        private WeakReference<Fragment> fragmentRef;
        public FragmentHandler(MineFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            final MineFragment fragment = (MineFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    fragment.cycleHotTask();
                    break;
                case 2:
                    fragment.scrollBanner();
                    // Banner paging reschedules itself after every turn, so once setupBanner sends
                    // the first message 2 the loop runs every 3000 ms until the queue is cleared;
                    // the hot-task rotation instead reschedules from inside cycleHotTask.
                    fragment.handler.sendEmptyMessageDelayed(2, 3000);
                    break;
            }
        }
    }

    private NoviceInfoBean noviceInfo;
    private TwitterLoginHelper twitterLoginHelper;
    /**
     * Request code for the Google sign-in intent started in initListener; onActivityResult uses it
     * to pick out that result.
     */
    private static final int RC_SIGN_IN = 100;
    private MineDataLoader mineDataLoader;
    /**
     * Code of the action to resume after a login started from this screen. For example, 9 opens
     * the wallet and 22 the coin wallet once onLoginEvent sees fromTag "MineFragment". Every
     * non-null LoginEvent resets it to 0, whether or not the code was used.
     */
    private int pendingAction;
    /**
     * Last unread count from requestMessageCount; it is re-posted on the
     * "refresh_notify_message_count" channel that drives the badge.
     */
    private int messageCount;

    /**
     * Item lists behind the two tool grids. setupToolLists builds them, and updateMediaToolLabel
     * and updateActivityMarkDot change entries in place.
     */
    private List<MineCommonToolEntity> commonTools;
    private List<MineCommonToolEntity> mediaTools;

    private CommonToolAdapter commonToolAdapter;
    private CommonToolAdapter mediaToolAdapter;

    private MineDiscoverAdapter discoverAdapter;

    private BannerPagerAdapter bannerAdapter;

    /**
     * Created at the end of initView. loadData asks it for banners, onLoginEvent moves it to the
     * new-register position after a first login, and onVisibilityChanged releases it when the tab
     * is hidden.
     */
    private ShowDialogHelper showDialogHelper;
    private int bannerShowCount = 0;// 轮播图展示几个
    @Override
    public void onRequestError(String message) {
    }

    @Override
    public void onVerifyCodeError(String message) {
    }

    @Override
    public void onLoginMessage(String message) {
    }

    /**
     * Shows zero coins and a zero balance in the same R.string.me_money_value format that
     * onCurrentAmount fills through formatAmount.
     */
    @Override
    public void onCurrentAmountEmpty() {
        tvCoinValue.setText("0");
        tvChangeValue.setText(AppUtils.getFormattedString(R.string.me_money_value, "0.00"));
    }

    /**
     * The amount goes through formatAmount, so 12.345 is shown as 12.34 inside the money format,
     * while the coin count is printed as it arrives.
     */
    @Override
    public void onCurrentAmount(CurrentAmountBean bean) {
        tvCoinValue.setText("" + bean.getCoin());
        tvChangeValue.setText(AppUtils.getFormattedString(R.string.me_money_value, formatAmount(bean.getAmount())));
    }

    /**
     * After a failed page load the banner area is hidden, and only the recommendation list is
     * rebuilt from the copy that setupDiscover last saved through SpUtils under
     * "mine_page_entity".
     */
    @Override
    public void onMinePageError() {
        rlAd.setVisibility(View.GONE);
        loadMinePageCache();
    }

    /**
     * Walks every icon group and keeps category 1 only, then type entries with rating 3 only, then
     * applies each rating entry by its sort value. Sort 2 shows the coin-doubling text and sort 3
     * the draw text. This method only turns views on and sets text; it never hides them.
     */
    @Override
    public void onAdIcons(List<AdIconEntity> adList) {
        // A null or empty list leaves every ad text as it was.
        if (adList == null || adList.size() <= 0)
            return;
        for (AdIconEntity adIconEntity : adList) {
            if (adIconEntity.getCategory() != 1) {
                continue;
            }
            for (AdIconEntity.TypeListBean typeListBean :adIconEntity.getTypeList()){
                if (typeListBean.getRating() != 3) {
                    continue;
                }
                for (AdIconEntity.TypeListBean.RatingListBean ratingListBean :typeListBean.getRatingList()){
                    if (ratingListBean.getSort() == 1) {  //乐托
                        continue;
                    } else if (ratingListBean.getSort() == 2) {   //双旦活动
                        llayout_CoinDouble.setVisibility(View.VISIBLE);
                        tvCoinDoubleAd.setText(ratingListBean.getAdvertisingContent());
                    } else if (ratingListBean.getSort() == 3) {   //抽奖活动
                        tvCoinDrawAd.setVisibility(View.VISIBLE);
                        tvCoinDrawAd.setText(ratingListBean.getAdvertisingContent());
                    }
                }
            }
        }
    }

    /**
     * Counts the failure for login analytics and shows the server message. If the stored
     * is_qq_login flag is set, it is cleared and the QQ session is logged out, so the next attempt
     * starts without the old QQ session.
     */
    @Override
    public void onLoginFailed(String message) {
        BehaviourManager.getInstance().getLoginBehaviour().addFailCount();
        AppUtils.showShortToast(message);
        if (SpUtils.getBoolean(getContext(), "is_qq_login", false)) {
            SpUtils.saveBoolean(getContext(), "is_qq_login", false);
            QQLoginUtil.logout(getContext());
        }
    }

    /**
     * Applies the freshly loaded SystemConfig and AnalyticsUtils.missionActive flags to the host
     * activity, to the top-task channel and to the sign entry.
     */
    @Override
    public void onSystemConfigLoaded() {
        // Only MainActivity exposes setMakeMoneyVisible, so any other host skips this step.
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).setMakeMoneyVisible(SystemConfig.TASK_MY_ICON_OPEN);
        }

        EventBusWrapper.post("refresh_top_task_entrance", AnalyticsUtils.missionActive);
        updateSignVisibility();

        // Asks for the bind-phone coin reward only when four conditions all hold: the bind-phone
        // mission is active, the user is logged in, no phone is stored, and the header's bind tip
        // is already visible.
        if (SystemConfig.TASK_BIND_MOBILE_ACTIVED && UserUtils.isLogin() && TextUtils.isEmpty(UserUtils.getPhone()) &&
                mineHeadLayout.getBindTipsView().getVisibility() == View.VISIBLE) {
            presenter.checkCoinMission(UserUtils.getMemberId());
        }
    }

    @Override
    public void onBindPhoneCoins(Integer response) {
        // A null, zero or negative count hides the reward; INVISIBLE keeps the view's space, so
        // the bind tip does not shift. A count of 20 is shown as "+20".
        if (response == null || response <= 0) {
            // 设置成 invisible 而不是 gone
            mineHeadLayout.getTvBindCoins().setVisibility(View.INVISIBLE);
        } else {
            mineHeadLayout.getTvBindCoins().setText("+" + response);
            mineHeadLayout.getTvBindCoins().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mission block from the last page whose mission state was 1. cycleHotTask, the hot-task click
     * and pending action 21 read it, and a later page with another state leaves it unchanged.
     */
    private MinePageEntity.MissionBean mission;
    private GoogleSignInClient googleSignInClient = null;
    /**
     * Index of the next hot task to show, and -1 before cycleHotTask first runs. The task on
     * screen is therefore missionIndex - 1, which both the hot-task click and pending action 21
     * rely on.
     */
    private int missionIndex = -1;
    @Override
    public void onMinePage(MinePageEntity minePageEntity) {

        // Kept for the click handlers of the game, mall, draw and doubling entries, and for
        // onVisibilityChanged, which skips reloading once a page is stored.
        minePage = minePageEntity;
        //广告图
        if (minePageEntity.getBanner() != null && minePageEntity.getBanner().size() > 0) {
            rlAd.setVisibility(View.VISIBLE);
            // At most five banners are shown: a list of 8 gives 5, a list of 3 gives 3.
            // setupBanner reads this count, so it must be set first.
            bannerShowCount = minePageEntity.getBanner().size() <= 5 ? minePageEntity.getBanner().size() : 5;
            setupBanner(minePageEntity.getBanner());
        } else {
            rlAd.setVisibility(View.GONE);
        }
        //鱼塘、乐托游戏入口
        if (minePageEntity.getMission().getState() == 1) {
            // The mission block is stored only in this branch. getMission() and
            // getFunctionEntrance() are read without null checks, so every page entity must carry
            // both.
            mission = minePageEntity.getMission();
            if (minePageEntity.getGame().getState() == 1) {
                List<MinePageEntity.Game.GameListBean> gameListBeanList = minePageEntity.getGame().getGameList();
                if (gameListBeanList == null || gameListBeanList.size() <= 0) {
                    llGame.setVisibility(View.GONE);
                    rlayoutLetou.setVisibility(View.GONE);
                    rlayoutFish.setVisibility(View.GONE);
                } else {
                    // With two or more games, the first fills the first card and the second fills
                    // the fish card; any further entries are ignored. With exactly one game, only
                    // the first card is filled and the fish card is hidden. The click handlers
                    // open URLs by the same indices 0 and 1.
                    if (gameListBeanList.size() >= 2) {
                        ImageLoader.load(getLifecycleActivity(), gameListBeanList.get(0).getImgUrl(), ivLetou);
                        tvLetouTitle.setText(gameListBeanList.get(0).getName());
                        tvLetouSubTitle.setText(gameListBeanList.get(0).getDesc());

                        ImageLoader.load(getLifecycleActivity(), gameListBeanList.get(1).getImgUrl(), ivFish);
                        tvFishTitle.setText(gameListBeanList.get(1).getName());
                        tvFishContent.setText(gameListBeanList.get(1).getDesc());
                    } else {
                        ImageLoader.load(getLifecycleActivity(), gameListBeanList.get(0).getImgUrl(), ivLetou);
                        tvLetouTitle.setText(gameListBeanList.get(0).getName());
                        tvLetouSubTitle.setText(gameListBeanList.get(0).getDesc());
                        rlayoutFish.setVisibility(View.GONE);
                    }

                }
            } else {
                llGame.setVisibility(View.GONE);
                rlayoutLetou.setVisibility(View.GONE);
                rlayoutFish.setVisibility(View.GONE);
            }

            // Starts the rotation, or shows the next task if it is already running; the card is
            // made visible just after, so its first text is already set.
            cycleHotTask();
            rlayoutTask.setVisibility(View.VISIBLE);
        }else {
            rlayoutTask.setVisibility(View.GONE);
        }

        //金币商城入口
        if (minePageEntity.getMission().getFunctionEntrance().getCoinMall() == 1) {
            // Each of the three function entrances below is shown only when its flag equals 1; any
            // other value hides it.
            rlayoutMall.setVisibility(View.VISIBLE);
        } else {
            rlayoutMall.setVisibility(View.GONE);
        }

        //金币双旦入口
        if (minePageEntity.getMission().getFunctionEntrance().getCoinDouble() == 1) {
            rlayoutCoinDouble.setVisibility(View.VISIBLE);
        } else {
            rlayoutCoinDouble.setVisibility(View.GONE);
        }

        //金币转盘入口
        if (minePageEntity.getMission().getFunctionEntrance().getCoinLottery() == 1) {
            rlayoutCoinDraw.setVisibility(View.VISIBLE);
        } else {
            rlayoutCoinDraw.setVisibility(View.GONE);
        }
        // The recommendation list is rebuilt on every page load and is cached there only when it
        // has entries.
        setupDiscover(minePageEntity);
    }

    @Override
    public void onGetVerifyCode(VerifyCodeBean response) {
        // 不操作
    }

    @Override
    public void onLogoutSuccess() {
    }

    @Override
    public void onBindSuccess() {
    }

    /**
     * Also called after logout with empty info. Because isLogin is then false, the count block is
     * hidden and the empty counts are written. The head image is stored before refreshLoginState
     * so the header redraws with the new image.
     */
    @Override
    public void onUserCountInfo(UserCountInfo info) {
        countInfoLayout.setVisibility(UserUtils.isLogin() ? View.VISIBLE : View.GONE);
        mTvWorksCount.setText(String.valueOf(info.getWorksNum()));
        mTvFollowCount.setText(String.valueOf(info.getFollowNum()));
        mTvFansCount.setText(String.valueOf(info.getFansNum()));
        mTvPraiseCount.setText(String.valueOf(info.getLikeNum()));
        UserUtils.setHeadImg(info.getHeadImg());
        mineHeadLayout.refreshLoginState();
    }

    /**
     * Lighter than onUserCountInfo: it redraws the header from stored user state and toggles the
     * count block without touching the counts. The null check lets it run before initView has
     * assigned countInfoLayout.
     */
    private void refreshHeadLayout() {
        mineHeadLayout.refreshLoginState();

        if (countInfoLayout != null)
            countInfoLayout.setVisibility(UserUtils.isLogin() ? View.VISIBLE : View.GONE);
    }


    /**
     * Reads the JSON that cacheMinePage wrote and rebuilds only the recommendation list from it;
     * the banner, games and tasks are not restored. Nothing happens when parsing yields no entity.
     */
    public void loadMinePageCache() {
        String mine_page_entity = SpUtils.getString(getLifecycleActivity(), "mine_page_entity");
        MinePageEntity minePageEntity = JSON.parseObject(mine_page_entity, MinePageEntity.class);
        if (minePageEntity != null) {
            setupDiscover(minePageEntity);
        }
    }

    /**
     * Serialises the whole page entity with fastjson. setupDiscover calls it only when the
     * recommendation list is non-empty, so a page without recommendations never overwrites an
     * earlier cached copy.
     */
    public void cacheMinePage(MinePageEntity entity) {
        String data = JSON.toJSONString(entity);
        SpUtils.saveString(getLifecycleActivity(), "mine_page_entity", data);
    }

    /**
     * Starts hidden and shows the sign entry only when the user is logged in, missions are active
     * and the language is not Chinese. For example, a logged-in English user with missions active
     * sees it, and a Chinese user never does.
     */
    public void updateSignVisibility() {
        rlSign.setVisibility(View.GONE);
        if (UserUtils.isLogin() && AnalyticsUtils.missionActive) {
            if (LanguageUtils.isChinese()) {
                rlSign.setVisibility(View.GONE);
            }else {
                rlSign.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Last page entity delivered to onMinePage; it stays null until the first successful load.
     */
    private MinePageEntity minePage = null;
    @Override
    protected void loadData() {
        requestMinePage();
        requestMineConfig();
        showDialogHelper.requestBanners();
        requestNoviceInfo();
    }

    private void scrollBanner() {

        // The pager advances on every call, even while the tab is hidden, so the banner position
        // keeps moving; the checks below gate only the exposure report.
        viewPagerAd.setCurrentItem(viewPagerAd.getCurrentItem() + 1, true);

        if (!isFragmentVisible() || !isResumed()) {
            return;
        }
        // With one banner or none there is no new banner to report.
        if (bannerAdapter.getBanners().size() <= 1) {
            return;
        }
        // The exposure is reported only while the pager is inside the visible scroll area. The
        // pager item is reduced modulo the banner count: with 3 banners and item 7, banner 1 is
        // reported.
        if (AppUtils.isViewInScreen(getLifecycleActivity(), viewPagerAd, mScrollView.getScrollY())) {
            int realPosition = viewPagerAd.getCurrentItem() % bannerAdapter.getBanners().size();
            ClickActionBehaviour.postBehaviour(getLifecycleActivity(),
                    "ad_Banner_1",
                    new AdActionValue(bannerAdapter.getBanner(realPosition).getId(), 2));
        }
    }

    /**
     * Copies the first bannerShowCount entries, so onMinePage must set that count before calling.
     * The adapter, its click handling, the first exposure report and the message-2 loop are all
     * created only while bannerAdapter is null, which keeps a single paging loop running.
     */
    private void setupBanner(final List<MinePageEntity.BannerBean> banners) {
        List<MinePageEntity.BannerBean> list = new ArrayList<>();
        for (int i = 0; i < bannerShowCount; i++) {
            list.add(banners.get(i));
        }

        if (bannerAdapter == null) {
            bannerAdapter = new BannerPagerAdapter(list);
            bannerAdapter.setOnBannerListener(new BannerPagerAdapter.OnBannerListener() {
                @Override
                public void onBannerClick(MinePageEntity.BannerBean banner) {
                    // Every non-null click is recorded first, then the banner opens unless its
                    // type is 3. Every click, type 3 included, is also reported as ad_Banner_2
                    // with the banner id.
                    if (banner != null) {
                        BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "banner=" + banner.getUrl());
                        BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                        if (banner.getType() != 3) {
                            NavigationUtils.openNews(getLifecycleActivity(), banner.getNativeRedirect(), banner.getUrl(), banner.getPageType(), banner.getType(),
                                    banner.getNewsType(), banner.getNewsId(), banner.getTitle(), banner.getTitle(), banner.getDescription(), banner.getThumb(), false);

                            // A special-topic report is added only for web pages (nativeRedirect
                            // 0, pageType 2) whose URL contains "special" in any letter case and
                            // lacks "indexType=1"; the trailing id parsed from the URL goes with
                            // it.
                            if (banner.getNativeRedirect() == 0 && banner.getPageType() == 2 && !banner.getUrl().contains("indexType=1")
                                    && banner.getUrl().toLowerCase().contains("special"))  {
                                ClickActionBehaviour.postBehaviour(getLifecycleActivity(),
                                        "clickIntoSpecialDetail",
                                        new BannerSpecialActionValue(3, banner.getId()), LifeNavigator.parseTrailingId(banner.getUrl()));
                            }
                        }

                        ClickActionBehaviour.postBehaviour(getLifecycleActivity(),
                                "ad_Banner_2",
                                new AdActionValue(banner.getId(), 2));
                    }
                }
            });
            viewPagerAd.setAdapter(bannerAdapter);

            // The first banner's exposure is reported at once only if the tab is showing;
            // scrollBanner reports the later ones.
            if (isFragmentVisible() && isResumed()) {
                ClickActionBehaviour.postBehaviour(getLifecycleActivity(),
                        "ad_Banner_1",
                        new AdActionValue(bannerAdapter.getBanner(0).getId(), 2));
            }

            // Sends the first paging message; FragmentHandler reposts it after every turn.
            handler.sendEmptyMessageDelayed(2, 3000);
        }

    }

    /**
     * Builds both tool grids and their click handling, plus the listeners for the account-cancel
     * apply text and the message button. The media grid holds the we-media entry, a college entry
     * when the language is not Chinese, then income and withdrawal, so it has 4 items, or 3 in
     * Chinese. The common grid holds favourites, history, bill and phone recharge.
     */
    private void setupToolLists() {

        mediaTools = new ArrayList<>();
        MineCommonToolEntity mediaEntity;
        // The we-media label depends on membership; updateMediaToolLabel rewrites it when
        // membership changes later.
        if (UserUtils.isWeMedia()) {
            mediaEntity = new MineCommonToolEntity(4098, R.drawable.icon_media, R.string.media_money);
        } else {
            mediaEntity = new MineCommonToolEntity(4098, R.drawable.icon_media, R.string.to_apply_we_media);
        }
        mediaTools.add(mediaEntity);
        if (!LanguageUtils.isChinese()) {
            MineCommonToolEntity collegeEntity = new MineCommonToolEntity(4114, R.drawable.ic_media_college, R.string.media_college);
            mediaTools.add(collegeEntity);
        }
        MineCommonToolEntity incomeEntity = new MineCommonToolEntity(4112, R.drawable.ic_earnings_detail, R.string.money_detail);
        mediaTools.add(incomeEntity);

        MineCommonToolEntity withdrawEntity = new MineCommonToolEntity(4113, R.drawable.ic_earnings_withdraw, R.string.money_change);
        mediaTools.add(withdrawEntity);

        ScrollLinearLayoutManager layoutManager1 = new ScrollLinearLayoutManager(getLifecycleActivity(), 4);
        layoutManager1.setScrollEnabled(false);

        recyclerCommonMediaTools.setLayoutManager(layoutManager1);
        mediaToolAdapter = new CommonToolAdapter(getLifecycleActivity());
        recyclerCommonMediaTools.setAdapter(mediaToolAdapter);
        mediaToolAdapter.setNewData(mediaTools);

        mediaToolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entity is read from the adapter's data by position, so each switch acts on
                // the entity's typeId, not on its place in the grid.
                MineCommonToolEntity toolEntity = (MineCommonToolEntity) mediaToolAdapter.getData().get(position);
                switch (toolEntity.getTypeId()) {
                    case 4112: // 自媒体收入明细
                        if (!UserUtils.isLogin()) {
                            // Codes 32 and 33 are replayed by onLoginEvent after login.
                            // openMediaIncome and openWithdraw check we-media membership again and
                            // show a toast to non-members.
                            pendingAction = 32;
                            openLogin();
                        } else {
                            openMediaIncome();
                        }
                        break;
                    case 4113: // 自媒体佣金提现
                        if (!UserUtils.isLogin()) {
                            pendingAction = 33;
                            openLogin();
                        } else {
                            openWithdraw();
                        }
                        break;

                    case 4098: // 自媒体申请
                        BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "自媒体申请");
                        BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                        BehaviourTracker.trackPage(getLifecycleActivity(), "page_wemediaapply");
                        // A prohibited account gets a toast and nothing opens, though the
                        // analytics above have already been sent.
                        if (UserUtils.isProhibited()) {
                            AppUtils.showToastResource(R.string.account_prohibited);
                            break;
                        }
                        // No login is needed here. The introduction page receives isLogin and
                        // isWemedia as 0/1 query flags; for example, a logged-in non-member gets
                        // isLogin=1&isWemedia=0.
                        pendingAction = 0;
                        if (!UserUtils.isLogin()) {
                            LifeItemActivity.launchSimple(getContext(), ApiUrlProvider.getInstance().getNonlivingUrl() + "/mediaIntroduction?isLogin=0&isWemedia=0");
                        } else {
                            LifeItemActivity.launchSimple(getContext(), ApiUrlProvider.getInstance().getNonlivingUrl() + "/mediaIntroduction?isLogin=1&isWemedia=" + (UserUtils.isWeMedia() ? "1" : "0"));
                        }
                        break;
                    case 4114: // 自媒体学院
                        LifeItemActivity.launchSimple(getLifecycleActivity(), ApiUrlProvider.getInstance().getNonlivingUrl() + "/media/school");
                        break;
                    default:
                        break;
                }
            }
        });

        commonTools = new ArrayList<>();
        MineCommonToolEntity favorite = new MineCommonToolEntity(4104, R.drawable.ic_collection, R.string.mine_favorite);
        commonTools.add(favorite);

        MineCommonToolEntity history = new MineCommonToolEntity(4101, R.drawable.icon_history, R.string.mine_common_history);
        commonTools.add(history);

        MineCommonToolEntity bill = new MineCommonToolEntity(4105, R.drawable.icon_bill, R.string.bill);
        commonTools.add(bill);

        MineCommonToolEntity phoneRecharge = new MineCommonToolEntity(4097, R.drawable.icon_phone_recharge, R.string.mine_common_phone_recharge);
        commonTools.add(phoneRecharge);

        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(getLifecycleActivity(), 4);
        layoutManager.setScrollEnabled(false);
        recyclerCommonTools.setLayoutManager(layoutManager);
        commonToolAdapter = new CommonToolAdapter(getLifecycleActivity());
        recyclerCommonTools.setAdapter(commonToolAdapter);
        commonToolAdapter.setNewData(commonTools);
        commonToolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnSingleItemClickListener() {
            @Override
            public void onClick(BaseQuickAdapter adapter, View view, int position) {
                MineCommonToolEntity toolEntity = (MineCommonToolEntity) commonToolAdapter.getData().get(position);
                switch (toolEntity.getTypeId()) {

                    case 4097: // 手机充值
                        // Here a prohibited account is stopped before any analytics are sent.
                        if (UserUtils.isProhibited()) {
                            AppUtils.showToastResource(R.string.account_prohibited);
                            break;
                        }
                        BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "手机充值");
                        BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                        LifeItemActivity.launchWithTitle(getContext(), AppUtils.getString(R.string.phone_recharge), ApiUrlProvider.getInstance().getLifeUrl() + "/rechargeIndex");
                        break;// 进入手机充值页面
                    case 4101:// 历史
                        BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "历史");
                        BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                        BehaviourTracker.trackPage(getLifecycleActivity(), "page_history");
                        // History needs an account: code 1 makes onLoginEvent open it right after
                        // login.
                        if (!UserUtils.isLogin()) {
                            pendingAction = 1;
                            openLogin();
                        } else {
                            openHistory();
                        }
                        break;
                    case 4099:// 热门活动
                        BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "热门活动");
                        BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                        BehaviourTracker.trackPage(getLifecycleActivity(), "page_popularevents");
                        Intent intent = new Intent(getContext(), HotEventActivity.class);
                        startActivity(intent);
                        break;
                    case 4112:// 钱包
                        BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "钱包");
                        BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                        BehaviourTracker.trackPage(getLifecycleActivity(), "page_wallet");
                        if (!UserUtils.isLogin()) {
                            pendingAction = 9;
                            openLogin();
                        } else {
                            openWallet(0);
                        }
                        break;
                    case 4105:// 账单
                        BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "账单");
                        BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                        BehaviourTracker.trackPage(getLifecycleActivity(), "page_bill");
                        if (!UserUtils.isLogin()) {
                            pendingAction = 8;
                            openLogin();
                        } else {
                            openBill();
                        }
                        break;
                    case 4104:// 收藏
                        BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "收藏");
                        BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                        BehaviourTracker.trackPage(getLifecycleActivity(), "page_collect");
                        Intent favoriteIntent = new Intent(getContext(), FavoriteActivity.class);
                        startActivity(favoriteIntent);
                        break;
                    case 4102:// 用户动态
                        BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "用户动态");
                        BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                        BehaviourTracker.trackPage(getLifecycleActivity(), "page_userfeed");
                        if (!UserUtils.isLogin()) {
                            pendingAction = 5;
                            openLogin();
                        } else {
                            openUserDynamic();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mineHeadLayout.getTvUserErrorApply().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account cancellation requires a bound phone. Without one, the user is sent to
                // phone binding with the tag "mineFragment_account_apply", and onBingDingEvent
                // opens cancellation when a BindPhoneEvent carries that tag back.
                if (TextUtils.isEmpty(UserUtils.getPhone())) {
                    AppUtils.showShortToast(getString(R.string.bind_phone_first));
                    PhoneBindingActivity.Companion.startWithJumpTag(
                            activity,
                            "mineFragment_account_apply",
                            false);
                    return;
                }

                LifeNavigator.openCancellation(v.getContext(), UserUtils.getMemberId());
            }
        });
        // 消息按钮点击
        mIvMessage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Marks the guide as seen, then hands the tap to MainActivity's top-message
                // action; the cast needs the host to be MainActivity.
                SpUtils.putBoolean(getContext(), "mine_guide", true);
                BehaviourTracker.trackPage(getContext(), "page_notification");
                Activity activity = getLifecycleActivity();
                if (activity != null) {
                    ((MainActivity) activity).onTopReleaseClick();
                }
            }
        });
    }

    /**
     * With recommendations, it caches the entity, shows the tip and the section, and installs a
     * new layout manager, adapter and click handler on each call. Without recommendations, both
     * the tip and the section are hidden.
     */
    private void setupDiscover(MinePageEntity entity) {

        if (entity.getRecommend() != null && entity.getRecommend().size() > 0) {
            cacheMinePage(entity);
            tvDiscoverTip.setText(entity.getRecommentDesc());
            rlDiscover.setVisibility(View.VISIBLE);
            recyclerDiscover.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
            discoverAdapter = new MineDiscoverAdapter(getLifecycleActivity());
            recyclerDiscover.setAdapter(discoverAdapter);
            discoverAdapter.setNewData(entity.getRecommend());
            discoverAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // When the language is not Chinese, the click is also reported through
                    // MineDataLoader with the recommendation id.
                    if (!LanguageUtils.isChinese()) {
                        mineDataLoader.reportRecommendClick(discoverAdapter.getData().get(position).getId());
                    }
                    // newsType and newsId arrive as strings; null or empty becomes 0, so "" gives
                    // 0 and "42" gives 42.
                    int newsType = (discoverAdapter.getData().get(position).getNewsType() != null && !discoverAdapter.getData().get(position).getNewsType().equals("")) ? Integer.valueOf(discoverAdapter.getData().get(position).getNewsType()) : 0;
                    long newsId = (discoverAdapter.getData().get(position).getNewsId() != null && !discoverAdapter.getData().get(position).getNewsId().equals("")) ? Long.valueOf(discoverAdapter.getData().get(position).getNewsId()) : 0;
                    // nativeRedirect 26 also records a post-detail click before navigating.
                    if (discoverAdapter.getData().get(position).getNativeRedirect() == 26) {
                        BehaviourManager.getInstance().newBehaviour()
                                .initData("clickPostDetail", new ActionValueEntity(3, "2", ""), "")
                                .postBehaviour(getLifecycleActivity());
                    }

                    NavigationUtils.openNews(getLifecycleActivity(), discoverAdapter.getData().get(position).getNativeRedirect(), discoverAdapter.getData().get(position).getLink(),
                            discoverAdapter.getData().get(position).getPageType(), discoverAdapter.getData().get(position).getOpenMethod(), newsType, newsId, "", "", "", "", false);
                }
            });
        } else {
            tvDiscoverTip.setVisibility(View.GONE);
            rlDiscover.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the MineDataLoader that the request methods and the recommendation click use, then
     * builds the tool grids. It reads countInfoLayout, so initView must already have assigned it.
     */
    @Override
    public void initData() {
        super.initData();
        mineDataLoader = new MineDataLoader(this);
        setupToolLists();
        if (!UserUtils.isLogin())
            countInfoLayout.setVisibility(View.GONE);

        ValvazaCacheManager cacheManager = (ValvazaCacheManager) KoinLocator.get(CacheManager.class);
    }

    /**
     * Builds the account-denied dialog once; onLoginError shows it for code 10706. Its sure button
     * only dismisses it, and its copy button puts a fixed digit string on the clipboard before
     * dismissing.
     */
    @Override
    public void initView(View view) {

        View errorView = LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.layout_alert_account_deny, null);
        errorView.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            if (denyAccountDialog != null) {
                denyAccountDialog.dismiss();
            }
        });
        errorView.findViewById(R.id.btn_copy_phone).setOnClickListener(v -> {
            if (denyAccountDialog != null) {
                AppUtils.copyToClipboard(getLifecycleActivity(), "855012345678");
                denyAccountDialog.dismiss();
            }
        });

        denyAccountDialog = new AlertDialog.Builder(getLifecycleActivity(), R.style.TransparentDialog).setView(errorView).create();
        denyAccountDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Selects the copy button each time the dialog shows, so its selected-state
                // styling applies.
                errorView.findViewById(R.id.btn_copy_phone).setSelected(true);
            }
        });
        TextViewUtils.setBold(mTvFansCount, true);
        TextViewUtils.setBold(mTvFollowCount, true);
        TextViewUtils.setBold(mTvPraiseCount, true);
        TextViewUtils.setBold(mTvWorksCount, true);


        // The count block and its four rows are looked up here rather than bound; initData and
        // initListener both use them afterwards.
        countInfoLayout = view.findViewById(R.id.cl_count_info);
        worksLayout = countInfoLayout.findViewById(R.id.ll_works);
        followLayout = countInfoLayout.findViewById(R.id.ll_follow);
        fansLayout = countInfoLayout.findViewById(R.id.ll_fans);
        praiseLayout = countInfoLayout.findViewById(R.id.ll_praise);
        // If setupToolLists has not run yet, commonTools is still null and this returns at once.
        updateMediaToolLabel();
        refreshEmptyPlaceholder();

        BehaviourManager.getInstance().init();
        // The sign entry's icon and text come from download-config slot 9, the same slot that
        // rlSign's click passes to setIconClick.
        DownloadImageConfigUtils.setIconConfigImage(getContext(), mIvSign, 9);
        DownloadImageConfigUtils.setIconConfigText(getContext(), mTvSignText, 9);

        showDialogHelper = new ShowDialogHelper(this, activity, DialogType.ME);
    }

    /**
     * Shows one task per call and schedules the next after 3000 ms. With 3 tasks, the first call
     * shows task 0 (once in the -1 branch, again as index 0) and leaves missionIndex at 1; later
     * calls show 1 and 2, then wrap to 0 and leave 1 again. A single task is shown without
     * scheduling anything; an empty or missing list does nothing.
     */
    private void cycleHotTask() {
        if (mission == null || mission.getMissionList() == null || mission.getMissionList().size() <= 0) {
            return;
        }
        // First call only: fills the card at once so it is never blank.
        if (missionIndex == -1) {
            tvHotTaskTitle.setText(mission.getMissionList().get(0).getName());
            tvHotTaskContent.setText(mission.getMissionList().get(0).getDescription());
            missionIndex = 0;
        }

        if (mission.getMissionList().size() <= 1) {
            return;
        }

        // Wraps after the last task. This also covers a new, shorter list whose length is at or
        // below the old index.
        if (missionIndex >= mission.getMissionList().size()) {
            missionIndex = 0;
            tvHotTaskTitle.setText(mission.getMissionList().get(missionIndex).getName());
            tvHotTaskContent.setText(mission.getMissionList().get(missionIndex).getDescription());
        } else {
            tvHotTaskTitle.setText(mission.getMissionList().get(missionIndex).getName());
            tvHotTaskContent.setText(mission.getMissionList().get(missionIndex).getDescription());
        }
        missionIndex++;
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * Type 4 is the invite-friend task and needs login, with pending code 16. Every other type
     * opens the hot-event list without a login check.
     */
    private void handleTaskType(int type) {

        switch (type) {
            case 4:
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "邀请好友");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                BehaviourTracker.trackPage(getLifecycleActivity(), "page_invite");
                if (!UserUtils.isLogin()) {
                    pendingAction = 16;
                    openLogin();
                } else {
                    openInviteFriend();
                }
                break;

            default:
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "热门活动");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                BehaviourTracker.trackPage(getLifecycleActivity(), "page_popularevents");
                Intent intent = new Intent(getContext(), HotEventActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Finds the we-media entry (typeId 4098) by linear search, with -1 when it is absent, relabels
     * it for the current membership and redraws the media grid. It runs after login, logout and
     * each message-count response, since membership can change at each.
     */
    private void updateMediaToolLabel() {
        if (commonTools == null) {
            return;
        }

        {
            int i = 0;
            while (true) {
                if (i >= mediaTools.size()) {
                    i = -1;
                    break;
                }
                if (mediaTools.get(i).getTypeId() == 4098) {
                    break;
                }
                i++;
            }
            if (i != -1) {
                if (UserUtils.isWeMedia()) {
                    mediaTools.get(i).setNameId(R.string.media_money);
                } else {
                    mediaTools.get(i).setNameId(R.string.to_apply_we_media);
                }
            }
            mediaToolAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Locates the hot-activity entry (typeId 4099), or -1 when the common grid lacks it, then
     * compares the server's latest activity time with the locally stored last-read time as
     * strings. With no stored time the dot is turned on; an empty server time leaves the dot
     * unchanged.
     */
    private void updateActivityMarkDot(String activityActivityLastTime) {
        if (commonTools == null) {
            return;
        }

        int i = 0;
        while (true) {
            if (i >= commonTools.size()) {
                i = -1;
                break;
            }
            if (commonTools.get(i).getTypeId() == 4099) {
                break;
            }
            i++;
        }

        if (TextUtils.isEmpty(activityActivityLastTime)) {
            return;
        }
        String lastReadTime = LastReadStore.getLastReadTime(activity);
        if (TextUtils.isEmpty(lastReadTime)) {
            if (!TextUtils.isEmpty(activityActivityLastTime) && i != -1) {
                commonTools.get(i).setShowMarkDot(true);
            }
            return;
        }
        if (lastReadTime.compareTo(activityActivityLastTime) <= 0 && i != -1) {
            commonTools.get(i).setShowMarkDot(false);
        }
    }

    /**
     * The wallet row appears only when logged in, and showing it also fetches the balance through
     * requestUserInfo; when logged out the row is hidden and no request is made.
     */
    private void updateWalletVisibility() {
        if (UserUtils.isLogin()) {
            llWallet.setVisibility(View.VISIBLE);
            requestUserInfo();
        } else {
            llWallet.setVisibility(View.GONE);
        }
    }

    // 保留两位小数，截断而不四舍五入
    private String formatAmount(double amount) {
        // BigDecimal.valueOf uses the double's shortest decimal text, and toPlainString avoids
        // exponent form. So 3.14159 becomes "3.14" and 0.00001 becomes "0.00", while exact zero
        // returns "0.00" directly.
        if (amount == 0) {
            return "0.00";
        } else {
            String result = BigDecimal.valueOf(amount).toPlainString();
            int index = result.lastIndexOf(".");
            if (index > 0) {
                // The suffix includes the dot, so ".5" (length 2) is kept and ".567" is cut to
                // ".56"; 12.5 therefore stays "12.5", and 7.0 gives "7.0", without padding.
                String decimal = result.substring(index);
                if (decimal.length() > 2) {
                    result = result.substring(0, index + 3);
                }
            }
            return result;
        }
    }

    /**
     * Indices 1, 2 and 3 store the language codes zh, km and en. An index equal to the current one
     * returns before anything changes, and any other index skips the store but still runs the
     * reset below. The reset rewraps the app context, reloads language and fonts, clears caches,
     * layout and icon configs and account data, and restarts MainActivity while this activity
     * finishes.
     */
    private void changeLanguage(int which) {

        if (LanguageUtils.getLanguageIndex() == which) {
            return;
        }

        switch (which) {
            case 1:
                SpUtils.putString(getContext(), "lan_code", "zh");
                break;
            case 2:
                SpUtils.putString(getContext(), "lan_code", "km");
                break;
            case 3:
                SpUtils.putString(getContext(), "lan_code", "en");
                break;
        }

        // On KitKat and later the wrapped context replaces the application context; below that,
        // the wrapped result is not kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ValvazaApplication2.setAppContext(AppContextUtils.wrapContext(ValvazaApplication2.getAppContext()));
        } else {
            AppContextUtils.wrapContext(ValvazaApplication2.getAppContext());
        }

        // 重新加载语系
        DeviceSession.refreshLanguage();

        FontInitializer.initAppServices();
        AppCacheCleaner.clearCache(getContext());

        // 切换语言清除缓存的布局config
        LayoutConfigMore.clearDefaultLifeIconLayoutCategoryListBean();

        //切换语言  清除缓存的布局config
        LayoutConfigMore.clear();
        //切换语言  清除缓存的图标配置config
        DownloadImageConfigUtils.initConfigData(activity);
        AccountDataCleaner.clearAccountData();

        Intent intent = new Intent(getContext(), MainActivity.class);
        getLifecycleActivity().overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The lc extra is 0 for index 1 and 1 for every other index.
        intent.putExtra("lc", which == 1 ? 0 : 1);
        startActivity(intent);
        // overridePendingTransition(0, 0) both before starting and after finishing, together with
        // FLAG_ACTIVITY_NO_ANIMATION, removes the transition, so the restart looks like an
        // in-place reload.
        getLifecycleActivity().overridePendingTransition(0, 0);
        getLifecycleActivity().finish();

    }

    /**
     * Built in initView and null before then, which both button lambdas and onLoginError check.
     */
    AlertDialog denyAccountDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean isAttachTheme() {
        return false;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onWalletChanged() {
        // Refetches the balance; requestUserInfo does nothing when logged out.
        requestUserInfo();
    }

    @Override
    public void onLoginError(int code, LoginResultBean bean) {
        // Code 10706 shows the account-denied dialog. Code 107911 opens the user-error screen with
        // the risk reason, member name and phone fields of bean, and -1 as its numeric argument.
        // Other codes are ignored here.
        if (code == 10706) {
            if (denyAccountDialog != null) {
                denyAccountDialog.show();
            }
        }
        if (code == 107911) {
            UserErrorInfoActivity.UserErrorLauncher.start(getLifecycleActivity(),
                    bean.getRisk_reason(),
                    -1L, bean.getMember_name(), bean.getMobile_area_code(), bean.getMobile());
        }
    }

    @Override
    public void onThirdLoginSuccess(LoginResultBean bean) {
        // Saves the login result before refreshing the header and posting LoginEvent, so the
        // header and every LoginEvent subscriber, this fragment included, read the new user. The
        // task center opens only while the novice task is active.
        AppUtils.showShortToast(AppUtils.getString(R.string.thire_party_login_success));
        UserUtils.saveLoginResult(bean);
        refreshHeadLayout();
        EventBus.getDefault().post(new LoginEvent(bean));
        if (SystemConfig.TASK_NOVICE_ACTIVED) {
            TaskCenterActivity.Companion.start(getContext());
        }
        BehaviourManager.getInstance().getLoginBehaviour().postBehaviour(getLifecycleActivity());
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to the Twitter helper first when it exists; the Google branch then
        // handles only RC_SIGN_IN. A cancelled result, a null account or an exception from
        // getResult each end in a toast instead of a login request.
        super.onActivityResult(requestCode, resultCode, data);
        if (twitterLoginHelper != null)
            twitterLoginHelper.handleActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            hideProgressDialog();
            if (resultCode == Activity.RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    if (task.getResult() != null) {
                        BehaviourManager.getInstance().getLoginBehaviour().setLogin_org(2);
                        // Google sign-in submits the account id, display name, photo URL (empty
                        // when there is none), sex 0 and login id 5, with login org 2.
                        submitThirdPartyLogin(task.getResult().getId(), task.getResult().getDisplayName(), task.getResult().getPhotoUrl() == null ? "" : task.getResult().getPhotoUrl().toString(), 0, 5);
                    } else {
                        AppUtils.showShortToast("Google sign in failed task.getResult()");
                    }
                } catch (Exception e) {
                    AppUtils.showShortToast("Google sign in failed " + e.getLocalizedMessage());
                }
            } else {
                AppUtils.showShortToast("Google sign in failed");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The Twitter helper is created only if the host activity is available at attach; the
        // Twitter button and onActivityResult use it afterwards.
        super.onAttach(context);

        if (getLifecycleActivity() != null) {
            twitterLoginHelper = new TwitterLoginHelper(getLifecycleActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBingDingEvent(final BindPhoneEvent masterEvent) {
        // Completes the cancellation flow that the user-error apply text starts: only a
        // BindPhoneEvent tagged "mineFragment_account_apply" opens cancellation, and other tags
        // are ignored.
        if (!TextUtils.isEmpty(masterEvent.getTag()) && masterEvent.getTag().equals("mineFragment_account_apply")) {
            LifeNavigator.openCancellation(activity, UserUtils.getMemberId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all messages with a null token stops both handler loops before the views go
        // away.
        handler.removeCallbacksAndMessages(null);
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChangeEvent(LanguageChangeEvent event) {
        // Passes the chosen index to changeLanguage, which restarts MainActivity unless the
        // language is unchanged.
        changeLanguage(event.getLanguageIndex());
    }

    @Subscribe(priority = 8, threadMode = ThreadMode.POSTING)
    public void onLineLoginEvent(LineLoginEvent masterEvent) {
        // Priority 8 runs this before lower-priority subscribers, and cancelling delivery keeps
        // them from handling the same Line login too. EventBus allows cancelEventDelivery only
        // inside a POSTING subscriber, hence that thread mode. Login org 4 and login id 9 are
        // used, and loginWithThirdParty sends sex 1.
        EventBus.getDefault().cancelEventDelivery(masterEvent);

        BehaviourManager.getInstance().getLoginBehaviour().setLogin_org(4);
        loginWithThirdParty(masterEvent.getUserId(), masterEvent.getDisplayName(), masterEvent.getPictureUrl(), 9);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onLoginEvent(LoginEvent event) {

        // Marked sticky, so a LoginEvent the bus still holds as sticky is delivered when
        // registerEventBus runs in onStart. The method refreshes every login-dependent part of the
        // page and loads user data for the new member id. It replays pendingAction only when
        // fromTag equals "MineFragment", the value openLogin passes to the login screen; other
        // logins refresh the page but run no pending action.
        if (event == null) {
            return;
        }
        refreshHeadLayout();

        updateMediaToolLabel();
        updateWalletVisibility();
        refreshEmptyPlaceholder();
        updateSignVisibility();

        presenter.loadUserInfo(event.getLoginResult().getMember_id());
        if (event.getLoginResult().isIs_first_login()) {
            // A first login moves the dialog helper to the new-register position.
            showDialogHelper.updateShowPosition(DialogType.NEW_REGISTER);
        }
        if (event.getFromTag() != null && !event.getFromTag().equals("") && event.getFromTag().equals("MineFragment")) {
            switch (pendingAction) {
                case 1://浏览历史
                    openHistory();
                    break;
                case 2://我的主页
                    openMyProfile();
                    break;
                case 3://账户设置
                    openAccountSetting();
                    break;
                case 5: //用户动态
                    openUserDynamic();
                    break;
                case 6: //自媒体申请
                    if (event.getLoginResult().isIs_media_member()) {
                        AppUtils.showShortToast(AppUtils.getString(R.string.already_we_media));
                    } else {
                        openMediaIntroduction();
                    }
                    break;
                case 7: //钱包提现
                    openWalletChange();
                    break;
                case 8: //账单
                    openBill();
                    break;
                case 9:
                    openWallet(0);
                    break;
                case 16:
                    openInviteFriend();
                    break;
                case 17:
                    openInvitationCode();
                    break;
                case 18://任务中心
                    openTaskCenter();
                    break;
                case 19: //我的作品
                    openWorksManager();
                    break;
                case 20:
                    openOnlineService(); //线上客服
                    break;
                case 21:
                    // Recomputes the task that was on screen the same way as the hot-task click:
                    // missionIndex - 1 clamped to the last task, or 0 before the rotation starts.
                    // With missionIndex 3 and 2 tasks, position is 1.
                    if (mission == null || mission.getMissionList() == null) {
                        break;
                    }
                    int position = 0;
                    if (missionIndex > 0) {
                        position = Math.min(missionIndex - 1, mission.getMissionList().size() - 1);
                    }
                    MinePageEntity.MissionBean.MissionListBean missionListBean = mission.getMissionList().get(position);
                    int type = missionListBean.getType();
                    handleTaskType(type);

                    break;
                case 22:
                    openWalletCoin();
                    break;
                case 23:
                    BehaviourTracker.trackPage(getLifecycleActivity(), "btn_mission_prizewheel_sub");
                    LifeItemActivity.launchWithTitle(getLifecycleActivity(), "", LifeNavigator.getPrizeWheelsUrl(0));
                    break;
                case 24:
                    LifeItemActivity.launchWithTitle(getLifecycleActivity(), "", LifeNavigator.getCoinDoublingUrl());
                    break;
                case 25:
                    // The mall URL comes from the loaded page, so before the first page load this
                    // case does nothing.
                    if (minePage != null) {
                        LifeItemActivity.launchWithTitle(getLifecycleActivity(), "", minePage.getMission().getFunctionEntrance().getCoinMallUrl());
                    }
                    break;
                case 32://自媒体收入
                    openMediaIncome();
                    break;
                case 33: //自媒体佣金提现
                    openWithdraw();
                    break;
                default:
                    break;
            }
        }
        // Reset for every delivered event, so a pending code does not carry over into a later,
        // unrelated login.
        pendingAction = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {

        // Hides the bind tip and the badge, redraws the login-dependent parts, and finally passes
        // empty counts to onUserCountInfo, which hides the count block because the user is now
        // logged out.
        if (mineHeadLayout != null) {
            mineHeadLayout.hideBindPhoneTip(false);
        }
        clearMessageBadge();
        updateMediaToolLabel();
        updateWalletVisibility();
        refreshEmptyPlaceholder();
        updateSignVisibility();

        onUserCountInfo(UserCountInfo.Companion.empty());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // Only a reconnection redraws the header; a disconnection changes nothing.
        if (event.isConnected()) {
            refreshHeadLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume this refreshes the header, message count, wallet and system config. For
        // a logged-in user with no phone and no error tip, the bind tip is shown with its dialog
        // unless the per-member flag need_show_facebook_bind_phone_dialog<memberId> is false (it
        // defaults to true). Any exception is logged, so a failure here does not crash the resume.
        refreshHeadLayout();
        try {
            requestMessageCount();
            updateWalletVisibility();
            requestAccountInfo();
            // The bind tip is hidden first and reopened below only when its conditions hold.
            mineHeadLayout.hideBindPhoneTip(false);
            if (UserUtils.isLogin()) {
                presenter.loadUserInfo(UserUtils.getMemberId());
                if (mineHeadLayout.getClUserErrorTip().getVisibility() == View.GONE) {
                    if (TextUtils.isEmpty(UserUtils.getPhone())) {
                        boolean isNeedDialog = SpUtils.getBoolean(getLifecycleActivity(), "need_show_facebook_bind_phone_dialog" + UserUtils.getMemberId(), true);
                        mineHeadLayout.hideBindPhoneTip(isNeedDialog);
                    }
                }
            }
            updateSignVisibility();
        } catch (Exception e) {
            KLog.e(e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus subscriptions start here, so sticky login, head and user-info events are
        // delivered as the fragment starts.
        registerEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateHeadEvent(HeadUpdateEvent event) {
        // Reloads the avatar from stored user data rather than from the event, with icon_head as
        // placeholder. The method is sticky, so an update posted earlier is applied on
        // registration.
        ImageLoader.loadCircle(getContext(), UserUtils.getHeadImg(), mineHeadLayout.getIvUser(), R.drawable.icon_head);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserInfoEvent(UserInfoEvent event) {
        // The name line is the nickname followed by the level label, the same format
        // requestMessageCount writes after a nickname change.
        mineHeadLayout.getTvUsername().setText(UserUtils.getNickName() + UserUtils.getLevelLabel(UserUtils.getLevel()));
    }

    @Override
    public void setFragmentStatusBarColor() {
        // From KitKat on, the fake status bar takes the real status-bar height; below that it is
        // hidden.
        if (fakeStatusBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppUtils.setViewHeightToStatusBar(getLifecycleActivity(), fakeStatusBar);
            } else {
                fakeStatusBar.setVisibility(View.GONE);
            }
        }

        if (activity != null) {
            StatusBarColorHelper.setStatusBarColor(activity);
        }
    }

    @Override
    public void initListener() {

        // The two SMS entries differ: this one calls start, while the password entry calls
        // startForNoviceView with 1 and "MineFragment".
        mineHeadLayout.getBtnLogin().setOnClickListener(view -> {
            SmsLoginActivity.Companion.start(getContext());
            BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "手机");
            BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
        });

        mineHeadLayout.getTvLoginPassword().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmsLoginActivity.Companion.startForNoviceView(v.getContext(), 1, "MineFragment");

                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "手机");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
            }
        });

        mineHeadLayout.getTvLoginFacebook().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out any earlier Facebook session before starting a new login. The callback
                // manager comes from MainActivity, so the host must be MainActivity. The email
                // variant submits the email, open id, name, avatar, sex and login id 5, with login
                // org 1.
                LoginManager.getInstance().logOut();
                MainActivity mainActivity = (MainActivity) getLifecycleActivity();
                ClickActionBehaviour.postBehaviour(mainActivity, "clickLogin", new ActionValueEntity(21, "", ""), "");
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "facebook");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                FacebookLoginUtil.loginWithFacebook(mainActivity, mainActivity.getCallbackManager(), new FacebookLoginUtil.FacebookLoginCallback() {
                    @Override
                    public void onUserInfo(String email, String openId, String nickName, String headUrl, int sex, int level) {
                        BehaviourManager.getInstance().getLoginBehaviour().setLogin_org(1);
                        submitThirdPartyLoginWithEmail(email, openId, nickName, headUrl, sex, 5);
                    }

                    @Override
                    public void onError2(FacebookException e) {
                        AppUtils.showToastResource(R.string.thire_party_login_fail);
                    }
                });
            }
        });

        // Google sign-in is set up only when Play services are available; otherwise its button
        // keeps its layout visibility and gets no listener.
        if (GmsAvailability.isAvailable(getLifecycleActivity())) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(getLifecycleActivity(), gso);
            if (googleSignInClient != null) {
                mineHeadLayout.getTvLoginGoogle().setVisibility(View.VISIBLE);
            } else {
                mineHeadLayout.getTvLoginGoogle().setVisibility(View.GONE);
            }

            mineHeadLayout.getTvLoginGoogle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgressDialog();
                    // Signs out the cached account first, so the sign-in intent starts with no
                    // account selected. The progress dialog shown above is hidden in
                    // onActivityResult.
                    googleSignInClient.signOut();
                    MainActivity mainActivity = (MainActivity) getLifecycleActivity();
                    ClickActionBehaviour.postBehaviour(mainActivity, "clickLogin", new ActionValueEntity(21, "", ""), "");
                    BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "google");
                    BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
            });
        }

        // The works, follow and fans rows open their pages when logged in and otherwise open
        // login; the praise row acts only when logged out, where it opens login.
        worksLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (UserUtils.isLogin()) {
                    openUserDynamic();
                } else {
                    openLogin();
                }
            }
        });

        followLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (UserUtils.isLogin()) {
                    if (getLifecycleActivity() != null) {
                        // The follow row passes true and the fans row passes false, both with the
                        // current member id.
                        RelationshipListActivity.start(getLifecycleActivity(), true,UserUtils.getMemberId());
                    }

                } else {
                    openLogin();
                }
            }
        });

        fansLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (UserUtils.isLogin()) {
                    if (getLifecycleActivity() != null) {
                        RelationshipListActivity.start(getLifecycleActivity(), false,UserUtils.getMemberId());
                    }
                } else {
                    openLogin();
                }
            }
        });

        praiseLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!UserUtils.isLogin()) {
                    openLogin();
                }
            }
        });

        ivGuideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the guide stores mine_guide as true; the message, settings and service
                // buttons store the same flag.
                SpUtils.putBoolean(getLifecycleActivity(), "mine_guide", true);
                rlayoutGuide.setVisibility(View.GONE);
            }
        });

        mineHeadLayout.setClickListener(new MineHeadLayout.ClickListener2() {
            @Override
            public void onPhoneLoginClick() {
                SmsLoginActivity.Companion.start(getContext());
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "手机");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
            }

            @Override
            public void onUserInfoClick() {
                // Header user area: opens the user's dynamic page, or opens login with pending
                // code 5.
                if (!UserUtils.isLogin()) {
                    pendingAction = 5;
                    openLogin();
                } else {
                    openUserDynamic();
                }
            }
        });

        mineHeadLayout.getButtonQq().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "qq");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                // QQ supplies an open id, nickname and avatar; login org 5 and login id 7 are
                // used, and the token is not used.
                QQLoginUtil.login(getLifecycleActivity(), new QQLoginUtil.QQLoginCallback() {
                    @Override
                    public void onUserInfo(String openId, String nickName, String headUrl, String token) {
                        BehaviourManager.getInstance().getLoginBehaviour().setLogin_org(5);
                        loginWithThirdParty(openId, nickName, headUrl, 7);
                    }

                    @Override
                    public void onError3(UiError uiError) {
                        AppUtils.showToastResource(R.string.thire_party_login_fail);
                    }
                });
            }
        });

        mineHeadLayout.getButtonFacebook().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LoginManager.getInstance().logOut();
                MainActivity mainActivity = (MainActivity) getLifecycleActivity();
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "facebook");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                FacebookLoginUtil.loginWithFacebook(mainActivity, mainActivity.getCallbackManager(), new FacebookLoginUtil.FacebookLoginCallback() {
                    @Override
                    public void onUserInfo(String email, String openId, String nickName, String headUrl, int sex, int level) {
                        BehaviourManager.getInstance().getLoginBehaviour().setLogin_org(1);
                        submitThirdPartyLoginWithEmail(email, openId, nickName, headUrl, sex, 5);
                    }

                    @Override
                    public void onError2(FacebookException e) {
                        AppUtils.showToastResource(R.string.thire_party_login_fail);
                    }
                });
            }
        });

        mineHeadLayout.getButtonWechat().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "wechat");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                // WeChat passes its own sex value with login id 6 and login org 6. The result and
                // cancel callbacks do nothing, and the failure callback shows a toast.
                ShareAndLoginManager.getInstance().login(getLifecycleActivity(), ShareAndLoginManager.LoginType.kLoginTypeWeChat, new ShareAndLoginManager.LoginCallback() {
                    @Override
                    public void onUserInfo(ShareAndLoginManager.LoginType type, String nickName, String avatar, int sex, String openId) {
                        BehaviourManager.getInstance().getLoginBehaviour().setLogin_org(6);
                        submitThirdPartyLogin(openId, nickName, avatar, sex, 6);
                    }

                    @Override
                    public void onLoginError(ShareAndLoginManager.LoginType type, int code, String message) {
                        AppUtils.showToastResource(R.string.thire_party_login_fail);
                    }

                    @Override
                    public void onLoginResult(ShareAndLoginManager.LoginType type, int result, int errorCode) {
                    }

                    @Override
                    public void onLoginCancel(ShareAndLoginManager.LoginType type) {
                    }
                });
            }
        });

        mineHeadLayout.getButtonLine().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback is registered here; onLineLoginEvent submits the login when a
                // LineLoginEvent arrives.
                PhoneUtils.loginWithLine(activity);
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "line");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
            }
        });

        mineHeadLayout.getButtonTwitter().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The progress dialog is hidden on both success and error; success uses login id 8
                // and login org 3.
                showProgressDialog();
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "twitter");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                twitterLoginHelper.login(new TwitterLoginHelper.OnTwitterLoginListener() {
                    @Override
                    public void onLoginSuccess(@NotNull String openId, @NotNull String nickName, String s2, String thirdToken) {
                        BehaviourManager.getInstance().getLoginBehaviour().setLogin_org(3);
                        loginWithThirdParty(openId, nickName, s2, 8);
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(@NotNull Exception e) {
                        hideProgressDialog();
                        AppUtils.showToastResource(R.string.thire_party_login_fail);
                    }
                });
            }
        });

        rlayoutExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance taps: exchange opens the change wallet (pending code 7), and the coin
                // row below opens the coin wallet (pending code 22).
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "提现");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                BehaviourTracker.trackPage(getLifecycleActivity(), "page_withdraw");
                if (!UserUtils.isLogin()) {
                    pendingAction = 7;
                    openLogin();
                } else {
                    openWalletChange();
                }
            }
        });

        rlayoutCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "钱包");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                BehaviourTracker.trackPage(getLifecycleActivity(), "page_wallet");
                if (!UserUtils.isLogin()) {
                    pendingAction = 22;
                    openLogin();
                } else {
                    openWalletCoin();
                }
            }
        });

        // 赚金币按钮
        rlayoutEarnCoin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "任务中心");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                BehaviourTracker.trackPage(getLifecycleActivity(), "page_missioncenter");
                if (!UserUtils.isLogin()) {
                    pendingAction = 18;
                    openLogin();
                } else {
                    openTaskCenter();
                }
            }
        });

        mTvCoinReplaceMoney.setOnClickListener(view -> {
            // Opens the coin-to-money exchange page with no login check.
            LifeItemActivity.launchSimple(getLifecycleActivity(), LifeNavigator.getBaseUrl() + "/my/money/moneyCoupons/exchangeMoney");
        });

        rlayoutHotTask.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the task currently on screen, which is missionIndex - 1 because
                // cycleHotTask increments after showing; it is clamped to the last task and is 0
                // before the rotation starts. For example, missionIndex 2 opens task 1.
                if (!UserUtils.isLogin()) {
                    pendingAction = 21;
                    openLogin();
                } else {
                    if (mission == null || mission.getMissionList() == null) {
                        return;
                    }
                    int position = 0;
                    if (missionIndex > 0) {
                        position = Math.min(missionIndex - 1, mission.getMissionList().size() - 1);
                    }
                    MinePageEntity.MissionBean.MissionListBean missionListBean = mission.getMissionList().get(position);
                    int type = missionListBean.getType();
                    handleTaskType(type);
                }
            }
        });
        rlayoutLetou.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The game cards open URLs from minePage by the same indices 0 and 1 that filled
                // them; a missing entry or an unloaded page makes the tap do nothing.
                if (minePage != null) {
                    if (minePage.getGame().getGameList() != null && minePage.getGame().getGameList().size() > 0) {
                        LifeItemActivity.launchSimple(getLifecycleActivity(), minePage.getGame().getGameList().get(0).getUrl());
                    }
                }
            }
        });
        rlayoutFish.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (minePage != null) {
                    if (minePage.getGame().getGameList() != null && minePage.getGame().getGameList().size() > 1) {
                        LifeItemActivity.launchSimple(getLifecycleActivity(), minePage.getGame().getGameList().get(1).getUrl());
                    }
                }
            }
        });
        rlayoutMall.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Mall, draw and doubling need login, with pending codes 25, 23 and 24. Their URLs
                // come from the loaded page, except the replays of 23 and 24 in onLoginEvent,
                // which build them through LifeNavigator.
                if (!UserUtils.isLogin()) {
                    pendingAction = 25;
                    openLogin();
                } else {
                    if (minePage != null) {
                        LifeItemActivity.launchWithTitle(getLifecycleActivity(), "", minePage.getMission().getFunctionEntrance().getCoinMallUrl());
                    }
                }
            }
        });
        rlayoutCoinDraw.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!UserUtils.isLogin()) {
                    pendingAction = 23;
                    openLogin();
                } else {
                    BehaviourTracker.trackPage(getLifecycleActivity(), "btn_mission_prizewheel_sub");
                    if (minePage != null) {
                        LifeItemActivity.launchWithTitle(getLifecycleActivity(), "", minePage.getMission().getFunctionEntrance().getCoinLotteryUrl());
                    }
                }
            }
        });
        rlayoutCoinDouble.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!UserUtils.isLogin()) {
                    pendingAction = 24;
                    openLogin();
                } else {
                    if (minePage != null) {
                        LifeItemActivity.launchWithTitle(getLifecycleActivity(), "", minePage.getMission().getFunctionEntrance().getCoinDoubleUrl());
                    }
                }
            }
        });

        ivMineSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Settings and online service both close the guide and mark it seen before opening
                // their page.
                SpUtils.putBoolean(getLifecycleActivity(), "mine_guide", true);
                rlayoutGuide.setVisibility(View.GONE);
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "系统设置");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                BehaviourTracker.trackPage(getLifecycleActivity(), "page_settings");
                Intent intent = new Intent(getContext(), SystemSettingActivity.class);
                startActivity(intent);
            }
        });

        ivMineOnlineService.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SpUtils.putBoolean(getLifecycleActivity(), "mine_guide", true);
                rlayoutGuide.setVisibility(View.GONE);
                BehaviourManager.getInstance().getBehaviour().initData(1, "我的", "在线客服");
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                BehaviourTracker.trackPage(getLifecycleActivity(), "page_feedback");
                if (UserUtils.isLogin()) {
                    openOnlineService();
                } else {
                    pendingAction = 20;
                    openLogin();
                }
            }
        });

        rlSign.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // When the context is an Activity, the config for slot 9 decides the action, with
                // the task center as the callback. Only otherwise does the login state choose
                // between the task center and SMS login.
                if (getContext() instanceof Activity) {
                    DownloadImageConfigUtils.setIconClick((Activity) getContext(), 9, new DownloadImageConfigUtils.ConfigIconClickListener() {
                        @Override
                        public void onConfigIconClick(Activity activity) {
                            getContext().startActivity(new Intent(getContext(), TaskCenterActivity.class));
                        }
                    });
                } else if (getLifecycleActivity() != null) {
                    if (UserUtils.isLogin()) {
                        TaskCenterActivity.Companion.start(getLifecycleActivity());
                    } else {
                        SmsLoginActivity.Companion.start(getLifecycleActivity());
                    }
                }
            }
        });

        // Unread-count channel: zero clears the badge and any other value shows it.
        // requestMessageCount posts to it, and the observer is registered with the view lifecycle
        // owner.
        EventBusWrapper.channelOf("refresh_notify_message_count", false).<Integer>typed().observe(getViewLifecycleOwner(), integer -> {
            if (integer.intValue() == 0) {
                clearMessageBadge();
            } else {
                showMessageBadge(integer);
            }
        });
    }

    public void showMessageBadge(int count) {
        // The badge is created once, bound to mVMessageCount at the bottom-start corner, and
        // reused; later calls only change the number and make it visible again after
        // clearMessageBadge.
        if (badgeView == null) {
            badgeView = new QBadgeView(AppUtils.getContext());
            badgeView.bindTarget(mVMessageCount)
                    .setBadgeGravity(Gravity.START | Gravity.BOTTOM)
                    .setBadgeTextSize(8, true)
                    .setBadgeTextColor(Color.WHITE)
                    .setBadgeBackgroundColor(Color.RED)
                    .setGravityOffset(0, 0, true);
        }
        badgeView.setBadgeNumber(count);
        badgeView.setVisibility(View.VISIBLE);
    }

    public void clearMessageBadge() {
        // Before any badge exists there is nothing to clear.
        if (badgeView != null) {
            badgeView.setBadgeNumber(0);
            badgeView.setVisibility(View.GONE);
        }
    }

    private void openTaskCenter() {
        getLifecycleActivity().startActivity(new Intent(getLifecycleActivity(), TaskCenterActivity.class));
    }

    private void openWorksManager() {
        Intent intent = new Intent(getContext(), WorksManagerActivity.class);
        getLifecycleActivity().startActivity(intent);
        getLifecycleActivity().overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    private void openUserDynamic() {
        Intent intent = new Intent(getContext(), UserDynamicActivity2.class);
        intent.putExtra("memberId", UserUtils.getMemberId());
        getLifecycleActivity().startActivity(intent);
        getLifecycleActivity().overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * Wallet, change, coin and bill are web pages under LifeNavigator's base URL, told apart by
     * path and type query.
     */
    private void openWallet(int index) {
        LifeItemActivity.launchSimple(getContext(), LifeNavigator.getBaseUrl() + "/wallet");
    }

    private void openWalletChange() {
        LifeItemActivity.launchSimple(getContext(), LifeNavigator.getBaseUrl() + "/wallet?type=CHANGE");
    }

    private void openWalletCoin(){
        LifeItemActivity.launchSimple(getContext(), LifeNavigator.getBaseUrl() + "/wallet?type=COIN");
    }

    private void openBill() {
        LifeItemActivity.launchSimple(getContext(), LifeNavigator.getBaseUrl() + "/billList");
    }

    private void openHistory() {
        Intent intent = new Intent(getContext(), HistoryActivity.class);
        getLifecycleActivity().startActivity(intent);
        getLifecycleActivity().overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    private void openInvitationCode() {
        if (NetworkUtils.isConnected(getContext())) {
            InputInvitationCodeActivity.start(getContext());
        } else {
            AppUtils.showToastResource(R.string.net_error);
        }
    }

    private void openInviteFriend() {
        InviteFriendActivity.start(activity);
    }

    private void openAccountSetting() {
        Intent intent = new Intent(getContext(), AccountSettingActivity.class);
        getLifecycleActivity().startActivity(intent);
        getLifecycleActivity().overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    private void openLogin() {
        // Tags the SMS login with "MineFragment". onLoginEvent replays pendingAction only for
        // events carrying that tag, so callers set pendingAction before calling this.
        Intent intent = new Intent(getContext(), SmsLoginActivity.class);
        intent.putExtra("key_from_tag", "MineFragment");
        startActivity(intent);
    }

    public void loginWithThirdParty(String openId, String nickName, String avatar, int loginId) {
        // Used by QQ, Line and Twitter, which supply no sex value, so 1 is sent.
        submitThirdPartyLogin(openId, nickName, avatar, 1, loginId);
    }

    public void submitThirdPartyLogin(String openId, String nickName, String avatar, int sex, int loginId) {
        // Marks the login type as 2 and sends a bean with only open id, name, avatar, sex and
        // login id set, through threePartyLogin2.
        BehaviourManager.getInstance().getLoginBehaviour().setLogin_type(2);
        ThreeLoginEntity.ThreeLoginBean bean = new ThreeLoginEntity.ThreeLoginBean(openId, nickName, avatar, null, sex, null, null, loginId);
        presenter.threePartyLogin2(bean);
    }

    public void submitThirdPartyLoginWithEmail(String email, String openId, String nickName, String avatar, int sex, int loginId) {
        // Same request as submitThirdPartyLogin with the email added; both Facebook buttons use
        // it.
        BehaviourManager.getInstance().getLoginBehaviour().setLogin_type(2);
        ThreeLoginEntity.ThreeLoginBean bean = new ThreeLoginEntity.ThreeLoginBean(openId, nickName, avatar, null, sex, null, null, loginId);
        bean.setEmail(email);
        presenter.threePartyLogin2(bean);
    }

    private void openMyProfile() {
        Intent intent = new Intent(getContext(), MyProfileActivity.class);
        getLifecycleActivity().startActivity(intent);
        getLifecycleActivity().overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    private void openMediaIntroduction() {
        LifeItemActivity.launchSimple(getContext(), ApiUrlProvider.getInstance().getNonlivingUrl() + "/mediaIntroduction");
    }

    private void openMediaIncome() {
        // Both media pages check membership again when they open, so a replayed pending code still
        // shows the apply-first toast to non-members.
        if (UserUtils.isWeMedia()) {
            LifeItemActivity.launchSimple(getLifecycleActivity(), LifeNavigator.getBaseUrl() + "/wallet/income/we-media?type=THIS_MONTH");
        } else {
            AppUtils.showToastResource(R.string.please_apply_media_first);
        }
    }

    private void openWithdraw() {
        if (UserUtils.isWeMedia()) {
            LifeItemActivity.launchSimple(getContext(), LifeNavigator.getBaseUrl() + "/wallet/withdraw?type=change");
        } else {
            AppUtils.showToastResource(R.string.please_apply_media_first);
        }
    }

    // 跳转到在线客服聊天窗口
    private void openOnlineService() {
        // The chat intent carries the visitor info and service number from AccountDataCleaner,
        // with the user's nickname shown.
        Intent intent = new IntentBuilder(getLifecycleActivity())
                .setTargetClass(ChatActivity.class)
                .setVisitorInfo(AccountDataCleaner.getVisitorInfo(getLifecycleActivity()))
                .setServiceIMNumber(AccountDataCleaner.getServiceNumber())
                .setShowUserNick(true)
                .build();
        startActivity(intent);
    }

    @Override
    public void onVisibilityChanged(boolean bool) {
        // When the tab becomes visible while resumed, it loads the page only if none has loaded
        // yet, and refreshes messages, wallet, config and user info every time. Becoming hidden,
        // or becoming visible before resume, releases the dialog helper. Errors are logged instead
        // of thrown.
        if (bool && isResumed()) {
            try {
                if (minePage == null) {
                    requestMinePage();
                }
                requestMessageCount();
                updateWalletVisibility();
                requestAccountInfo();

                if (UserUtils.isLogin()) {
                    presenter.loadUserInfo(UserUtils.getMemberId());
                } else {
                    refreshHeadLayout();
                }
            } catch (Exception ex) {
                KLog.e(ex);
            }
        } else {
            if (showDialogHelper != null) {
                showDialogHelper.release();
            }
        }
    }

    private void requestMessageCount() {
        // Logged-out users skip the call. A state-1 response stores the prohibited flag (true when
        // the result state is 0), the unread count, the activity dot, certification, nickname and
        // media membership; it then posts the count to the badge channel and applies the risk
        // status.
        if (!UserUtils.isLogin()) {
            return;
        }
        ApiManager.getInstance().getMineApi().getMessageCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GetMessageCodeBean>>() {
                    @Override
                    public void accept(BaseBean<GetMessageCodeBean> bean) throws Exception {
                        if (bean.getState() == 1) {
                            SpUtils.putBoolean(getContext(), "is_user_prohibited", bean.getResult().getState() == 0);
                            messageCount = bean.getResult().getMessage_count();
                            updateActivityMarkDot(bean.getResult().getActivity_latest_time());
                            UserUtils.setCertification(bean.getResult().getIs_certification());
                            UserUtils.setCertificationDesc(bean.getResult().getAccountCertificationDesc());

                            UserUtils.showAuthIcon(mineHeadLayout.getIvMineAuth(), bean.getResult().getIs_certification());

                            // The nickname is replaced only when the server sends a non-empty one
                            // that differs, so the name line is not rewritten on every response.
                            if (!TextUtils.isEmpty(bean.getResult().getNick_name())) {
                                if (!UserUtils.getNickName().equals(bean.getResult().getNick_name())) {
                                    UserUtils.setNickName(bean.getResult().getNick_name());
                                    mineHeadLayout.getTvUsername().setText(UserUtils.getNickName() + UserUtils.getLevelLabel(UserUtils.getLevel()));
                                }
                            }
                            UserUtils.setMediaMember(bean.getResult().isIs_media_member());
                            UserUtils.setMediaUserId(bean.getResult().getMedia_user_id());
                            UserUtils.setMediaStatus(bean.getResult().getMedia_status());
                            updateMediaToolLabel();

                            refreshEmptyPlaceholder();

                            if (!UserUtils.isLogin()) {
                                EventBusWrapper.post("refresh_notify_message_count", 0);
                            } else {
                                EventBusWrapper.post("refresh_notify_message_count", messageCount);
                            }

                            if (UserUtils.isLogin()) {
                                // Risk status 2 opens graphic verification only while the tab is
                                // visible. Statuses 3 and 4 show the error tip with the server
                                // reason and hide the bind tip. Any other value hides the error
                                // tip and may show the bind tip, as onResume does.
                                if (bean.getResult().getRisk_status() == 2 && isFragmentVisible()) {
                                    LifeNavigator.openGraphicVerification(activity);
                                } else if (bean.getResult().getRisk_status() == 3 || bean.getResult().getRisk_status() == 4) {
                                    mineHeadLayout.getClUserErrorTip().setVisibility(View.VISIBLE);
                                    mineHeadLayout.getTvUserErrorDesc().setText(getString(R.string.user_error_reason_desc, bean.getResult().getRisk_reason()));
                                    mineHeadLayout.hideBindPhoneTip(false);
                                } else {
                                    mineHeadLayout.getClUserErrorTip().setVisibility(View.GONE);
                                    if (mineHeadLayout.getClUserErrorTip().getVisibility() == View.GONE) {
                                        if (TextUtils.isEmpty(UserUtils.getPhone())) {
                                            boolean isNeedDialog = SpUtils.getBoolean(getLifecycleActivity(), "need_show_facebook_bind_phone_dialog" + UserUtils.getMemberId(), true);
                                            mineHeadLayout.hideBindPhoneTip(isNeedDialog);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed; the badge and header keep their earlier state.
                        throwable.printStackTrace();
                    }
                });
    }

    private void requestMinePage() {
        mineDataLoader.loadMinePage();
    }

    private void requestMineConfig() {
        mineDataLoader.loadAdIcons();
    }

    private void requestUserInfo() {
        // Balance requests need a logged-in user; when logged out nothing is sent.
        if (!UserUtils.isLogin()) {
            return;
        }
        mineDataLoader.loadCurrentAmount();
    }

    private void requestAccountInfo() {
        // System config is loaded through the login presenter, not through MineDataLoader.
        presenter.loadSystemConfig();
    }

    private void requestNoviceInfo() {
        // Keeps the result only for a state-1 response; errors are printed, and noviceInfo keeps
        // its earlier value.
        ApiManager.getInstance().getMineJavaApi().getNoviceInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<NoviceInfoBean>>() {
                    @Override
                    public void accept(BaseBean<NoviceInfoBean> bean) throws Exception {
                        if (bean.getState() == 1) {
                            noviceInfo = bean.getResult();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void refreshEmptyPlaceholder() {
    }

    public void onPlaceholderText(String text) {
    }

    public void onPlaceholderToggle(boolean show) {
    }
}

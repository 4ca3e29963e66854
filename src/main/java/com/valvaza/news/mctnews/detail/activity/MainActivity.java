/*
 * Hosts the app's bottom-tab home screen: it builds four pager pages (news, video, hot topics,
 * mine), switches between them through the tab click handler, and shows badges, a red-packet
 * countdown, guide pop-ups and a chain of start-up dialogs over them. Start-up runs through
 * initBeforeSetContentView, initData and initView; initView binds the update service, whose
 * callbacks show the version dialog and then hand off to the banner dialog helper. EventBus
 * subscribers, registered in onStart and removed in onDestroy, let other screens select a tab,
 * hide badges or trigger refreshes. Shared flags such as badgeShown, refreshDone and
 * pendingRefresh tie the badge and refresh-tip logic across these callbacks.
 */
package com.valvaza.news.mctnews.detail.activity;

import app.event.EventBusWrapper;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.chaychan.uikit.NoScrollViewPager;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jaeger.statusbar.StatusBarUtil;
import com.my.tracker.MyTracker;
import com.socks.library.KLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.events.AppExitEvent;
import com.valvaza.news.events.ChannelRefreshEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.LogoutEvent;
import com.valvaza.news.events.MineMessageHideEvent;
import com.valvaza.news.events.NewsListLoadCompleteEvent;
import com.valvaza.news.events.RefreshCompletedEvent;
import com.valvaza.news.detail.adapter.FragmentListPagerAdapter;
import com.valvaza.news.feature.home.event.BackLifeEvent;
import com.valvaza.news.event3.FavoriteEvent;
import com.valvaza.news.event3.PraiseEvent;
import com.valvaza.news.event3.RefreshEvent;
import com.valvaza.news.event3.ReloadEvent;
import com.valvaza.news.event3.SyncEvent;
import com.valvaza.news.mvp.presenter.HomePresenter;
import com.valvaza.news.feature.home.view.HomeView;
import com.valvaza.news.channel.event.FollowChannelEvent;
import com.valvaza.news.channel.state.ListStateTracker;
import com.valvaza.news.feature.news.ReleaseBackEvent;
import com.valvaza.news.mvp.permission.PermissionCallback;
import com.valvaza.news.jpush.TagUtils;
import com.valvaza.news.life.event.LifeFragmentResumeEvent;
import com.valvaza.news.life.event.LifeTabResumeTracker;
import com.valvaza.news.life.event.LifeTabSelectedTracker;
import com.valvaza.news.locale.LocaleChangedEvent;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.StatusBarAndBackHandler;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctbase.widget.TopSearchView;
import com.valvaza.news.mctdownload.entity.DownloadImageConfigUtils;
import com.valvaza.news.mctdownload.service.DownloadImageConfigIntentService;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctmine.fragment.MineFragment;
import com.valvaza.news.mctmine.model.PushArticle;
import com.valvaza.news.mctmine.model.VersionBean;
import com.valvaza.news.mctmine.service.UpdateService;
import com.valvaza.news.mctmine.widget.VersionUpdateDialog;
import com.valvaza.news.mctnews.bean.PermissionResult;
import com.valvaza.news.mctnews.detail.model.ActionValueEntity;
import com.valvaza.news.mctnews.detail.widget.DetailPopupDialog;
import com.valvaza.news.mctnews.detail.widget.PushArticleDialog;
import com.valvaza.news.mctnews.detail.widget.RedPacketTimer;
import com.valvaza.news.mctnews.list.fragment.HomeFragment;
import com.valvaza.news.mctnews.utils.DeepLinkHelper;
import com.valvaza.news.mctnews.utils.DialogType;
import com.valvaza.news.mctnews.utils.GuidePopManager;
import com.valvaza.news.mctnews.utils.InviteCodeChecker;
import com.valvaza.news.mctnews.utils.MainHelper;
import com.valvaza.news.mctnews.utils.NewsCacheUtils;
import com.valvaza.news.mctnews.utils.NewsChannelCache;
import com.valvaza.news.mctnews.utils.PermissionHelper;
import com.valvaza.news.mctnews.utils.ShowDialogHelper;
import com.valvaza.news.mctnews.widget.EmergencyDialog;
import com.valvaza.news.mctpush.PushUtil;
import com.valvaza.news.mctreceiver.NetWorkStateReceiver;
import com.valvaza.news.mctrelease.widget.ConfirmDialog;
import com.valvaza.news.mctrelease.widget.ReleasePopup;
import com.valvaza.news.mctutils.AdConfigUtils;
import com.valvaza.news.mctutils.AppCacheCleaner;
import com.valvaza.news.mctutils.AppConfigUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.DeviceUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.PushIntentUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctvideo.fragment.VideoFragment;
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer;
import com.valvaza.news.mvvm.common.behaviour.CheckPushActionValue;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger;
import com.valvaza.news.mvvm.common.manager.ActivityTaskManager;
import com.valvaza.news.mvvm.common.util.NotificationCheckUtil;
import com.valvaza.news.mvvm.module.hottopics.HotTopicsFragment;
import com.valvaza.news.mvvm.module.notify.NotificationActivity;
import com.valvaza.news.mvvm.module.publish.video.PublishVideoListActivity;
import com.valvaza.news.mvvm.module.relationship.tracking.SearchViewModel;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.release.ReleaseSuccessEvent;
import com.valvaza.news.video.event.VideoStub;
import com.valvaza.newspro.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity<HomePresenter> implements
    View.OnClickListener, HomeView, AppConfigUtils.Callback, TopSearchView.OnTopActionListener {
    /**
     * Static so the double-back-to-exit window is shared by every instance; set by the first back
     * press and cleared by any message that reaches MainHandler, including the delayed message 0
     * that handleBackExit posts.
     */
    private static boolean exitPending = false;
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so each thread gets its own
     * formatter; the pattern turns a duration, shifted by the time-zone offset, into an
     * hours:minutes:seconds countdown.
     */
    private static ThreadLocal<SimpleDateFormat> timeFormatHolder = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm:ss", Locale.US);
        }
    };
    @BindView(R.id.ll_main_tab)
    LinearLayout mLlTab;
    @BindView(R.id.iv_Home)
    ImageView mIvHome;
    @BindView(R.id.iv_video)
    ImageView mIvVideo;
    @BindView(R.id.iv_life)
    ImageView mIvLife;
    @BindView(R.id.iv_mine)
    ImageView mIvMine;
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.tv_mine)
    TextView mTvMine;
    @BindView(R.id.tv_video)
    TextView mTvVideo;
    @BindView(R.id.tv_life)
    TextView mTvLife;
    @BindView(R.id.cl_red_packet)
    ConstraintLayout mClRedPacket;
    @BindView(R.id.tv_red_packet_time)
    TextView tvRedPacketTime;
    @BindView(R.id.vp_content)
    NoScrollViewPager mVpContent;
    @BindView(R.id.llHome)
    LinearLayout llHome;
    @BindView(R.id.llVideo)
    LinearLayout llVideo;
    @BindView(R.id.llLife)
    LinearLayout llLife;
    @BindView(R.id.rlMainParent)
    RelativeLayout mRlMainParen;
    @BindView(R.id.tvMakeMoney)
    TextView tvMakeMoney;
    @BindView(R.id.iv_little_red_packet)
    ImageView ivLittleRedPacket;
    @BindView(R.id.iv_packet_close)
    ImageView ivLittleRedPacketClose;
    @BindView(R.id.rlHome)
    RelativeLayout rlHome;
    @BindView(R.id.rlVideo)
    RelativeLayout rlVideo;
    @BindView(R.id.rlDynamic)
    RelativeLayout rlDynamic;
    @BindView(R.id.rlLife)
    RelativeLayout rlLife;
    @BindView(R.id.rlMine)
    RelativeLayout rlMine;
    /**
     * Becomes true after the first home tab click, so only a later tap on an already selected home
     * tab posts a refresh for the current channel.
     */
    private boolean homeTabVisited = false;
    /**
     * The "lc" intent extra read in initView; -1 means a normal launch, and any other value opens
     * the Mine tab and lets showDeferredDialog request banners.
     */
    private int launchCode;
    /**
     * Page order is fixed by setupFragments: 0 news, 1 video, 2 hot topics, 3 mine. onClick and
     * onResume use these indexes directly, so adding or reordering pages must update them too.
     */
    private List<Fragment> fragments;
    /**
     * Passed to presenter.toggleFestival on each tab switch; cancelTimers and the close icon reset
     * it to false.
     */
    private boolean redPacketActive;
    /**
     * Carries message 1001 (countdown tick), 1002 (show guide dialog) and 0 (end of the exit
     * window); its queue is cleared in onDestroy.
     */
    private MainHandler mainHandler = new MainHandler(this);
    private UpdateService updateService;
    private CallbackManager callbackManager;
    /**
     * Set when a refresh finishes and cleared by the next unread count, so showHomeBadgeIfVisible
     * does not bring back a badge the refresh already dismissed.
     */
    private boolean refreshDone = false;
    private VersionUpdateDialog versionDialog;
    /**
     * While true, onResume skips loading the refresh-tip count; a news list load that shows a tip
     * sets it false and a logout sets it true again.
     */
    private boolean pendingRefresh = true;
    private VersionBean versionBean;
    private QBadgeView homeBadge;
    private QBadgeView videoBadge;
    private QBadgeView mineBadge;
    private MineFragment mineFragment;
    private FragmentListPagerAdapter pagerAdapter;
    private ShowDialogHelper dialogHelper;
    private DetailPopupDialog guideDialog;
    private long redPacketCountdown;
    private RedPacketTimer<Integer> dismissTimer;
    private RedPacketTimer<Boolean> redPacketTimer;
    private RedPacketTimer<Boolean> bannerTimer;
    /**
     * True while homeBadge is on screen; guards hideHomeBadge and stops
     * onNewsListLoadCompleteEvent from asking for a tip while a badge is shown.
     */
    private boolean badgeShown;
    /**
     * Keeps its previous value when the language index has no matching key, so the first time that
     * happens the dialog shows an empty message.
     */
    private String maintenanceMessage = "";
    private String lifeTabParam = "";
    /**
     * Read in onResume after a locale change to reopen a tab by page index; -1 means the default
     * tab for the current tab layout.
     */
    private int pendingTab = -1;
    /**
     * Collects the disposables returned when the publish-video screen is started; cleared in
     * onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private NetWorkStateReceiver networkReceiver;
    /**
     * Lets the programmatic home click done by initView skip loadMessageCount; every later home
     * click loads the message count.
     */
    private boolean firstHomeClick = true;
    /**
     * Connects to UpdateService once bindService in initView succeeds: it stores the service,
     * installs the update listener, then starts the invite-code check and only starts the version
     * check when that observer fires.
     */
    private ServiceConnection updateConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to UpdateService.LocalBinder, so this connection only works with
            // the in-process service bound in initView.
            updateService = ((UpdateService.LocalBinder) service).getService();
            updateService.setUpdateListener(new UpdateService.UpdateListener() {
                @Override
                public void onNewVersion(VersionBean versionBean) {
                    // A dialog already on screen is left alone, so repeated notices never stack
                    // two version dialogs.
                    if (versionDialog != null && versionDialog.isShowing()) {
                        return;
                    }
                    MainActivity.this.versionBean = versionBean;
                    versionDialog = new VersionUpdateDialog(MainActivity.this);
                    versionDialog.setContent(MainActivity.this.versionBean.getDescription());
                    // When isIs_enable is true the dialog cannot be dismissed and is always shown;
                    // the confirm paths below also leave it open in that case.
                    if (MainActivity.this.versionBean.isIs_enable()) {
                        versionDialog.disableDismiss();
                    }
                    versionDialog.setUpdateListener(new VersionUpdateDialog.VersionUpdateListener() {
                        @Override
                        public void onClose() {
                            // Closing stores the time so the optional dialog waits a day before it
                            // shows again, then moves on to the next queued dialog.
                            updateService.saveAutoUpdateTime();
                            showNextDialogAfterUpdate();
                        }

                        @Override
                        public void onConfirm() {
                            // With the Play Store present the update goes through a market intent
                            // pinned to the store package; without it, storage permission is
                            // requested and the service downloads the package itself.
                            if (DeviceUtils.hasPlayStore(resumedActivity)) {
                                try {
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setPackage("com.android.vending");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    AppUtils.showShortToast(AppUtils.getString(R.string.no_app_market));
                                }
                                if (!MainActivity.this.versionBean.isIs_enable()) {
                                    versionDialog.dismiss();
                                }
                            } else {
                                requestPermissionsWithCallback(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new WarnPermissionStore() {
                                    @Override
                                    public void onWarnPermissionsAdded(List<String> notGrantedPermissions) {
                                        AppUtils.showShortToast(getString(R.string.update_need_permission));
                                    }

                                    @Override
                                    public void onWarnPermissionsCleared() {
                                        // Runs only once every requested permission is granted; a
                                        // denial just shows the toast above and downloads nothing.
                                        updateService.downloadUpdate(MainActivity.this.versionBean);
                                        if (!MainActivity.this.versionBean.isIs_enable()) {
                                            versionDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    versionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            updateService.saveAutoUpdateTime();
                            showNextDialogAfterUpdate();
                        }
                    });
                    // Optional updates are throttled to one per 24 hours (86,400,000 ms): with
                    // autoUpdateTime stored 25 hours ago the dialog shows, with 3 hours ago it
                    // stays hidden, and with no stored time (0 or less) it always shows.
                    if (MainActivity.this.versionBean.isIs_enable()) {
                        versionDialog.show();
                    } else {
                        long time = SpUtils.getLong(MainActivity.this, "autoUpdateTime");
                        if (time > 0) {
                            if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
                                versionDialog.show();
                            }
                        } else {
                            versionDialog.show();
                        }
                    }
                }

                // The check finished with no dialog left on screen, so the dialog chain continues;
                // the invite checker is reset either way.
                @Override
                public void onComplete() {
                    if (!isVersionDialogShowing()) {
                        showNextDialogIfAllowed();
                    }
                    InviteCodeChecker.INSTANCE.reset();
                }

                @Override
                public void onError(String msg) {
                    AppUtils.showShortToast(msg);
                }
            });
            // The version check is started from this observer, so it begins only after the
            // invite-code check reports a value.
            InviteCodeChecker.INSTANCE.startInviteCheckWithObserver(
                MainActivity.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean finished) {
                        updateService.startCheck();
                    }
                });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so onStart can tell from null that the service is not connected.
            updateService = null;
        }
    };

    /**
     * Static with a weak reference so queued delayed messages do not keep a finished activity
     * reachable.
     */
    private static class MainHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its code, closes the exit window opened by handleBackExit;
            // message 0 exists only for this and so has no case below.
            if (activityRef != null) {
                exitPending = false;
            }
            switch (msg.what) {
                case 1001:
                    ((MainActivity) activityRef.get()).updateRedPacketCountdown();
                    break;
                // Shows the guide dialog, continues the dialog chain, and drops any other pending
                // 1002 so the guide is not shown twice when both the grant and deny paths
                // scheduled it.
                case 1002:
                    if (((MainActivity) activityRef.get()).guideDialog != null) {
                        ((MainActivity) activityRef.get()).guideDialog.display();
                        ((MainActivity) activityRef.get()).showNextDialogIfAllowed();
                        removeMessages(1002);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Channels "204" and "205" refresh through the follow-channel channel of EventBusWrapper;
     * every other channel id gets a ChannelRefreshEvent. channelId must not be null, since equals
     * is called on it.
     */
    private void postChannelEvent(String channelId) {
        if (!channelId.equals("204") && !channelId.equals("205")) {
            ChannelRefreshEvent event = new ChannelRefreshEvent(channelId);
            EventBus.getDefault().post(event);
        } else {
            // 关注
            EventBusWrapper.post("refresh_follow_channel", true);
        }
    }

    /**
     * Counts redPacketCountdown down by one second per call and reschedules itself through message
     * 1001 until it reaches zero, then shows the claim-now text and stops. The seconds are turned
     * into milliseconds and the raw zone offset is subtracted, because SimpleDateFormat formats in
     * the default zone; for 3661 seconds left the text reads 01:01:01. MineFragment gets the same
     * text as a placeholder on every tick.
     */
    private void updateRedPacketCountdown() {
        String timeText = "";
        if (--redPacketCountdown <= 0) {
            // 红包时间到
            timeText = getString(R.string.red_packet_get_now);
            tvRedPacketTime.setText(timeText);
        } else {
            if (timeFormatHolder.get() != null) {
                timeText = timeFormatHolder.get().format(new Date(redPacketCountdown * 1000 -
                    TimeZone.getDefault().getRawOffset()).getTime());
            }
            tvRedPacketTime.setText(timeText);

            // Removing a queued tick before sending the next one keeps a single 1001 in the queue,
            // so the countdown never runs faster than once a second.
            if (mainHandler.hasMessages(1001)) {
                mainHandler.removeMessages(1001);
            }
            mainHandler.sendEmptyMessageDelayed(1001, 1000);
        }
        if (mineFragment != null) {
            mineFragment.onPlaceholderText(timeText);
        }
    }

    /**
     * Both paths end in the same step: once the location permission is held or granted, the guide
     * dialog is scheduled after one second if it exists; a denial does nothing here.
     */
    private void requestLocationPermission() {
        if (!PermissionHelper.Companion.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionHelper.Companion.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    if (guideDialog != null) {
                        mainHandler.sendEmptyMessageDelayed(1002, 1000L);
                    }
                }

                @Override
                public void onDenied(@NotNull List<PermissionResult> list) {

                }
            });
        } else {
            if (guideDialog != null) {
                mainHandler.sendEmptyMessageDelayed(1002, 1000L);
            }
        }
    }

    /**
     * Creates the red dot once and reuses it; the single-space text makes the badge a dot with no
     * number. Nothing happens while the video tab is hidden.
     */
    private void showVideoBadge() {
        if (llVideo.getVisibility() != View.VISIBLE) {
            return;
        }

        if (videoBadge == null) {
            videoBadge = new QBadgeView(AppUtils.getContext());
            videoBadge.bindTarget(rlVideo).setBadgeGravity(Gravity.START | Gravity.TOP)
                .setBadgeTextSize(4, true).setBadgeTextColor(0xffffffff)
                .setBadgeBackgroundColor(0xffff0000).setGravityOffset(45, 1, true);
            videoBadge.setBadgeText(" ");
        }
        videoBadge.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the video badge, the home badge is rebuilt on each call after hiding the old one.
     * Dragging it off successfully counts as a refresh request for the channel currently shown on
     * the news page.
     */
    private void showHomeBadge(int badgeCount) {
        hideHomeBadge();
        if (llHome.getVisibility() != View.VISIBLE) {
            return;
        }

        homeBadge = new QBadgeView(AppUtils.getContext());
        homeBadge.bindTarget(rlHome).setBadgeGravity(Gravity.START | Gravity.TOP)
            .setBadgeTextSize(9, true).setBadgeTextColor(0xffffffff)
            .setBadgeBackgroundColor(0xffff0000).setGravityOffset(40, 1, true)
            .setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                @Override
                public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                    if (dragState == STATE_SUCCEED) {
                        postChannelEvent(((HomeFragment) fragments.get(0)).getCurrentChannelTag());
                    }
                }
            });
        homeBadge.setBadgeNumber(badgeCount);
        homeBadge.setVisibility(View.VISIBLE);

        badgeShown = true;
    }

    /**
     * Called from onDestroy and on logout; each timer may still be null if it never started.
     */
    private void cancelTimers() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        if (redPacketTimer != null) {
            redPacketTimer.cancel();
        }

        redPacketActive = false;
    }

    /**
     * Picks between the white "_dn" drawables with white text and the default tab drawables with
     * the normal bottom-bar text color; each tab click in the shown code passes false.
     */
    private void updateTabIcons(boolean allWhite) {
        if (allWhite) {
            mIvHome.setImageResource(R.drawable.ic_home_dn);
            mIvVideo.setImageResource(R.drawable.ic_video_dn);
            mIvLife.setImageResource(R.drawable.ic_topic_dn);
            mIvMine.setImageResource(R.drawable.ic_mine_dn);

            mTvHome.setTextColor(getResources().getColor(com.mbridge.msdk.R.color.white));
            mTvVideo.setTextColor(getResources().getColor(com.mbridge.msdk.R.color.white));
            mTvMine.setTextColor(getResources().getColor(com.mbridge.msdk.R.color.white));
            mTvLife.setTextColor(getResources().getColor(com.mbridge.msdk.R.color.white));
        } else {
            mIvHome.setImageResource(R.drawable.btn_tab_home);
            mIvVideo.setImageResource(R.drawable.btn_tab_video);
            mIvLife.setImageResource(R.drawable.btn_tab_hot_topic);
            mIvMine.setImageResource(R.drawable.btn_tab_me);

            mTvVideo.setTextColor(getResources().getColor(R.color.color_main_bottom_text));
            mTvMine.setTextColor(getResources().getColor(R.color.color_main_bottom_text));
            mTvLife.setTextColor(getResources().getColor(R.color.color_main_bottom_text));
            mTvHome.setTextColor(getResources().getColor(R.color.color_main_bottom_text));
        }
    }

    /**
     * First gives the video player the back press; if it does not take it, the first press shows
     * the exit toast and opens a two-second window, and a second press within that window posts
     * AppExitEvent, logs the quit and finishes.
     */
    private void handleBackExit() {
        if (JZVideoPlayer.backPress()) {
            return;
        }

        if (!exitPending) {
            exitPending = true;
            AppUtils.showShortToast(AppUtils.getString(R.string.exit_app));
            mainHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            exitPending = false;
            EventBus.getDefault().post(new AppExitEvent());
            EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.quitApp(System.currentTimeMillis()));
            finish();
        }
    }

    /**
     * A deep link stored on the application object wins and is cleared once used, so it runs a
     * single time; otherwise MyTracker is asked to pull one out of the current intent, which is
     * why onNewIntent calls setIntent first.
     */
    private void handleDeepLink() {
        if (!TextUtils.isEmpty(ValvazaApplication.Companion.getApplication().getDeepLinkTarget())) {
            DeepLinkHelper.navigate(this, Uri.parse(ValvazaApplication.Companion.getApplication().getDeepLinkTarget()));
            ValvazaApplication.Companion.getApplication().clearDeepLinkTarget();
        } else {
            Intent intent = getIntent();
            String deepLink = MyTracker.handleDeeplink(intent);
            if (deepLink != null) {
                DeepLinkHelper.navigate(this, Uri.parse(deepLink));
            }
        }
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Only acts when a badge exists and is marked shown, so calling it repeatedly is harmless.
     */
    public void hideHomeBadge() {
        if (homeBadge != null && badgeShown) {
            homeBadge.setVisibility(View.GONE);
            badgeShown = false;
        }
    }

    private void hideVideoBadge() {
        if (videoBadge != null && videoBadge.getVisibility() == View.VISIBLE) {
            videoBadge.hide(false);
        }
    }

    /**
     * 是否在新闻tab
     */
    public boolean isHomeSelected() {
        // Tab selection is kept in the tab layouts' selected state, which onClick sets.
        return rlHome != null && rlHome.isSelected();
    }

    public boolean isVersionDialogShowing() {
        return versionDialog != null && versionDialog.isShowing();
    }

    /**
     * Builds the four pages in their fixed order and shows the news and video tabs only when the
     * news tab is enabled for this device; their pages are created either way. It also hooks the
     * event channels that switch tabs, starts Mobile Ads, handles a pending deep link and reports
     * whether notifications are allowed.
     */
    private void setupFragments() {
        fragments = new ArrayList<>();
        llHome.setVisibility(View.GONE);
        llVideo.setVisibility(View.GONE);
        if (DeviceUtils.isNewsTabEnabled(this)) {
            llHome.setVisibility(View.VISIBLE);
            llVideo.setVisibility(View.VISIBLE);
        }

        HomeFragment newsListFragment = new HomeFragment();
        newsListFragment.setGuideActionListener(new HomeFragment.GuideActionListener() {
            @Override
            public void onDynamicGuide(int guideType) {
                RelativeLayout layoutRoot = findViewById(R.id.rlMainParent);
                LinearLayout linearLayoutTop = findViewById(R.id.ll_main_tab);

                RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The bottom margin equals the tab bar's measured height, so the pop-up sits just
                // above the bar, centered.
                paramsButton.setMargins(0, 0, 0, linearLayoutTop.getMeasuredHeight());
                paramsButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsButton.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                GuidePopManager.getInstance().showRelativePopWithOptions(MainActivity.this, layoutRoot, paramsButton
                    , 1006, AppUtils.getString(R.string.main_release_guide), guideType, false);
                GuidePopManager.getInstance().markGuideShown(MainActivity.this, guideType, true, "guide_pop_news_list");
            }

            @Override
            public void onLifeGuide(int guideType) {
                RelativeLayout layoutRoot = findViewById(R.id.rlMainParent);
                LinearLayout linearLayoutTop = findViewById(R.id.ll_main_tab);
                // Places the pop-up's right edge near the middle of the life tab: with a screen
                // width of 1080, llLife spanning 600 to 810 and dp2px(12) = 36, range is 270 and
                // the right margin is 270 + 105 - 36 = 339 px.
                int range = AppUtils.getScreenWidth() - llLife.getRight();
                int delawrith = range + (llLife.getRight() - llLife.getLeft()) / 2 - AppUtils.dp2px(12);

                RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsButton.setMargins(0, 0, delawrith, linearLayoutTop.getMeasuredHeight() - AppUtils.dp2px(7));
                paramsButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                GuidePopManager.getInstance().showRelativePopWithOptions(MainActivity.this, layoutRoot, paramsButton
                    , 1004, AppUtils.getString(R.string.topic_guide), guideType, false);
                GuidePopManager.getInstance().markGuideShown(MainActivity.this, guideType, true, "guide_pop_news_list");
            }
        });
        fragments.add(newsListFragment);
        fragments.add(new VideoFragment());

        addHotTopicsFragment();
        mineFragment = new MineFragment();
        fragments.add(mineFragment);

        pagerAdapter = new FragmentListPagerAdapter(fragments, getSupportFragmentManager());
        mVpContent.setAdapter(pagerAdapter);
        // Setting the limit to the page count keeps every page alive, so switching tabs does not
        // recreate fragments or lose their state.
        mVpContent.setOffscreenPageLimit(fragments.size());
        //设置viewpager滑动监听
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Fragment fragment = fragments.get(position);
                // The fragment sets its own status bar color each time its page is selected.
                if (fragment != null && fragment instanceof StatusBarAndBackHandler) {
                    ((StatusBarAndBackHandler) fragment).setFragmentStatusBarColor();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Clicks are posted to the pager's queue so they run after the current layout pass and go
        // through the normal onClick path.
        EventBusWrapper.channelOf("go_my_tab", false)
            .observe(this, (data) -> {
                if (mVpContent != null) {
                    mVpContent.post(() -> {
                        rlMine.performClick();
                    });
                }
            });
        EventBusWrapper.channelOf("go_hot_topic_tab", false)
            .observe(this, (data) -> {
                if (mVpContent != null) {
                    mVpContent.post(() -> {
                        rlLife.performClick();
                    });
                }
            });
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        EventBusWrapper.channelOf("appflyer_navigation", false)
            .observe(this, (data) -> handleDeepLink());
        // Handles a deep link that came in before this activity could subscribe to the navigation
        // channel above.
        if (ValvazaApplication.Companion.getApplication().getNavigationPending()) {
            handleDeepLink();
        }
        // Reports 3 when notification permission is held and 2 when it is not; onActivityResult
        // sends the same report after the user returns from settings.
        if (PermissionHelper.Companion.hasNotificationPermission(this)) {
            ClickActionBehaviour.postBehaviour(this, "checkPush", new CheckPushActionValue(3));
        } else {
            ClickActionBehaviour.postBehaviour(this, "checkPush", new CheckPushActionValue(2));
        }
    }

    private void setupLifeTab() {
        mIvLife.setImageResource(R.drawable.btn_tab_hot_topic);
        mTvLife.setText(R.string.tab_hot);
    }

    private void addHotTopicsFragment() {
        fragments.add(new HotTopicsFragment());
    }

    /**
     * Asks the current page's fragment to handle back; returns false when no page fits the current
     * index, the fragment is not attached, or it does not implement StatusBarAndBackHandler.
     * Exceptions are logged and treated as not handled.
     */
    private boolean dispatchBackToFragment() {
        boolean handled = false;
        try {
            if (fragments != null && fragments.size() > 0) {
                if (fragments.size() > mVpContent.getCurrentItem()) {
                    Fragment fragment = fragments.get(mVpContent.getCurrentItem());
                    if (fragment != null && fragment.isAdded()) {
                        if (fragment instanceof StatusBarAndBackHandler) {
                            handled = ((StatusBarAndBackHandler) fragment).onBackPressedHandle();
                        }
                    }
                }
            }
        } catch (Exception e) {
            EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE
                .logEventFailed("isTabFragmentHandleBackPressed", System.currentTimeMillis()));
        }

        return handled;
    }

    private void openNotificationPage() {
        NotificationActivity.Launcher.start(this, true);
        overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * makeMoneyShown makes showing one-shot: once shown, hidden and asked to show again, the label
     * stays hidden for the rest of this activity's life.
     */
    public void setMakeMoneyVisible(boolean visible) {
        if (visible) {
            if (!makeMoneyShown) {
                tvMakeMoney.setVisibility(View.VISIBLE);
                makeMoneyShown = true;
            }
        } else {
            tvMakeMoney.setVisibility(View.GONE);
        }

    }

    /**
     * Brings back a badge hidden earlier only if the news tab is visible and no refresh has
     * completed since the last unread count.
     */
    public void showHomeBadgeIfVisible() {
        if (refreshDone) {
            return;
        }

        if (llHome.getVisibility() == View.VISIBLE && homeBadge != null) {
            badgeShown = true;
            homeBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards to release on the dialog helper.
     */
    public void showInviteDialog() {
        dialogHelper.release();
    }

    /**
     * Set by the first successful show in setMakeMoneyVisible and never reset in this class.
     */
    boolean makeMoneyShown = false;

    /**
     * The visibility check makes repeated calls cheap and keeps the small red-packet icon in step
     * with its container.
     */
    @Override
    public void showRedPacketView() {
        if (mClRedPacket.getVisibility() != View.VISIBLE) {
            mClRedPacket.setVisibility(View.VISIBLE);
            ivLittleRedPacket.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears refreshDone so the new count can be shown, then hides the badge again if the current
     * news channel does not take badges.
     */
    @Override
    public void onNewsUnreadCount(int count) {
        refreshDone = false;
        showHomeBadge(count);

        if (!AdConfigUtils.isBadgeChannel(((HomeFragment) fragments.get(0)).getCurrentChannelTag())) {
            hideHomeBadge();
        }
    }

    @Override
    public void showPushArticle(PushArticle pushArticle) {
        // Records when the push-article dialog was shown; with no article an empty dialog is shown
        // instead.
        SpUtils.putLong(this, "notification_open_time_stamp",
            System.currentTimeMillis());
        if (pushArticle != null) {
            PushArticleDialog.newInstance(pushArticle).show(getSupportFragmentManager());
        } else {
            new PushArticleDialog().show(getSupportFragmentManager());
        }
    }

    @Override
    public void hideRedPacketView() {
        if (mClRedPacket.getVisibility() != View.GONE) {
            mClRedPacket.setVisibility(View.GONE);
            ivLittleRedPacket.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts rather than stacks: an old timer is cancelled first. When the timer's second
     * callback runs, the presenter is told the red-packet view should hide.
     */
    public void startRedPacketTimer() {
        if (redPacketTimer != null) {
            redPacketTimer.cancel();
            redPacketActive = false;
        }
        redPacketTimer = new RedPacketTimer<>(null,
            new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    presenter.onVisibilityChanged(false, true);
                }
            }, 300500, 1000);
        redPacketTimer.start();
    }

    @Override
    public void onVideoBadgeRequested() {
        showVideoBadge();
    }

    @Override
    public void onReloadRequested() {
        EventBus.getDefault().post(new SyncEvent());
    }

    /**
     * Config is JSON; when isUnderMaintenance is true, the message is picked by language index (1,
     * 2, 3 map to the three keys below) and a dialog whose exit button ends the process is shown
     * on the UI thread. Null or empty config does nothing, and malformed JSON is only printed.
     */
    @Override
    public void handleMaintenanceConfig(String config) {
        try {
            if (null != config && !config.equals("")) {
                JSONObject jsonObject = new JSONObject(config);
                if (jsonObject.optBoolean("isUnderMaintenance")) {
                    switch (LanguageUtils.getLanguageIndex()) {
                        case 1:
                            maintenanceMessage = jsonObject.optString("zh-Hans");
                            break;
                        case 2:
                            maintenanceMessage = jsonObject.optString("km-KH");
                            break;
                        case 3:
                            maintenanceMessage = jsonObject.optString("en-US");
                            break;
                        default:
                            break;
                    }
                    // runOnUiThread is used because this callback may arrive off the main thread.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EmergencyDialog dialog = new EmergencyDialog(MainActivity.this);
                            dialog.setMessage(maintenanceMessage);
                            dialog.setOnExitListener(new EmergencyDialog.OnExitListener() {
                                @Override
                                public void onExit() {
                                    System.exit(0);
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs before onCreate, so the font theme, app-awake flag and recommendation page reset take
     * effect before any view is built.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        if (SpUtils.isFontScaleChanged(this)) {
            FontInitializer.applyActivityTheme(this);
        }

        ValvazaApplication.Companion.getApplication().setAppAwake(true);
        SearchViewModel.Companion.setRecommendPage(1);
    }

    /**
     * The version dialog's close and cancel paths go through here to reach the next dialog.
     */
    public void showNextDialogAfterUpdate() {
        showNextDialogIfAllowed();
    }

    @Override
    public void showSearchGuide() {
        GuidePopManager.getInstance().markGuideShown(this, R.id.iv_top_search, false, "guide_pop_news_list");
    }

    /**
     * Logged-out users are sent to SMS login instead of the notification page; the guide mark is
     * written either way.
     */
    @Override
    public void onTopReleaseClick() {
        if (!UserUtils.isLoggedIn()) {
            SmsLoginActivity.Companion.start(this);
        } else {
            openNotificationPage();
        }
        GuidePopManager.getInstance().markGuideShown(MainActivity.this, R.id.iv_top_release,
            false, "guide_pop_news_list");
    }

    @Override
    public void updateNotifyCount(int count) {
        EventBusWrapper.post("refresh_notify_message_count", count);
    }

    /**
     * Only asks for banners when no version dialog is open and the news tab is selected, so
     * dialogs stay on the news tab.
     */
    public void showNextDialogIfAllowed() {
        // avoid showing two dialogs at once
        if (isVersionDialogShowing()) {
            return;
        }

        if (isHomeSelected()) {
            dialogHelper.requestBanners();
        }
    }

    /**
     * Subscribes to the channels before the layout is set, so events posted during start-up still
     * reach this activity.
     */
    @Override
    protected void initBeforeSetContentView() {
        super.initBeforeSetContentView();
        EventBusWrapper.channelOf("click_ad_jump_publish_video_or_short_video", false)
            .observe(this, (data) -> {
                Disposable disposable = PublishVideoListActivity.Companion.start(this, (Boolean) data, null);
                if(disposable != null) {
                    disposables.add(disposable);
                }
            });
        EventBusWrapper.channelOf("invite_friends_code_dialog", false)
            .observe(this, (data) -> {
                if(dialogHelper != null) {
                    // Clears the helper's dialogs only while one is showing and the event carries
                    // true.
                    if(dialogHelper.isDialogShowing() && (boolean)data) {
                        dialogHelper.clear();
                    }
                }
            });
    }

    /**
     * Handles push extras, sets up push for the device type, logs start events and, five seconds
     * later, starts the image-config service, then loads config and live status.
     */
    @Override
    public void initData() {
        super.initData();
        Bundle extra = getIntent().getBundleExtra("key_bundle");
        PushIntentUtils.handleBundle(this, extra);

        if (PushUtil.getPhoneType(this).equals("HUAWEI")) {
            PushUtil.connectHMS(this);
            PushUtil.getHMSToken();
        } else if (PushUtil.getPhoneType(this).equals("other")) {
            PushUtil.initTopicByPhoneType(this);
            TagUtils.setVersionTag(getApplicationContext(), AppUtils.getVersionName(getApplicationContext()));
        }
        PushUtil.initTopicByPhoneType(this);
        NewsCacheUtils.init(this);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        try {
            AppEventsLogger.newLogger(this).logEvent("StartTrial");
        } catch (Exception e) {
            KLog.e(e);
        }
        AppUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(MainActivity.this, DownloadImageConfigIntentService.class);
                    startService(intent);
                } catch (Exception e) {
                    KLog.e(e);
                }

            }
        }, 5000);
        AppConfigUtils.request(this, this);
        presenter.loadLiveStatus();
        // The push-article dialog needs three things: this is not the first launch, notifications
        // are off and the four-day limit has passed. The first launch reads the default true, so
        // pop_triggered is false and the flag is stored as false; on later launches pop_triggered
        // is true.
        boolean pop_triggered = !SpUtils.getBoolean(this, "first_init_for_push_article", true);
        boolean notification_disable = !NotificationCheckUtil.INSTANCE.isNotificationEnabled(this);
        boolean coldstart_triggered = NotificationCheckUtil.INSTANCE.isOver4DaysLimit(this);
        if (pop_triggered && notification_disable && coldstart_triggered) {
            presenter.loadPushArticle();
        } else {
            SpUtils.putBoolean(this, "first_init_for_push_article", false);
        }
        // The tab click is posted so it runs after initView's own default tab selection.
        if (getIntent() != null && getIntent().getBooleanExtra("go_hot_topic_tab", false)) {
            if (mVpContent != null) {
                mVpContent.post(() -> {
                    rlLife.performClick();
                });
            }
        }
    }

    /**
     * Registers the connectivity receiver, builds the pages and tab listeners, picks the start
     * tab, binds UpdateService, which drives the version dialog, and creates the dialog helper
     * whose callbacks tell the presenter whether the red packet may show.
     */
    @Override
    public void initView() {
        // The receiver is registered only on Android 7.0 and later; onDestroy unregisters it only
        // when it was created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//添加接收网络连接状态改变的Action
            networkReceiver = new NetWorkStateReceiver();//创建BroadcastRecevier
            registerReceiver(networkReceiver, intentFilter);//注册广播
        }
        setStatusTranslucent();

        AppCacheCleaner.saveLaunchTime(this, System.currentTimeMillis());
        AppCacheCleaner.clean(this);

        SpUtils.writeBoolean(this, "first_show_privacy", true);

        setupFragments();

        rlHome.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
        rlLife.setOnClickListener(this);
        rlMine.setOnClickListener(this);
        rlDynamic.setOnClickListener(this);

        // The single-click listener guards against double taps opening the life item screen twice.
        mClRedPacket.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mineFragment.onPlaceholderToggle(true);
                BehaviourManager.getInstance().getRedPacketBehaviour().initData(1, "", "抢按钮倒计时");
                BehaviourManager.getInstance().getRedPacketBehaviour().postBehaviour(MainActivity.this);

                presenter.onVisibilityChanged(false, true);

                LifeItemActivity.launchSimple(MainActivity.this, lifeTabParam);

            }
        });

        ivLittleRedPacketClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redPacketActive = false;
                presenter.toggleFestival(redPacketActive);
            }
        });

        // A non-default launch code is reset in the intent right away, so handling the same intent
        // again does not reopen the Mine tab.
        launchCode = getIntent().getIntExtra("lc", -1);
        if (launchCode == -1) {
            if (DeviceUtils.isNewsTabEnabled(this)) {
                rlHome.performClick();
            } else {
                rlLife.performClick();
            }
            SpUtils.setBoolean(this, "isAlreadyTipsOneTime", false);
        } else {
            getIntent().putExtra("lc", -1);
            rlMine.performClick();
        }

        // The label's right margin depends on whether the news tab is shown, since hiding it
        // changes the bar's layout.
        if (llHome.getVisibility() == View.VISIBLE) {
            ((RelativeLayout.LayoutParams) tvMakeMoney.getLayoutParams()).rightMargin = AppUtils.dp2px(2);
        } else {
            ((RelativeLayout.LayoutParams) tvMakeMoney.getLayoutParams()).rightMargin = AppUtils.dp2px(26);
        }
        llHome.requestLayout();

        // BIND_AUTO_CREATE starts the service if needed; the connection above then takes over the
        // version-check flow, and onDestroy unbinds it.
        bindService(new Intent(this, UpdateService.class), updateConnection, Context.BIND_AUTO_CREATE);

        //图标替换
        DownloadImageConfigUtils.chageConfigAppIcon(getApplicationContext());

        // Created here and handed to Facebook login through getCallbackManager and
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();

        tvRedPacketTime.setTypeface(null);

        if (LanguageUtils.getLanguageIndex() == 1) {
            tvRedPacketTime.setTextColor(AppUtils.getColor(R.color.water_festival_title_white));
        } else {
            tvRedPacketTime.setTextColor(AppUtils.getColor(R.color.water_festival_title));
        }

        getLifecycle().addObserver(new MainHelper(MainActivity.this));

        // When the helper's dialogs are dismissed, or it has nothing to show, the presenter is
        // told the red packet may show, with a different second argument for each case.
        dialogHelper = new ShowDialogHelper(this, this, DialogType.NEWS);
        dialogHelper.setOnShowDialogNextListener(new ShowDialogHelper.DialogCallback() {
           @Override
           public void onDismissed() {
               presenter.onVisibilityChanged(true, false);
           }

           @Override
           public void onNothingToShow() {
               presenter.onVisibilityChanged(true, true);
           }
        });

        setupLifeTab();
    }

    /**
     * Only a launch with an "lc" code requests banners here; normal launches get them through
     * showNextDialogIfAllowed.
     */
    public void showDeferredDialog() {
        if (launchCode > -1) {
            dialogHelper.requestBanners();
        }
    }

    /**
     * Results go to the Facebook callback manager, to Tencent for its three request codes, and to
     * every page fragment, because fragments hosted in the pager may have started the request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11101 ||
            requestCode == 10103 ||
            requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        }

        // On returning with this code, the notification permission state is reported again and the
        // location permission flow starts.
        if (requestCode == 0x1002) {
            if (PermissionHelper.Companion.hasNotificationPermission(this)) {
                ClickActionBehaviour.postBehaviour(this, "checkPush", new CheckPushActionValue(3));
            } else {
                ClickActionBehaviour.postBehaviour(this, "checkPush", new CheckPushActionValue(2));
            }
            requestLocationPermission();
        }

        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * The 500 ms delay lets the screen that posted the event finish first; an already selected tab
     * is not clicked again, which would count as a re-tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackLifeEvent(BackLifeEvent event) {
        rlLife.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rlLife != null) {
                    if (!rlLife.isSelected()) {
                        rlLife.performClick();
                    }
                }
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackMainEvent(FavoriteEvent event) {
        if (llHome.getVisibility() == View.VISIBLE) {
            rlHome.performClick();
        }
    }

    /**
     * Clears other activities, selects the news tab if visible, and half a second later posts a
     * sticky FollowChannelEvent so a subscriber that registers later still gets it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackNewsByReleaseEvent(ReleaseBackEvent event) {
        ActivityTaskManager.INSTANCE.cleanActivityForTag(this);
        if (llHome.getVisibility() == View.VISIBLE) {
            if (rlHome != null) {
                if (!rlHome.isSelected()) {
                    rlHome.performClick();
                }
            }
            rlHome.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new FollowChannelEvent(event.getValue()));
                }
            }, 500);
        }
    }

    /**
     * Back is handled in order: close the release popup, let the current page fragment handle it,
     * then the two-press exit.
     */
    @Override
    public void onBackPressed() {
        if (ReleasePopup.getInstance().isPopupShowing()) {
            ReleasePopup.getInstance().closePopup();
        } else if (!dispatchBackToFragment()) {
            handleBackExit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackSmallVideoEvent(PraiseEvent event) {
        rlDynamic.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlDynamic.performClick();
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackVideoEvent(RefreshEvent event) {
        rlVideo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rlVideo != null) {
                    rlVideo.performClick();
                }
            }
        }, 500);
    }

    /**
     * Central tab switch: every path releases video playback, and the four page tabs clear their
     * selection, while the publish button leaves it as is, because it opens a popup instead of a
     * page. The page index set for each tab follows the order in setupFragments, and each path
     * ends by posting a tab behaviour with the tab's label.
     */
    @Override
    public void onClick(View view) {
        JZVideoPlayer.releaseAllVideos();

        if (view.getId() != R.id.rlDynamic) {
            rlHome.setSelected(false);
            rlVideo.setSelected(false);
            rlLife.setSelected(false);
            rlMine.setSelected(false);
        }

        if (ReleasePopup.getInstance().isPopupShowing()) {
            ReleasePopup.getInstance().closePopup();
        }

        if (view.getId() != R.id.rlHome) {
            GuidePopManager.getInstance().removeGuidePop(mRlMainParen);
        }

        String tabName = "";
        switch (view.getId()) {
            case R.id.rlHome:
                updateTabIcons(false);
                tabName = "资讯";
                // A tap on the news tab while its page is already shown refreshes the current
                // channel, but only after the tab has been visited once.
                if (mVpContent.getCurrentItem() == 0) {
                    if (homeTabVisited) {
                        postChannelEvent(((HomeFragment) fragments.get(0)).getCurrentChannelTag());
                    }
                }
                rlHome.setSelected(true);
                // The page change is posted because the first call comes from initView, before the
                // pager has been laid out.
                mVpContent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mVpContent != null) {
                            mVpContent.setCurrentItem(0, false);
                        }
                    }
                });
                homeTabVisited = true;
                BehaviourTracker.logEvent(this, "btn_footer_news");
                presenter.toggleFestival(redPacketActive);
                if (firstHomeClick) {
                    firstHomeClick = false;
                } else {
                    presenter.loadMessageCount();
                }
                break;
            case R.id.rlVideo:
                updateTabIcons(false);
                tabName = "视频";
                // A tap on an already shown video page signals a re-tap with a VideoStub event and
                // the click channel instead of switching pages.
                if (mVpContent.getCurrentItem() == 1) {
                    EventBus.getDefault().post(new VideoStub());
                    EventBusWrapper.post("click_video_tab", "");
                }
                rlVideo.setSelected(true);
                mVpContent.setCurrentItem(1, false);
                BehaviourTracker.logEvent(this, "btn_footer_video");
                presenter.toggleFestival(redPacketActive);
                hideVideoBadge();
                presenter.loadMessageCount();
                break;
            case R.id.rlMine:
                updateTabIcons(false);
                tabName = "我的";
                rlMine.setSelected(true);
                mVpContent.setCurrentItem(3, false);
                BehaviourTracker.logEvent(this, "btn_footer_me");

                if (tvMakeMoney.getVisibility() == View.VISIBLE) {
                    setMakeMoneyVisible(false);
                }
                presenter.toggleFestival(redPacketActive);
                break;
            case R.id.rlLife:
                updateTabIcons(false);
                tabName = "生活";
                // The tracker fired depends on whether the hot-topics page was already shown
                // (re-tap) or is being switched to.
                if (mVpContent.getCurrentItem() == 2) {
                    LifeTabSelectedTracker.trigger();
                    EventBusWrapper.post("click_life_tab", "");
                } else {
                    LifeTabResumeTracker.trigger();
                }
                rlLife.setSelected(true);
                mVpContent.setCurrentItem(2, false);
                BehaviourTracker.logEvent(this, "btn_footer_home");
                presenter.toggleFestival(redPacketActive);
                presenter.loadMessageCount();
                GuidePopManager.getInstance().markGuideShown(MainActivity.this, R.id.rlLife,
                    false, "guide_pop_news_list");
                break;
            case R.id.rlDynamic:
                // Request code 4097 ties this popup to the permission result handled in
                // onRequestPermissionsResult.
                ReleasePopup.getInstance().showForCategory(this, 100, rlDynamic, 4097);
                tabName = "";
                BehaviourManager.getInstance().newBehaviour().initData("clickPost", new ActionValueEntity(1, "", ""), "")
                    .postBehaviour(this);
                BehaviourTracker.logEvent(this, "btn_home_publish");
                GuidePopManager.getInstance().markGuideShown(MainActivity.this,
                    R.id.rlDynamic,
                    false, "guide_pop_news_list");
                // This case has no break and falls through into default, which only breaks.
                presenter.loadMessageCount();

            default:
                break;
        }

        BehaviourManager.getInstance().getTabBehaviour().initData(1, "0", tabName);
        BehaviourManager.getInstance().getTabBehaviour().postBehaviour(this);
    }

    /**
     * Reapplies the font theme and status bar on rotation; system UI is shown again unless the
     * current player's currentScreen is 2.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FontInitializer.applyActivityTheme(this);

        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
            if (JZVideoPlayerManager.getCurrentJzvd().currentScreen != 2) {
                NewsVideoJZVideoPlayer.showSystemUi(this);
            }
        } else {
            NewsVideoJZVideoPlayer.showSystemUi(this);
        }

        StatusBarUtil.setTranslucentForImageView(MainActivity.this, 0, null);
        if (pagerAdapter.getCurrentFragment() != null) {
            if (pagerAdapter.getCurrentFragment() instanceof StatusBarAndBackHandler) {
                ((StatusBarAndBackHandler) pagerAdapter.getCurrentFragment()).setFragmentStatusBarColor();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Clears the disposables, handler messages, video playback, the service binding, the receiver,
     * the EventBus registration and the timers, so no callback reaches this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        mainHandler.removeCallbacksAndMessages(null);
        JZVideoPlayer.releaseAllVideos();
        unbindService(updateConnection);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        unregisterEventBus(this);

        cancelTimers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideMineMessageEvent(MineMessageHideEvent event) {
        if (mineBadge != null) {
            mineBadge.getBadgeNumber();
            event.getCount();
            throw new NullPointerException();
        }
    }

    /**
     * With auto-play sound enabled, a volume key sets the player's volume to full; the key still
     * goes on to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (JZMediaManager.instance().jzMediaInterface != null && SpUtils.getBoolean(this, "autoPlaySound", false)) JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * POSTING mode runs on the posting thread, which EventBus requires before cancelEventDelivery
     * can stop lower-priority subscribers from getting the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLifeFragmentResmeEvent(LifeFragmentResumeEvent event) {
        DeepLinkHelper.setMainVisible(this, false);
        PushUtil.startPushPage(this, false);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocaleChangeReceiver(LocaleChangedEvent event) {
        SpUtils.putBoolean(this, "LocaleChangedTAG", true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        NavigationUtils.handleEventTag(this, event, false);
    }

    /**
     * Turns off refresh-tip loading on resume until a news list load completes again, and stops
     * all red-packet timers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        pendingRefresh = true;

        cancelTimers();
        presenter.onVisibilityChanged(false, true);
    }

    /**
     * setIntent makes getIntent return this new intent, which handleDeepLink and onResume's push
     * handling read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleDeepLink();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNewsDynamicResumeEvent(ListStateTracker event) {
        DeepLinkHelper.setMainVisible(this, false);
        PushUtil.startPushPage(this, false);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Loads the refresh-tip count only when the channel cache wants a tip and no badge is showing,
     * then lets onResume load it too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsListLoadCompleteEvent(NewsListLoadCompleteEvent event) {
        if (NewsChannelCache.INSTANCE.shouldShowRefreshTip() && !badgeShown) {
            presenter.loadRefreshTipCount();
            pendingRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NewsVideoJZVideoPlayer.syncFirstFloorState();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Hides the badge and sets refreshDone so showHomeBadgeIfVisible stays quiet until the next
     * unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCompletedEvent(RefreshCompletedEvent event) {
        if (homeBadge != null) {
            homeBadge.setVisibility(View.GONE);
            badgeShown = false;
            refreshDone = true;
        }
    }

    /**
     * Sticky, so a release result posted while this activity was not registered is delivered when
     * it registers in onStart; only type 9 opens the notice dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReleaseSuccessRefresh(ReleaseSuccessEvent event) {
        if (event.getType() == 9) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setContent(AppUtils.getString(R.string.tip_off_text),
                "", AppUtils.getString(R.string.confirm));
            confirmDialog.setOnRightOptionClickListener(new ConfirmDialog.OptionClickListener() {
                @Override
                public void onRightOptionClick() {
                    confirmDialog.close();
                }
            });
            confirmDialog.open();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request from the publish popup is handled; a denied location permission in it
        // still schedules the guide dialog.
        if (requestCode == 4097) {
            PermissionHelper.Companion.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionCallback() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied(@NotNull List<PermissionResult> list) {
                    for (PermissionResult result : list) {
                        if (result.getPermissionName().equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (guideDialog != null) {
                                mainHandler.sendEmptyMessageDelayed(1002, 1000L);
                            }
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestRedPacket(ReloadEvent event) {
        startRedPacketTimer();
    }

    /**
     * Marks the main screen as visible for deep links and pushes, handles push extras still in the
     * intent, and reloads the refresh tip unless one is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setStatusTranslucent();
        DeepLinkHelper.setMainVisible(this, true);
        PushUtil.startPushPage(this, true);

        if (PushIntentUtils.hasPushExtras(getIntent())) {
            PushIntentUtils.handleBundle(this, getIntent().getExtras());
        }

        if (!pendingRefresh) {
            presenter.loadRefreshTipCount();
        }

        // After a locale change the flag is consumed and a tab is clicked again so the pages
        // rebuild their text; pendingTab 0 to 3 follow the page order, and -1 selects the default
        // tab for the current layout.
        if (SpUtils.getBoolean(MainActivity.this, "LocaleChangedTAG", false)) {
            SpUtils.putBoolean(MainActivity.this, "LocaleChangedTAG", false);
            if (DeviceUtils.isNewsTabEnabled(this)) {
                rlHome.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingTab != -1) {
                            switch (pendingTab) {
                                case 0:
                                    rlHome.performClick();
                                    break;
                                case 1:
                                    rlVideo.performClick();
                                    break;
                                case 2:
                                    rlLife.performClick();
                                    break;
                                case 3:
                                    rlMine.performClick();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            rlHome.performClick();
                        }
                    }
                });
            } else {
                rlLife.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingTab != -1) {
                            switch (pendingTab) {
                                case 0:
                                    rlHome.performClick();
                                    break;
                                case 1:
                                    rlVideo.performClick();
                                    break;
                                case 2:
                                    rlLife.performClick();
                                    break;
                                case 3:
                                    rlMine.performClick();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            rlLife.performClick();
                        }
                    }
                });
            }

        }

        // The current page sets the status bar color again, since the activity reset it to
        // translucent above.
        if (pagerAdapter.getCurrentFragment() != null) {
            if (pagerAdapter.getCurrentFragment() instanceof StatusBarAndBackHandler) {
                ((StatusBarAndBackHandler) pagerAdapter.getCurrentFragment()).setFragmentStatusBarColor();
            }
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Registration happens on each start; when the update service is already connected, the invite
     * check is rerun quietly.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus(this);
        if (updateService != null) {
            InviteCodeChecker.INSTANCE.startInviteCheckQuietly(this);
        }
    }

    /**
     * Guide pop-ups are removed when the screen stops, so none is left attached over another
     * screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GuidePopManager.getInstance().removeGuidePop(mRlMainParen);
    }

    /**
     * Swipe-back is turned off for this screen.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}

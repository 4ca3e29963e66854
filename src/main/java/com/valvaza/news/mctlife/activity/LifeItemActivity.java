/*
 * Hosts one H5 page in a WebView and exposes a JavaScript bridge named "LifeDetailInterface",
 * through which the page drives native features such as sharing, comments, login, payments,
 * picking images, location, a video overlay and navigation. initData builds the page URL from
 * intent extras plus query fragments for language, theme, network, image mode and font size.
 * loadUrlWithParams then either loads that URL or first asks the presenter for a session; in that
 * case showWelcome or onWelcomeFinished loads the rebuilt URL. Bridge calls run off the UI thread,
 * so most of them move their work onto it, and results go back to the page as loaded "javascript:"
 * URLs. A stateView tag (0 loading, 1 retry, 2 content) and a 15-second timeout decide when the
 * retry view replaces the page.
 */
package com.valvaza.news.mctlife.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.billy.android.swipe.f;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.jaeger.statusbar.StatusBarUtil;
import com.norredor.mpay.bean.MPayRequest;
import com.norredor.mpay.bean.MpayResponse;
import com.norredor.mpay.sdk.IMpayListener;
import com.norredor.mpay.sdk.MpayTask;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.account.data.AccountDataCleaner;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.home.event.CollectCache;
import com.valvaza.news.home.event.DynamicPraiseStatusEvent;
import com.valvaza.news.feature.news.ReleaseBackEvent;
import com.valvaza.news.events.BindPhoneEvent;
import com.valvaza.news.events.FontSizeChangeEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.LogoutEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.events.PayResultEvent;
import com.valvaza.news.event2.DynamicCommentEvent;
import com.valvaza.news.event2.ItemEvent;
import com.valvaza.news.login.session.QQLoginUtil;
import com.valvaza.news.mctOnlineService.ui.ChatActivity;
import com.valvaza.news.mctTranslate.activity.TranslateActivity;
import com.valvaza.news.mctapi.ApiSigner;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.widget.VoiceInputDialog;
import com.valvaza.news.mctforward.activity.ForwardActivity;
import com.valvaza.news.mcthotevent.activity.HotEventDetailActivity;
import com.valvaza.news.mctlife.behaviour.LifeLabelBehaviour;
import com.valvaza.news.mctlife.entity.AliPayEntity;
import com.valvaza.news.mctlife.entity.AliPayResult;
import com.valvaza.news.mctlife.entity.ForwardEntity;
import com.valvaza.news.mctlife.entity.LifeComment;
import com.valvaza.news.mctlife.entity.MPayEntity;
import com.valvaza.news.mctlife.entity.UserDataEntity;
import com.valvaza.news.mctlife.entity.WxPayEntity;
import com.valvaza.news.mctlife.widget.DynamicVideoJZVideoPlayer;
import com.valvaza.news.mctlife.widget.LifeCommentPopEmojiActivity;
import com.valvaza.news.mctlife.widget.LifeMapDialog;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.model.VersionBean;
import com.valvaza.news.mctmine.service.UpdateService;
import com.valvaza.news.mctmine.widget.VersionUpdateDialog;
import com.valvaza.news.mctnews.detail.activity.NewsDetailGalleryActivity;
import com.valvaza.news.mctnews.detail.activity.NewsDetailSourceActivity;
import com.valvaza.news.mctnews.detail.behaviour.NewsDetailBehaviour;
import com.valvaza.news.mctnews.detail.model.ActionValueEntity;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.mctnews.detail.widget.ReadNewsSuccessDialog;
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask;
import com.valvaza.news.mctrelease.activity.CameraActivity;
import com.valvaza.news.mctrelease.widget.ConfirmDialog;
import com.valvaza.news.mctrelease.widget.ReleasePopup;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.MoreDialog;
import com.valvaza.news.mctshare.widget.ShareDialog;
import com.valvaza.news.mctutils.AppCacheCleaner;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.DeviceUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.FontSizeUtils;
import com.valvaza.news.mctutils.ImageCompressUtils;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctutils.KeyboardUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.AnalyticsUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.dialog.ConfirmPostMediaDialog;
import com.valvaza.news.more.event.MoreButtonSkipEvent;
import com.valvaza.news.more.event.MoreFavoriteEvent;
import com.valvaza.news.mvvm.common.data.model.CommonModel;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;
import com.valvaza.news.mvvm.common.data.model.Topic;
import com.valvaza.news.mvvm.common.helper.LocationHelper;
import com.valvaza.news.mvvm.common.manager.FollowStateManager;
import com.valvaza.news.mvvm.common.util.AndroidQUriUtil;
import com.valvaza.news.mvvm.common.widget.dialog.ConfirmFragmentDialog;
import com.valvaza.news.mvvm.module.bindphone.PhoneBindingActivity;
import com.valvaza.news.mvvm.module.fishgame.FishGameActivity;
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mvvm.module.publish.newsfeed.PublishNewsFeedActivity;
import com.valvaza.news.mvvm.module.publish.video.PublishVideoListActivity;
import com.valvaza.news.mvvm.module.shortvideo.MyShortVideoDetailActivity;
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterActivity;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.release.ReleaseSuccessEvent;
import com.valvaza.news.task.event.RefreshTaskEvent;
import com.valvaza.news.common.event.ReportTortSuccessEvent;
import com.valvaza.news.presenter.HomePresenter;
import com.valvaza.news.navigation.ImageSaver;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.welcome.view.WelcomeView;
import com.valvaza.newspro.R;

import core.data.bus.live.event.LiveDataBus;
import common.lib.base.permission.PermissionRequester;
import lib.gallery.GalleryConfigBuilder;
import lib.gallery.GalleryService;
import lib.picker.MimeTypes;
import lib.picker.filter.SizeFilter;
import lib.picker.result.api.PickerServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public class LifeItemActivity extends BaseActivity<HomePresenter> implements WelcomeView {

    /**
     * Set by cropImage to the insert Uri for the shared "small.jpg" file. Read back through
     * decodeCropOutput for request codes 145 and 147, and its file is deleted in releaseResources.
     */
    protected Uri cropOutputUri;
    /**
     * maxPhotoMb is the size limit, in megabytes, checked against camera (1083) and crop (147)
     * results. For example, 5 allows up to 5 * 1024 * 1024 = 5242880 bytes. getCamera clamps a
     * non-positive value to 20, but getAlbum stores the page's value unchanged.
     */
    private int pickCount, maxPhotoMb;
    /**
     * Output Uri for the system capture started by getCamera when cropping is requested. Result
     * 146 passes it to cropImage, and releaseResources deletes its file.
     */
    private Uri cameraUri;
    /**
     * Written only by setLastPageGoBackHandleAfterH5Handle. When the WebView has no history left,
     * both back paths call this page function by name instead of leaving the activity.
     */
    private boolean lastPageHandled;
    private String lastPageCallbackName;
    /**
     * Holds the permission, gallery and compression subscriptions. releaseResources clears it so
     * their callbacks stop once the screen is torn down.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.webView_life_item_content)
    WebView mWebViewLifeContent;
    @BindView(R.id.rl_web_parent)
    RelativeLayout rLVideoParent;
    @BindView(R.id.link_title)
    TextView mTvLinkTitle;
    @BindView(R.id.rlHead)
    RelativeLayout mRlHeadView;

    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;

    private MoreDialog moreDialog;
    private ShareDialog shareDialog;
    private MoreDialogBean moreDialogBean;
    private UpdateService updateService;
    private VersionUpdateDialog versionUpdateDialog;
    private ServiceConnection serviceConnection = null;
    /**
     * Query fragments that are joined in one fixed order in initData, showWelcome,
     * onWelcomeFinished and onReleaseSuccessRefresh. Only langQuery picks "?" or "&"; the others
     * start with "&". paramQuery is inserted unchanged right after langQuery, so any separator it
     * needs must come with it.
     */
    private String lifeItemUrl, langQuery, networkQuery, remindQuery, imgTypeQuery, fontSizeQuery, fromClass, paramQuery,netRemindQuery;
    private long newsId;
    /**
     * toComment adds "&toComment=yes" to every rebuilt URL. horizontalScreen is passed to the
     * video overlay's setUpVideo and defaults to true.
     */
    private boolean toComment, horizontalScreen;
    /**
     * Position handed in by the launching list. onCommentSuccess sends it back in its events
     * together with newsId.
     */
    private int itemPosition;
    /**
     * baseUrl is used as the prefix for the relative paths from getItemUrl and
     * pushToHandleWebView, and its host is one of the two accepted by isTrustedPageUrl. nightQuery
     * starts empty and is set in initData.
     */
    private String baseUrl = LifeNavigator.getBaseUrl(), nightQuery = "";
    /**
     * Holds the activity only weakly, so its messages are dropped once the activity has been
     * collected.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this); // 解决handler泄露问题
    /**
     * The what codes handled by WeakActivityHandler. The go-back code can re-send the
     * input-comment code, which ends in handleBackPress.
     */
    public static final int HANDLER_INPUT_COMMENT_KEY = 0;
    public static final int HANDLER_DELETE_COMMENT_KEY = 2;
    public static final int HANDLER_GO_BACK_KEY = 3;
    public static final int HANDLER_HIDE_LOADING_VIEW = 4;	// 隐藏加载图片
    public static final int HANDLER_ALI_PAY_TASK_RESULT = 5;
    public static final int HANDLER_SET_INPUT_METHOD = 6;
    public static final int SET_LIFE_COMMENT_CALLBACK = 7;
    /**
     * Makes onResume skip the page refresh on the first resume and run it only when the screen
     * comes back.
     */
    private boolean firstResume = true;
    /**
     * Set when the URL contains "rechargeIndex". Both back paths then leave the screen at once
     * instead of walking the WebView history.
     */
    private boolean isRechargePage = false;
    /**
     * Written by both onReceivedError overloads and cleared in onPageStarted. onPageFinished
     * compares it with the finished URL to decide whether the retry view is shown.
     */
    private String failedUrl = "";

    /**
     * Pending file-chooser callbacks. Each must receive exactly one onReceiveValue call (null when
     * nothing was picked) before being cleared, or the page cannot open the chooser again.
     */
    private ValueCallback uploadMessage;
    private ValueCallback uploadMessageAboveL;
    /**
     * Request code for the chooser opened in onShowFileChooser. onActivityResult routes it to
     * uploadMessage or handleFileChooserResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Obtained in initView and released after each payment response and again in releaseResources.
     */
    private MpayTask mpayTask;
    private VoiceInputDialog voiceInputDialog;
    private DynamicVideoJZVideoPlayer videoPlayer;
    private LocationHelper locationHelper;

    /**
     * Created during field setup on the main thread, so its messages run there. Message 1 is the
     * load timeout that onPageFinished schedules for 15 s later. showContentState cancels it, so
     * it only fires if the page never called hideLodingView.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

            if (what == 1) {
                if (mWebViewLifeContent != null) {
                    // Stops the pending load first so a late response cannot paint over the retry
                    // view.
                    mWebViewLifeContent.stopLoading();
                }
                // Tag 1 marks the retry state. Because this is not 2, the next onPageFinished
                // after a reload schedules a new timeout.
                stateView.setTag(1);
                stateView.showRetry().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mWebViewLifeContent != null) {
                            mWebViewLifeContent.reload(); 
                        }
                    }
                });
            }
        }
    };

    /**
     * Intent extra keys. The static launch helpers at the end of the class write them, and
     * initData and setupWebView read them.
     */
    public static final String KEY_LIFE_ITEM_URL = "life_item_url";
    public static final String KEY_LIFE_ITEM_POSITION = "life_item_position";
    public static final String KEY_LIFE_FROM_CLASS = "life_from_class";
    public static final String KEY_LIFE_TO_COMMENT = "life_to_comment";
    public static final String KEY_LIFE_NEWS_ID = "life_news_id";
    public static final String KEY_LIFE_MORE_DIALOG_BEAN = "life_more_dialog_bean";
    public static final String KEY_LIFE_VIDEO_HORIZONTAL_SCREEN = "life_video_horizontal_screen";
    public static final String KEY_LIFE_TITLE = "life_title";

    public static final String KEY_LIFE_USE_PARAM = "life_use_param";
    public static final String KEY_LIFE_PARAM = "life_param";

    /**
     * Extra that controls swipe-to-close. It defaults to true when the launcher does not set it,
     * as only launchForResult does.
     */
    public static final String IS_SUPPORT_SWIPE = "is_support_swipe";
    private boolean supportSwipeBack = true;

    @Override
    public boolean isSupportSwipeBack() {
        // Reads the extra again on every call rather than caching it, so the value always follows
        // the current intent.
        supportSwipeBack = getIntent().getBooleanExtra(IS_SUPPORT_SWIPE, true);
        return supportSwipeBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_life_item;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    /**
     * Configures the WebView and bridge, gets the MPay task and prepares the voice dialog. The
     * voice result is pushed to the page's getSoundText after escapeJs, so quotes or newlines in
     * the spoken text cannot break the single-quoted JS literal.
     */
    @Override
    public void initView() {
        super.initView();
        setupWebView();
        mpayTask = MpayTask.getInstance(this);
        voiceInputDialog = new VoiceInputDialog(this);
        voiceInputDialog.setVoiceResultListener(new VoiceInputDialog.VoiceResultListener() {
            @Override
            public void onVoiceResult(String text) {
                mWebViewLifeContent.loadUrl(String.format("javascript:getSoundText('%s')", escapeJs(text)));
            }
        });
    }

    @Override
    public View getStateViewTarget() {
        return findViewById(R.id.rlParent);
    }

    @Override
    public boolean isErrorViewHeaderVisible() {
        return true;
    }

    @Override
    public void initListener() {
        super.initListener();

        // Tied to this activity's lifecycle. Each post on "refresh_fish_game_coin" makes the page
        // run its own refresh().
        LiveDataBus.get("refresh_fish_game_coin", false).observe(this,
                aBoolean -> mWebViewLifeContent.loadUrl("javascript:refresh()"));


        // The header back icon follows this order: recharge page leaves; WebView history goes
        // back; a page-registered callback runs; otherwise navigate up. Unlike handleBackPress it
        // does not check the video player or the verification and cancellation pages.
        mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRechargePage) {
                    NavigationUtils.navigateUp(LifeItemActivity.this);
                } else {
                    if (mWebViewLifeContent.canGoBack()) {
                        mWebViewLifeContent.goBack();
                    } else {
                        if (lastPageHandled) {
                            mWebViewLifeContent.loadUrl("javascript:" + lastPageCallbackName + "()");
                        } else {
                            NavigationUtils.navigateUp(LifeItemActivity.this);
                        }
                    }
                }
            }
        });

        // The default retry action only reloads the current WebView page; the URL is not rebuilt.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {

            @Override
            public void onRetryClick() {
                if (mWebViewLifeContent != null) {
                    mWebViewLifeContent.reload();
                }

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The header bar is shown only when a non-empty title extra was given, as launchWithTitle
        // does.
        String title = getIntent().getStringExtra(KEY_LIFE_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mRlHeadView.setVisibility(View.VISIBLE);
            mTvLinkTitle.setText(title);
        }

        String moreDialogBeanJson = getIntent().getStringExtra(KEY_LIFE_MORE_DIALOG_BEAN);
        // The more-dialog bean is optional and may be absent. moreOption's forward action checks
        // it for null before use.
        moreDialogBean = JSON.parseObject(moreDialogBeanJson, MoreDialogBean.class);

        // Missing extras fall back to defaults: newsId 0, position 0, toComment false, paramQuery
        // "" and horizontalScreen true.
        newsId = getIntent().getLongExtra(KEY_LIFE_NEWS_ID, 0);
        lifeItemUrl = getIntent().getStringExtra(KEY_LIFE_ITEM_URL);
        itemPosition = getIntent().getIntExtra(KEY_LIFE_ITEM_POSITION, 0);
        fromClass = getIntent().getStringExtra(KEY_LIFE_FROM_CLASS);
        toComment = getIntent().getBooleanExtra(KEY_LIFE_TO_COMMENT, false);
        getIntent().getBooleanExtra(KEY_LIFE_USE_PARAM, false);
        paramQuery = getIntent().getStringExtra(KEY_LIFE_PARAM);
        paramQuery = TextUtils.isEmpty(paramQuery) ? "" : paramQuery;
        horizontalScreen = getIntent().getBooleanExtra(KEY_LIFE_VIDEO_HORIZONTAL_SCREEN, true);
        langQuery = (lifeItemUrl.contains("?") ? "&" : "?") + "lan=" + LanguageUtils.getLanguageCode();
        // is_night is "night" when FontInitializer.shouldUseFallback is true and "day" otherwise.
        nightQuery = "&is_night=" + (FontInitializer.shouldUseFallback(this) ? "night" : "day");
        // network=0 on Wi-Fi and 1 otherwise. onNetWorkStateChangeEvent recomputes it for later
        // rebuilds.
        networkQuery = "&network=" + (NetworkUtils.isWifi(this) ? "0" : "1");
        // netremind is 0 while the "no_wifi_play_tips_mode" preference is 1 (the default) and 1
        // for any other mode.
        remindQuery = "&netremind=" + (SpUtils.getInt(this, "no_wifi_play_tips_mode", 1) == 1 ? "0" : "1");
        // is_net_remind turns to 1 once setVideoPlayIsTip has stored "isAlreadyTipsOneTime".
        netRemindQuery = "&is_net_remind=" + (SpUtils.getBooleanValue(this, "isAlreadyTipsOneTime",false) ? "1" : "0");
        // img_type is 2 on Wi-Fi; otherwise it is the stored "not_wifi_image_mode" minus one. The
        // default 3 gives 2, and a stored 1 gives 0.
        imgTypeQuery = "&img_type=" + (NetworkUtils.isWifi(this) ? 2 : SpUtils.getInt(this, "not_wifi_image_mode", 3) - 1);
        fontSizeQuery = "&fontSize=" + FontSizeUtils.getFontSizeValue(this);

        loadUrlWithParams(lifeItemUrl + langQuery + paramQuery + nightQuery + networkQuery + remindQuery + netRemindQuery + imgTypeQuery + fontSizeQuery + (toComment ? "&toComment=yes" : ""));
        // Only sets the flag read by the back handlers; the load above is not affected.
        if (lifeItemUrl.contains("rechargeIndex")) {
            isRechargePage = true;
        }

        updateStatusBar();

        // Shows the retry view right away when there is no connection, although the load call
        // above has already been made.
        if (!NetworkUtils.isConnected(this)) {
            stateView.showRetry();
        }

        // Used by getPhoneOrigin and destroyed in releaseResources.
        locationHelper = new LocationHelper(this);
    }

    /**
     * 加载 URL，并判断是否添加 memberId 和 memberName 参数
     */
    private void loadUrlWithParams(String url) {
        if (!url.contains("memberId")) {
            if (!url.contains("?")) {
                url += "?" + "memberId=" + UserUtils.getMemberId();
            } else {
                url += "&" + "memberId=" + UserUtils.getMemberId();
            }
        }

        if (!url.contains("memberName")) {
            if (!url.contains("?")) {
                url += "?" + "memberName=" + Uri.encode(UserUtils.getMemberName());
            } else {
                url += "&" + "memberName=" + Uri.encode(UserUtils.getMemberName());
            }
        }

        // Sets tag 0 before anything loads, so onPageFinished later schedules the 15-second
        // timeout.
        showLoadingState();

        // With no API uuid yet, this URL is not loaded at all. The presenter's welcome request
        // ends in showWelcome or onWelcomeFinished, which rebuild the URL from the query fields
        // without the member parameters added above.
        if (TextUtils.isEmpty(DeviceSession.apiUuid)) {
            // 尚无会话时先请求欢迎接口
            ((HomePresenter) presenter).loadWelcome("YOUR_APP_ID", "YOUR_APP_KEY",
                    NavigationUtils.getChannelName(this), NavigationUtils.getVersionName(this));
        } else {
            mWebViewLifeContent.loadUrl(url);
        }
    }

    /**
     * Accepts a URL only when its host equals, ignoring case, the host of baseUrl or of the launch
     * URL. A URL with no host gives false. shouldOverrideUrlLoading uses this to choose between
     * loading in place and opening externally.
     */
    private boolean isTrustedPageUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(baseUrl).getHost())
                || host.equalsIgnoreCase(Uri.parse(lifeItemUrl).getHost()));
    }

    private void showLoadingState() {
        stateView.showLoading();
        stateView.setTag(0);
    }

    /**
     * Tag 2 is the "content shown" state that onPageFinished checks. Removing message 1 cancels
     * any pending timeout.
     */
    private void showContentState() {
        stateView.showContent();
        stateView.setTag(2);
        timeoutHandler.removeMessages(1);
    }

    private void refreshState() {
    }

    /**
     * Every public method is callable from page script. WebView runs these calls on its own
     * background thread, so view, dialog and activity work is moved to the main thread through
     * runOnUiThread, handler posts or the RxAndroid main scheduler.
     */
    public class JsBridge {

        @JavascriptInterface
        public void alert(String msg) {
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showShortToast(msg);
                }
            });
        }

        /**
         * Reuses one ShareDialog. On later calls it dismisses the dialog, swaps in the new request
         * and shows it again at the bottom.
         */
        @JavascriptInterface
        public void moreShareOption(String title, String url, String shareImageUrl, String description) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(LifeItemActivity.this, 0, new ShareRequestBean(title, url, shareImageUrl, description), new ShareDialog.ShareShowCallback() {
                    @Override
                    public void onShow() {

                    }
                });
            } else {
                shareDialog.dismiss();
                shareDialog.setShareRequest(new ShareRequestBean(title, url, shareImageUrl, description));
            }
            shareDialog.showAtBottom();
        }

        /**
         * Unlike moreOption, this creates a new MoreDialog on each call and replaces the
         * moreDialog field. Favourite counts only when the flag is exactly 1; report counts for
         * any non-zero value.
         */
        @JavascriptInterface
        public void newsFeedShare(String title, String url, String shareImageUrl, String description, int isHadFavority, int isHadReport, String jsonStr) {
            boolean hadFavority = isHadFavority == 1;
            boolean hadReport = isHadReport != 0;

            moreDialog = new MoreDialog(LifeItemActivity.this, new MoreDialogBean(new ShareRequestBean(title, url, shareImageUrl, description), 0, hadFavority), 0, true, hadReport);
            moreDialog.setOnMoreDialogButtonClickListener(new MoreDialog.OnMoreDialogButtonClickListener() {

                @Override
                public void onForwardClick() {
                    resumedActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // jsonStr is parsed only when forward is tapped, not when the dialog
                            // opens. actionType 4 reads the original-news fields; every other type
                            // reads the semicolon-separated thumbs. Both branches pass
                            // newsTypeCode 5, so forwardNews always takes its dynamic-news route
                            // here.
                            JSONObject originJson = JSON.parseObject(jsonStr);
                            int actionType = originJson.getInteger("actionType");

                            if (actionType == 4) {
                                long originalId = originJson.getLong("id");

                                JSONArray thumbs = originJson.getJSONArray("originalNewsThumbs");
                                String img = "";
                                // The image is the first thumb's "originalImage", or "" when the
                                // array is missing or empty.
                                if (thumbs != null && thumbs.size() > 0) {
                                    JSONObject firstThumb = thumbs.getJSONObject(0);
                                    img = firstThumb.getString("originalImage");
                                }

                                String originalNewsTitle = originJson.getString("originalNewsTitle");
                                String originalNewsAuthor = originJson.getString("originalNewsAuthor");
                                String description = originJson.getString("description");
                                int originalNewsType = originJson.getInteger("originalNewsType");

                                String name = originJson.getString("nickName");

                                String forwardNamesJson = originJson.getJSONArray("forwardMemberNickNameList").toString();
                                List<String> forwardNames = JSON.parseArray(forwardNamesJson, String.class);
                                forwardNews(originalId, img, originalNewsTitle, 5, originalNewsAuthor, description, originalNewsType, name, forwardNames);

                            } else {
                                long rootId = originJson.getLong("id");

                                String imgs = originJson.getString("thumbs");
                                String img = "";
                                if (imgs != null) {
                                    // Only the first entry is used: "a.jpg;b.jpg" gives "a.jpg".
                                    String[] thumbUrls = imgs.split(";");
                                    if (thumbUrls != null && thumbUrls.length > 0) {
                                        img = thumbUrls[0];
                                    }
                                }

                                String description = originJson.getString("description");
                                String name = originJson.getString("nickName");
                                String nickName = originJson.getString("nickName");

                                String forwardNamesJson = originJson.getJSONArray("forwardMemberNickNameList").toString();
                                List<String> forwardNames = JSON.parseArray(forwardNamesJson, String.class);
                                // In this branch the description goes in the title slot, an empty
                                // string in the description slot, and originalNewsType is fixed at
                                // 5.
                                forwardNews(rootId, img, description, 5, name, "", 5, nickName, forwardNames);
                            }

                        }
                    });
                }

                @Override
                public void onReportClick() {
                    resumedActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Report and favourite are not handled natively; they call the page's
                            // shareSetReport and shareSetCollect functions.
                            mWebViewLifeContent.loadUrl("javascript:shareSetReport()");
                        }
                    });
                }

                @Override
                public void onFavoriteClick(boolean collectRequestWithH5) {
                    resumedActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebViewLifeContent.loadUrl("javascript:shareSetCollect()");
                        }
                    });
                }
            });

            moreDialog.showDialog();
        }


        /**
         * Creates the dialog and its listener only once. Later calls dismiss it, swap the bean and
         * show it again, keeping the first listener. Forward uses the bean from the launch intent,
         * not the arguments passed here, and does nothing when that bean is null.
         */
        @JavascriptInterface
        public void moreOption(String title, String url, String shareImageUrl, String description, int isHadFavority, int isHadReport) {
            boolean hadFavority = isHadFavority == 1;
            boolean hadReport = isHadReport != 0;
            if (moreDialog == null) {
                moreDialog = new MoreDialog(LifeItemActivity.this, new MoreDialogBean(new ShareRequestBean(title, url, shareImageUrl, description), 0, hadFavority), 0, true, hadReport);
                moreDialog.setOnMoreDialogButtonClickListener(new MoreDialog.OnMoreDialogButtonClickListener() {

                    @Override
                    public void onForwardClick() {
                        resumedActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (moreDialogBean != null) {
                                    forwardNews(moreDialogBean.getNewsId(), moreDialogBean.getImageUrl(), moreDialogBean.getTitle(), moreDialogBean.getNewsType(),
                                            moreDialogBean.getAuthorName(), moreDialogBean.getForwardContent(), moreDialogBean.getOriginalNewsType(), moreDialogBean.getCommentator(), moreDialogBean.getForwardMemberNickNameList());
                                }
                            }
                        });
                    }

                    @Override
                    public void onReportClick() {
                        resumedActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebViewLifeContent.loadUrl("javascript:shareSetReport()");
                            }
                        });
                    }

                    @Override
                    public void onFavoriteClick(boolean collectRequestWithH5) {
                        resumedActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebViewLifeContent.loadUrl("javascript:shareSetCollect()");
                            }
                        });
                    }
                });
            } else {
                moreDialog.dismiss();
                moreDialog.updateBean(new MoreDialogBean(new ShareRequestBean(title, url, shareImageUrl, description), 0, hadFavority));
            }
            moreDialog.showDialog();
        }

        @JavascriptInterface
        public void onReportSuccess() {
            ReportTortSuccessEvent.send();
        }

        /**
         * Fires the chosen share target directly without showing the dialog. It creates the dialog
         * on first use just to reuse its share handling.
         */
        @JavascriptInterface
        public void shareByType(String title, String url, String shareImageUrl, String description, int shareType) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(LifeItemActivity.this, 0, new ShareRequestBean(title, url, shareImageUrl, description), new ShareDialog.ShareShowCallback() {
                    @Override
                    public void onShow() {

                    }
                });
            } else {
                shareDialog.setShareRequest(new ShareRequestBean(title, url, shareImageUrl, description));
            }
            shareDialog.triggerShareItem(shareType);
        }

        @JavascriptInterface
        public void setSwipeEnable(int enable) {
            // Ignored while isSliding() is true. Only the value 1 counts as enabling.
            if (!isSliding()) {
                //Activity 是否支持 滑动退出
                f.j(LifeItemActivity.this, enable == 1, 1);
            }
        }

        /**
         * The confirm button is debounced through the shared AppUtils.lastClickTime. Taps at 0 ms
         * and 600 ms produce one delete, because the gap must reach 1000 ms. The message carries
         * the comment text in its bundle, and the handler then calls the page's sendeleteFun().
         */
        @JavascriptInterface
        public void askdeleteFun(String commentContent) {
            runOnUiThread(() -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(LifeItemActivity.this);
            confirmDialog.setTexts(AppUtils.getString(R.string.confirm_delete_comment), AppUtils.getString(R.string.delete_comment_cancel), AppUtils.getString(R.string.delete_comment_ok));
            confirmDialog.setOnRightOptionClickListener(new ConfirmDialog.OptionClickListener() {
                @Override
                public void onRightOptionClick() {
                    long current = System.currentTimeMillis();
                    long timeD = current - AppUtils.lastClickTime;
                    if (timeD >= 1000) {
                        AppUtils.lastClickTime = current;

                        Message msg = new Message();
                        msg.what = HANDLER_DELETE_COMMENT_KEY;
                        Bundle bundle = new Bundle();
                        bundle.putString(WeakActivityHandler.KEY_DELETE_COMMENT, commentContent);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            });
            confirmDialog.showDialog();
            });
        }

        /**
         * Type 1 opens the comment screen and type 2 the reply screen; other values do nothing.
         * The current page URL is passed along with the id and title.
         */
        @JavascriptInterface
        public void showCommentDialog(String title, int commentType, int id) {
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != resumedActivity) {
                        if (commentType == 1) {
                            LifeCommentPopEmojiActivity.startComment(LifeItemActivity.this.resumedActivity, id, title, mWebViewLifeContent.getUrl());
                        }
                        if (commentType == 2) {
                            LifeCommentPopEmojiActivity.startReply(LifeItemActivity.this.resumedActivity, id, title, mWebViewLifeContent.getUrl());
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void finalBackPressed() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.navigateUp(LifeItemActivity.this);
                }
            });
        }


        /**
         * The url argument is a JS callback name. With tag "LifeItemActivity_js_callback",
         * onLoginEvent later runs "javascript:<name>()". An empty value or the literal text
         * "undefined", which is what a JS undefined becomes, starts a plain login with no
         * callback.
         */
        @JavascriptInterface
        public void openLoginActivity(String url) {
            if (!TextUtils.isEmpty(url) && !"undefined".equals(url)) {
                SmsLoginActivity.Companion.startWithFromTag(LifeItemActivity.this, "LifeItemActivity_js_callback", url);
            } else {
                SmsLoginActivity.Companion.start(LifeItemActivity.this);
            }

        }

        @JavascriptInterface
        public void openMobileBrowser(String toUrl) {
            NavigationUtils.viewWebLink(LifeItemActivity.this, toUrl);
        }

        /**
         * true re-adds the video overlay to the parent and shows it. false removes it, hides it
         * and pauses playback through JZVideoPlayer.
         */
        @JavascriptInterface
        public void go2Comment(boolean isOnlyComment) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isOnlyComment) {
                        if (null != videoPlayer) {
                            rLVideoParent.addView(videoPlayer);
                            videoPlayer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (null != videoPlayer) {
                            rLVideoParent.removeView(videoPlayer);
                            videoPlayer.setVisibility(View.GONE);
                            JZVideoPlayer.goOnPlayOnPause();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void sendEmail(String email) {
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.sendEmail(resumedActivity, email);
                }
            });
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.dialPhone(resumedActivity, phone);
                }
            });
        }

        /**
         * Goes through HANDLER_GO_BACK_KEY so comment-draft restoration gets the first chance
         * before handleBackPress runs.
         */
        @JavascriptInterface
        public void backPress() {
            handler.sendEmptyMessage(HANDLER_GO_BACK_KEY);
        }

        /**
         * 评论/回复 登录
         */
        @JavascriptInterface
        public void commentToLogin(final int commentType, final String id, final String commentContent) {
            Intent intent = new Intent(LifeItemActivity.this, SmsLoginActivity.class);
            intent.putExtra("commentType", commentType);
            intent.putExtra("id", id);
            intent.putExtra("commentContent", commentContent);
            intent.putExtra("key_from_tag", "LifeItemActivity_to_comment");
            intent.putExtra("disable_jump_task_center", true);
            startActivity(intent);

            // 暂停播放
            LifeItemActivity.this.resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (Exception ex) {
                    }

                }
            });
        }


        /**
         * Clears the whole session locally and reopens login; see logout.
         */
        @JavascriptInterface
        public void logoutToLogin() {
            logout();
        }

        /**
         * 转发登录
         */
        @JavascriptInterface
        public void reLogin() {
            Intent intent = new Intent(LifeItemActivity.this, SmsLoginActivity.class);
            intent.putExtra("key_from_tag", "LifeItemActivity_to_transmit");
            startActivity(intent);

            // 暂停播放
            LifeItemActivity.this.resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (Exception ex) {
                    }

                }
            });
        }

        /**
         * There are three routes. A logged-in we-media user opens the editor page. Another
         * logged-in user gets the apply-first dialog, whose confirm opens the media introduction
         * page. A guest goes to SMS login.
         */
        @JavascriptInterface
        public void goPostArticle() {
            if (UserUtils.isLoggedIn()) {
                if (UserUtils.isWeMedia()) {
                    LifeItemActivity.launchSimple(LifeItemActivity.this, ApiUrlProvider.getWebBaseUrl() + "/editor");
                } else {
                    ConfirmPostMediaDialog dialog = ConfirmPostMediaDialog.factory.create(getString(R.string.please_apply_media_first),
                            getString(R.string.post_article_apply_media_desc), getString(R.string.delay_apply_yet), getString(R.string.apply_now));
                    dialog.show(getSupportFragmentManager());

                    dialog.setOnDialogClickListener(new ConfirmFragmentDialog.OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            LifeItemActivity.launchSimple(LifeItemActivity.this, ApiUrlProvider.getInstance().getNonlivingUrl() + "/mediaIntroduction");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            } else {
                SmsLoginActivity.Companion.start(LifeItemActivity.this);
            }
        }

        /**
         * Pauses any playing video first. Launches from fromClass "Life" pass 4 to
         * UserDynamicActivity2; all others pass 0.
         */
        @JavascriptInterface
        public void go2UserDynamicPage(final int memberId) {
            LifeItemActivity.this.resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (Exception ex) {
                    }

                }
            });
            if (!TextUtils.isEmpty(fromClass) && fromClass.equals("Life")) {
                UserDynamicActivity2.start(LifeItemActivity.this, memberId, 4);
            } else {
                UserDynamicActivity2.start(LifeItemActivity.this, memberId, 0);
            }
        }

        /**
         * Only the fromClass values "Dynamic" and "Life" post anything. Each event carries the new
         * count, the intent's position and newsId, so subscribers can match the item. An empty or
         * unknown fromClass posts nothing.
         */
        @JavascriptInterface
        public void onCommentSuccess(final int commentsNum) {
            if (fromClass == null || fromClass.equals("")) {
                return;
            } else if (fromClass.equals("Dynamic")) {
                DynamicCommentEvent dynamicEvent = new DynamicCommentEvent(commentsNum, itemPosition);
                dynamicEvent.setNewsId(newsId);
                EventBus.getDefault().post(dynamicEvent);
            } else if (fromClass.equals("Life")) {
                ItemEvent itemEvent = new ItemEvent(commentsNum, itemPosition);
                itemEvent.setNewsId(newsId);
                EventBus.getDefault().post(itemEvent);
            }
        }

        /**
         * The newsId parameter hides the field, so the page's id is what gets cached and
         * broadcast.
         */
        @JavascriptInterface
        public void notifyColletState(final long newsId, final boolean state) {

            CollectCache.updateCollectState(newsId, state);
            MoreFavoriteEvent.post(state, newsId);

        }

        /**
         * The page's signal that content is ready. The handler calls showContentState, which sets
         * tag 2 and cancels the 15-second timeout.
         */
        @JavascriptInterface
        public void hideLodingView() {
            handler.sendEmptyMessage(HANDLER_HIDE_LOADING_VIEW);
        }

        @JavascriptInterface
        public void goTopicPublishNewsFeed(long topicId, String topicName) {
            PublishNewsFeedActivity.Companion.start(LifeItemActivity.this, new Topic(topicId, topicName, 0L));
        }

        @JavascriptInterface
        public void goPublishVideoWithTopic(long topicId, String topicName) {
            LifeItemActivity.this.runOnUiThread(() -> PublishVideoListActivity.Companion.start(LifeItemActivity.this, true, new Topic(topicId, topicName, 0L)));
        }

        /**
         * The topic name is shown wrapped in hashes: "Food" becomes "#Food#". A behaviour record
         * with the current newsId and the topic id is posted as well.
         */
        @JavascriptInterface
        public void goTopicDetail(long topicId, String topicName) {
            //前往话题详情
            TopicDetailListActivity.Companion.start(LifeItemActivity.this, topicId, "#" + topicName + "#");

            BehaviourManager.getInstance().newBehaviour()
                    .initData("clickIntoTopicDetail", new ActionValueEntity(8, "", newsId + ""),String.valueOf(topicId))
                    .postBehaviour(LifeItemActivity.this);

        }

        @JavascriptInterface
        public void goWeb(String title, String url) {
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewsDetailSourceActivity.start(resumedActivity, title, url);
                }
            });

        }

        @JavascriptInterface
        public void onPraiseSuccess(final int praisedNum, boolean isPraised) {
            DynamicPraiseStatusEvent event = new DynamicPraiseStatusEvent(newsId, isPraised, praisedNum);
            EventBus.getDefault().post(event);
        }


        @JavascriptInterface
        public void openLifeBannerDetail(String eventId, String title, String summary, String backgroundImage) {
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HotEventDetailActivity.start(LifeItemActivity.this, eventId, title, backgroundImage, summary, eventId);
                }
            });
        }

        /**
         * Forwards whose originalNewsType is 8 are resolved through the presenter's
         * loadVideoDetail with tag "to_detail", whose result arrives in showShortVideo. All other
         * types go to NewsRouter.
         */
        @JavascriptInterface
        public void goForwardedPage(String jsonString) {
            ForwardEntity entity = CommonModel.Companion.fromJson(jsonString, ForwardEntity.class);
            if (entity.getOriginalNewsType() == 8) {
                ((HomePresenter) presenter).loadVideoDetail(entity.getOriginalNewsId(), "to_detail");
            } else {
                NewsRouter.openForwardEntity(entity, LifeItemActivity.this, false, 99);
            }
        }

        /**
         * 跳转任务中心
         */
        @JavascriptInterface
        public void goTaskCenter() {
            // Posted to the main thread. A logged-in user gets the task center plus a task
            // refresh; when the launch URL matches isSpecialUrl, this screen also finishes. A
            // guest goes to login.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (UserUtils.isLoggedIn()) {
                        Intent intent = new Intent(LifeItemActivity.this, TaskCenterActivity.class);
                        startActivity(intent);

                        RefreshTaskEvent.trigger();

                        if (isSpecialUrl()) {
                            finish();
                        }

                    } else {
                        startSmsLogin();
                    }
                }
            });


        }

        /**
         * 跳转绑定手机
         */
        @JavascriptInterface
        public void goBindPhone() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LifeItemActivity.this, PhoneBindingActivity.class);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void goBindPhoneFromWeMediaApply(String nonWithdrawableAmount) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PhoneBindingActivity.Companion.startFromWeMediaApply(LifeItemActivity.this, true, nonWithdrawableAmount);
                }
            });
        }

        /**
         * Records that the one-time mobile-data tip was shown, but only while the tip mode is 1.
         * Later URL builds then send is_net_remind=1.
         */
        @JavascriptInterface
        public void setVideoPlayIsTip() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int videoPlayMode = SpUtils.getInt(LifeItemActivity.this, "no_wifi_play_tips_mode", 1);
                    if (videoPlayMode == 1) {
                        SpUtils.putBooleanValue(LifeItemActivity.this, "isAlreadyTipsOneTime", true);
                    }
                }
            });
        }

        @JavascriptInterface
        public void verificationSuccessful(){
            finish();
        }

        /**
         * State 1 finishes with RESULT_OK through the handler. The two listed codes show the same
         * toast, and any other state is ignored.
         */
        @JavascriptInterface
        public void verificationCodeCallBack(int state,String tips){
            switch (state) {
                case 1:
                    handler.sendEmptyMessage(SET_LIFE_COMMENT_CALLBACK);
                    break;
                case 9999999:
                case 1000002:
                    AppUtils.showToastResource(R.string.verification_code_result);
                    break;
            }
        }

        @JavascriptInterface
        public void backAndRefreshFollowChannel() {
            // Posted as sticky so a screen that registers later still receives it.
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                EventBus.getDefault().postSticky(new ReleaseBackEvent(true));
            });
        }

        @JavascriptInterface
        public void getItemUrl(final String url) {
            if (TextUtils.isEmpty(url)) return;
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LifeItemActivity.launchSimple(resumedActivity, baseUrl + url);
                }
            });

        }

        @JavascriptInterface
        public void pushToHandleWebView(final String title, final String url) {
            if (TextUtils.isEmpty(url)) return;
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LifeItemActivity.launchWithTitle(resumedActivity, title, baseUrl + url);
                }
            });

        }

        /**
         * Returned to the page synchronously as Gson JSON. It contains the device session values,
         * the fixed app id and key, member identity and package_type "2".
         */
        @JavascriptInterface
        public String getUserData() {
            UserDataEntity userDataEntity = new UserDataEntity();
            userDataEntity.setUuid(DeviceSession.apiUuid);
            userDataEntity.setDevice_id(DeviceSession.deviceId);
            userDataEntity.setDevice_model(DeviceSession.deviceModel);
            userDataEntity.setApp_version(DeviceSession.appVersion);
            userDataEntity.setLan(DeviceSession.language);
            userDataEntity.setToken(DeviceSession.apiToken);
            userDataEntity.setDebug(DeviceSession.debugFlag);
            userDataEntity.setAppid("YOUR_APP_ID");
            userDataEntity.setAppkey("YOUR_APP_KEY");
            userDataEntity.setMemberId(UserUtils.getMemberId() + "");
            userDataEntity.setMemberName(UserUtils.getMemberName());
            userDataEntity.setNickName(UserUtils.getNickName());
            userDataEntity.setDevice_code(DeviceSession.deviceCode);
            userDataEntity.setPackage_type("2");
            String json = new Gson().toJson(userDataEntity);
            return json;
        }

        /**
         * The method is compared with "post" ignoring case. A POST body is parsed into a map and
         * signed with signUrlWithToken; any other method signs the raw body through
         * signUrlFromJson. Both use the current API uuid, and the token is returned synchronously
         * to the page.
         */
        @JavascriptInterface
        public String getValidateToken(final String url, final String body, final String method) {
            if (method.toLowerCase().equals("post")) { //POST 参数处理
                Map<String, Object> postMap = new HashMap<>();
                postMap.putAll(JsonUtils.parseJsonToMap(body));
                String token = ApiSigner.signUrlWithToken(url, postMap, DeviceSession.apiUuid);
                return token;
            } else {
                String token = ApiSigner.signUrlFromJson(url, body, DeviceSession.apiUuid);
                return token;
            }
        }

        @JavascriptInterface
        public void updateVersion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindUpdateService();
                }
            });
        }

        @JavascriptInterface
        public void setWindowSoftInputMode(int mode) {
            // The mode is sent as arg1. The handler treats 1 as adjust-resize plus hiding the
            // keyboard, and every other value as adjust-nothing.
            Message.obtain(handler, HANDLER_SET_INPUT_METHOD, mode, -1).sendToTarget();

        }

        @JavascriptInterface
        public void getPhoneOrigin() {
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the location permission ends up in the warned set, the page gets
                    // sendPhoneOrigin('',''). Once cleared, a location lookup answers with the
                    // coordinates, or with empty strings on error.
                    requestPermissionsWithCallback(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            new WarnPermissionStore() {
                                @Override
                                public void onWarnPermissionsAdded(List<String> addedWarnPermissions) {
                                    String js = String.format("javascript:sendPhoneOrigin('%s','%s')", "", "");
                                    mWebViewLifeContent.loadUrl(js);
                                }

                                @Override
                                public void onWarnPermissionsCleared() {
                                    locationHelper.getLocation(new LocationHelper.Callback() {
                                        @Override
                                        public void onError() {
                                            mWebViewLifeContent.loadUrl("javascript:sendPhoneOrigin('','')");
                                        }

                                        @Override
                                        public void onSuccess(@Nullable String latitude, @Nullable String longitude) {
                                            // A null coordinate is formatted as the text "null"
                                            // inside the quotes.
                                            String js = String.format("javascript:sendPhoneOrigin('%s','%s')", latitude, longitude);
                                            mWebViewLifeContent.loadUrl(js);
                                        }
                                    }, false);
                                }
                            });
                }
            });
        }

        /**
         * 图片展示
         *
         * @param currentUrl 当前的图片
         * @param index      图片索引下标
         * @param imgUrls    当前文章的所有图片的链接,用字符";"分割
         */
        @JavascriptInterface
        public void onImageClick(String currentUrl, int index, String imgUrls) {
            // The links arrive as one ';'-separated string: "a;b;c" with index 1 opens the gallery
            // on "b".
            String[] images = imgUrls.split(";");
            Intent intent = new Intent(LifeItemActivity.this, NewsDetailGalleryActivity.class);
            intent.putExtra("image_array", images);
            intent.putExtra("index", index);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        /**
         * A guest is sent to login with the phone as the extra. Tag "LifeItemActivity_js_getcode"
         * makes onLoginEvent run verifyCode with that phone afterwards. This activity is the
         * presenter's WelcomeView, and its showMessage, showToast and showTip methods pass
         * outcomes back.
         */
        @JavascriptInterface
        public void getCode(String phone) {
            if (!UserUtils.isLoggedIn()) {
                SmsLoginActivity.Companion.startWithFromTag(LifeItemActivity.this, "LifeItemActivity_js_getcode", phone);
            } else {
                ((HomePresenter) presenter).verifyCode(phone);
            }
        }

        @JavascriptInterface
        public void notifyFollowState(long memberId, int state) {
            handler.post(() -> {
                FollowStateManager.INSTANCE.notify(memberId, state);
            });
        }

        @JavascriptInterface
        public void exit() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LifeItemActivity.this.finish();
                }
            });
        }

        /**
         * Unlike getItemUrl, the URL is used as given, with no baseUrl prefix.
         */
        @JavascriptInterface
        public void goUrl(String title, String url) {
            if (TextUtils.isEmpty(url)) return;
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LifeItemActivity.launchWithTitle(resumedActivity, title, url);
                }
            });
        }

        @JavascriptInterface
        public void getAlbum(int count, int maxSize, boolean isCut) {
            LifeItemActivity.this.maxPhotoMb = maxSize;
            LifeItemActivity.this.pickCount = count;
            // The limit is in megabytes, and a non-positive value means 20 MB. For example, 5
            // gives 5242880 bytes and 0 gives 20971520.
            long maxSizeBytes = maxSize <= 0 ? 20 * 1024 * 1024 : maxSize * 1024 * 1024;

            // Any count of 1 or less becomes a single-image pick.
            int pickCount = count <= 1 ? 1 : count;
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                pickImages(LifeItemActivity.this, pickCount, maxSizeBytes, isCut);
            });
        }

        @JavascriptInterface
        public void getCamera(int count, int maxSize, boolean isCut) {
            // A non-positive size becomes 20 MB and a non-positive count becomes 6.
            LifeItemActivity.this.maxPhotoMb = maxSize <= 0 ? 20 : maxSize;
            LifeItemActivity.this.pickCount = count <= 0 ? 6 : count;

            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                AtomicInteger grantedCount = new AtomicInteger();
                disposables.add(new PermissionRequester(LifeItemActivity.this)
                        .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(result -> {
                            // requestEach emits one result per permission, so the counter reaches
                            // 3 only when all three are granted. A denial whose rationale is no
                            // longer shown, meaning the user chose not to be asked again, gets a
                            // toast instead.
                            if (result.granted) {
                                grantedCount.getAndIncrement();
                                if (grantedCount.intValue() == 3) {
                                    if (isCut) {
                                        // With cropping, the system camera writes to "small.jpg";
                                        // result 146 then crops it under request 147. Without
                                        // cropping, the in-app camera returns a path under request
                                        // 1083.
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        File file = new File(FileUtils.getImageDir() + File.separator + "small.jpg");

                                        cameraUri = AndroidQUriUtil.INSTANCE.getInsertImagePathUri(LifeItemActivity.this, file, "small.jpg");
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                        startActivityForResult(intent, 146);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(LifeItemActivity.this, CameraActivity.class);
                                        intent.putExtra("BUTTON_STATE", 257);
                                        startActivityForResult(intent, 1083);
                                    }
                                }
                            } else if (!result.shouldShowRationale) {
                                AppUtils.showShortToast(getString(R.string.release_need_camera_and_audio_permission));
                            }
                        }));

            });
        }

        @JavascriptInterface
        public void life2Translate() {
            Intent intent = new Intent();
            intent.setClass(LifeItemActivity.this, TranslateActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void setWind() {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.
                        SOFT_INPUT_ADJUST_RESIZE);
            });
        }

        /**
         * Like setWind, but it also runs AppCacheCleaner.fixKeyboardLayout after the mode change.
         */
        @JavascriptInterface
        public void adjustKeyboardForWebView() {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.
                        SOFT_INPUT_ADJUST_RESIZE);
                AppCacheCleaner.fixKeyboardLayout(LifeItemActivity.this);
            });
        }

        @JavascriptInterface
        public void openReleaseActivity(int type) {
            ReleasePopup.getInstance().showForCategory(resumedActivity, type, rLVideoParent, 4099);
        }

        @JavascriptInterface
        public void startWechat(String url) {
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.shareToWeChat(resumedActivity, url);
                }
            });
        }

        @JavascriptInterface
        public void startFacebook(String url) {
            resumedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.shareToFacebook(resumedActivity, url);
                }
            });
        }

        /**
         * Only the first call creates the overlay; later calls do nothing. Of the geometry
         * arguments, only height is applied, converted from dp, and the width fills the parent.
         * The player's back button finishes the activity, and its share button calls the page's
         * lifeVedioShare().
         */
        @JavascriptInterface
        public void addViewJiaoZiVideoPlayer(int y,int height,int x,int width,String video_url,String toTab) {
            LifeItemActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null == videoPlayer) {
                        videoPlayer = new DynamicVideoJZVideoPlayer(LifeItemActivity.this);
                        videoPlayer.setUpVideo(video_url, "5", 0, "", horizontalScreen);
                        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(params);
                        playerParams.height = AppUtils.dp2px(height);
                        playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoPlayer.setLayoutParams(playerParams);
                        rLVideoParent.addView(videoPlayer);

                        videoPlayer.startVideo();
                        videoPlayer.setOnButtonClickListener(new DynamicVideoJZVideoPlayer.VideoButtonClickListener() {
                            @Override
                            public void onBack() {
                                finish();
                            }

                            @Override
                            public void onShare() {
                                String js = String.format("javascript:lifeVedioShare()");
                                mWebViewLifeContent.loadUrl(js);
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void jumpByParameter(String result) {
            // fastjson's getIntValue and getLongValue return 0 for missing keys, so absent fields
            // arrive as 0.
            JSONObject jsonObject = JSON.parseObject(result);
            int type = jsonObject.getIntValue("type");
            int nativeRedirect = jsonObject.getIntValue("nativeRedirect");
            String url = jsonObject.getString("url");
            int pageType = jsonObject.getIntValue("pageType");
            int newsType = jsonObject.getIntValue("newsType");
            long newsId = jsonObject.getLongValue("newsId");
            String title = jsonObject.getString("title");
            String description = jsonObject.getString("description");
            String thumb = jsonObject.getString("thumb");
            int dynamicType = jsonObject.getIntValue("dynamic_type");
            int source = jsonObject.getIntValue("source");
            int channelId = jsonObject.getIntValue("channel_id");
            // Stored on a static before navigation so the opened news screen can read it.
            NewsDetailBehaviour.lastSpecialId = jsonObject.getString("special_id");
            int orientation = jsonObject.getIntValue("orientation");
            LifeItemActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An orientation of 0 sets vertical mode before navigating. The title is
                    // passed for both title parameters.
                    FishGameActivity.Launcher.setVerticalMode(orientation == 0);
                    NavigationUtils.openNewsFull(LifeItemActivity.this, nativeRedirect, url, pageType, type, newsType, newsId, title, title, description, thumb, false, dynamicType, source, channelId, null);
                }
            });
        }

        @JavascriptInterface
        public int checkIsWeMediaUser() {
            return UserUtils.isWeMedia() ? 1 : 0;
        }

        /**
         * The payload is a JSON envelope. State 1010 means login is needed and stops here;
         * otherwise "result" holds the provider payload for payType 1, 2 or 3, and other types are
         * ignored. A parse failure reports a failure through payCallback(1,'') on the main thread.
         */
        @JavascriptInterface
        public void startPayment(int payType, String jsonString) {

            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonString);
                if (jsonObject.getInt("state") == 1010) {
                    SmsLoginActivity.Companion.start(LifeItemActivity.this);
                    return;
                }
                String json = jsonObject.getString("result");

                switch (payType) {
                    case 1:
                        startAliPay(json);
                        break;
                    case 2:
                        startWxPay(json);
                        break;
                    case 3:
                        startMPay(json);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.post(() -> invokePayCallback(1, ""));
            }
        }

        @JavascriptInterface
        public void pushToOnLineService() {
            if (UserUtils.isLoggedIn()) {
                Intent intent = new IntentBuilder(LifeItemActivity.this)
                        .setTargetClass(ChatActivity.class)
                        .setVisitorInfo(AccountDataCleaner.getVisitorInfo(LifeItemActivity.this))
                        .setServiceIMNumber(AccountDataCleaner.getServiceNumber())
                        .setShowUserNick(true)
                        .build();
                startActivity(intent);
            } else {
                startActivity(new Intent(LifeItemActivity.this, SmsLoginActivity.class));
            }
        }

        @JavascriptInterface
        public void showReadNewsDialog(int coins) {
            ReadNewsSuccessDialog dialog;
            // Prefers the tracker's top activity, so the dialog appears on whatever screen is in
            // front. It falls back to this activity.
            if (((ValvazaApplication) LifeItemActivity.this.getApplicationContext()).getActivityTracker() != null
                    && ((ValvazaApplication) LifeItemActivity.this.getApplicationContext()).getActivityTracker().getTopActivity() != null) {
                dialog = new ReadNewsSuccessDialog(((ValvazaApplication) LifeItemActivity.this.getApplicationContext())
                        .getActivityTracker().getTopActivity());
            } else {
                dialog = new ReadNewsSuccessDialog(LifeItemActivity.this);
            }
            dialog.setCoins(coins);
            dialog.showCentered();
        }

        @JavascriptInterface
        public void showVoiceDialog() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    voiceInputDialog.showDialog();
                }
            });
        }

        @JavascriptInterface
        public void saveBase64Image(String base64) {
            ImageSaver.saveImage(LifeItemActivity.this, base64);
        }

        @JavascriptInterface
        public void onEvent(final String eventId, final String label) {
            Log.v("onEvent", String.format("event_id = %s,label= %s", eventId, label));
            LifeLabelBehaviour lifeLabelBehaviour = new LifeLabelBehaviour();
            lifeLabelBehaviour.postLifeLabelBehaviour(LifeItemActivity.this, eventId, label);

        }

        @JavascriptInterface
        public void openAd(final int type, final int isNative, final String url, final int pageType, final int newsType,
                           final long newsId, final String title, final String description, final String indexUrl) {
            if (type != 3) {  // 3 为外链，不处理
                NavigationUtils.openNews(LifeItemActivity.this, isNative, url, pageType, type, newsType, newsId, title, title, description, indexUrl, false);
            }
        }

        @JavascriptInterface
        public void setLastPageGoBackHandleAfterH5Handle(boolean isHandle, String callbackName) {
            // Posted so both fields are written on the main thread, where the back handlers read
            // them.
            handler.post(() -> {
                lastPageHandled = isHandle;
                lastPageCallbackName = callbackName;
            });
        }

        @JavascriptInterface
        public void jumpMaps(final double longitude, final double latitude, final String name) {
            // Map types 2, 4 and 1 each build their own app-specific URI; any other choice does
            // nothing. The geo query puts latitude first: 22.2 and 113.5 give
            // "geo:0,0?q=22.2,113.5".
            if (LifeMapDialog.isMapInstalled(LifeItemActivity.this)) {
                LifeMapDialog mapDialog = new LifeMapDialog(LifeItemActivity.this);
                mapDialog.setListener(new LifeMapDialog.OnMapSelectedListener() {
                    @Override
                    public void onMapSelected(int mapType) {
                        switch (mapType) {
                            case 2://百度地图

                                Intent baiduIntent = new Intent();
                                baiduIntent.setData(Uri.parse("baidumap://map/marker?location=" + latitude + "," + longitude + "&title=" + name));
                                startActivity(baiduIntent);
                                break;
                            case 4://谷歌地图
                                Uri uri = Uri.parse("geo:0,0?q=" + latitude + "," + longitude);
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
                                mapIntent.setPackage("com.google.android.apps.maps");
                                startActivity(mapIntent);
                                break;
                            case 1://高德地图
                                Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://viewMap?sourceApplication=DemoApp&poiname=" + name + "&lat=" + latitude + "&lon=" + longitude + "&dev=0"));
                                startActivity(localIntent);
                                break;
                        }
                    }
                });
                mapDialog.showDialog();
            } else {
                AppUtils.showToastResource(R.string.not_install_local_map);
            }

        }
    }

    private boolean isSpecialUrl() {
        // True only for a non-empty launch URL containing that marker. goTaskCenter finishes the
        // screen in that case.
        return lifeItemUrl != null && !lifeItemUrl.equals("") && lifeItemUrl.contains("======");
    }

    /**
     * The tag "LifeItemActivity" has no branch in onLoginEvent, so returning from this login
     * triggers no page callback.
     */
    private void startSmsLogin() {
        Intent intent = new Intent(this, SmsLoginActivity.class);
        intent.putExtra("key_from_tag", "LifeItemActivity");
        startActivity(intent);
    }

    /**
     * Clears account data, user info, read-coin limits and follow states, then signs out of QQ if
     * that was the login. It notifies listeners through LiveDataBus, a preference flag and
     * EventBus, opens login with clear-top and finishes this screen.
     */
    private void logout() {
        AccountDataCleaner.clear();
        UserUtils.clearUserInfo();
        NewsReadCoinsTask.Companion.initLimits();
        FollowStateManager.INSTANCE.clear();
        if (SpUtils.getBoolean(resumedActivity, "is_qq_login", false)) {
            SpUtils.putBoolean(resumedActivity, "is_qq_login", false);
            QQLoginUtil.logout(resumedActivity);
        }
        LiveDataBus.post("log_out", Boolean.TRUE);
        LiveDataBus.post("refresh_follow_channel", Boolean.TRUE);
        SpUtils.putBoolean(resumedActivity, "need_update_channel", true);
        EventBus.getDefault().post(new LogoutEvent());
        SmsLoginActivity.Companion.startClearTop(resumedActivity);
        finish();
    }


    private class LifeWebViewClient extends WebViewClient {

        /**
         * While the WebView has back history, every resource load calls f.j with false. Exceptions
         * are logged instead of reaching WebView.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            try {
                super.onLoadResource(view, url);
                if (mWebViewLifeContent != null && mWebViewLifeContent.canGoBack()) {
                    f.j(LifeItemActivity.this, false, 1);
                }
            } catch (Exception ex) {
                KLog.e(ex);
            }

            Log.d("onLoadResource", "onLoadResource");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clearing failedUrl here keeps an error from an earlier page from marking this one as
            // failed.
            super.onPageStarted(view, url, favicon);
            failedUrl = "";
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Older error callback. It records the failing URL for onPageFinished to compare.
            failedUrl = failingUrl;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only an error on the page URL itself shows the retry view. The request-based
            // onReceivedError also fires for sub-resources, whose URLs do not match here.
            // Otherwise a tag other than 2 starts the 15 s timeout: if the page never calls
            // hideLodingView, the retry view appears after that.
            if (url.equals(failedUrl)) {
                stateView.showRetry();
                stateView.setTag(1);
                stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetryClick() {
                        if (mWebViewLifeContent != null) {
                            mWebViewLifeContent.reload();
                        }
                    }
                });
            } else {
                int tag = (stateView.getTag() != null ? (int) stateView.getTag() : 0);
                if (tag != 2) {
                    timeoutHandler.sendEmptyMessageDelayed(1, 15000);
                }

                refreshState();
            }
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // URLs containing "google" always go to the network. Others are served from
            // AppCacheCleaner's cache when it has a response, and the String overload below
            // applies the same rule.
            String url = request.getUrl().toString();
            if (!url.contains("google")) {
                WebResourceResponse cachedResponse = AppCacheCleaner.getCachedResponse(LifeItemActivity.this, url);
                if (cachedResponse != null) {
                    return cachedResponse;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-web schemes are handed to the system as ACTION_VIEW, and a missing handler is
            // only logged. Web URLs load in place when isTrustedPageUrl accepts their host and
            // otherwise open externally. Because this always returns true, an http(s) URL
            // containing "google" is neither loaded nor opened.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (Exception ex) {
                    //并没有安装相应的应用处理该Intent
                    Log.i("LifeItemActivity", "shouldOverrideUrlLoading Exception:" + ex);
                }
            } else if (!url.contains("google")) {
                if (isTrustedPageUrl(url)) view.loadUrl(url);
                else NavigationUtils.viewWebLink(LifeItemActivity.this, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri failedUri = request.getUrl();
                // Records the failing request URL, which may be a sub-resource, so onPageFinished
                // matches it only for the main page.
                failedUrl = failedUri.toString();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (!url.contains("google")) {
                WebResourceResponse cachedResponse = AppCacheCleaner.getCachedResponse(LifeItemActivity.this, url);
                if (cachedResponse != null) {
                    return cachedResponse;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }
    }


    /**
     * 使用弱引用持有 Activity，避免 Handler 导致的内存泄露
     */
    protected static class WeakActivityHandler extends Handler {
        public static final String KEY_DELETE_COMMENT = "delete_comment_key";

        private WeakReference<LifeItemActivity> activityRef;

        public WeakActivityHandler(LifeItemActivity activity) {
            this.activityRef = new WeakReference<LifeItemActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LifeItemActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case HANDLER_INPUT_COMMENT_KEY:
                    activity.handleBackPress();
                    break;
                case HANDLER_DELETE_COMMENT_KEY:
                    msg.getData().getString(KEY_DELETE_COMMENT);
                    // The page itself decides which comment is deleted; no argument is passed.
                    activity.mWebViewLifeContent.loadUrl("javascript:sendeleteFun()");
                    break;
                case HANDLER_GO_BACK_KEY:
                    if (activity.mWebViewLifeContent != null) {
                        // A saved news-comment draft is restored (true) when the current URL
                        // matches the stored news URL and the stored text is non-empty. A
                        // comment-reply draft is restored in the same way (false). Otherwise the
                        // message is re-sent as HANDLER_INPUT_COMMENT_KEY, which runs
                        // handleBackPress.
                        if (activity.mWebViewLifeContent.getUrl().equals(SpUtils.getString(activity, "lastLifeCommentNewsUrl")) && !TextUtils.isEmpty(SpUtils.getString(activity, "lastLifeCommentNewsContent"))) {
                            ActivityBackHelper.resumeCommentDraft(activity, activity.mWebViewLifeContent, true);
                        } else if (activity.mWebViewLifeContent.getUrl().equals(SpUtils.getString(activity, "lastLifeCommentUrl")) && !TextUtils.isEmpty(SpUtils.getString(activity, "lastLifeCommentContent"))) {
                            ActivityBackHelper.resumeCommentDraft(activity, activity.mWebViewLifeContent, false);
                        } else {
                            sendEmptyMessage(HANDLER_INPUT_COMMENT_KEY);
                        }
                    }

                    break;
                case HANDLER_HIDE_LOADING_VIEW:
                    activity.showContentState();
                    break;
                case HANDLER_ALI_PAY_TASK_RESULT:
                    // Maps the Alipay status to a page callback: "9000" gives payCallback(0,''),
                    // "6001" gives payCallback(-1,''), and "4000" or any other status, such as
                    // "8000", gives payCallback(1, result).
                    AliPayResult result = new AliPayResult((Map<String, String>) msg.obj);
                    String resultMessage = result.getResult();
                    //  9000 支付成功
                    String resultStatus = result.getResultStatus();
                    int state = -1;
                    switch (resultStatus) {
                        case "9000":
                            state = 0;
                            break;
                        case "6001":
                            //支付取消
                            state = 2;
                            break;
                        case "4000":
                            state = 1;
                            break;
                    }
                    switch (state) {
                        case 0:
                            activity.invokePayCallback(0, "");
                            break;
                        case 2:
                            //pay cancel
                            activity.invokePayCallback(-1, "");
                            break;
                        default:
                            activity.invokePayCallback(1, resultMessage);
                            break;
                    }

                    break;
                case HANDLER_SET_INPUT_METHOD:
                    // arg1 is the page's mode: 1 switches to adjust-resize and hides the keyboard,
                    // and anything else switches to adjust-nothing.
                    if (msg.arg1 == 1) {
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                                SOFT_INPUT_ADJUST_RESIZE);
                        KeyboardUtils.hideKeyboard(activity);
                    } else {
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                                SOFT_INPUT_ADJUST_NOTHING);
                    }

                    break;
                case SET_LIFE_COMMENT_CALLBACK:
                    activity.finishWithResult();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * RESULT_OK lets a caller that used launchForResult know the verification flow finished.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    private void forwardNews(long originalId, String shareImageUrl, String title, int newsTypeCode, String authorName, String description, int originalNewsType, String name, List<String> forwardName) {
        // Code 5 uses the dynamic-news form, which also carries description and originalNewsType.
        // Other codes use the plain news form without them.
        if (newsTypeCode == 5) { //转发转发的新闻或评论
            ForwardActivity.startWithDynamicNews(LifeItemActivity.this, originalId, shareImageUrl, title, newsTypeCode, authorName, description, originalNewsType, name, forwardName);
        } else {
            ForwardActivity.startForNews(LifeItemActivity.this, originalId, shareImageUrl, title, newsTypeCode, authorName, name, forwardName);
        }
    }

    /**
     * Sticky, so a login posted before onStart re-registers is still delivered. Each known fromTag
     * resumes the action that sent the user to login; an empty or unknown tag does nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {

        if (event.getFromTag() == null || event.getFromTag().equals("")) {
            return;
        } else if (event.getFromTag().equals("LifeItemActivity_to_comment")) {
            if (event.getComment().getCommentType() > 0) {
                if (event.getComment().getCommentType() == 1) {
                    // The draft text is escaped by escapeContent before being placed in the quoted
                    // JS call.
                    String js = String.format("javascript:inpCommentFun('%s','%s')", ActivityBackHelper.escapeContent(event.getComment().getCommentContent()), event.getComment().getId());
                    mWebViewLifeContent.loadUrl(js);
                }
                if (event.getComment().getCommentType() == 2) {
                    String js = String.format("javascript:inpReplyFun('%s','%s')", ActivityBackHelper.escapeContent(event.getComment().getCommentContent()), event.getComment().getId());
                    mWebViewLifeContent.loadUrl(js);
                }
            }
        } else if (event.getFromTag().equals("LifeItemActivity_to_transmit")) {
            mWebViewLifeContent.loadUrl("javascript:sendForward()");
        } else if (event.getFromTag().equals("LifeItemActivity_js_callback")) {
            // The extra is a page function name: extra "afterLogin" runs
            // "javascript:afterLogin()".
            String js = String.format("javascript:%s()", event.getExtra());
            mWebViewLifeContent.loadUrl(js);
        } else if (event.getFromTag().equals("LifeItemActivity_js_getcode")) {
            ((HomePresenter) presenter).verifyCode(event.getExtra());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBingDingEvent(BindPhoneEvent event) {
        if (mWebViewLifeContent != null) {
            if (event.isSuccess()) {
                // The event's callback text is run as-is after "javascript:", so it must already
                // be a complete expression.
                mWebViewLifeContent.loadUrl("javascript:" + event.getCallback());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        mWebViewLifeContent.onPause();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Order: a full-screen video consumes the press first. Next, the recharge page leaves at once.
     * On the verification and cancellation pages, the page's own return callback runs and the
     * screen stays. Otherwise the WebView history, then the registered last-page callback, then
     * navigating up are tried. A null URL navigates up.
     */
    private void handleBackPress() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (isRechargePage) {
            NavigationUtils.navigateUp(this);
        } else {
            if (mWebViewLifeContent != null && mWebViewLifeContent.getUrl() != null) {
                if (!mWebViewLifeContent.getUrl().contains("graphicVerification")
                        && !mWebViewLifeContent.getUrl().contains("applyForCancellation")) {
                    if (mWebViewLifeContent.canGoBack()) {
                        mWebViewLifeContent.goBack();
                    } else if (lastPageHandled) {
                        mWebViewLifeContent.loadUrl("javascript:" + lastPageCallbackName + "()");
                    } else {
                        NavigationUtils.navigateUp(this);
                    }
                } else {
                    if (mWebViewLifeContent.getUrl().contains("graphicVerification")) {
                        mWebViewLifeContent.loadUrl("javascript:verificationPageReturnCallback()");
                    }
                    if (mWebViewLifeContent.getUrl().contains("applyForCancellation")) {
                        mWebViewLifeContent.loadUrl("javascript:applyForCancellationReturnCallback()");
                    }
                }
            } else {
                NavigationUtils.navigateUp(this);
            }
        }
    }


    private void setupWebView() {
        mWebViewLifeContent.getSettings().setJavaScriptEnabled(true);
        mWebViewLifeContent.getSettings().setUseWideViewPort(true);
        mWebViewLifeContent.getSettings().setLoadWithOverviewMode(true);

        mWebViewLifeContent.getSettings().setDefaultTextEncodingName("UTF-8");

        // Remote WebView debugging is on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebViewLifeContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebViewLifeContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The search page switches to cache-first loading when there is no connection; every other
        // page uses the default cache mode.
        if (getIntent().getStringExtra(KEY_LIFE_ITEM_URL).equals(LifeNavigator.getBaseUrl() + "/search")) {
            if (NetworkUtils.isConnected(this)) { // 有网络
                mWebViewLifeContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else { // 无网络状态下缓存
                mWebViewLifeContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }

        mWebViewLifeContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebViewLifeContent.getSettings().setDomStorageEnabled(true);

        mWebViewLifeContent.getSettings().setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebViewLifeContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The page reaches every JsBridge method under this global name.
        mWebViewLifeContent.addJavascriptInterface(new JsBridge(), "LifeDetailInterface");

        mWebViewLifeContent.setWebViewClient(new LifeWebViewClient());
        mWebViewLifeContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On back key down, a matching saved draft or the verification or cancellation
                // page consumes the key, then WebView history does. Returning false lets the
                // activity's onBackPressed run handleBackPress. At the end of history the video
                // overlay is made visible first.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (null != mWebViewLifeContent.getUrl()) {
                        if (mWebViewLifeContent.getUrl().equals(SpUtils.getString(v.getContext(), "lastLifeCommentNewsUrl")) && !TextUtils.isEmpty(SpUtils.getString(v.getContext(), "lastLifeCommentNewsContent"))) {
                            ActivityBackHelper.resumeCommentDraft(LifeItemActivity.this, mWebViewLifeContent, true);
                            return true;
                        } else if (mWebViewLifeContent.getUrl().equals(SpUtils.getString(v.getContext(), "lastLifeCommentUrl")) && !TextUtils.isEmpty(SpUtils.getString(v.getContext(), "lastLifeCommentContent"))) {
                            ActivityBackHelper.resumeCommentDraft(LifeItemActivity.this, mWebViewLifeContent, false);
                            return true;
                        } else if(mWebViewLifeContent.getUrl().contains("graphicVerification")){
                            mWebViewLifeContent.loadUrl("javascript:verificationPageReturnCallback()");
                            return true;
                        } else if(mWebViewLifeContent.getUrl().contains("applyForCancellation")){
                            mWebViewLifeContent.loadUrl("javascript:applyForCancellationReturnCallback()");
                            return true;
                        }
                    }
                    if (mWebViewLifeContent.canGoBack()) {
                        mWebViewLifeContent.goBack();
                        return true;
                    } else {
                        if (videoPlayer != null) {
                            videoPlayer.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });
        mWebViewLifeContent.setWebChromeClient(new WebChromeClient() {
            // android version >= 5.0

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {

                // Returning true means this activity owns the callback. onActivityResult must
                // answer it through handleFileChooserResult, even with null on cancel.
                uploadMessageAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                LifeItemActivity.this.startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        FILECHOOSER_RESULTCODE);

                return true;
            }
        });
    }

    public void injectSelectedImages(String[] images) {
        // Paths are joined with commas: ["a","b"] becomes openFileChooser('a,b').
        StringBuffer imagePath = new StringBuffer();

        for (int i = 0; i < images.length; i++) {
            imagePath.append(images[i]);

            if (i != images.length - 1) {
                imagePath.append(",");
            }
        }

        imagePath.toString();

        mWebViewLifeContent.loadUrl(String.format("javascript:openFileChooser('%s')", imagePath.toString()));
    }

    private void startAliPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map goes
        // through the handler so the page callback runs on the main thread.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AliPayEntity aliPayEntity =
                        JsonUtils.parseEntity(orderInfo, AliPayEntity.class);
                PayTask alipay = new PayTask(LifeItemActivity.this);
                Map<String, String> result = alipay.payV2(aliPayEntity.getOrderInfo(), true);

                Message msg = new Message();
                msg.what = HANDLER_ALI_PAY_TASK_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }

    private void startMPay(String jsonInfo) {
        MPayEntity mPayEntity =
                JsonUtils.parseEntity(jsonInfo, MPayEntity.class);

        MPayRequest request = new MPayRequest();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderAmt", mPayEntity.getOrderAmt());
        map.put("mercId", mPayEntity.getMercId());
        map.put("mercKey", mPayEntity.getMercKey());
        map.put("goodsDetail", mPayEntity.getGoodsDetail());
        map.put("outOrderNo", mPayEntity.getOutOrderNo());
        map.put("remark", mPayEntity.getRemark());
        map.put("notifyUrl", mPayEntity.getNotifyUrl());
        map.put("payType", mPayEntity.getPayType());
        request.setParameter(map);
        // Any msgCode containing "0000" counts as success; anything else reports msgInfo as the
        // failure text. The task is released after each response.
        request.setListener(new IMpayListener() {
            @Override
            public void onMpayResponse(MpayResponse response) {
                if (response.getMsgCode().contains("0000")) {
                    invokePayCallback(0, "");
                } else {
                    invokePayCallback(1, response.getMsgInfo());
                }
                mpayTask.release();
            }
        });
        mpayTask.pay(request);
    }

    private void startWxPay(String json) {
        final WxPayEntity wxPayEntity =
                JsonUtils.parseEntity(json, WxPayEntity.class);
        // Only sends the request from a background thread. The outcome arrives later as a
        // PayResultEvent, which onWxPayResponseEvent passes to the page.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        Runnable wxRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = wxPayEntity.getPartnerid();
                request.prepayId = wxPayEntity.getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = wxPayEntity.getNonceStr();
                request.timeStamp = wxPayEntity.getTimeStamp();
                request.sign = wxPayEntity.getSign();
                msgApi.sendReq(request);
            }
        };
        new Thread(wxRunnable).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebViewLifeContent != null) {
            mWebViewLifeContent.requestLayout();
            mWebViewLifeContent.onResume();
            // When the user returns to the my-money page, its refresh() is called so balances
            // changed elsewhere show up.
            if (!firstResume) {        //第二次出现，刷新当前页面
                if (lifeItemUrl.contains("/integral/money/myMoney")) {
                    mWebViewLifeContent.loadUrl("javascript:refresh()");
                }
            }
        }
        firstResume = false;
        // Clears progress indicators that share and more actions leave open while another app
        // handles them.
        if (shareDialog != null) {
            shareDialog.dismissProgress();
        }

        if (moreDialog != null) {
            moreDialog.hideProgressDialog();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart but unregistered only in releaseResources, so events still arrive
        // while the screen is stopped in the background.
        registerEventBus(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (videoPlayer != null) {
                // Pauses the overlay only if it is the current player, and ignores player errors.
                if (videoPlayer.isCurrentPlay()) {
                    JZVideoPlayer.goOnPlayOnPause();
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void releaseResources() {
        // Teardown order: subscriptions and the bus, the video overlay, the update-service
        // binding, draft saving, WebView cleanup, the MPay task, the timeout, location, then the
        // temporary camera and crop files. File deletion errors are ignored.
        disposables.clear();
        unregisterEventBus(this);
        try {
            if (videoPlayer != null) {
                JZVideoPlayer.releaseAllVideos();
                mWebViewLifeContent.removeView(videoPlayer);
                videoPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }

        if (mWebViewLifeContent != null) {
            if (!TextUtils.isEmpty(mWebViewLifeContent.getUrl())) {
                // Saves the news draft and the reply draft independently when the current page
                // matches each stored URL and its text is non-empty.
                if (mWebViewLifeContent.getUrl().equals(SpUtils.getString(this, "lastLifeCommentNewsUrl")) && !TextUtils.isEmpty(SpUtils.getString(this, "lastLifeCommentNewsContent"))) {
                    ActivityBackHelper.keepCommentDraft(this, true);
                }
                if (mWebViewLifeContent.getUrl().equals(SpUtils.getString(this, "lastLifeCommentUrl")) && !TextUtils.isEmpty(SpUtils.getString(this, "lastLifeCommentContent"))) {
                    ActivityBackHelper.keepCommentDraft(this, false);
                }
            }
        }

        if (mWebViewLifeContent != null) {
            AppCacheCleaner.clearWebView(mWebViewLifeContent);
        }

        if (mpayTask != null) {
            mpayTask.release();
            mpayTask = null;
        }

        timeoutHandler.removeCallbacksAndMessages(null);
        locationHelper.destroy();

        try {
            if(cameraUri!=null){
                String cameraPath = AndroidQUriUtil.INSTANCE.getRealPathFromUri(this, cameraUri, false);
                FileUtils.deleteFile(cameraPath);
            }
            if(cropOutputUri!=null){
                String cropPath = AndroidQUriUtil.INSTANCE.getRealPathFromUri(this, cropOutputUri, false);
                FileUtils.deleteFile(cropPath);
            }
        }catch (Exception e){

        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the theme before super. Portrait shows the fake status bar, and landscape,
        // undefined and 8 hide it.
        FontInitializer.applyActivityTheme(this);
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mFakeStatusBar.setVisibility(View.VISIBLE);

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_UNDEFINED:
            case 8:
                mFakeStatusBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Both comment codes expect a Serializable "lifeComment" extra and pass its text, escaped,
        // and its id to the page's inpCommentFun or inpReplyFun.
        if (requestCode == LifeItemActivity.RETURN_LIFE_COMMENT_CODE && resultCode == RESULT_OK) {
            LifeComment lifeComment = (LifeComment) intent.getSerializableExtra("lifeComment");

            String js = String.format("javascript:inpCommentFun('%s','%s')", ActivityBackHelper.escapeContent(lifeComment.getCommentContent()), lifeComment.getCommentId());
            mWebViewLifeContent.loadUrl(js);
        }

        if (requestCode == LifeItemActivity.RETURN_LIFE_COMMENT_REPLY_CODE && resultCode == RESULT_OK) {
            LifeComment lifeComment = (LifeComment) intent.getSerializableExtra("lifeComment");

            String js = String.format("javascript:inpReplyFun('%s','%s')", ActivityBackHelper.escapeContent(lifeComment.getCommentContent()), lifeComment.getCommentId());
            mWebViewLifeContent.loadUrl(js);
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Returns early when no chooser callback is pending. The single Uri is null when the
            // result was cancelled or carries no intent.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (uploadMessageAboveL != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

        if ((requestCode == 1083)) {
            // Result 101 carries the captured path, which is accepted only within maxPhotoMb; with
            // 5, files up to 5242880 bytes pass. Result 103 shows the permission toast.
            if (resultCode == 101) {    // 调用相机拍照
                String path = intent.getStringExtra("path");
                File file = new File(path);

                if (FileUtils.getFileSize(file) <= maxPhotoMb * 1024 * 1024) {
                    injectSelectedImages(new String[]{FileUtils.toFilePath(path)});
                } else {
                    AppUtils.showToastResource(R.string.bmb_photo_too_large);
                }
            } else if (resultCode == 103) {
                Toast.makeText(this, AppUtils.getString(R.string.need_your_permission), Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == 145){
            // Cropped gallery image: it is decoded, saved under a timestamp name, compressed, then
            // injected. The compression subscription is tracked for teardown.
            if (cropOutputUri != null) {
                try {
                    Bitmap bitmap = decodeCropOutput();
                    String path = ImageCompressUtils.saveBitmap(bitmap, FileUtils.getImageDir(), String.valueOf(System.currentTimeMillis()));

                    Disposable compression = ImageCompressUtils.compressSingle(this, path, new ImageCompressUtils.CompressCallback() {
                        @Override
                        public void onSuccess(List<String> paths) {
                            String[] filePaths = new String[paths.size()];
                            for (int i = 0; i < paths.size(); i++) {
                                String path = paths.get(i);
                                filePaths[i] = FileUtils.toFilePath(path);
                            }
                            injectSelectedImages(filePaths);
                        }

                        @Override
                        public void onError() {
                        }
                    });

                    if (compression != null) {
                        disposables.add(compression);
                    }

                }  catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }else if(requestCode ==  146){ //拍照完成后调用系统裁剪
            // The camera capture succeeded, so the same Uri goes to the system cropper under 147.
            if (resultCode == RESULT_OK) {
                cropImage(cameraUri, 147);
            } else if (resultCode == 103) {
                Toast.makeText(this, AppUtils.getString(R.string.need_your_permission), Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 147) {
            // Cropped camera image: it is decoded and saved, then size-checked against maxPhotoMb
            // and injected without compression.
            if (cropOutputUri != null) {
                try {
                    Bitmap bitmap = decodeCropOutput();
                    String path = ImageCompressUtils.saveBitmap(bitmap, FileUtils.getImageDir(), String.valueOf(System.currentTimeMillis()));
                    File file = new File(path);
                    if (FileUtils.getFileSize(file) <= maxPhotoMb * 1024 * 1024) {
                        injectSelectedImages(new String[]{FileUtils.toFilePath(path)});
                    } else {
                        AppUtils.showToastResource(R.string.bmb_photo_too_large);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Multiple selections come from ClipData and a single one from the data string. A non-OK
     * result sends null. The callback is always cleared afterwards so the next chooser can open.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * The first call binds the update service, and the check starts in onServiceConnected. Later
     * calls only restart the check once the service is connected.
     */
    private void bindUpdateService() {
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    updateService = ((UpdateService.LocalBinder) iBinder).getService();
                    updateService.setUpdateListener(new UpdateService.UpdateListener() {
                        @Override
                        public void onNewVersion(final VersionBean versionBean) {
                            // A new dialog is built only when none is showing. When isIs_enable is
                            // true the dialog cannot be dismissed, and confirm leaves it open.
                            if (versionUpdateDialog == null || !versionUpdateDialog.isShowing()) {
                                versionUpdateDialog = new VersionUpdateDialog(LifeItemActivity.this);
                                versionUpdateDialog.setContent(versionBean.getDescription());
                                if (versionBean.isIs_enable()) {
                                    versionUpdateDialog.disableDismiss();
                                }
                                versionUpdateDialog.setUpdateListener(new VersionUpdateDialog.VersionUpdateListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Google Play builds open the store listing, with a toast
                                        // if no store app exists. Other builds ask for storage
                                        // permission and then download through the service.
                                        if (DeviceUtils.isGooglePlayChannel(resumedActivity)) {
                                            try {
                                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setPackage("com.android.vending");
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                AppUtils.showShortToast(AppUtils.getString(R.string.no_app_market));
                                            }
                                            if (!versionBean.isIs_enable()) {
                                                versionUpdateDialog.dismiss();
                                            }
                                        } else {
                                            requestPermissionsWithCallback(
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    new WarnPermissionStore() {
                                                        @Override
                                                        public void onWarnPermissionsAdded(List<String> addedWarnPermissions) {
                                                            AppUtils.showShortToast(getString(R.string.update_need_permission));
                                                        }

                                                        @Override
                                                        public void onWarnPermissionsCleared() {
                                                            if (!versionBean.isIs_enable()) {
                                                                versionUpdateDialog.dismiss();
                                                            }
                                                            updateService.downloadUpdate(versionBean);
                                                        }
                                                    });
                                        }
                                    }

                                    @Override
                                    public void onClose() {

                                    }
                                });
                                versionUpdateDialog.show();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(final String msg) {
                            AppUtils.showShortToast(msg);
                        }
                    });

                    // 开始检查更新
                    updateService.startCheck();
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    updateService = null;
                }
            };
            bindService(new Intent(this, UpdateService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            if (updateService != null) {
                updateService.startCheck();
            }
        }
    }

    /**
     * After both storage permissions are granted, it opens the gallery with the count and size
     * limits and 4 columns. Each picked path is collected. On the item flagged "is_last_choose",
     * cropping crops only the first path (145); otherwise all paths are compressed together.
     */
    private void pickImages(Activity activity, int maxCount, long maxSizeBytes, boolean isCut) {
        AtomicInteger grantedCount = new AtomicInteger();
        disposables.add(new PermissionRequester(this)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        grantedCount.getAndIncrement();
                        if (grantedCount.intValue() == 2) {
                            List<String> paths = new ArrayList<>();
                            GalleryService galleryService = PickerServiceFactory.create(GalleryService.class);
                            GalleryConfigBuilder builder = new GalleryConfigBuilder(MimeTypes.INSTANCE.ofImage(), false);
                            builder.maxSelectable(maxCount);
                            builder.countable(true);
                            GalleryConfigBuilder filteredBuilder = builder.addFilter(new SizeFilter(maxSizeBytes, R.string.out_of_max_size_toast));
                            filteredBuilder.spanCount(4);
                            filteredBuilder.theme(R.style.Zhihu_Normal);
                            disposables.add(galleryService.pick(activity, filteredBuilder.build()).subscribe(result -> {
                                String path = AndroidQUriUtil.INSTANCE.getRealPathFromUri(activity, result.getUri(), true);
                                paths.add(path);
                                // 最后一张选择完成后再处理
                                if (result.getBooleanExtra("is_last_choose", false)) {
                                    if (isCut) {
                                        cropImage(Uri.fromFile(new File(paths.get(0))), 145);
                                    } else {
                                        disposables.add(ImageCompressUtils.compressList(this, paths, new ImagesCompressedCallback(this)));
                                    }
                                }
                            }));
                        }
                    } else if (!permission.shouldShowRationale) {
                        AppUtils.showShortToast(getString(R.string.picker_need_photo_permission));
                    }
                }));
    }

    protected void cropImage(Uri uri, int requestCode) {

        if (null == uri) {
            Log.i("tag", "The uri is not exist.");
        }
        // Requests a 1:1 crop at 200 by 200 into "small.jpg". This is the same file name the
        // camera capture uses, and cropOutputUri is replaced on each call.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        File file = new File(FileUtils.getImageDir() + File.separator + "small" + ".jpg");
        cropOutputUri = AndroidQUriUtil.INSTANCE.getInsertImagePathUri(this, file, "small" + ".jpg");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showWelcome(BaseBean<WelcomeBean> object) {
        // The open-news flag is saved first. A missing response falls back to onWelcomeFinished,
        // which still loads the page without credentials.
        if (object != null) {
            if (object.getResult() != null) {
                DeviceUtils.setOpenNews(LifeItemActivity.this, object.getResult().isIs_open_news());
            }
        }
        if (object == null || object.getResult() == null) {
            onWelcomeFinished();
            return;
        }

        AnalyticsUtils.missionActive = object.getResult().isMission_actived();

        String uuid = object.getResult().getUuid();
        String token = object.getResult().getToken();
        // Credentials are saved before the page loads, and the URL is rebuilt from the query
        // fields without member parameters.
        DeviceSession.saveCredentials(LifeItemActivity.this, uuid, token);

        String lastUrl = lifeItemUrl + langQuery + paramQuery + nightQuery + networkQuery + remindQuery + netRemindQuery + imgTypeQuery + fontSizeQuery + (toComment ? "&toComment=yes" : "");

        mWebViewLifeContent.loadUrl(lastUrl);
    }

    @Override
    public void onWelcomeFinished() {
        String lastUrl = lifeItemUrl + langQuery + paramQuery + nightQuery  + networkQuery + remindQuery + netRemindQuery + imgTypeQuery + fontSizeQuery + (toComment ? "&toComment=yes" : "");
        mWebViewLifeContent.loadUrl(lastUrl);
    }

    @Override
    public void showMessage(String message) {
        // Hands the code result to the page's setCode after escaping.
        String js = String.format("javascript:setCode('%s')", escapeJs(message));
        mWebViewLifeContent.loadUrl(js);
    }

    @Override
    public void showTip(String message) {
        // Restarts login with the message as the extra. onLoginEvent's js_getcode branch then
        // passes it to verifyCode again.
        SmsLoginActivity.Companion.startWithFromTag(this, "LifeItemActivity_js_getcode", message);
    }

    @Override
    public void showToast(String message) {
        String js = String.format("javascript:setCodeError('%s')", message);
        mWebViewLifeContent.loadUrl(js);
    }

    @Override
    public void showLoadError(String errorMessage) {
        // An empty message shows nothing.
        if (!errorMessage.equals("")) {
            AppUtils.showShortToast(errorMessage);
        }
    }

    @Override
    public void showShortVideo(ShortVideo video, String tag) {
        // Answer to goForwardedPage's loadVideoDetail. It opens a single video with comments
        // hidden, and a null video does nothing.
        if (video != null) {
            Intent intent = new Intent();
            intent.setClass(this, MyShortVideoDetailActivity.class);
            intent.putExtra("is_single_video", true);
            intent.putExtra("short_video_object", video.toJson());
            intent.putExtra("show_comment", false);
            startActivity(intent);
        }
    }

    /**
     * Result codes for the comment and reply screens, checked in onActivityResult.
     */
    private static final int RETURN_LIFE_COMMENT_CODE = 100;
    private static final int RETURN_LIFE_COMMENT_REPLY_CODE = 101;

    /**
     * Every launcher returns early on an empty URL and sets only its own keys. initData supplies
     * defaults for the rest. This one alone uses startActivityForResult, pairing with
     * finishWithResult.
     */
    public static void launchForResult(Activity activity, String url, boolean isSupportSwipe, int requestCode) {
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(activity, LifeItemActivity.class);
        intent.putExtra(KEY_LIFE_ITEM_URL, url);
        intent.putExtra(IS_SUPPORT_SWIPE, isSupportSwipe);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchSimple(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(context, LifeItemActivity.class);
        intent.putExtra(KEY_LIFE_ITEM_URL, url);
        context.startActivity(intent);
    }

    public static void launchWithPosition(Context context, String url, int position, String fromClass) {
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(context, LifeItemActivity.class);
        intent.putExtra(KEY_LIFE_ITEM_URL, url);
        intent.putExtra(KEY_LIFE_ITEM_POSITION, position);
        intent.putExtra(KEY_LIFE_FROM_CLASS, fromClass);
        context.startActivity(intent);
    }

    /**
     * 带标题打开链接
     *
     * @param context
     * @param title
     * @param url
     */
    public static void launchWithTitle(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(context, LifeItemActivity.class);
        intent.putExtra(KEY_LIFE_ITEM_URL, url);
        intent.putExtra(KEY_LIFE_TITLE, title);
        context.startActivity(intent);
    }

    public static void launchWithComment(Context context, String url, boolean toComment, String fromClass, int position) {
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(context, LifeItemActivity.class);
        intent.putExtra(KEY_LIFE_ITEM_URL, url);
        intent.putExtra(KEY_LIFE_TO_COMMENT, toComment);
        intent.putExtra(KEY_LIFE_FROM_CLASS, fromClass);
        intent.putExtra(KEY_LIFE_ITEM_POSITION, position);
        context.startActivity(intent);
    }

    public static void launchWithNewsId(Context context, String url, boolean toComment, String fromClass, int position, long newsId) {
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(context, LifeItemActivity.class);
        intent.putExtra(KEY_LIFE_ITEM_URL, url);
        intent.putExtra(KEY_LIFE_TO_COMMENT, toComment);
        intent.putExtra(KEY_LIFE_NEWS_ID, newsId);
        intent.putExtra(KEY_LIFE_FROM_CLASS, fromClass);
        intent.putExtra(KEY_LIFE_ITEM_POSITION, position);
        context.startActivity(intent);
    }

    public static void launchWithMoreDialog(Context context, String url, boolean toComment, String fromClass, int position, long newsId, String moreDialogBeanJson) {
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(context, LifeItemActivity.class);
        intent.putExtra(KEY_LIFE_ITEM_URL, url);
        intent.putExtra(KEY_LIFE_TO_COMMENT, toComment);
        intent.putExtra(KEY_LIFE_NEWS_ID, newsId);
        intent.putExtra(KEY_LIFE_FROM_CLASS, fromClass);
        intent.putExtra(KEY_LIFE_ITEM_POSITION, position);
        intent.putExtra(KEY_LIFE_MORE_DIALOG_BEAN, moreDialogBeanJson);
        context.startActivity(intent);
    }

    public static void launchHorizontal(Context context, String url, boolean toComment, String fromClass, int position, boolean horizontalScreen) {
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(context, LifeItemActivity.class);
        intent.putExtra(KEY_LIFE_ITEM_URL, url);
        intent.putExtra(KEY_LIFE_TO_COMMENT, toComment);
        intent.putExtra(KEY_LIFE_FROM_CLASS, fromClass);
        intent.putExtra(KEY_LIFE_ITEM_POSITION, position);
        intent.putExtra(KEY_LIFE_VIDEO_HORIZONTAL_SCREEN, horizontalScreen);
        context.startActivity(intent);
    }

    public static void launchHorizontalWithNewsId(Context context, String url, boolean toComment, String fromClass, int position, boolean horizontalScreen, long newsId) {
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(context, LifeItemActivity.class);
        intent.putExtra(KEY_LIFE_ITEM_URL, url);
        intent.putExtra(KEY_LIFE_TO_COMMENT, toComment);
        intent.putExtra(KEY_LIFE_NEWS_ID, newsId);
        intent.putExtra(KEY_LIFE_FROM_CLASS, fromClass);
        intent.putExtra(KEY_LIFE_ITEM_POSITION, position);
        intent.putExtra(KEY_LIFE_VIDEO_HORIZONTAL_SCREEN, horizontalScreen);
        context.startActivity(intent);
    }

    /**
     * The param is appended to the URL unchanged, right after the language fragment.
     */
    public static void launchWithParam(Context context, String url, String param) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, LifeItemActivity.class);
        intent.putExtra(KEY_LIFE_ITEM_URL, url);
        intent.putExtra(KEY_LIFE_USE_PARAM, true);
        intent.putExtra(KEY_LIFE_PARAM, param);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResponseEvent(PayResultEvent response) {
        invokePayCallback(response.getState(), response.getMessage());
    }

    /**
     * Only states 0, 1 and -1 reach the page, and any other value is ignored. Only the failure
     * message is escaped, because it is the only one that carries text.
     */
    private void invokePayCallback(int state, String message) {
        switch (state) {
            case 0:
                mWebViewLifeContent.loadUrl("javascript:payCallback(0,'')");
                break;
            case 1:
                String js = "javascript:payCallback(1,'" + escapeJs(message) + "')";
                mWebViewLifeContent.loadUrl(js);

                break;
            case -1:
                mWebViewLifeContent.loadUrl("javascript:payCallback(-1,'')");
                break;
        }
    }

    /**
     * decodeStream returns null for data it cannot decode. The stream is closed in all cases, and
     * close errors are ignored.
     */
    private Bitmap decodeCropOutput() throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(cropOutputUri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
    }

    // 转义反斜杠、单引号和换行，避免破坏 JS 单引号字符串
    private static String escapeJs(String value) {
        // Null passes through and is later formatted as "null". For example, the text it's (with a
        // newline) becomes it\'s\n, which is safe inside '...'.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChangeEvent(FontSizeChangeEvent event) {
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseSuccessRefresh(ReleaseSuccessEvent event){
        // Goes through loadUrlWithParams, so member parameters are added and the loading state is
        // shown again.
        String lastUrl = lifeItemUrl + langQuery + paramQuery + nightQuery  + networkQuery + remindQuery + netRemindQuery + imgTypeQuery + fontSizeQuery + (toComment ? "&toComment=yes" : "");
        loadUrlWithParams(lastUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // Disconnects are ignored. On connect, the page gets the new image mode through
        // ImgShowType, and the fragments are updated for later URL builds.
        if (!event.isConnected()) return;

        //刷新用户网络设置
        int imgType;
        if (event.isWifi()) {
            imgType = 2;
        } else {
            imgType = SpUtils.getInt(this, "not_wifi_image_mode", 3) - 1;
        }
        mWebViewLifeContent.loadUrl("javascript:ImgShowType('" + imgType + "')");
        imgTypeQuery = "&img_type=" + imgType;
        networkQuery = "&network=" + (NetworkUtils.isWifi(this) ? "0" : "1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreButtonSkipClickEvent(MoreButtonSkipEvent event) {
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateStatusBar() {
        // Dynamic launches get a translucent bar with a coloured fake status bar sized to it.
        // Other launches hide it and color the swipe-back status bar, with a different color for
        // "houseDetail" URLs.
        if (!TextUtils.isEmpty(fromClass) && fromClass.equals("Dynamic")) {
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
            mFakeStatusBar.setVisibility(View.VISIBLE);
            mFakeStatusBar.setBackgroundColor(AppUtils.getColor(R.color.detail_status_bar));
            AppUtils.setViewHeightToStatusBar(this, mFakeStatusBar);
        } else {
            mFakeStatusBar.setVisibility(View.GONE);
            if (lifeItemUrl.contains("houseDetail")) {
                setSwipeBackStatusBarColor(AppUtils.getColor(R.color.color_212121));
            } else {
                setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
            }
        }
    }


}

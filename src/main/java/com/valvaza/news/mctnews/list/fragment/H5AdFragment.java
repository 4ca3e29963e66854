/*
 * Shows a web page in a WebView and connects it to native login, payments, photo and camera
 * pickers, sharing, maps, location and app updates. initData builds the page URL from the fragment
 * arguments and stored settings. loadUrlWithParams then either loads that URL or first asks the
 * presenter for session credentials, in which case showWelcome or onWelcomeFinished load the page.
 * Page scripts call the JsBridge methods, and results go back to the page by loading "javascript:"
 * URLs that call page functions. The stateView tag is shared by the page callbacks, the timeout
 * handler and FragmentHandler: 0 means loading, 1 means retry and 2 means content shown.
 */
package com.valvaza.news.mctnews.list.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import lib.picker.result.api.PickerServiceFactory;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.norredor.mpay.bean.MPayRequest;
import com.norredor.mpay.bean.MpayResponse;
import com.norredor.mpay.sdk.IMpayListener;
import com.norredor.mpay.sdk.MpayTask;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.events.FontSizeChangeEvent;
import com.valvaza.news.events.ChannelRefreshEvent;
import com.valvaza.news.events.PayResultEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.mctOnlineService.ui.ChatActivity;
import com.valvaza.news.mctTranslate.activity.TranslateActivity;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctapi.ApiSigner;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.BaseConstants;
import com.valvaza.news.mctbase.widget.VoiceInputDialog;
import com.valvaza.news.mctdb.ImageDownloadRecord;
import com.valvaza.news.mcthotevent.activity.HotEventDetailActivity;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctlife.behaviour.LifeLabelBehaviour;
import com.valvaza.news.mctlife.entity.AliPayEntity;
import com.valvaza.news.mctlife.entity.AliPayResult;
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
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.mctnews.detail.widget.ReadNewsSuccessDialog;
import com.valvaza.news.mctnews.gallery.widget.SaveImageDialog;
import com.valvaza.news.mctrelease.activity.CameraActivity;
import com.valvaza.news.mctrelease.widget.ConfirmDialog;
import com.valvaza.news.mctrelease.widget.ReleasePopup;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.MoreDialog;
import com.valvaza.news.mctshare.widget.ShareDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.DeviceUtils;
import com.valvaza.news.mctutils.AppCacheCleaner;
import com.valvaza.news.mctutils.HashUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.KeyboardUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctutils.FontSizeUtils;
import com.valvaza.news.mctutils.AnalyticsUtils;
import com.valvaza.news.mctutils.ImageCompressUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;
import com.valvaza.news.mvvm.common.data.model.Topic;
import com.valvaza.news.mvvm.common.helper.LocationHelper;
import com.valvaza.news.mvvm.common.util.AndroidQUriUtil;
import com.valvaza.news.mvvm.module.bindphone.PhoneBindingActivity;
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mvvm.module.publish.newsfeed.PublishNewsFeedActivity;
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterActivity;
import com.valvaza.news.presenter.HomePresenter;
import com.valvaza.news.welcome.view.WelcomeView;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.event2.DynamicCommentEvent;
import com.valvaza.news.event2.ItemEvent;
import com.valvaza.news.release.ReleaseSuccessEvent;
import com.valvaza.news.more.event.MoreButtonSkipEvent;
import com.valvaza.news.video.event.VideoStub;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.news.navigation.ImageSaver;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.account.data.AccountDataCleaner;
import com.valvaza.news.task.event.RefreshTaskEvent;
import com.valvaza.newspro.R;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.litepal.LitePal;

/**
 * Serves as the presenter's WelcomeView, so the welcome callbacks below are what load the page
 * when no session uuid exists yet.
 */
public class H5AdFragment extends BaseFragment2<HomePresenter> implements WelcomeView {

    /**
     * Every reply to the page is a loadUrl call on this view, so it must be bound before initView
     * calls initWebView.
     */
    @BindView(R.id.webView_content)
    WebView mWebViewLifeContent;
    /**
     * Returned by getRootView, and also the parent to which the native video player is added and
     * from which it is removed.
     */
    @BindView(R.id.rl_web_parent)
    RelativeLayout rLVideoParent;
    /**
     * Created in initView; each recognised phrase is passed to the page function getSoundText.
     */
    private VoiceInputDialog voiceInputDialog;
    /**
     * Compared as text with ChannelRefreshEvent ids, and passed on to isLastVisibleExpired and
     * openNewsFull.
     */
    private int channelId;
    /**
     * Base page URL from the arguments. Its host counts as trusted in isTrustedPageUrl, and
     * whether it already has a "?" decides how lanParam starts. It must be non-null, because
     * initData calls contains on it.
     */
    private String lifeItemUrl;
    private int lifeItemPosition;
    /**
     * Only "Dynamic" and "Life" change behaviour: they select the EventBus event posted in
     * onCommentSuccess and the start mode used in go2UserDynamicPage.
     */
    private String lifeFromClass;
    private LocationHelper locationHelper;

    /**
     * Prefix for the relative paths passed to getItemUrl and pushToHandleWebView, and the second
     * host accepted by isTrustedPageUrl.
     */
    private String baseUrl = LifeNavigator.getBaseUrl();
    /**
     * These query fragments are concatenated in a fixed order every time the page URL is rebuilt.
     * All of them except lanParam start with "&". onNetWorkStateChangeEvent replaces networkParam
     * and imgTypeParam, so later rebuilds use the new values.
     */
    private String lanParam;
    private String nightParam="";
    private String networkParam;
    private String netRemindParam;
    private String isNetRemindParam;
    private String fontSizeParam;

    /**
     * Kept so that a second new-version report is ignored while the first dialog is still showing.
     */
    private VersionUpdateDialog versionUpdateDialog;
    /**
     * Native player placed over the page. It stays null until addViewJiaoZiVideoPlayer creates it,
     * and that method creates it at most once.
     */
    private DynamicVideoJZVideoPlayer videoPlayer;
    /**
     * Read from the arguments with a default of true, then handed to the player's setUpVideo.
     */
    private boolean horizontalScreen;
    /**
     * True only until the end of the first onResume, so the money-page refresh runs on later
     * resumes only.
     */
    private boolean firstResume = true;
    /**
     * Extra query text appended to the URL as it stands; initData sets it to "" when the argument
     * is absent.
     */
    private String lifeParam;
    private String imgTypeParam;
    /**
     * When true, "&toComment=yes" is added to the end of every rebuilt page URL.
     */
    private boolean toComment = false;
    /**
     * Holds the fragment only weakly. Bridge methods post work to it so that the work runs on the
     * thread whose looper created the fragment.
     */
    private FragmentHandler handler = new FragmentHandler(this);

    @Override
    protected HomePresenter createPresenter() {
        // The presenter reports back through the WelcomeView methods of this fragment, such as
        // showWelcome, showTip and showMessage.
        return new HomePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_h5_ad;
    }

    @Override
    protected void loadData() {
    }

    /**
     * Reads the arguments, derives the query parameters from the language, theme, network and
     * stored preferences, starts the first load, and then checks connectivity.
     */
    @Override
    public void initData() {
        super.initData();
        // Fails if the fragment has no arguments, which newInstance always supplies;
        // "life_item_url" must also be present, because its contains checks follow.
        Bundle arguments = getArguments();
        channelId = arguments.getInt("channel_id");
        lifeItemUrl = arguments.getString("life_item_url");
        lifeItemPosition = arguments.getInt("life_item_position", 0);
        lifeFromClass = arguments.getString("life_from_class");
        toComment = getArguments().getBoolean("life_to_comment", false);
        getArguments().getBoolean("life_use_param", false);
        lifeParam = getArguments().getString("life_param");
        // Without this, concatenating a null lifeParam would put the literal text null into the
        // URL.
        if (TextUtils.isEmpty(lifeParam)) {
            lifeParam = "";
        }
        horizontalScreen = arguments.getBoolean("life_video_horizontal_screen", true);

        // Chooses the separator from the base URL. For example, a URL with no query gets
        // "?lan=xx", and one ending in "?id=3" gets "&lan=xx".
        lanParam = (lifeItemUrl.contains("?") ? "&" : "?") + "lan=" + LanguageUtils.getLanguageCode();
        // The page receives "night" when FontInitializer.shouldUseFallback is true for the
        // activity, and "day" otherwise.
        nightParam = "&is_night=" + ( FontInitializer.shouldUseFallback( getLifecycleActivity() ) ? "night" : "day" );
        // Reversed flag: Wi-Fi gives 0 and any other connection gives 1.
        networkParam = "&network=" + (NetworkUtils.isWifi(getLifecycleActivity()) ? "0" : "1");
        // A stored mode of 1 (the default) is sent as "0", and any other mode is sent as "1".
        netRemindParam = "&netremind=" + (SpUtils.getInt(getLifecycleActivity(), "no_wifi_play_tips_mode", 1) == 1 ? "0" : "1");
        // Becomes "1" once setVideoPlayIsTip has recorded that the mobile-data tip was shown.
        isNetRemindParam = "&is_net_remind=" + (SpUtils.getBoolean(getLifecycleActivity(),"isAlreadyTipsOneTime", false) ? "1" : "0");
        // Wi-Fi always gives 2. Otherwise the stored image mode minus one is used, so the default
        // 3 gives 2 and a stored 1 gives 0.
        imgTypeParam = "&img_type=" + (NetworkUtils.isWifi(getLifecycleActivity()) ? 2 : SpUtils.getInt(getLifecycleActivity(), "not_wifi_image_mode", 3) - 1);

        fontSizeParam = "&fontSize=" + FontSizeUtils.getFontSize(getLifecycleActivity());

        // For example, with no lifeParam and with toComment false, the result is base URL, lan,
        // is_night, network, netremind, is_net_remind, img_type and fontSize, in that order.
        // loadUrlWithParams then adds the member parameters.
        loadUrlWithParams(lifeItemUrl + lanParam + lifeParam + nightParam + networkParam + netRemindParam+ isNetRemindParam + imgTypeParam + fontSizeParam + (toComment ? "&toComment=yes" : ""));
        lifeItemUrl.contains("rechargeIndex");
        initOptionalState();

        // Runs after loadUrlWithParams has shown the loading state, so when offline the retry view
        // replaces it right away.
        if (!NetworkUtils.isNetworkAvailable( getLifecycleActivity() )) {
            stateView.showRetry();
        }
        locationHelper = new LocationHelper( getLifecycleActivity() );
    }

    private void initOptionalState() {
    }

    /**
     * Called by the presenter. It opens login tagged "LifeItemActivity_js_getcode" with the
     * message as the extra, and after login onLoginEvent passes that extra to verifyCode.
     */
    @Override
    public void showTip(String message) {
        SmsLoginActivity.Companion.startWithFromTag(getLifecycleActivity(), "LifeItemActivity_js_getcode", message);
    }

    /**
     * Reports a code error to the page through setCodeError, with the message placed between
     * single quotes.
     */
    @Override
    public void showToast(String message) {
        String toastMsgScriptSneedan = String.format("javascript:setCodeError('%s')" , message);
        mWebViewLifeContent.loadUrl(toastMsgScriptSneedan);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Retry reloads the current WebView page rather than rebuilding the URL, so the parameters
        // from the first load are kept.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                mWebViewLifeContent.reload();
            }
        });
    }

    @Override
    public View getRootView() {
        return rLVideoParent;
    }

    /**
     * JSONObject.quote wraps the text in double quotes and escapes it, so ab"c becomes "ab\"c",
     * which is a valid script string.
     */
    @Override
    public void showMessage(String message) {
        String toastMsgScriptSneedan = String.format("javascript:setCode(%s)" , org.json.JSONObject.quote(message));
        mWebViewLifeContent.loadUrl(toastMsgScriptSneedan);
    }

    /**
     * initWebView runs first so the client and the bridge are attached before any load. The
     * payment task obtained here is released in onDestroy or after an MpayTask response.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        initWebView();
        mpayTask = MpayTask.getInstance(getLifecycleActivity());
        voiceInputDialog = new VoiceInputDialog( getLifecycleActivity());
        voiceInputDialog.setVoiceResultListener(new VoiceInputDialog.VoiceResultListener() {
            @Override
            public void onResult(String result) {
                // The recognised text is quoted with JSONObject.quote so it reaches getSoundText
                // as one string argument.
                mWebViewLifeContent.loadUrl(String.format("javascript:getSoundText(%s)", org.json.JSONObject.quote(result)));
            }
        });
    }

    /**
     * Login screen opened with the shared BaseConstants.fromTag, used by goTaskCenter when the
     * user is not logged in.
     */
    private void goSmsLogin() {
        Intent intent = new Intent(getContext(), SmsLoginActivity.class);
        intent.putExtra("key_from_tag", BaseConstants.fromTag);
        startActivity(intent);
    }

    /**
     * Sets up the WebView settings, the URL-routing client, back-key and long-press handling, and
     * the file chooser. Page scripts reach native code only through the object registered here.
     */
    private void initWebView() {
        mWebViewLifeContent.getSettings().setJavaScriptEnabled(true);
        mWebViewLifeContent.getSettings().setUseWideViewPort(true);
        mWebViewLifeContent.getSettings().setLoadWithOverviewMode(true);
        mWebViewLifeContent.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them.
            mWebViewLifeContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//5.0以上开启混合模式加载
        }

        mWebViewLifeContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Only the search page is switched to cache-first loading when there is no network, so it
        // can still show cached content offline.
        if (getArguments().getString("life_item_url").equals(LifeNavigator.getBaseUrl() + "/search")) {
            if (NetworkUtils.isNetworkAvailable(getLifecycleActivity())){
                mWebViewLifeContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }   else {
                mWebViewLifeContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
        WebSettings webSettings = mWebViewLifeContent.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // DOM storage lets page scripts keep localStorage and sessionStorage between loads.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebViewLifeContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//5.0以上开启混合模式加载
        }
        // Page scripts call the JsBridge methods through the global name LifeDetailInterface.
        mWebViewLifeContent.addJavascriptInterface(new JsBridge(), "LifeDetailInterface");
        mWebViewLifeContent.setWebViewClient(new WebViewClient()
        {
            // URL of the last failed load. onPageStarted clears it and onPageFinished compares
            // against it.
            String errorUrl = "";

            @Override
            public void onLoadResource(WebView view, String url) {
                try{
                    super.onLoadResource(view, url);
                    if(null != mWebViewLifeContent) {
                        mWebViewLifeContent.canGoBack();
                    }
                } catch (Exception e) {
                    KLog.e(e);
                }
                Log.d("onLoadResource", "onLoadResource");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The finished URL equals the recorded failure, so the retry view is shown with
                // tag 1 in place of the error page.
                if (url.equals(errorUrl)) {
                    stateView.showRetry();
                    stateView.setTag(1);
                    stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                        @Override
                        public void onRetryClick() {
                            mWebViewLifeContent.reload();
                        }
                    });
                } else {
                    // -1 stands for "no tag yet", which is treated like any state other than
                    // content shown.
                    int stateType = -1;
                    if(null != stateView.getTag()) {
                        stateType = (int)stateView.getTag();
                    }
                    // The delayed message 1 is queued before message 4 below. When
                    // showContentState handles message 4, it removes message 1.
                    if(stateType != 2) {
                        //加载页面的15秒后如果loading不消失，显示reload
                        timeoutHandler.sendEmptyMessageDelayed(1, 15000);
                    }

                    refreshFontSize();
                    // Message 4 is MSG_WHAT_H5_LOADED, which leads to showContentState.
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing here means an error from a previous load cannot mark the new page as
                // failed.
                errorUrl = "";
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Older form of the callback, still called on older platform versions. It records
                // the failing URL in the same way.
                errorUrl = failingUrl;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest( WebView view, WebResourceRequest request ) {
                String url=request.getUrl().toString();
                if (!url.contains("google")){
                    WebResourceResponse response = AppCacheCleaner.getCachedResponse(getLifecycleActivity(), url);
                    if ((null != response)) return response;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // http and https links to the base URL's host or the page's own host stay in this
                // WebView, and other hosts open externally. Links that contain "google" are
                // consumed without loading, because the method returns true.
                if ( url.startsWith( "http://" ) ||
                        url.startsWith( "https://" ) ){
                    if (!(url.contains("google"))) {
                        if (isTrustedPageUrl(url)) view.loadUrl(url);
                        else NavigationUtils.viewWebLink(getLifecycleActivity(), url);
                    }
                }else {
                    try
                    {
                        // Non-web schemes such as tel: or mailto: go to whichever app handles
                        // them. If no app does, startActivity throws and the exception is only
                        // logged.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    }catch(Exception e){
                        Log.i("LifeItemActivity", "shouldOverrideUrlLoading Exception:"+e);
                    }
                }
                // Returning true in every case means the WebView never loads a URL on its own;
                // each branch above decides what happens.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This form is also called for failing subresources. onPageFinished shows retry
                // only when the finished page URL equals the recorded one.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    errorUrl = request.getUrl().toString();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest( WebView view, String url ) {
                if (!url.contains("google")){
                    WebResourceResponse response = AppCacheCleaner.getCachedResponse(getLifecycleActivity(), url);
                    if ((null != response)) return response;
                }
                return super.shouldInterceptRequest(view, url);
            }
        });

        // Back first hands the event to ActivityBackHelper when the current page has a saved
        // comment draft. Next it steps back in the WebView history. At the first page it shows the
        // video again and returns false so the host handles back.
        mWebViewLifeContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)){
                    // 重写此方法表面按返回键时的操作
                    if (null != mWebViewLifeContent.getUrl()) {
                        // The drafts are matched by URL against the stored
                        // "lastLifeCommentNewsUrl" and "lastLifeCommentUrl" values, and each needs
                        // non-empty stored content. The boolean passed to handleBack tells which
                        // of the two drafts matched.
                        if (mWebViewLifeContent.getUrl().equals(SpUtils.getString(v.getContext(), "lastLifeCommentNewsUrl")) && !TextUtils.isEmpty(SpUtils.getString(v.getContext(), "lastLifeCommentNewsContent"))){
                            ActivityBackHelper.handleBack(getLifecycleActivity(), mWebViewLifeContent, true);
                            return true;
                        }else if (mWebViewLifeContent.getUrl().equals(SpUtils.getString(v.getContext(), "lastLifeCommentUrl")) && !TextUtils.isEmpty(SpUtils.getString(v.getContext(), "lastLifeCommentContent"))){
                            ActivityBackHelper.handleBack(getLifecycleActivity(), mWebViewLifeContent, false);
                            return true;
                        }
                    }

                    if(mWebViewLifeContent.canGoBack())
                    {
                        mWebViewLifeContent.goBack();
                        return true;
                    } else {
                        // Returning false below lets the key event reach the activity.
                        if(null!=videoPlayer){
                            videoPlayer.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });
        // 监听长按图片的事件
        mWebViewLifeContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test tells what was under the finger when the long press began.
                final WebView.HitTestResult hitTestResult = ((WebView)v).getHitTestResult();
                if (hitTestResult==null){
                    return false;
                }
                int type = hitTestResult.getType();
                // 如果是空类型，什么都不做
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }

                // For images and image links, getExtra holds the image source that is passed to
                // saveImage when the user confirms.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    // 先创建dialog
                    SaveImageDialog dialog = new SaveImageDialog(getLifecycleActivity(), new SaveImageDialog.SaveClickListener() {
                        @Override
                        public void onSave(SaveImageDialog dialog) {
                            saveImage(hitTestResult.getExtra());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return true;
                }

                return false;
            }
        });

        mWebViewLifeContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback must be answered once. onActivityResult answers it through
                // handleFileChooserResult, using request code 1.
                fileChooserCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // Request code 1 is the code checked in onActivityResult for chooser results.
                startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
                return true;
            }
        });

    }
    /**
     * Codes 100 and 101 with RESULT_OK carry a LifeComment from the comment screens. Code 1
     * answers the page's file chooser. Code 100 with result 101 or 103 comes from CameraActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            final LifeComment comment = (LifeComment) data.getSerializableExtra("lifeComment");
            // The comment text is encoded with ActivityBackHelper.encode before being placed in
            // the script call inpCommentFun.
            String toastMsgScript = String.format("javascript:inpCommentFun('%s','%s')" , ActivityBackHelper.encode(comment.getCommentContent()), comment.getCommentId());
            mWebViewLifeContent.loadUrl(toastMsgScript);
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            final LifeComment comment = (LifeComment) data.getSerializableExtra("lifeComment");
            String toastMsgScript = String.format("javascript:inpReplyFun('%s','%s')" , ActivityBackHelper.encode(comment.getCommentContent()), comment.getCommentId());
            mWebViewLifeContent.loadUrl(toastMsgScript);

        }

        if (requestCode == 1) {
            // Nothing is waiting for a file, so the result is dropped.
            if(null == fileUploadCallback && null == fileChooserCallback) {
                return;
            }

            // Stays null when the user cancels, and a null value tells the waiting callback that
            // nothing was chosen.
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }

            // The multi-file chooser callback is preferred. The single-Uri upload callback is
            // cleared after use so it is not answered twice.
            if (fileChooserCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(result);
                fileUploadCallback = null;
            }
        } else if (requestCode == 100) {
            if (resultCode == 101) {
                String filePath = data.getStringExtra("path");
                long fileSize = FileUtils.getFileSize(new File(filePath));
                // The limit is in megabytes. With the default of 20 it is 20 × 1024 × 1024 =
                // 20,971,520 bytes, so a 21 MB photo is rejected with a toast.
                if (fileSize <= maxFileSizeMb * 1024 * 1024) {
                    notifyFileChooser(new String[]{FileUtils.getFilePath(filePath)});
                } else {
                    AppUtils.showToastResource(R.string.bmb_photo_too_large);
                }
            } else if (resultCode == 103) {
                Toast.makeText(getLifecycleActivity(), AppUtils.getString(R.string.need_your_permission), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sets only the channel id and the page URL. The other values read in initData take their
     * defaults: lifeParam "", position 0, horizontal screen true and no comment jump.
     */
    public static H5AdFragment newInstance(int channelId, String lifeItemUrl) {
        H5AdFragment fragment = new H5AdFragment();
        Bundle args = new Bundle();
        args.putInt("channel_id", channelId);
        args.putString("life_item_url", lifeItemUrl);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Obtained in initView, and released and cleared to null in onDestroy.
     */
    private MpayTask mpayTask;
    /**
     * Stays null until the first bindUpdateService call. A non-null value means the service is
     * bound and must be unbound in onDestroy.
     */
    private ServiceConnection serviceConnection = null;
    /**
     * Holds the photo-picker and compression subscriptions; onDestroy clears it so no result
     * reaches a destroyed fragment.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ShareDialog shareDialog;
    private MoreDialog moreDialog;
    /**
     * Single-Uri callback answered from onActivityResult with code 1.
     */
    private ValueCallback fileUploadCallback;
    /**
     * Multi-Uri callback stored by onShowFileChooser.
     */
    private ValueCallback fileChooserCallback;
    /**
     * Set by getCamera and getAlbum for the current pick request.
     */
    private int photoCount;
    /**
     * Set by getCamera and getAlbum. The camera branch of onActivityResult converts it to bytes.
     */
    private int maxFileSizeMb;
    private UpdateService updateService;

    /**
     * Builds the Uri array for the page's chooser. A ClipData list gives one Uri per item, and a
     * data string replaces the array with that single Uri. A cancel or a missing intent passes
     * null. The callback is then cleared, because each chooser request gets one answer.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1 || fileChooserCallback == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        fileChooserCallback.onReceiveValue(results);
        fileChooserCallback = null;
    }

    /**
     * A video player that consumes back (for example to leave full screen) takes priority over
     * WebView history; at the first page nothing happens.
     */
    private void handleBackPress() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (mWebViewLifeContent.canGoBack()) {
            mWebViewLifeContent.goBack();
        }
    }

    /**
     * Tag 0 marks the loading state that onPageFinished and the timeout handler test.
     */
    private void showLoadingState() {
        stateView.showLoading();
        stateView.setTag(0);
    }

    /**
     * A link counts as trusted when its host equals, ignoring case, the host of baseUrl or of
     * lifeItemUrl. A URL with no host is never trusted.
     */
    private boolean isTrustedPageUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(baseUrl).getHost())
                || host.equalsIgnoreCase(Uri.parse(lifeItemUrl).getHost()));
    }

    /**
     * Adds memberId and memberName unless the URL already contains them, using "&" when a "?" is
     * present. For example, a URL ending "?lan=xx" gains "&memberId=…&memberName=…", and the name
     * is passed through Uri.encode.
     */
    private void loadUrlWithParams(String url) {
        if (!url.contains("memberId")) {
            if (!url.contains("?")) {
                url += "?memberId=" + UserUtils.getMemberId();
            } else {
                url += "&memberId=" + UserUtils.getMemberId();
            }
        }
        if (!url.contains("memberName")) {
            if (!url.contains("?")) {
                url += "?memberName=" + Uri.encode(UserUtils.getMemberName());
            } else {
                url += "&memberName=" + Uri.encode(UserUtils.getMemberName());
            }
        }
        // Shows loading before either branch starts, so tag 0 is in place when page callbacks
        // arrive.
        showLoadingState();
        // Without a session uuid the welcome request runs first and loads the page afterwards
        if (TextUtils.isEmpty(DeviceSession.apiUuid)) {
            // The page URL is then rebuilt from the parameter fields by showWelcome or
            // onWelcomeFinished, so this method's url is not used in this branch.
            presenter.loadWelcome("YOUR_APP_ID", "YOUR_APP_KEY",
                    NavigationUtils.getChannelName(getLifecycleActivity()),
                    NavigationUtils.getVersionName(getLifecycleActivity()));
        } else {
            mWebViewLifeContent.loadUrl(url);
        }
    }

    /**
     * Handles message 1, which onPageFinished schedules 15 seconds ahead and showContentState
     * cancels. When it fires, loading stops and a retry view is shown that reloads the page.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                if(mWebViewLifeContent != null) {
                    mWebViewLifeContent.stopLoading();
                }
                // Tag 1 marks retry, which onPageFinished reads to decide whether to start another
                // timeout.
                stateView.setTag(1);
                stateView.showRetry()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mWebViewLifeContent != null) {
                                    mWebViewLifeContent.reload();
                                }
                            }
                        });
            }
        }
    };


    /**
     * 通知文件选择
     *
     * @param paths 文件绝对路径
     */
    public void notifyFileChooser(String[] paths) {
        StringBuffer pathArrayStr = new StringBuffer();
        for (int i = 0; i < paths.length; i++) {
            pathArrayStr.append(paths[i]);
            if (i != paths.length - 1) {
                pathArrayStr.append(",");
            }
        }
        final String finalPathArrayStr = pathArrayStr.toString();
        mWebViewLifeContent.loadUrl(String.format("javascript:openFileChooser('%s')", finalPathArrayStr));

    }


    // Methods callable from page scripts through "LifeDetailInterface"
    public class JsBridge {
        @JavascriptInterface
        public void openMobileBrowser(String url) {
            NavigationUtils.viewWebLink(getLifecycleActivity(), url);
        }

        @JavascriptInterface
        public void setSwipeEnable(int enable) {
        }

        /**
         * Opens the camera screen once storage, audio and camera permissions are all granted. Its
         * result comes back with request code 100 and result code 101 or 103.
         */
        @JavascriptInterface
        public void getCamera(int photoCount, int maxFileSizeMb) {
            // A value of zero or below falls back to 20 MB and 6 photos, and the fields keep these
            // defaults for the onActivityResult size check.
            H5AdFragment.this.maxFileSizeMb = maxFileSizeMb <= 0 ? 20 : maxFileSizeMb;
            H5AdFragment.this.photoCount = photoCount <= 0 ? 6 : photoCount;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if (ContextCompat.checkSelfPermission(getLifecycleActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getLifecycleActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getLifecycleActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setClass(getLifecycleActivity(), CameraActivity.class);
                    // The flags 1 << 8 | 1 give 257 for BUTTON_STATE.
                    intent.putExtra("BUTTON_STATE", 1 << 8 | 1);
                    getLifecycleActivity().startActivityForResult(intent, 100);
                } else {
                    // Requests all three permissions together with code 100; the camera is not
                    // opened in this call.
                    ActivityCompat.requestPermissions(getLifecycleActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA}, 100);
                }
            }else{
                Intent intent = new Intent();
                intent.setClass(getLifecycleActivity(), CameraActivity.class);
                intent.putExtra("BUTTON_STATE", 1 << 8 | 1);
                getLifecycleActivity().startActivityForResult(intent, 100);
            }
        }

        @JavascriptInterface
        public void getAlbum(int photoCount, int maxFileSizeMb) {
            H5AdFragment.this.maxFileSizeMb = maxFileSizeMb;
            H5AdFragment.this.photoCount = photoCount;

            if (photoCount <= 0) {
                photoCount = 6;
            }
            if (maxFileSizeMb <= 0) {
                maxFileSizeMb = 20;
            }
            // For the default of 20, the limit is 20 × 1024 × 1024 = 20,971,520 bytes, passed to
            // the picker's size filter.
            long limit = maxFileSizeMb * 1024 * 1024;
            checkPermissionAndPickPhoto(getLifecycleActivity(), photoCount, limit);
        }

        @JavascriptInterface
        public void getCode(String code) {
            if (!UserUtils.isLogin()) {
                SmsLoginActivity.Companion.startWithFromTag(getLifecycleActivity(), "LifeItemActivity_js_getcode", code);
            } else {
                presenter.verifyCode(code);
            }
        }

        @JavascriptInterface
        public void life2Translate() {
            Intent intent = new Intent();
            intent.setClass(getLifecycleActivity(), TranslateActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface
        public void backPress() {
            handler.sendEmptyMessage(H5AdFragment.FragmentHandler.MSG_WHAT_RETURN_VIEW_PAGER);
        }

        @JavascriptInterface
        public void exit() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        @JavascriptInterface
        public void openLoginActivity(String js_callback_key){
            if(TextUtils.isEmpty(js_callback_key) || "undefined".equals(js_callback_key)){
                SmsLoginActivity.Companion.start(getLifecycleActivity());
            }else{
                SmsLoginActivity.Companion.startWithFromTag(getLifecycleActivity(), "LifeItemActivity_js_callback", js_callback_key);
            }
        }

        @JavascriptInterface
        public void pushToOnLineService(){
            if (UserUtils.isLogin()) {
                Intent intent = new IntentBuilder( getLifecycleActivity())
                        .setTargetClass(ChatActivity.class)
                        .setVisitorInfo(AccountDataCleaner.getVisitorInfo( getLifecycleActivity()))
                        .setServiceIMNumber(AccountDataCleaner.getServiceImNumber())
                        .setShowUserNick(true)
                        .build();
                startActivity(intent);
            }
            else  {
                Intent intent = new Intent( getLifecycleActivity(), SmsLoginActivity.class);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public String getUserData() {
            UserDataEntity userData = new UserDataEntity();
            userData.setUuid(DeviceSession.apiUuid);
            userData.setDevice_id(DeviceSession.deviceId);
            userData.setDevice_model(DeviceSession.deviceModel);
            userData.setApp_version(DeviceSession.appVersion);
            userData.setLan(DeviceSession.language);
            userData.setToken(DeviceSession.apiToken);
            userData.setDebug(DeviceSession.debugFlag);
            userData.setDevice_model(DeviceSession.deviceModel);
            userData.setAppid("YOUR_APP_ID");
            userData.setAppkey("YOUR_APP_KEY");
            userData.setMemberId(UserUtils.getMemberId() + "");
            userData.setMemberName(UserUtils.getMemberName());
            userData.setNickName(UserUtils.getNickName());
            userData.setPackage_type("2");

            return new Gson().toJson(userData);
        }

        @JavascriptInterface
        public void onEvent(String eventId, String label){
            Log.v("onEvent", String.format("event_id = %s,label= %s", eventId, label));
            LifeLabelBehaviour lifeLabelBehaviour = new LifeLabelBehaviour();
            lifeLabelBehaviour.postLifeLabelBehaviour(getLifecycleActivity(), eventId, label);
        }

        @JavascriptInterface
        public void go2UserDynamicPage(final int user_id){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (Exception ignored) { }
                }
            });
            if (!TextUtils.isEmpty(lifeFromClass) && lifeFromClass.equals("Life")){
                UserDynamicActivity2.start( getLifecycleActivity(), user_id, 4);
            }else{
                UserDynamicActivity2.start( getLifecycleActivity(), user_id, 0);
            }
        }

        @JavascriptInterface
        public void goBindPhone() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getLifecycleActivity(), PhoneBindingActivity.class);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void setWind(){
            activity.runOnUiThread(() -> activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE));
        }

        @JavascriptInterface
        public void getPhoneOrigin(){
            activity.runOnUiThread( () -> {
                checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new WarnPermissionStore() {
                    @Override
                    public void onWarnPermissionsAdded( List<String> list) {
                        String getPhoneOriginScript = String.format("javascript:sendPhoneOrigin('%s','%s')" , "", "");
                        mWebViewLifeContent.loadUrl(getPhoneOriginScript);
                    }

                    @Override
                    public void onWarnPermissionsCleared() {
                        locationHelper.getLocation(new LocationHelper.Callback() {
                            @Override
                            public void onError() {
                                String getPhoneOriginScript = String.format("javascript:sendPhoneOrigin('%s','%s')" , "", "");
                                mWebViewLifeContent.loadUrl(getPhoneOriginScript);
                            }

                            @Override
                            public void onSuccess(@Nullable String latitude, @Nullable String longitude) {
                                String getPhoneOriginScript = String.format("javascript:sendPhoneOrigin('%s','%s')" , latitude, longitude);
                                mWebViewLifeContent.loadUrl(getPhoneOriginScript);
                            }
                        }, false);
                    }
                });
            } );
        }

        @JavascriptInterface
        public void saveBase64Image(String data) {
            ImageSaver.saveImage( getLifecycleActivity(), data);
        }

        @JavascriptInterface
        public void jumpMaps(double lng, double lat, String poiname){
            LifeMapDialog lifeMapDialog = new LifeMapDialog( getLifecycleActivity());
            lifeMapDialog.setListener(new LifeMapDialog.OnMapSelectedListener() {
                @Override
                public void onMapSelected(int who) {
                    switch (who){
                        case 1:
                            Intent goodintent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("androidamap://viewMap?sourceApplication=NewsApp&poiname=" + poiname +
                                            "&lat=" + lat +
                                            "&lon=" + lng + "&dev=0"));
                            getLifecycleActivity().startActivity(goodintent);
                            break;
                        case 2:
                            Intent batintent = new Intent();
                            batintent.setData(Uri.parse("baidumap://map/marker?location=" + lat + "," + lng + "&title=" + poiname));
                            getLifecycleActivity().startActivity(batintent);
                            break;
                        case 4:
                            String daddr = lat + "," + lng;

                            Uri mapUri = Uri.parse("geo:0,0" + "?q="+daddr);
                            Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
                            intent.setPackage("com.google.android.apps.maps");
                            getLifecycleActivity().startActivity(intent);
                            break;
                    }
                }
            });
            lifeMapDialog.showDialog();
        }

        // H5 初始化完成回调函数
        @JavascriptInterface
        public void hideLodingView() {
            handler.sendEmptyMessage(H5AdFragment.FragmentHandler.MSG_WHAT_H5_LOADED);
        }

        @JavascriptInterface
        public void alert(final String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showShortToast(message);
                }
            });
        }

        // 设置视频播放功能表示弹出提示
        @JavascriptInterface
        public void setVideoPlayIsTip() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SpUtils.getInt(getLifecycleActivity(), "no_wifi_play_tips_mode", 1) == 1){
                        SpUtils.putBoolean(getLifecycleActivity(),"isAlreadyTipsOneTime", true);
                    }
                }
            });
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
        public void shareByType(final String title, final String content, final String image, final String url, final int shareType) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(getLifecycleActivity(), 0, new ShareRequestBean(title, content, image, url), new ShareDialog.ShareShowCallback(){
                    @Override
                    public void onShow() {
                    }
                });
            } else {
                shareDialog.setShareRequest(new ShareRequestBean(title, content, image, url));
            }
            shareDialog.triggerShareItem(shareType);
        }

        @JavascriptInterface
        public void moreShareOption(String title, String content, String image, String url) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(getLifecycleActivity(), 0, new ShareRequestBean(title, content, image, url), new ShareDialog.ShareShowCallback(){
                    @Override
                    public void onShow() {

                    }
                });
            } else {
                shareDialog.dismiss();
                shareDialog.setShareRequest(new ShareRequestBean(title, content, image, url));
            }
            shareDialog.showAtBottom();
        }

        @JavascriptInterface
        public void onCommentSuccess(int id){
            if (null == lifeFromClass || lifeFromClass.equals("")) return;
            if (lifeFromClass.equals("Dynamic")){
                EventBus.getDefault().post(new DynamicCommentEvent(id, lifeItemPosition));
            } else if (lifeFromClass.equals("Life")){
                EventBus.getDefault().post(new ItemEvent(id, lifeItemPosition));
            }
        }

        @JavascriptInterface
        public void moreOption(String title, String content, String image, String url, int isFav, int isReport){
            boolean isFavBoolean = isFav == 1;
            boolean isReportBoolean = isReport != 0;

            if (moreDialog == null) {
                moreDialog = new MoreDialog(getLifecycleActivity(), new MoreDialogBean(new ShareRequestBean(title, content, image, url), 0, isFavBoolean), 0, true, isReportBoolean);
                moreDialog.setOnMoreDialogButtonClickListener(new MoreDialog.OnMoreDialogButtonClickListener() {
                    @Override
                    public void onFavoriteClick(boolean collect) {
                        //收藏
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            String shareSetCollectScript = String.format("javascript:shareSetCollect()");
                            mWebViewLifeContent.loadUrl(shareSetCollectScript);
                            }
                        });
                    }

                    @Override
                    public void onReportClick() {
                        //举报
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String shareSetReportScript = String.format("javascript:shareSetReport()");
                                mWebViewLifeContent.loadUrl(shareSetReportScript);
                            }
                        });
                    }

                    @Override
                    public void onForwardClick() {
                        //转发
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String getPhoneOriginScript = String.format("javascript:shareSetForward()");
                                mWebViewLifeContent.loadUrl(getPhoneOriginScript);
                            }
                        });
                    }
                });
            } else {
                moreDialog.dismiss();
                moreDialog.updateBean(new MoreDialogBean(new ShareRequestBean(title, content, image, url), 0, isFavBoolean));
            }
            moreDialog.showDialog();
        }


        @JavascriptInterface
        public void go2Comment(boolean go2Comment){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (go2Comment) {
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
        public void getItemUrl(final String url){
            if (TextUtils.isEmpty(url)) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LifeItemActivity.launchSimple(activity, baseUrl + url);
                }
            });
        }

        @JavascriptInterface
        public void pushToHandleWebView(final String title, final String url){
            if (TextUtils.isEmpty(url)) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LifeItemActivity.launchWithTitle(activity, title, baseUrl + url);
                }
            });
        }

        @JavascriptInterface
        public void callPhone(final String phoneNo){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.dialPhone(activity, phoneNo);
                }
            });

        }

        @JavascriptInterface
        public void sendEmail(final String email){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.sendEmail(activity, email);
                }
            });
        }

        @JavascriptInterface
        public void startFacebook(final String fbPageId){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.shareToFacebook(activity, fbPageId);
                }
            });

        }

        @JavascriptInterface
        public void startWechat(final String fbPageId){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.shareToWeChat(activity, fbPageId);
                }
            });
        }

        @JavascriptInterface
        public void goWeb(final String url, final String title){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewsDetailSourceActivity.start(activity, url, title);
                }
            });
        }

        @JavascriptInterface
        public void goTopicDetail(long topicId, String topicname) {
            TopicDetailListActivity.Companion.start(getLifecycleActivity(), topicId, "#" + topicname + "#");
        }

        @JavascriptInterface
        public void goTopicPublishNewsFeed(long topicId, String topicName) {
            PublishNewsFeedActivity.Companion.start(getLifecycleActivity(), new Topic(topicId, topicName, 0L));
        }

        @JavascriptInterface
        public void addViewJiaoZiVideoPlayer(int type, final int viewHeight, final int startTime, final int endTime, final String videoSource, final String viewTitle) {
            getLifecycleActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null == videoPlayer) {
                        videoPlayer = new DynamicVideoJZVideoPlayer( getLifecycleActivity());
                        videoPlayer.setUpVideo(videoSource, "5", 0, "", horizontalScreen);
                        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ViewGroup.LayoutParams rLParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(rLParams);
                        frameParams.height = AppUtils.dp2px(viewHeight);
                        frameParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoPlayer.setLayoutParams(frameParams);
                        rLVideoParent.addView(videoPlayer);
                        videoPlayer.startVideo( );
                        videoPlayer.backButton.setVisibility(View.GONE);
                        videoPlayer.setOnButtonClickListener(new DynamicVideoJZVideoPlayer.VideoButtonClickListener() {

                            @Override
                            public void onShare() {
                                // The player's share button asks the page to share through
                                // lifeVedioShare.
                                String pushToReleaseCommentScript = String.format("javascript:lifeVedioShare()");
                                mWebViewLifeContent.loadUrl(pushToReleaseCommentScript);
                            }

                            @Override
                            public void onBack() {
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void  askdeleteFun(final String deleteCommentId) {
            activity.runOnUiThread(() -> {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getLifecycleActivity());
            confirmDialog.setTexts(AppUtils.getString(R.string.confirm_delete_comment), AppUtils.getString(R.string.delete_comment_cancel), AppUtils.getString(R.string.delete_comment_ok));
            confirmDialog.setOnRightOptionClickListener(new ConfirmDialog.OptionClickListener() {
                @Override
                public void onRightOptionClick() {
                    long currentTime = System.currentTimeMillis();
                    //如果时间间隔大于1s则执行操作
                    if (currentTime - AppUtils.lastClickTime >= 1000) {
                        AppUtils.lastClickTime = currentTime;
                        Message message = new Message();
                        message.what = FragmentHandler.MSG_WHAT_COMMENT_DELETE;
                        Bundle bundle = new Bundle();
                        bundle.putString(FragmentHandler.MSG_WHAT_COMMENT_DELETE_VALUE, deleteCommentId);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            });
            confirmDialog.showDialog();
            });
        }

        @JavascriptInterface
        public void commentToLogin(final int type, final String content, final String comment_id) {
            SmsLoginActivity.Companion.startForComment(getLifecycleActivity(), type, content, comment_id, FragmentHandler.ACTIVITY_LIFE_ITEM_TO_COMMENT);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (Exception ignored) { }
                }
            });
        }

        @JavascriptInterface
        public void reLogin(){
            Intent intent = new Intent(getLifecycleActivity(), SmsLoginActivity.class);
            intent.putExtra("key_from_tag", FragmentHandler.ACTIVITY_LIFE_ITEM_TO_TRANSMIT);
            startActivity(intent);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (Exception ignored) { }
                }
            });
        }
        @JavascriptInterface
        public void setWindowSoftInputMode(int adjust) {
            Message.obtain(handler, FragmentHandler.MSG_WHAT_SOFT_MODE, adjust, -1).sendToTarget();
        }
        @JavascriptInterface
        public void openAd(int type, int channelId, String url, int pageType, int linkType, long newsid, String title, String content, String imgUrl) {
            if (type != 3) {
                NavigationUtils.openNews(activity, channelId, url, pageType, type, linkType, newsid, title, title, content, imgUrl, false);
            }
        }
        @JavascriptInterface
        public void onImageClick(final String currentPath, final int position, String imgList) {
            String[] imgArray = imgList.split(";");
            Intent intent = new Intent( getLifecycleActivity(), NewsDetailGalleryActivity.class);
            intent.putExtra("image_array", imgArray);
            intent.putExtra("index", position);
            startActivity(intent);
            getLifecycleActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        @JavascriptInterface
        public void showCommentDialog(final String content, final int type, final int commentId) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        if (type == 1) {
                            LifeCommentPopEmojiActivity.startComment(activity, commentId, content, mWebViewLifeContent.getUrl());
                        }
                        if (type == 2) {
                            LifeCommentPopEmojiActivity.startReply(activity, commentId, content, mWebViewLifeContent.getUrl());
                        }
                    }
                }
            });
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
        public void jumpByParameter(final String param) {
            JSONObject newsObject = JSON.parseObject(param);
            final int news_type = newsObject.getIntValue("type");
            final int channel_id = newsObject.getIntValue("nativeRedirect");
            final String news_url= newsObject.getString("url");
            final int news_id = newsObject.getIntValue("pageType");
            final int news_type_param = newsObject.getIntValue("newsType");
            final long content_id = newsObject.getLongValue("newsId");
            final String share_title = newsObject.getString("title");
            final String share_description = newsObject.getString("description");
            final String share_image = newsObject.getString("thumb");
            final int news_dynamic_type = newsObject.getIntValue("dynamic_type");
            final int dynamic_refer = newsObject.getIntValue("source");

            NewsDetailBehaviour.lastSpecialId = newsObject.getString("special_id");
            if(getLifecycleActivity()!= null) {
                getLifecycleActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.openNewsFull(getLifecycleActivity(), channel_id, news_url, news_id, news_type, news_type_param, content_id, share_title, share_title, share_description, share_image, false, news_dynamic_type, dynamic_refer, channelId, null);
                    }
                });
            }
        }
        @JavascriptInterface
        public void openReleaseActivity(int typeId){
            ReleasePopup releasePopup = ReleasePopup.getInstance();
            releasePopup.showForCategory(activity, typeId, rLVideoParent, 0x1001);
        }

        @JavascriptInterface
        public void openLifeBannerDetail(String lifeId, String lifeType, String title, String image) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HotEventDetailActivity.start(getLifecycleActivity(), lifeId, lifeType, image, title, lifeId);
                }
            });
        }

        @JavascriptInterface
        public void showReadNewsDialog(int coins){
            ReadNewsSuccessDialog readNewsSuccessDialog;
            if (((ValvazaApplication) activity.getApplicationContext()).getActivityTracker() != null && ((ValvazaApplication) activity.getApplicationContext()).getActivityTracker().getTopActivity() != null) {
                readNewsSuccessDialog = new ReadNewsSuccessDialog( ((ValvazaApplication) activity.getApplicationContext()).getActivityTracker().getTopActivity());
            } else {
                readNewsSuccessDialog = new ReadNewsSuccessDialog( getLifecycleActivity());
            }
            readNewsSuccessDialog.setCoins(coins);
            readNewsSuccessDialog.showCentered();
        }

        @JavascriptInterface
        public void goTaskCenter(){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(UserUtils.isLogin()) {
                        Intent intent = new Intent( getLifecycleActivity(), TaskCenterActivity.class);
                        startActivity(intent);
                        RefreshTaskEvent.send();
                    }
                    else {
                        goSmsLogin();
                    }
                }
            });
        }

        /**
         * H5页面获取签名
         * @param query  url中get请求传值
         * @param param  post请求传值
         * @param requestType 请求类型（"get", "post"）
         * @return 签名
         */
        @JavascriptInterface
        public String getValidateToken(String query, String param, String requestType) {
            if (requestType.toLowerCase().equals("post")) {
                Map<String, Object> postParam = new HashMap<>();
                postParam.putAll(JsonUtils.toMap(param));
                return ApiSigner.signPost(query, postParam, DeviceSession.apiUuid);
            }
            return ApiSigner.signGet(query, param, DeviceSession.apiUuid);
        }

        //第三方支付
        @JavascriptInterface
        public void startPayment(int payType, String result_string){
            try {
                org.json.JSONObject result_jsonobject = new org.json.JSONObject(result_string);
                int code = result_jsonobject.getInt("state");
                if (code == 1010) {
                    SmsLoginActivity.Companion.start(getLifecycleActivity());
                    return;
                }
                String data = result_jsonobject.getString("result");
                switch (payType){
                    case 1:
                        startAliPay(data);
                        break;
                    case 2:
                        startWxPay(data);
                        break;
                    case 3:
                        startMPay(data);
                        break;
                }
            }catch (JSONException e){
                e.printStackTrace();
                handler.post(() -> callPayResult(1, ""));
            }
        }
    }

    /**
     * On M and later the picker opens only when storage permission is already granted; otherwise
     * this call only requests it.
     */
    private void checkPermissionAndPickPhoto(Activity activity, int option, long limitSize) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission( activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                pickPhotos(activity, option, limitSize);
            } else {
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11123);
            }
        } else {
            pickPhotos(activity, option, limitSize);
        }
    }


    /**
     * Opens the image picker with a selection limit, a size filter and four columns. Selected
     * images arrive one at a time and their real paths are collected in itPathList.
     */
    private void pickPhotos(Activity activity, int count, long limitSize) {
        List<String> itPathList = new ArrayList<>();
        lib.gallery.GalleryService imagePicker = PickerServiceFactory.create(lib.gallery.GalleryService.class);
        lib.gallery.GalleryConfigBuilder config = new lib.gallery.GalleryConfigBuilder(lib.picker.MimeTypes.INSTANCE.ofImage(), false);
        config.maxSelectable(count);
        config.countable(true);
        config.addFilter(new lib.picker.filter.SizeFilter(limitSize, R.string.out_of_max_size_toast));
        config.spanCount(4);
        config.theme(R.style.Zhihu_Normal);
        // Each result is one image. The subscription is kept in disposables so onDestroy can stop
        // it.
        disposables.add(imagePicker.pick(activity, config.build()).subscribe( result -> {
            String path = AndroidQUriUtil.INSTANCE.getRealPathFromUri(activity, result.getUri(), true);
            itPathList.add(path);
            // Once the last selected image arrives, compress the whole list and hand it to the page
            if (result.getBooleanExtra("is_last_choose", false)) {
                disposables.add(
                        ImageCompressUtils.compressList(getLifecycleActivity(), itPathList,
                                paths -> notifyFileChooser(paths.toArray(new String[paths.size()])))
                );
            }
        } ) );

    }

    /**
     * The first call binds UpdateService with BIND_AUTO_CREATE and starts a check once the service
     * connects. Later calls reuse the connection and start a check only while the service is
     * connected.
     */
    private void bindUpdateService() {
        if (null == serviceConnection) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder service) {
                    updateService = ((UpdateService.LocalBinder) service).getService();
                    updateService.setUpdateListener(new UpdateService.UpdateListener() {
                        @Override
                        public void onNewVersion(VersionBean versionBean) {
                            // A new-version report is ignored while the previous dialog is still
                            // showing.
                            if (null != versionUpdateDialog && versionUpdateDialog.isShowing()) {
                                return;
                            }
                            versionUpdateDialog = new VersionUpdateDialog( getLifecycleActivity());
                            versionUpdateDialog.setContent(versionBean.getDescription());
                            // isIs_enable marks a forced update: the dialog cannot be dismissed,
                            // and the confirm paths below keep it open.
                            if (versionBean.isIs_enable()) {
                                versionUpdateDialog.disableDismiss();
                            }
                            versionUpdateDialog.setUpdateListener(new VersionUpdateDialog.VersionUpdateListener() {
                                @Override
                                public void onConfirm() {
                                    // Builds from the Play channel open the store page in the Play
                                    // Store app, with a toast if that fails. Other builds download
                                    // the update themselves once storage permission is granted.
                                    if(DeviceUtils.isGooglePlayChannel(activity)) {
                                        try {
                                            Uri uri = Uri.parse("market://details?id=" + getLifecycleActivity().getPackageName());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            intent.setPackage("com.android.vending");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            AppUtils.showShortToast(AppUtils.getString(R.string.no_app_market));
                                        }

                                        if (!versionBean.isIs_enable()) {
                                            versionUpdateDialog.dismiss();
                                        }
                                    } else {
                                        H5AdFragment.this.checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                new WarnPermissionStore() {
                                            @Override
                                            public void onWarnPermissionsAdded(List<String> permissions) {
                                                AppUtils.showShortToast( getString(R.string.update_need_permission));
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

                        @Override
                        public void onError(String errorInfo) {
                            AppUtils.showShortToast(errorInfo);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    // The listener is set before startCheck, so the check's first result has a
                    // receiver.
                    updateService.startCheck();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the service means later bindUpdateService calls skip startCheck
                    // until it reconnects.
                    updateService = null;
                }
            };
            Intent intent  = new Intent( getLifecycleActivity(),UpdateService.class);
            getLifecycleActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            if (updateService != null ) {
                updateService.startCheck();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is undone only in onDestroy, so events keep arriving while the fragment is
        // stopped.
        registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView pauses its timers and page activity; the video player is paused as
        // well, and any error from that is ignored.
        mWebViewLifeContent.onPause();

        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception ignored) { }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebViewLifeContent != null) {
            mWebViewLifeContent.requestLayout();
            mWebViewLifeContent.onResume();

            if (!firstResume) {
                // On later resumes only, the money page is told to refresh, for example after
                // returning from a payment screen.
                if (lifeItemUrl.contains("/integral/money/myMoney")) {
                    String refreshScript = String.format("javascript:refresh()");
                    mWebViewLifeContent.loadUrl(refreshScript);
                }
            }

        }

        firstResume = false;

        // Hides progress indicators the share and more dialogs may have left showing when another
        // screen took over.
        if (shareDialog != null) {
            shareDialog.dismissProgress();
        }

        if(null!=moreDialog){
            moreDialog.hideProgressDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity theme is applied before the superclass handles the new configuration.
        FontInitializer.applyActivityTheme( getLifecycleActivity() );
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        unregisterEventBus(this);
        try {
            if (null != videoPlayer) {
                JZVideoPlayer.releaseAllVideos();
                mWebViewLifeContent.removeView(videoPlayer);
                videoPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(null != serviceConnection) {
            activity.unbindService(serviceConnection);
            serviceConnection = null;
        }

        if (null!= mWebViewLifeContent && !TextUtils.isEmpty(mWebViewLifeContent.getUrl())){
            // A draft saved for the page being closed is cleared so it is not offered again.
            if (mWebViewLifeContent.getUrl().equals(SpUtils.getString(getLifecycleActivity(), "lastLifeCommentNewsUrl")) && !TextUtils.isEmpty(SpUtils.getString(getLifecycleActivity(), "lastLifeCommentNewsContent"))){
                ActivityBackHelper.clearDraft( getLifecycleActivity(), true);
            }

            if (mWebViewLifeContent.getUrl().equals(SpUtils.getString(getLifecycleActivity(), "lastLifeCommentUrl")) && !TextUtils.isEmpty(SpUtils.getString(getLifecycleActivity(), "lastLifeCommentContent"))){
                ActivityBackHelper.clearDraft( getLifecycleActivity(), false);
            }
        }

        if (null != mWebViewLifeContent) {
            // AppCacheCleaner destroys the WebView; it is not used after this point.
            AppCacheCleaner.destroyWebView(mWebViewLifeContent);
        }

        if (null != mpayTask) {
            mpayTask.release();
            mpayTask = null;
        }
        // Removes a pending timeout so it cannot act on the destroyed WebView.
        timeoutHandler.removeCallbacksAndMessages(null);

        if (locationHelper != null) locationHelper.destroy();
    }

    /**
     * Builds a WeChat Pay request from the order JSON and sends it from a new thread. The payment
     * result arrives later as a PayResultEvent, handled by onWxPayResponseEvent.
     */
    private void startWxPay(String resultString){
        final WxPayEntity wxPayEntity = (WxPayEntity) JsonUtils.fromJson(resultString, WxPayEntity.class);
        IWXAPI msgApi = WXAPIFactory.createWXAPI( getLifecycleActivity(), null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = wxPayEntity.getPartnerid();
                request.prepayId = wxPayEntity.getPrepayid();
                // "Sign=WXPay" is the fixed package value of the WeChat Pay request.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = wxPayEntity.getNonceStr();
                request.timeStamp = wxPayEntity.getTimeStamp();
                request.sign = wxPayEntity.getSign();
                msgApi.sendReq(request);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the order fields into the MpayTask parameter map and starts payment. The listener
     * turns the response into payCallback.
     */
    private void startMPay(String resultString){
        MPayEntity mPayEntity = (MPayEntity) JsonUtils.fromJson(resultString, MPayEntity.class);
        MPayRequest request = new MPayRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderAmt", mPayEntity.getOrderAmt());
        params.put("mercId", mPayEntity.getMercId());
        params.put("mercKey", mPayEntity.getMercKey());
        params.put("goodsDetail", mPayEntity.getGoodsDetail());
        params.put("outOrderNo", mPayEntity.getOutOrderNo());
        params.put("remark", mPayEntity.getRemark());
        params.put("notifyUrl", mPayEntity.getNotifyUrl());
        params.put("payType", mPayEntity.getPayType());
        request.setParameter(params);
        request.setListener(new IMpayListener() {
            @Override
            public void onMpayResponse(MpayResponse response) {
                // A message code containing "0000" counts as success; any other code reports
                // failure with the response's message text.
                if (response.getMsgCode().contains("0000")){
                    callPayResult(0, "");
                } else {
                    callPayResult(1, response.getMsgInfo());
                }
                mpayTask.release();
            }
        });
        mpayTask.pay(request);
    }

    /**
     * payV2 blocks until Alipay finishes, so it runs on a new thread. Its result map is posted to
     * handler as message 5.
     */
    private void startAliPay(String resultString){
        final AliPayEntity aliPayEntity = (AliPayEntity) JsonUtils.fromJson(resultString, AliPayEntity.class);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask( getLifecycleActivity());
                Map<String, String> result = alipay.payV2(
                        aliPayEntity.getOrderInfo(), true);
                Message msg = new Message();
                msg.what = 5;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Static, and holds the fragment through a WeakReference, so queued messages do not keep a
     * destroyed fragment in memory. Messages that arrive after the fragment has been collected are
     * dropped.
     */
    protected static class FragmentHandler extends Handler {
        private static final int MSG_WHAT_BACK_PRESS = 0;
        private static final int MSG_WHAT_COMMENT_DELETE = 2;

        public static final String MSG_WHAT_COMMENT_DELETE_VALUE = "delete_comment_key";
        private static final int MSG_WHAT_RETURN_VIEW_PAGER = 3;
        private static final int MSG_WHAT_H5_LOADED = 4;
        private static final int ALI_PAY_FLAG = 5;
        private static final int MSG_WHAT_SOFT_MODE = 6;
        private WeakReference<H5AdFragment> fragmentRef;
        /**
         * Login tags used by reLogin and commentToLogin; onLoginEvent tests for the same literal
         * strings.
         */
        private static final String ACTIVITY_LIFE_ITEM_TO_TRANSMIT = "LifeItemActivity_to_transmit";
        private static final String ACTIVITY_LIFE_ITEM_TO_COMMENT = "LifeItemActivity_to_comment";

        public FragmentHandler(H5AdFragment fragment) {
            fragmentRef = new  WeakReference<H5AdFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            H5AdFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Converts Alipay's resultStatus into payCallback. "4000" and unknown statuses
                // report failure with the result text, and "6001" reports -1.
                case ALI_PAY_FLAG: {
                        AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                        String result = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        switch (resultStatus) {
                            case "9000":
                                fragment.callPayResult(0, "");
                                break;
                            case "4000":
                                fragment.callPayResult(1, result);
                                break;
                            case "6001":
                                fragment.callPayResult(-1, "");
                                break;
                            default:
                                fragment.callPayResult(1, result);
                                break;
                        }
                }
                break;
                case MSG_WHAT_BACK_PRESS:
                    fragment.handleBackPress();
                    break;

                // A current page with a saved comment draft goes to ActivityBackHelper. Otherwise
                // message 0 is queued and handled as a normal back press.
                case MSG_WHAT_RETURN_VIEW_PAGER:
                    if(null!=fragment.mWebViewLifeContent) {

                        if (fragment.mWebViewLifeContent.getUrl().equals(SpUtils.getString(fragment.activity, "lastLifeCommentNewsUrl")) && !TextUtils.isEmpty(SpUtils.getString(fragment.activity, "lastLifeCommentNewsContent"))){
                            ActivityBackHelper.handleBack(fragment.activity, fragment.mWebViewLifeContent, true);
                        }else if (fragment.mWebViewLifeContent.getUrl().equals(SpUtils.getString(fragment.activity, "lastLifeCommentUrl")) && !TextUtils.isEmpty(SpUtils.getString(fragment.activity, "lastLifeCommentContent"))){
                            ActivityBackHelper.handleBack(fragment.activity, fragment.mWebViewLifeContent, false);
                        } else {
                            sendEmptyMessage(H5AdFragment.FragmentHandler.MSG_WHAT_BACK_PRESS);
                        }
                    }
                    break;
                case MSG_WHAT_H5_LOADED:
                    fragment.showContentState();
                    break;
                case MSG_WHAT_COMMENT_DELETE:
                    msg.getData().getString(MSG_WHAT_COMMENT_DELETE_VALUE);
                    // Tells the page to carry out the delete it asked to have confirmed.
                    fragment.mWebViewLifeContent.loadUrl("javascript:sendeleteFun()");
                    break;
                // arg1 comes from setWindowSoftInputMode.
                case MSG_WHAT_SOFT_MODE:
                    if (msg.arg1 == 1) {
                        fragment.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        KeyboardUtils.showSoftInput(fragment.activity);
                    }else{
                        fragment.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    }
                    break;
            }
        }

    }


    /**
     * Tag 2 stops onPageFinished from scheduling another timeout, and the pending timeout message
     * is removed.
     */
    private void showContentState() {
        stateView.showContent();
        stateView.setTag(2);
        timeoutHandler.removeMessages(1);
    }

    /**
     * Status 0 means success and -1 is the Alipay 6001 case. Status 1 passes message inside single
     * quotes. Any other status sends nothing to the page.
     */
    private void callPayResult(int status, String message){
        switch(status){
            case 0:
                mWebViewLifeContent.loadUrl("javascript:payCallback(0,'')");
                break;
            case 1:
                mWebViewLifeContent.loadUrl("javascript:payCallback(1,'" + message + "')");
                break;
            case -1:
                mWebViewLifeContent.loadUrl("javascript:payCallback(-1,'')");
                break;
        }

    }


    /**
     * Sticky, so a login event posted before this fragment registered is still delivered when it
     * registers. The fromTag decides what runs: post the pending comment or reply, forward, run a
     * page callback, or verify a code.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event.getFromTag() != null && !event.getFromTag().equals("")) {
            if (event.getFromTag().equals("LifeItemActivity_to_comment")) {//评论跳转
                // A comment type of 0 or less does nothing; type 1 posts a comment and type 2
                // posts a reply.
                if (event.getComment().getCommentType() > 0) {
                    if (event.getComment().getCommentType() == 1){//直接评论
                        String pushToReleaseCommentScript = String.format("javascript:inpCommentFun('%s','%s')" , ActivityBackHelper.encode(event.getComment().getCommentContent()), event.getComment().getId());
                        mWebViewLifeContent.loadUrl(pushToReleaseCommentScript);
                    }
                    if (event.getComment().getCommentType() == 2) {//回复
                        String pushToReleaseCommentScript = String.format("javascript:inpReplyFun('%s','%s')" , ActivityBackHelper.encode(event.getComment().getCommentContent()), event.getComment().getId());
                        mWebViewLifeContent.loadUrl(pushToReleaseCommentScript);
                    }
                }

            } else if (event.getFromTag().equals("LifeItemActivity_to_transmit")) {//转发跳转
                mWebViewLifeContent.loadUrl("javascript:sendForward()");
            } else if (event.getFromTag().equals("LifeItemActivity_js_callback")) {//自定义里面的功能，登录后直接回调
                // The extra is the key from openLoginActivity, so "afterLogin" runs
                // javascript:afterLogin().
                String jsCallback = String.format("javascript:%s()" , event.getExtra());
                mWebViewLifeContent.loadUrl(jsCallback);

            } else if (event.getFromTag().equals("LifeItemActivity_js_getcode")) {
                presenter.verifyCode(event.getExtra());
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResponseEvent(PayResultEvent event) {
        // Receives the WeChat Pay result and passes its code and message to the page.
        callPayResult(event.getCode(), event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseSuccessRefresh(ReleaseSuccessEvent releaseSuccessEvent) {
        // Reloads the page from the current parameter fields, so network changes since the first
        // load are included.
        loadUrlWithParams(lifeItemUrl + lanParam + lifeParam + nightParam + networkParam + netRemindParam+ isNetRemindParam + imgTypeParam + fontSizeParam + (toComment ? "&toComment=yes" : ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreButtonSkipClickEvent(MoreButtonSkipEvent moreButtonSkipEvent ) {
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabVideoRefreshEvent(VideoStub event) {
        if(null == rootView) {
            return;
        }
        stateView.showLoading();

        if (mWebViewLifeContent != null) {
            mWebViewLifeContent.setScrollY(0);
            mWebViewLifeContent.reload();
        }
        // 更新自动刷新的时间
        SpUtils.putLong(getContext(), "list_auto_refresh_time_millis_news", System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChannelRefreshEvent event) {
        if(null == rootView) {
            return;
        }
        // The event id is text, so channelId 12 matches only the text "12".
        String stateviewRefresh = "" + channelId;
        if(event.getChannelId().equals(stateviewRefresh)) {
            stateView.showLoading();

            if (mWebViewLifeContent != null) {
                mWebViewLifeContent.setScrollY(0);
                mWebViewLifeContent.reload();
            }
            // 更新自动刷新的时间
            SpUtils.putLong(getContext(), "list_auto_refresh_time_millis_news", System.currentTimeMillis());
        }
    }

    /**
     * Reloads only when isLastVisibleExpired reports that this channel's data is out of date, and
     * then stores the new refresh time.
     */
    public void refreshIfVisible(){
        if (VideoUtils.isLastVisibleExpired(activity, channelId)){
            if(null == rootView) {
                return;
            }

            stateView.showLoading();

            if (mWebViewLifeContent != null) {
                mWebViewLifeContent.setScrollY(0);
                mWebViewLifeContent.reload();
            }
            // 更新自动刷新的时间
            SpUtils.putLong(getContext(), "list_auto_refresh_time_millis_news", System.currentTimeMillis());
        }
    }

    private void refreshFontSize() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChangeEvent(FontSizeChangeEvent event) {
        refreshFontSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // Disconnect events are ignored, so the page keeps its last image mode.
        if (!event.isConnected()) return;//校验网络状态
        // Same rule as initData: Wi-Fi gives 2, and otherwise the stored mode minus one is used
        // (the default 3 gives 2).
        int img_type = event.isWifi() ? 2 : SpUtils.getInt(getLifecycleActivity(), "not_wifi_image_mode", 3) - 1;
        mWebViewLifeContent.loadUrl("javascript:ImgShowType('" + img_type + "')");
        // Keeps the fields in step with the page, so the next URL rebuild sends the same values.
        imgTypeParam = "&img_type=" + img_type;
        networkParam = "&network=" + (NetworkUtils.isWifi(getLifecycleActivity()) ? "0" : "1");
    }

    /**
     * Saves the uuid and token from the welcome result, so later loadUrlWithParams calls load
     * directly, then loads the page. The page is loaded even when the result is null.
     */
    @Override
    public void showWelcome(BaseBean<WelcomeBean> event) {
        if (null!=event && null!=event.getResult()){
            DeviceUtils.setOpenNews(getLifecycleActivity(), event.getResult().isIs_open_news());
            AnalyticsUtils.missionActive = event.getResult().isMission_actived();

            DeviceSession.saveCredentials(getLifecycleActivity(), event.getResult().getUuid(),
                    event.getResult().getToken());
        }
        String  fullUrl =  lifeItemUrl + lanParam + lifeParam + nightParam + networkParam + netRemindParam+ isNetRemindParam + imgTypeParam + fontSizeParam + (toComment ? "&toComment=yes" : "");
        mWebViewLifeContent.loadUrl(fullUrl);
    }

    @Override
    public void onWelcomeFinished() {
        String  fullUrl =  lifeItemUrl + lanParam + lifeParam + nightParam + networkParam + netRemindParam+ isNetRemindParam + imgTypeParam + fontSizeParam + (toComment ? "&toComment=yes" : "");
        mWebViewLifeContent.loadUrl(fullUrl);
    }

    @Override
    public void showLoadError(String errorMessage) {

    }

    @Override
    public void showShortVideo(ShortVideo data, String more) {

    }

    /**
     * A hash of the source is the key in ImageDownloadRecord. An image with a stored, non-empty
     * key is not downloaded again, and the user sees save_img_error instead.
     */
    private void saveImage(String src) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission( getLifecycleActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                String key = HashUtils.getHash(src);
                List<ImageDownloadRecord> list = LitePal.where("downloaded_key = ?", key).find(ImageDownloadRecord.class);
                if (list.isEmpty() || TextUtils.isEmpty(list.get(0).getDownloadedKey())) {
                    new ImageSaveThread(new ImageDownloadRecord(key), src).start();
                } else {
                    AppUtils.showShortToast(AppUtils.getString(R.string.save_img_error));
                }
            } else {
                // Without storage permission on M and later, this call only requests it.
                ActivityCompat.requestPermissions(getLifecycleActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else{
            String key = HashUtils.getHash(src);
            List<ImageDownloadRecord> list = LitePal.where("downloaded_key = ?", key).find(ImageDownloadRecord.class);
            if (list.isEmpty() || TextUtils.isEmpty(list.get(0).getDownloadedKey())) {
                new ImageSaveThread(new ImageDownloadRecord(key), src).start();
            } else {
                AppUtils.showShortToast( AppUtils.getString(R.string.save_img_error));
            }
        }
    }

    /**
     * Downloads one image on its own thread, copies it into the app's image folder, and records
     * the key only after the copy has succeeded.
     */
    private class ImageSaveThread extends Thread {
        private ImageDownloadRecord downloadRecord;
        private String url;

        ImageSaveThread(ImageDownloadRecord downloadRecord, String url) {
            this.downloadRecord = downloadRecord;
            this.url = url;
        }

        /**
         * A string that java.net.URL rejects, for example one with an unknown protocol, is passed
         * to Glide as the raw string.
         */
        private Object getImageSource() {
            Object imageSrc = url;
            try {
                imageSrc = new URL(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageSrc;
        }

        @Override
        public void run() {
            try {
                // Integer.MIN_VALUE is Glide's original-size value, so the full image is fetched;
                // get blocks this worker thread until the download ends.
                File image = Glide.with(AppUtils.getContext()).download(getImageSource()).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                // The file name is the current millisecond time followed by the source extension,
                // so two saves rarely share a name.
                String fileName = System.currentTimeMillis() + FileUtils.getExtension(image.getPath());

                final File absoutFile = new File(FileUtils.getDir("image"), fileName);
                FileUtils.copy(image, absoutFile);

                AppUtils.runOnUiThread(()-> {
                    AppUtils.showShortToast(AppUtils.getString(R.string.save_success) + absoutFile.getParentFile().getAbsolutePath());
                    // Saving the record on the UI thread after the copy means a failed save can be
                    // tried again.
                    downloadRecord.save();

                    try {
                        // The media-scan broadcast makes the new file visible to gallery apps;
                        // errors are only logged.
                        AppUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(absoutFile)));
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                });

            } catch (InterruptedException e) {
                AppUtils.showToastOnUiThread(AppUtils.getString( R.string.net_error));
                e.printStackTrace();
            } catch (ExecutionException e) {
                AppUtils.showToastOnUiThread( AppUtils.getString(R.string.net_error));
                e.printStackTrace();
            } catch (IOException e) {
                // A FileNotFoundException whose message contains "Permission denied" asks for
                // storage permission; other I/O errors show the network error.
                if (e instanceof FileNotFoundException && e.getMessage().contains("Permission denied")) {
                    AppUtils.showToastOnUiThread( AppUtils.getString(R.string.save_photo_need_permission));
                } else {
                    AppUtils.showToastOnUiThread( AppUtils.getString(R.string.net_error));
                    e.printStackTrace();
                }
            }
        }
    }

}

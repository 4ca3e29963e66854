/*
 * Shows the life section as a remote web page inside a WebView and connects that page to native
 * screens, sign-in data and device features. initView builds the query strings for language, night
 * mode, image type and font size, sets up the WebView, and then calls loadLifeUrl. loadLifeUrl
 * loads the page directly, or first asks WelcomePresenter for credentials when no API uuid exists
 * yet. Page loading is tracked through stateView's tag (0 loading, 1 retry shown, 2 content
 * shown): failed loads retry on their own, and a 15-second timeout applies until the page calls
 * hideLodingView. The page calls native code through the LifeInterface bridge, and EventBus events
 * push login, font, network and release changes back into the page as javascript: calls.
 */
package com.valvaza.news.mctlife.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valvaza.news.events.FontSizeChangeEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.mctTranslate.activity.TranslateActivity;
import com.valvaza.news.mctapi.ApiSigner;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.widget.VoiceInputDialog;
import com.valvaza.news.mctbase.widget.statusbar.StatusBarColorHelper;
import com.valvaza.news.mcthotevent.activity.HotEventDetailActivity;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctlife.behaviour.LifeLabelBehaviour;
import com.valvaza.news.mctlife.entity.UserDataEntity;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctnews.detail.activity.NewsDetailSourceActivity;
import com.valvaza.news.mctnews.detail.model.ActionValueEntity;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.mctthird.activity.ThirdWebActivity;
import com.valvaza.news.mctrelease.widget.ReleasePopup;
import com.valvaza.news.mctutils.AppCacheCleaner;
import com.valvaza.news.mctutils.AnalyticsUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.DeviceUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.FontSizeUtils;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.StatusBarUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.helper.LocationHelper;
import com.valvaza.news.mvvm.module.publish.video.PublishVideoListActivity;
import com.valvaza.news.life.event.LifeTabResumeTracker;
import com.valvaza.news.event2.RefreshEvent;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.presenter.WelcomePresenter;
import com.valvaza.news.release.ReleaseSuccessEvent;
import com.valvaza.news.welcome.view.WelcomeListView;
import com.valvaza.newspro.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class LifeFragment extends BaseFragment2<WelcomePresenter> implements WelcomeListView {

    @BindView(R.id.iv_top_release)
    ImageView mIvTopRelease;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.fakeStatusBar)
    View mFakeStatusBar;
    @BindView(R.id.ib_back)
    ImageButton ib_back;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.ll_life_container)
    LinearLayout mLlLifeContainer;

    private VoiceInputDialog voiceDialog;
    /**
     * Query fragments built in initView. langParam starts with "?" or "&", and the others always
     * start with "&", so they can be appended straight after indexPath.
     */
    private String langParam;
    private String imgTypeParam;
    /**
     * Read once when the fragment is constructed. It is the prefix for the index page, for
     * relative paths opened from the page, and for the host check in isLifePage.
     */
    private String baseUrl = ApiUrlProvider.getInstance().getLifeUrl();
    private String indexPath;
    private String fontSizeParam;
    private String nightParam = "";
    /**
     * URL of the most recent load error. It is cleared each time a page starts and compared in
     * onPageFinished to tell a failed page from a loaded one.
     */
    private String failedUrl = "";
    /**
     * Automatic retries left for a failing page. A successful page finish resets it to 3.
     */
    private int retryCount = 3;

    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Message 1 is a loading timeout. onPageFinished posts it 15 seconds after a page finishes,
     * and hideLodingView removes it, so it only fires if the page never reports that it has
     * rendered.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Stops the page and sets tag 1 so the user can retry by hand. Tag 1 also keeps a
                // later onPageFinished from posting another timeout.
                webView.stopLoading();
                stateView.setTag(1);
                stateView.showRetry().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadLifeUrl();
                    }
                });
            }
        }
    };

    private LocationHelper locationHelper;

    /**
     * Must run after initView has set the query fragments, because shouldOverrideUrlLoading
     * concatenates them.
     */
    private void setupWebView() {
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true); //适应屏幕大小
        // In the night fallback the background gets the night color, but its alpha is then set to
        // 0, so the WebView's own background drawable is fully transparent.
        if (FontInitializer.shouldUseFallback(getLifecycleActivity())) {
            webView.setBackgroundColor(AppUtils.getColor(R.color.web_view_bg_night));
            webView.getBackground().setAlpha(0);
        }
        // The cache mode is chosen once, at setup. When offline, cached copies are used even if
        // they are stale, and the network is only tried for anything not cached.
        if (NetworkUtils.isConnected(getLifecycleActivity())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page's script reaches every @JavascriptInterface method of LifeJsInterface under the
        // name LifeInterface.
        webView.addJavascriptInterface(new LifeJsInterface(), "LifeInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only a failure of the page's own URL counts here. An error on a subresource with
                // a different URL still lets the page be treated as finished.
                if (url.equals(failedUrl)) {
                    stateView.setTag(1);
                    stateView.showRetry().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadLifeUrl();
                        }
                    });
                    // With the start value 3, the first failure leaves 2 and retries, the second
                    // leaves 1 and retries, and the third leaves 0 and stops. The retry button
                    // then stays for the user, and each later failure only decrements further.
                    retryCount--;
                    if (retryCount > 0) {
                        stateView.showRetry().performClick();
                    }
                } else {
                    // A successful finish restores the full retry budget and starts the 15-second
                    // timeout, unless the page has already reported its content (tag 2).
                    retryCount = 3;
                    if (null != stateView.getTag()) {
                        int tag = (int) stateView.getTag();
                        if (tag != 2) {
                            handler.sendEmptyMessageDelayed(1, 15000);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(1, 15000);
                    }
                    refreshFontSize();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears any earlier error so that a new load is judged only by its own errors.
                failedUrl = "";
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On API 21 and above the request URL is recorded, which may be a subresource; on
                // older devices the deprecated overload below records the failing URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    failedUrl = request.getUrl().toString();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                failedUrl = failingUrl;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Serves a response from AppCacheCleaner when it has one for this URL; otherwise
                // the WebView loads the request normally.
                String url = request.getUrl().toString();
                WebResourceResponse webResourceResponse = AppCacheCleaner.getCachedResponse(getContext(), url);
                return webResourceResponse != null ? webResourceResponse : super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = AppCacheCleaner.getCachedResponse(getContext(), url);
                return webResourceResponse != null ? webResourceResponse : super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the life host stay in this WebView. If a link lacks the "lan"
                // parameter, the app's query fragments are added. Links on any other host are
                // handed to NavigationUtils.openUrl.
                if (isLifePage(url)) {
                    if (Uri.parse(url).getQueryParameter("lan") != null) {
                        view.loadUrl(url);
                    } else {
                        // substring(1) drops langParam's leading "?" or "&". For example,
                        // "?lan=en&is_night=day&img_type=2&fontSize=m" becomes
                        // "lan=en&is_night=day&img_type=2&fontSize=m", which is then joined to the
                        // link with "&" if it already has a query, or "?" if not.
                        String query = (langParam + nightParam + imgTypeParam + fontSizeParam).substring(1);
                        view.loadUrl(url + (url.contains("?") ? "&" : "?") + query);
                    }
                } else {
                    NavigationUtils.openUrl(activity, url);
                }
                // Always true, so the WebView never follows a link by itself; each one is either
                // reloaded above or opened elsewhere.
                return true;
            }

        });
    }

    /**
     * True only when both strings are non-empty, the base URL has a host, the hosts match ignoring
     * case, and the target's scheme is http or https in any case. Path and port are not compared.
     */
    private boolean isLifePage(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        Uri base = Uri.parse(baseUrl);
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * Methods called from the page's script. WebView runs them on a background thread, not the
     * main thread, which is why most of them post their UI work with runOnUiThread.
     */
    public class LifeJsInterface {

        @JavascriptInterface
        public void openAd(int openType, int adId, String adUrl, int adType, int position, long adTime, String title, String imageUrl, String extra) {
            // openType 3 is ignored. Any other value opens the item through
            // NavigationUtils.openNews, with the title passed in two argument positions.
            if (openType != 3) {
                NavigationUtils.openNews(getLifecycleActivity(), adId, adUrl, adType, openType, position, adTime, title, title, imageUrl, extra, false);
            }
        }

        @JavascriptInterface
        public void reLogin() {
            SmsLoginActivity.Companion.start(getLifecycleActivity());
        }

        // 跳转至翻译主页
        @JavascriptInterface
        public void life2Translate() {
            Intent intent = new Intent();
            intent.setClass(getLifecycleActivity(), TranslateActivity.class);
            startActivity(intent);
        }

        // 跳转活动详情
        @JavascriptInterface
        public void openLifeBannerDetail(String id, String title, String type, String poster) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HotEventDetailActivity.start(activity, id, title, poster, type,id);
                }
            });
        }

        //发送邮件
        @JavascriptInterface
        public void sendEmail(String email) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.sendEmail(activity, email);
                }
            });
        }

        //获取手机定位信息
        @JavascriptInterface
        public void getPhoneOrigin() {
            // Returns early if the fragment is no longer alive, so no permission request or
            // location lookup starts for a detached screen.
            if (!isFragmentAlive()) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page always gets an answer through its sendPhoneOrigin function: empty
                    // strings when permission is refused or the lookup fails, or the coordinates
                    // on success.
                    checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new WarnPermissionStore() {
                        @Override
                        public void onWarnPermissionsAdded(List<String> notGrantedPermissions) {
                            String callback = String.format("javascript:sendPhoneOrigin('%s','%s')", "", "");
                            webView.loadUrl(callback);
                        }

                        @Override
                        public void onWarnPermissionsCleared() {
                            locationHelper.getLocation(new LocationHelper.Callback() {
                                @Override
                                public void onSuccess(@Nullable String latitude, @Nullable String longitude) {
                                    // String.format prints a null latitude or longitude as the
                                    // text "null", so the page can receive 'null' rather than an
                                    // empty string.
                                    String loadJs = String.format("javascript:sendPhoneOrigin('%s','%s')", latitude, longitude);
                                    webView.loadUrl(loadJs);
                                }

                                @Override
                                public void onError() {
                                    webView.loadUrl("javascript:sendPhoneOrigin('','')");
                                }
                            },false);
                        }
                    });
                }
            });
        }

        //获取用户信息
        @JavascriptInterface
        public String getUserData() {
            // The value is returned to the script at once as a JSON string, built from
            // DeviceSession's static fields and the signed-in user's data. package_type is always
            // "2".
            UserDataEntity data = new UserDataEntity();
            data.setUuid(DeviceSession.apiUuid);
            data.setDevice_id(DeviceSession.deviceId);
            data.setDevice_model(DeviceSession.deviceModel);
            data.setApp_version(DeviceSession.appVersion);
            data.setLan(DeviceSession.language);
            data.setToken(DeviceSession.apiToken);
            data.setDebug(DeviceSession.debugFlag);
            data.setDevice_model(DeviceSession.deviceModel);
            data.setAppid("YOUR_APP_ID");
            data.setAppkey("YOUR_APP_KEY");
            data.setMemberId(UserUtils.getMemberId() + "");
            data.setMemberName(UserUtils.getMemberName());
            data.setNickName(UserUtils.getNickName());
            data.setPackage_type("2");
            return new Gson().toJson(data);
        }

        @JavascriptInterface
        public String getValidateToken(String prefix, String url, String method) {
            // The method name is compared case-insensitively, so "POST" and "post" both count. For
            // POST, the url argument is treated as JSON parameters: it is parsed into a map and
            // signed with the uuid. Any other method signs the JSON through signUrlFromJson.
            // method must not be null.
            if (method.toLowerCase().equals("post")) {
                Map<String, Object> params = new HashMap<>();
                params.putAll(JsonUtils.parseJsonToMap(url));
                return ApiSigner.signUrlWithToken(prefix, params, DeviceSession.apiUuid);
            } else {
                return ApiSigner.signUrlFromJson(prefix, url, DeviceSession.apiUuid);
            }
        }

        @JavascriptInterface
        public void openUrl(String url) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.openUrl(activity, url);
                }
            });
        }

        @JavascriptInterface
        public void pushToHandleWebView(final String title, String path) {
            // An empty path opens nothing. Otherwise path is appended to baseUrl as it is, so it
            // should start with "/".
            if (TextUtils.isEmpty(path)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LifeItemActivity.launchWithTitle(activity, title, baseUrl + path);
                }
            });
        }

        // 处理LifeFragment相关H5内部跳转
        @JavascriptInterface
        public void getItemUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // A value that starts with "http" opens in ThirdWebActivity as an external page.
            // Anything else is treated as a path under baseUrl and opened in LifeItemActivity,
            // tagged as coming from "Life".
            if (url.startsWith("http") || url.startsWith("https")) {
                ThirdWebActivity.start(activity, url, AppUtils.getColor(R.color.status_dark_red));
            } else {
                Intent intent = new Intent();
                intent.setClass(getLifecycleActivity(), LifeItemActivity.class);
                intent.putExtra("life_item_url", baseUrl + url);
                intent.putExtra("life_from_class", "Life");
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void startFacebook(String link) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.shareToFacebook(activity, link);
                }
            });
        }

        @JavascriptInterface
        public void startWechat(final String urls) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.shareToWeChat(activity, urls);
                }
            });
        }

        @JavascriptInterface
        public void goWeb(String title, String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewsDetailSourceActivity.start(activity, title, url);
                }
            });
        }

        @JavascriptInterface
        public void hideLodingView() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stateView.showContent();
                    stateView.setTag(2);
                    handler.removeMessages(1);
                }
            });
        }

        @JavascriptInterface
        public void showVoiceDialog() {
            // The dialog is created in initView. Recognized text comes back through getSoundText,
            // where JSONObject.quote turns text such as He said "hi" into the literal "He said
            // \"hi\"".
            voiceDialog.showDialog();
        }

        @JavascriptInterface
        public void alert(final String msg) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showShortToast(msg);
                }
            });
        }

        @JavascriptInterface
        public void onEvent(String key, String label) {
            // Logs the key and label, then posts them as a life-label behaviour record.
            Log.v("onEvent", String.format("event_id = %s,label= %s", key, label));
            new LifeLabelBehaviour().postLifeLabelBehaviour(activity, key, label);
        }

        @JavascriptInterface
        public void go2UserDynamicPage(int publisherId) {
            UserDynamicActivity2.start(getLifecycleActivity(), publisherId, 4);
        }

        @JavascriptInterface
        public void callPhone(final String number) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationUtils.dialPhone(activity, number);
                }
            });

        }
    }

    /**
     * Pushes the current font size into the loaded page. fontSizeParam keeps the value from
     * initView, so after each successful finish this call brings a reloaded page up to the current
     * setting.
     */
    private void refreshFontSize() {
        String fontSize = FontSizeUtils.getFontSize(getContext());
        webView.loadUrl("javascript:setFontSize('" + fontSize + "')");
    }

    /**
     * Shows the loading state and sets tag 0 before anything else, so retries from the button or
     * from onPageFinished restart the same state cycle.
     */
    private void loadLifeUrl() {
        stateView.showLoading();
        stateView.setTag(0);
        // Without an API uuid the page is not loaded here. The presenter first fetches
        // credentials, and showWelcomeData or onWelcomeDataFinished then loads the page.
        if (TextUtils.isEmpty(DeviceSession.apiUuid)) {
            presenter.loadWelcome("YOUR_APP_ID", "YOUR_APP_KEY", NavigationUtils.getChannelName(getLifecycleActivity()), NavigationUtils.getVersionName(getLifecycleActivity()));
        } else {
            String url = baseUrl + indexPath + langParam + nightParam + imgTypeParam + fontSizeParam;
            // The check looks at the whole URL, including indexPath. For example, base +
            // "/houseIndex?lan=en&is_night=day&img_type=2&fontSize=m" already has "?", so
            // "&memberId=5" and then "&memberName=..." are appended.
            if (!url.contains("memberId")) {
                if (!url.contains("?")) {
                    url = url + "?memberId=" + UserUtils.getMemberId();
                } else {
                    url = url + "&memberId=" + UserUtils.getMemberId();
                }
            }
            if (!url.contains("memberName")) {
                if (!url.contains("?")) {
                    // Uri.encode percent-escapes the member name, so spaces or "&" in it cannot
                    // split the query.
                    url = url + "?memberName=" + Uri.encode(UserUtils.getMemberName());
                } else {
                    url = url + "&memberName=" + Uri.encode(UserUtils.getMemberName());
                }
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Wires up the back button, the search entry (LifeItemActivity on baseUrl + "/search") and the
     * release button.
     */
    @Override
    public void onViewReady() {
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLifecycleActivity() != null) {
                    getLifecycleActivity().onBackPressed();
                }
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getLifecycleActivity(), LifeItemActivity.class);
                intent.putExtra("life_item_url", baseUrl +"/search");
                intent.putExtra("life_from_class", "Life");
                startActivity(intent);
            }
        });
        mIvTopRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the exact indexPath to a section type. A path with extra query text or any
                // other value keeps -1 and falls to the default popup.
                int mType = -1;

                switch (indexPath) {
                    case "/discountsIndex":
                        mType = 3; //优惠活动
                        break;
                    case "/merchantIndex":
                        mType = 1; //优质商家
                        break;
                    case "/liveshopIndex":
                        mType = 2; //直播小店
                        break;
                    case "/houseIndex":
                        mType = 0; //房产
                        break;
                    case "/recruitIndex":
                        mType = 4; //人才招聘
                        break;

                }

                // Each section type opens the release popup with its own fixed category number and
                // the same mode value.
                switch (mType) {
                    case 0:
                        ReleasePopup.getInstance().showForCategory(getLifecycleActivity(), 7, mIvTopRelease, 4099);
                        break;
                    case 1:
                        ReleasePopup.getInstance().showForCategory(getContext(), 4, mIvTopRelease, 4099);
                        break;
                    case 2:
                        ReleasePopup.getInstance().showForCategory(getContext(), 1, mIvTopRelease, 4099);
                        break;
                    case 3:
                        ReleasePopup.getInstance().showForCategory(getContext(), 2, mIvTopRelease, 4099);
                        break;
                    case 4:
                        ReleasePopup.getInstance().showForCategory(getContext(), 3, mIvTopRelease, 4099);
                        break;
                    // For any other page, a general popup opens. Its video actions first ask for
                    // storage permissions and open PublishVideoListActivity only when they are
                    // granted. The dynamic action does nothing here.
                    default:
                        ReleasePopup releasePopup = ReleasePopup.getInstance();
                        releasePopup.setActionListener(new ReleasePopup.ReleaseActionListener() {
                            @Override
                            public void onDynamicClick() {
                            }

                            @Override
                            public void onVlogClick() {
                                // The permission subscription is kept in mDisposables so that
                                // onDestroy can drop it if the result comes after the screen is
                                // gone.
                                mDisposables.add(new common.lib.base.permission.PermissionRequester(LifeFragment.this)
                                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(granted -> {
                                            if (granted) {
                                                PublishVideoListActivity.Companion.start(getLifecycleActivity(), true, null);
                                                BehaviourManager.getInstance().createBehaviour().initData("clickPostDetail", new ActionValueEntity(2, "1", ""), "").postBehaviour(getLifecycleActivity());
                                            }
                                        }));
                            }

                            @Override
                            public void onVideoClick() {
                                mDisposables.add(new common.lib.base.permission.PermissionRequester(LifeFragment.this)
                                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(granted -> {
                                            if (granted) {
                                                PublishVideoListActivity.Companion.start(getLifecycleActivity(), true, null);
                                                BehaviourManager.getInstance().createBehaviour().initData("clickPostDetail", new ActionValueEntity(2, "1", ""), "").postBehaviour(getLifecycleActivity());
                                            }
                                        }));
                            }
                        });
                        releasePopup.showPopupWithMode(getContext(), 100, mIvTopRelease,
                                4097, 4099);
                        break;
                }
            }
        });
    }

    /**
     * After a login event the new session data is pushed into the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReLoginEvent(LoginEvent event) {
        uploadUserData();
    }

    @Override
    public void initView(View view) {
        StatusBarColorHelper.apply(getLifecycleActivity());
        // Defaults to an empty string when the argument is missing, so later concatenation and the
        // switch in onViewReady always get a non-null value.
        indexPath = getArguments().getString("life_index_url_param", "");
        // If indexPath already carries a query, for example "/houseIndex?x=1", the language goes
        // on with "&"; otherwise it opens the query with "?".
        if (indexPath.contains("?")) {
            langParam = "&lan=" + LanguageUtils.getLanguageCode();
        } else {
            langParam = "?lan=" + LanguageUtils.getLanguageCode();
        }
        nightParam = "&is_night=" + (FontInitializer.shouldUseFallback(getLifecycleActivity()) ? "night" : "day");
        // On Wi-Fi the image type is 2. Otherwise it is the stored "not_wifi_image_mode" minus 1,
        // so the default of 3 gives 2 and a stored 1 gives 0.
        imgTypeParam = "&img_type=" + (NetworkUtils.isWifi(activity) ? 2 : SpUtils.getInt(activity, "not_wifi_image_mode", 3) - 1);
        fontSizeParam = "&fontSize=" + FontSizeUtils.getFontSize(getContext());
        // The query fragments above must be set before setupWebView and loadLifeUrl, since both
        // concatenate them.
        setupWebView();
        loadLifeUrl();

        voiceDialog = new VoiceInputDialog(activity);
        voiceDialog.setVoiceResultListener(new VoiceInputDialog.VoiceResultListener() {
            @Override
            public void onVoiceResult(String text) {
                // 以转义后的JS字符串传入页面
                webView.loadUrl(String.format("javascript:getSoundText(%s)", JSONObject.quote(text)));
            }
        });

        // Posted so it runs after the view is attached. The bar's height is then set to the device
        // status bar height, and its layout params must belong to a LinearLayout.
        mFakeStatusBar.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
                layoutParams.height = StatusBarUtils.getStatusBarHeight(getContext());
                mFakeStatusBar.setLayoutParams(layoutParams);
            }
        });
        // getPhoneOrigin uses this helper, and onDestroy releases it.
        locationHelper = new LocationHelper(getLifecycleActivity());
    }

    @Override
    protected WelcomePresenter createPresenter() {
        return new WelcomePresenter(this);
    }

    /**
     * Stores the index path under the key that initView reads.
     */
    public static LifeFragment newInstance(String indexUrlParam) {
        LifeFragment lifeFragment = new LifeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("life_index_url_param", indexUrlParam);
        lifeFragment.setArguments(bundle);
        return lifeFragment;
    }

    /**
     * A sticky subscription, so a release event posted before this fragment registered is still
     * delivered. Only types 1, 2, 3, 4, 7 and 8 make the page refresh its list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReleaseSuccessRefresh(ReleaseSuccessEvent event) {
        int type = event.getType();
        if (type == 1 || type == 2
                || type == 3 || type == 4
                || type == 7 || type == 8) {
            webView.loadUrl("javascript:listRefresh()");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChangeEvent(FontSizeChangeEvent event) {
        refreshFontSize();
    }

    /**
     * Stores the returned open-news flag, mission state and credentials when a result is present,
     * then loads the index page. Unlike loadLifeUrl, it adds no memberId or memberName to the URL.
     */
    @Override
    public void showWelcomeData(BaseBean<WelcomeBean> data) {
        if (data != null && data.getResult() != null) {
            DeviceUtils.setOpenNews(getLifecycleActivity(), data.getResult().isIs_open_news());
            AnalyticsUtils.missionActive = data.getResult().isMission_actived();
            DeviceSession.saveCredentials(activity, data.getResult().getUuid(), data.getResult().getToken());
        }
        String url = baseUrl + indexPath + langParam + nightParam + imgTypeParam + fontSizeParam;
        webView.loadUrl(url);
    }

    /**
     * Loads the same index URL as showWelcomeData.
     */
    @Override
    public void onWelcomeDataFinished() {
        String url = baseUrl + indexPath + langParam + nightParam + imgTypeParam + fontSizeParam;
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nykx_life;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        // Stops location updates, disposes permission requests and removes the pending timeout
        // first, so no callback reaches the WebView after it is destroyed.
        locationHelper.destroy();
        mDisposables.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        unregisterEventBus(this);
        // Detaches the WebView from its parent before destroy is called on it.
        parent.removeAllViews();
        webView.destroy();
    }

    @Override
    public View getRootView() {
        return mLlLifeContainer;
    }

    /**
     * Sends a smaller user record than getUserData, without member fields, to the page's
     * AppUserData function. The JSON is placed inside single quotes, so the page receives it as a
     * string.
     */
    private void uploadUserData() {
        UserDataEntity data = new UserDataEntity();
        data.setUuid(DeviceSession.apiUuid);
        data.setDevice_id(DeviceSession.deviceId);
        data.setDevice_model(DeviceSession.deviceModel);
        data.setApp_version(DeviceSession.appVersion);
        data.setLan(DeviceSession.language);
        data.setToken(DeviceSession.apiToken);
        data.setDebug(DeviceSession.debugFlag);
        data.setAppid("YOUR_APP_ID");
        data.setAppkey("YOUR_APP_KEY");
        webView.loadUrl("javascript:AppUserData('" + new Gson().toJson(data) + "')");
    }

    /**
     * Forces the WebView to redraw when this tab event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifeTabClickEvent(LifeTabResumeTracker event) {
        if (webView != null) {
            webView.invalidate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent networkState) {

        // Ignores the change while no network is available, so the last image type stays in
        // effect.
        if (!networkState.isAvailable()) {
            return;
        }
        int newImgType;
        // Uses the same rule as initView: 2 on Wi-Fi, or the stored mode minus 1 otherwise.
        if (networkState.isWifi()) {
            newImgType = 2;
        } else {
            newImgType = SpUtils.getInt(activity, "not_wifi_image_mode", 3) - 1;
        }
        // Tells the loaded page the new image type right away, and stores it in imgTypeParam so
        // that later loads and rewritten links carry it as well.
        webView.loadUrl("javascript:ImgShowType('" + newImgType + "')");
        imgTypeParam = "&img_type=" + newImgType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearCacheEvent(RefreshEvent event) {
        loadLifeUrl();
    }
}

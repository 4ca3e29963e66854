/*
 * Builds one OkHttp client and, from it, Retrofit proxies for every backend service interface,
 * then hands them out through getters, with getInstance giving a shared instance. Each request
 * first passes through headerInterceptor, which stamps device and session headers read from
 * DeviceSession's static fields and signs the path and parameters into a token. It then passes
 * through requestLogInterceptor, which times the call, feeds the server_time header back into
 * DeviceSession, records the exchange with credential headers masked and returns a rebuilt
 * response. Four Retrofit instances share that client and differ only in base URL, so the Retrofit
 * instance chosen for a service in initApis decides which host it talks to.
 */
package com.valvaza.news.mctapi;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.util.IOUtils;
import com.google.gson.GsonBuilder;
import com.socks.library.KLog;
import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.mctTask.api.TaskApi;
import com.valvaza.news.mctTranslate.api.TranslateApi;
import com.valvaza.news.mctbase.behaviour.app.AppRequestBehaviour;
import com.valvaza.news.mctbase.behaviour.app.DeviceBehaviour;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctcomment.api.CommentApi;
import com.valvaza.news.mctdownload.api.DownloadImageConfigService;
import com.valvaza.news.mctfeedback.api.FeedbackApi;
import com.valvaza.news.mctforward.api.ForwardApi;
import com.valvaza.news.mcthotevent.api.HotEventApi;
import com.valvaza.news.mctinvite.api.InviteFriendApi;
import com.valvaza.news.mctlife.api.CgiApi;
import com.valvaza.news.mctlife.api.LifeApi;
import com.valvaza.news.mctlogin.api.LoginApi;
import com.valvaza.news.mctmine.api.ApplyWeMediaApi;
import com.valvaza.news.mctmine.api.ArticleApi;
import com.valvaza.news.mctmine.api.MineApi;
import com.valvaza.news.mctmine.api.MineJavaApi;
import com.valvaza.news.mctnews.api.MainApi;
import com.valvaza.news.mctnews.api.NewsApi;
import com.valvaza.news.mctpush.api.PushApi;
import com.valvaza.news.mctranking.api.RankingApi;
import com.valvaza.news.mctrelease.api.ReleaseApi;
import com.valvaza.news.mctrelease.api.UpLoad2AliApi;
import com.valvaza.news.mctreport.api.ReportApi;
import com.valvaza.news.mctsearch.api.SearchApi;
import com.valvaza.news.mctsearch.api.SearchTypeApi;
import com.valvaza.news.mctshare.api.ShareApi;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctvideo.api.VideoApi;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger;

import java.io.EOFException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Api访问封装类
 *
 */
public class ApiManager {

    /**
     * Volatile, so a thread that sees a non-null value in getInstance's unlocked check also sees
     * the fully constructed object.
     */
    private static volatile ApiManager instance;

    /**
     * The proxies below are assigned only in initApis, which the constructor runs. Any field not
     * reached before an IllegalArgumentException there stays null, and its getter returns null.
     */
    private CgiApi cgiApi;
    private Api api;                            // APi
    private SearchApi searchApi;                // 搜索
    private NewsApi newsApi;                    // 资讯接口
    private LoginApi loginApi;                  // 注册登录
    private MineApi mineApi;                    // 我的
    private CommentApi commentApi;              // 评论
    private FeedbackApi feedbackApi;            // 反馈
    private VideoApi videoApi;                  // 视频
    private HotEventApi hotEventApi;
    private ReportApi reportApi;
    private ReleaseApi releaseApi;              // 发布资讯
    private RankingApi rankingApi;              // 排行榜
    private ForwardApi forwardApi;              // 转发
    private MineJavaApi mineJavaApi;            // 我的
    private ShareApi shareApi;                  // 分享
    private UpLoad2AliApi upLoad2AliApi;        // 上传文件到阿里
    private SearchTypeApi searchTypeApi;        // 搜索分类
    private ApplyWeMediaApi applyWeMediaApi;    // 自媒体申请
    private LifeApi lifeApi;                    // 生活
    private TaskApi taskApi;                    // 任务
    private InviteFriendApi inviteFriendApi;    // 邀请好友
    private MainApi mainApi;
    private ArticleApi articleApi;              // 文章
    private PushApi pushApi;                    // 推送
    private TranslateApi translateApi;          // 翻译
    private DownloadImageConfigService downloadImageConfigService;

    /**
     * 请求头添加token参数
     */
    private Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Headers go onto a copy of the request, so the signing calls below still read the
            // original chain.request() without these headers.
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.addHeader("device_id", DeviceSession.deviceId);
            requestBuilder.addHeader("device_model", DeviceSession.deviceModel);
            requestBuilder.addHeader("app_version", DeviceSession.appVersion);
            requestBuilder.addHeader("lan", DeviceSession.language);
            requestBuilder.addHeader("debug", DeviceSession.debugFlag);
            requestBuilder.addHeader("market", DeviceSession.market);
            requestBuilder.addHeader("isOpenNews", DeviceSession.isOpenNews + "");
            // Read from UserUtils on every request rather than cached, so each request carries the
            // member id current at send time.
            requestBuilder.addHeader("memberId", UserUtils.getMemberId() + "");

            requestBuilder.addHeader("device_code", DeviceSession.deviceCode);

            String token;
            // Unreleased builds send the unsigned parameter string as tokenParam, together with
            // the clock offset and last server time, and the token is the uppercase MD5 of that
            // string. Released builds send only the token from signUrlWithToken. Both branches
            // sign the same stripped path and parameters.
            if (!ValvazaApplication.Companion.getApplication().getReleased()) {
                String tokenParam = signRequest(chain.request(), DeviceSession.apiUuid);
                requestBuilder.addHeader("tokenParam", URLEncoder.encode(tokenParam, "UTF-8"));
                requestBuilder.addHeader("diffLocalServerTime", "" + DeviceSession.diffLocalServerTime);
                requestBuilder.addHeader("lastServerTime", "" + DeviceSession.lastServerTime);
                token = encryptToken(tokenParam);
            } else {
                token = signGetRequest(chain.request(), DeviceSession.apiUuid);
            }

            // An empty token means no token header at all. Likewise uuid is omitted until
            // DeviceSession holds one, for example before the first successful syncWelcome.
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("token", token);
            }

            if (!TextUtils.isEmpty(DeviceSession.apiUuid)) {
                requestBuilder.addHeader("uuid", DeviceSession.apiUuid);
            }

            requestBuilder.addHeader("device_type", DeviceSession.deviceType);
            // The operator name is URL-encoded because it may contain non-ASCII text, which OkHttp
            // does not accept in header values.
            requestBuilder.addHeader("device_net", URLEncoder.encode(DeviceSession.deviceNet, "UTF-8"));
            requestBuilder.addHeader("resolution", DeviceSession.resolution);
            requestBuilder.addHeader("sys_version", DeviceSession.sysVersion);
            // A fresh 32-character hex id for each pass through this interceptor (a UUID with its
            // four hyphens removed). requestLogInterceptor reads it back to tag its behaviour
            // record.
            requestBuilder.addHeader("request_uuid", UUID.randomUUID().toString().replaceAll("-", ""));
            // The local clock corrected by the offset learned from earlier responses in
            // DeviceSession.syncServerTime.
            requestBuilder.addHeader("server_time", DeviceSession.getServerTime() + "");
            requestBuilder.addHeader("package_type", "2");
            requestBuilder.addHeader("isWifi", String.valueOf(NetworkUtils.isWifi(ValvazaApplication.Companion.getApplication())));
            requestBuilder.addHeader("isEmulator", DeviceBehaviour.IS_EMULATOR + "");
            requestBuilder.addHeader("isManyOpen", DeviceBehaviour.IS_MANY_OPEN + "");
            return chain.proceed(requestBuilder.build());
        }
    };

    /**
     * 签名
     *
     * @param request 请求
     * @param uuid    用户标识
     * @return 结果
     */
    private String signGetRequest(Request request, String uuid) {
        // path
        Uri requestUri = Uri.parse(request.url().toString());
        // Every occurrence of /api and /rest is removed, so /rest/user/info signs as /user/info
        // whichever base URL served it.
        String path = requestUri.getPath().replaceAll("/api", "").replaceAll("/rest", "");
        // params
        Map<String, Object> params = new HashMap<>();
        // Parameters come from the JSON body when there is one and from the query string
        // otherwise. A request with both signs only its body fields.
        if (request.body() != null) {
            try {
                // The body is written into a separate buffer, so reading it here consumes only
                // this copy.
                Buffer requestBuffer = new Buffer();
                request.body().writeTo(requestBuffer);
                Charset charset = IOUtils.UTF8;
                MediaType contentType = request.body().contentType();
                if (contentType != null) {
                    charset = contentType.charset(IOUtils.UTF8);
                }
                // Bodies whose first characters look binary contribute no parameters, and the
                // signature then covers the path alone.
                if (isPrintableBody(requestBuffer)) {
                    String content = requestBuffer.readString(charset);
                    params.putAll(JsonUtils.parseJsonToMap(content));
                }
            } catch (Exception e) {
                // Write or parse failures are only logged. Signing then proceeds with whatever
                // parameters were collected, possibly none.
                KLog.e(e);
            }
        } else {
            // A repeated query key keeps only its first value, because getQueryParameter returns
            // the first match.
            Set<String> keys = requestUri.getQueryParameterNames();
            for (String key : keys) {
                params.put(key, requestUri.getQueryParameter(key));
            }
        }

        // This is the released-build signature. signRequest below gathers identical input but
        // returns ApiSigner's unsigned string instead.
        return ApiSigner.signUrlWithToken(path, params, uuid);
    }

    /**
     * 签名
     *
     * @param request 请求
     * @param uuid    用户标识
     * @return 结果
     */
    private String signRequest(Request request, String uuid) {
        // path
        Uri requestUri = Uri.parse(request.url().toString());
        String path = requestUri.getPath().replaceAll("/api", "").replaceAll("/rest", "");
        // params
        Map<String, Object> params = new HashMap<>();
        if (request.body() != null) {
            try {
                Buffer requestBuffer = new Buffer();
                request.body().writeTo(requestBuffer);
                Charset charset = IOUtils.UTF8;
                MediaType contentType = request.body().contentType();
                if (contentType != null) {
                    charset = contentType.charset(IOUtils.UTF8);
                }
                if (isPrintableBody(requestBuffer)) {
                    String content = requestBuffer.readString(charset);
                    params.putAll(JsonUtils.parseJsonToMap(content));
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        } else {
            Set<String> keys = requestUri.getQueryParameterNames();
            for (String key : keys) {
                params.put(key, requestUri.getQueryParameter(key));
            }
        }

        // Returns the unsigned string that headerInterceptor sends as tokenParam and then hashes
        // into the token.
        return ApiSigner.buildUnsignedUrl(path, params, uuid);
    }

    private String encryptToken(String t) {
        // Uppercase MD5 hex of the tokenParam string, used as the token header in unreleased
        // builds.
        return ApiSigner.md5UpperCase(t);
    }

    /**
     * Treats a body as text when none of its first 16 code points, drawn from at most 64 bytes, is
     * a control character other than whitespace. For example, {"id":5} passes, a body starting
     * with a zero byte fails, and an empty buffer passes because the loop stops at once. A
     * multi-byte character cut off at the 64-byte limit raises EOFException, which counts as not
     * printable.
     */
    static boolean isPrintableBody(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            // copyTo leaves the caller's buffer intact, so it can still be read in full
            // afterwards.
            buffer.copyTo(prefix, 0, buffer.size() < 64 ? buffer.size() : 64);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    // 离线缓存拦截器
    private Interceptor cacheInterceptor = chain -> {
        // For offline requests, max-age 0 with max-stale 365 days lets the cache answer with an
        // entry up to a year past expiry instead of going to the network.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);
        cacheBuilder.maxStale(365, TimeUnit.DAYS);
        CacheControl cacheControl = cacheBuilder.build();

        Request request = chain.request();
        if (!NetworkUtils.isConnected(ValvazaApplication2.getAppContext())) {
            request = request.newBuilder().cacheControl(cacheControl).build();
        }
        Response response = chain.proceed(request);
        if (NetworkUtils.isConnected(ValvazaApplication2.getAppContext())) {
            int maxAge = 0;
            return response.newBuilder().removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + maxAge)
                    .build();
        }
        // 60*60*24*28 = 2,419,200 seconds, that is 28 days. Offline responses are marked
        // only-if-cached with this staleness allowance.
        int maxStale = 60 * 60 * 24 * 28;
        return response.newBuilder().removeHeader("Pragma")
                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                .build();
    };

    /**
     * Runs after headerInterceptor in the client chain, so the request it sees already carries
     * request_uuid and the token headers it masks.
     */
    private Interceptor requestLogInterceptor = chain -> {
        Request request = chain.request();

        long start = System.currentTimeMillis();
        AppRequestBehaviour appRequestBehaviour = new AppRequestBehaviour();
        appRequestBehaviour.setUrl(request.url().encodedPath());
        appRequestBehaviour.setParams(request.url().encodedQuery());
        appRequestBehaviour.setRequest_time(appRequestBehaviour.getDateTime());
        appRequestBehaviour.setRequest_method(request.method());
        appRequestBehaviour.setRequest_uuid(request.header("request_uuid"));
        // Registered before the call is made. The same object receives the response time and code
        // afterwards.
        AppRequestBehaviour.putAppBehaviour(appRequestBehaviour);

        // Elapsed milliseconds measured around proceed. This covers the network exchange and any
        // interceptors after this one.
        Response response = chain.proceed(chain.request());
        long end = System.currentTimeMillis();
        long cost = end - start;

        MediaType mediaType = response.body().contentType();
        // Reads the whole body into memory. This consumes the original stream, which is why a new
        // body is built from content at the end.
        String content = response.body().string();

        // A missing server_time header yields -1, which syncServerTime ignores. The cost is passed
        // along as the request duration.
        DeviceSession.syncServerTime(Long.valueOf(response.header("server_time", "-1")), cost);

        // The record created above for this request gets the response time and HTTP code.
        if (appRequestBehaviour != null) {
            appRequestBehaviour.setResponse_time(cost);
            appRequestBehaviour.setResponse_flag("" + response.code());
        }

        String requestUrl = request.toString();
        String reqestHeader = null, requestBody = null;

        try {
            if (request.headers() != null) {
                StringBuilder stringBuilder = new StringBuilder("");
                // Headers are joined as name: value; pairs, for example lan: en;token: ***;
                for (int i = 0, count = request.headers().size(); i < count; i++) {
                    String name = request.headers().name(i);
                    stringBuilder.append(name);
                    stringBuilder.append(": ");
                    // 日志中不记录凭证明文
                    stringBuilder.append("token".equals(name) || "tokenParam".equals(name) ? "***" : request.headers().value(i));
                    stringBuilder.append(";");
                }
                // Stays null when the request has no headers.
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    reqestHeader = stringBuilder.toString();
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        }

        try {
            if (request.body() != null) {
                Buffer requestBuffer = new Buffer();
                request.body().writeTo(requestBuffer);
                Charset charset = IOUtils.UTF8;
                MediaType contentType = request.body().contentType();
                if (contentType != null) {
                    charset = contentType.charset(IOUtils.UTF8);
                }
                // Binary-looking bodies leave requestBody null. Printable multipart bodies are
                // logged only as the word file.
                if (isPrintableBody(requestBuffer)) {
                    requestBody = requestBuffer.readString(charset);
                    if (contentType.type() != null && contentType.type().equals("multipart")) {
                        requestBody = "file";
                    }
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        }

        // Logs every response, including non-2xx ones with their code. The last argument is always
        // empty here.
        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.requestApi(System.currentTimeMillis(), cost, requestUrl, reqestHeader, requestBody, content, response.code(), ""));

        // Rebuilt with the buffered content and the original media type, so code downstream can
        // still read the body.
        return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
    };

    //Web请求header
    private Interceptor webHeaderInterceptor = chain -> {
        // Adds fixed browser-style headers, including a user agent, cache directive and cookie, to
        // requests passing through it.
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.108 Safari/537.36 2345Explorer/8.0.0.13547");
        requestBuilder.addHeader("Cache-Control", "max-age=0");
        requestBuilder.addHeader("Upgrade-Insecure-Requests", "1");
        requestBuilder.addHeader("X-Requested-With", "XMLHttpRequest");
        requestBuilder.addHeader("Cookie", "uuid=\"YOUR_UUID\"; __tasessionId=YOUR_SESSION_ID; csrftoken=YOUR_CSRF_TOKEN; tt_webid=YOUR_WEB_ID");
        return chain.proceed(requestBuilder.build());
    };

    /**
     * Double-checked lazy singleton. The unlocked check avoids locking once the instance exists,
     * and the second check inside the lock stops two racing threads from both constructing one.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (Object.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so direct construction yields a separate client and set of proxies apart from the
     * shared instance.
     */
    public ApiManager() {
        initApis();
    }

    /**
     * 上传文件Api
     *
     * @return Api
     */
    public UpLoad2AliApi getUpLoad2AliApi() {
        return upLoad2AliApi;
    }

    /**
     * 视频Api
     *
     * @return Api
     */
    public VideoApi getVideoApi() {
        return videoApi;
    }

    /**
     * 反馈Api
     *
     * @return Api
     */
    public FeedbackApi getFeedbackApi() {
        return feedbackApi;
    }

    /**
     * 登录Api
     *
     * @return Api
     */
    public LoginApi getLoginApi() {
        return loginApi;
    }

    /**
     * 我的Api
     *
     * @return Api
     */
    public MineApi getMineApi() {
        return mineApi;
    }

    /**
     * 生成代理默认OkHttpClient
     */
    public void initApis() {
        // One client serves all four Retrofit instances, so every service gets the same
        // interceptors in this order and 15-second connect and read timeouts. headerInterceptor
        // must stay first so the logger sees its headers.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(headerInterceptor)
                .addInterceptor(requestLogInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // In each builder Scalars is registered before Gson, so String and primitive bodies are
        // converted as plain text and everything else as JSON. Retrofit throws
        // IllegalArgumentException for a base URL it cannot use, for example one without a
        // trailing slash. All four builders run before any proxy is assigned, so such a failure
        // leaves every service field null.
        try {
            /**
             * api接口代理类
             */
            Retrofit apiRetrofit = new Retrofit.Builder().baseUrl(ApiUrlProvider.getInstance().getApiUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterProvider.create(new GsonBuilder().create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient).build();

            Retrofit restRetrofit = new Retrofit.Builder().baseUrl(ApiUrlProvider.getInstance().getRestUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterProvider.create(new GsonBuilder().create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient).build();

            Retrofit uploadRetrofit = new Retrofit.Builder().baseUrl(ApiUrlProvider.getInstance().getUploadUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterProvider.create(new GsonBuilder().create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient).build();

            Retrofit thirdH5Retrofit = new Retrofit.Builder().baseUrl(ApiUrlProvider.getInstance().getThirdH5Url())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterProvider.create(new GsonBuilder().create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient).build();

            // The Retrofit instance chosen here fixes each service's host. The api base serves
            // search, news, login, mine, comment, feedback, video, hot event and share; upload
            // serves only UpLoad2AliApi; thirdH5 serves only CgiApi; rest serves the remainder.
            api = apiRetrofit.create(Api.class);
            searchApi = apiRetrofit.create(SearchApi.class);
            newsApi = apiRetrofit.create(NewsApi.class);
            loginApi = apiRetrofit.create(LoginApi.class);
            mineApi = apiRetrofit.create(MineApi.class);
            commentApi = apiRetrofit.create(CommentApi.class);
            feedbackApi = apiRetrofit.create(FeedbackApi.class);
            videoApi = apiRetrofit.create(VideoApi.class);
            hotEventApi = apiRetrofit.create(HotEventApi.class);
            reportApi = restRetrofit.create(ReportApi.class);
            releaseApi = restRetrofit.create(ReleaseApi.class);
            rankingApi = restRetrofit.create(RankingApi.class);
            searchTypeApi = restRetrofit.create(SearchTypeApi.class);
            forwardApi = restRetrofit.create(ForwardApi.class);
            mineJavaApi = restRetrofit.create(MineJavaApi.class);
            shareApi = apiRetrofit.create(ShareApi.class);
            upLoad2AliApi = uploadRetrofit.create(UpLoad2AliApi.class);
            applyWeMediaApi = restRetrofit.create(ApplyWeMediaApi.class);
            lifeApi = restRetrofit.create(LifeApi.class);
            taskApi = restRetrofit.create(TaskApi.class);
            inviteFriendApi = restRetrofit.create(InviteFriendApi.class);
            mainApi = restRetrofit.create(MainApi.class);
            articleApi = restRetrofit.create(ArticleApi.class);
            pushApi = restRetrofit.create(PushApi.class);
            translateApi = restRetrofit.create(TranslateApi.class);
            downloadImageConfigService = restRetrofit.create(DownloadImageConfigService.class);
            cgiApi = thirdH5Retrofit.create(CgiApi.class);

        } catch (IllegalArgumentException e) {
            // The error is only printed. Callers then receive null from the getters of unassigned
            // services.
            e.printStackTrace();
        }
    }

    /**
     * DeviceSession.syncWelcome uses this service for the welcome sync.
     */
    public Api getApi() {
        return api;
    }

    public ApplyWeMediaApi getApplyWeMediaApi() {
        return applyWeMediaApi;
    }

    public ArticleApi getArticleApi() {
        return articleApi;
    }

    public CgiApi getCgiApi() {
        return cgiApi;
    }

    public CommentApi getCommentApi() {
        return commentApi;
    }

    public DownloadImageConfigService getDownloadImageConfigService() {
        return downloadImageConfigService;
    }

    public ForwardApi getForwardApi() {
        return forwardApi;
    }

    public HotEventApi getHotEventApi() {
        return hotEventApi;
    }

    public InviteFriendApi getInviteFriendApi() {
        return inviteFriendApi;
    }

    public LifeApi getLifeApi() {
        return lifeApi;
    }

    public MainApi getMainApi() {
        return mainApi;
    }

    public MineJavaApi getMineJavaApi() {
        return mineJavaApi;
    }

    public NewsApi getNewsApi() {
        return newsApi;
    }

    public PushApi getPushApi() {
        return pushApi;
    }

    public RankingApi getRankingApi() {
        return rankingApi;
    }

    public ReleaseApi getReleaseApi() {
        return releaseApi;
    }

    public ReportApi getReportApi() {
        return reportApi;
    }

    public SearchApi getSearchApi() {
        return searchApi;
    }

    public SearchTypeApi getSearchTypeApi() {
        return searchTypeApi;
    }

    public ShareApi getShareApi() {
        return shareApi;
    }

    public TaskApi getTaskApi() {
        return taskApi;
    }

    public TranslateApi getTranslateApi() {
        return translateApi;
    }
}

/*
 * Works out the base address each backend service call should use, choosing per service between a
 * remotely loaded configuration object, developer overrides saved in shared preferences, and
 * built-in tables keyed by build type. Each getter caches its answer in a static field, so the
 * first non-empty result is kept until reloadUrls overwrites it from a freshly loaded
 * configuration. In a released build the configuration value wins and a fixed fallback is used
 * when it is missing. In other builds a saved preference override is checked first, then the
 * configuration, then the build-type table. getBaseUrl maps the network layer's string keys onto
 * these getters, and getInstance creates the single instance and loads the configuration before
 * first use.
 */
package com.valvaza.news.mctbase;

import android.content.Context;
import android.text.TextUtils;

import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.mctutils.ConfigManager;
import com.valvaza.news.mctutils.SpUtils;

import common.net.http.config.url.BaseUrlProvider;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Implements the network library's BaseUrlProvider, so requests tagged with a key get their base
 * address from getBaseUrl. The one instance holds the loaded configuration, while the resolved
 * addresses live in static fields shared by every caller.
 */
public class ApiUrlProvider implements BaseUrlProvider {
    /**
     * Main API bases per build type, keyed by the strings getBuildType returns ("DEV", "TEST",
     * "PREVIEW", "RELEASE", "MKRELEASE"). Every table in this class has exactly these five keys,
     * so a build type outside them makes a lookup return null.
     */
    public static final Map<String, String> mainUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://192.168.1.136:8090/");
            put("TEST", "http://gzapi.news.example:818/");
            put("PREVIEW", "http://pre.api.news.example/");
            put("RELEASE", "https://api.news.example/");
            put("MKRELEASE", "https://mk.news.example/");
        }
    };
    /**
     * Each entry is the matching mainUrls entry with "api/" appended, the same suffix getApiUrl
     * adds to a configured main API.
     */
    public static final Map<String, String> apiUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://192.168.1.136:8090/api/");
            put("TEST", "http://gzapi.news.example:818/api/");
            put("PREVIEW", "http://pre.api.news.example/api/");
            put("RELEASE", "https://api.news.example/api/");
            put("MKRELEASE", "https://mk.news.example/api/");
        }
    };
    /**
     * Entries end in "rest/", the suffix getRestUrl adds to a configured main API. For some build
     * types the host differs from mainUrls, so this table cannot be derived from it.
     */
    public static final Map<String, String> restUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://192.168.1.136:8090/rest/");
            put("TEST", "http://gzapi.news.example:818/rest/");
            put("PREVIEW", "http://pre.rest.news.example/rest/");
            put("RELEASE", "https://rest.news.example/rest/");
            put("MKRELEASE", "https://mk.news.example/rest/");
        }
    };
    /**
     * Values already end in "/", so they match what appendSlash produces in the other branches of
     * getUploadUrl.
     */
    public static final Map<String, String> uploadUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://203.0.113.10:7023/");
            put("TEST", "http://gzupfile.news.example:818/");
            put("PREVIEW", "http://203.0.113.20:7023/");
            put("RELEASE", "http://upfile.news.example/");
            put("MKRELEASE", "http://upfile.news.example/");
        }
    };
    /**
     * Fallback for getThirdH5Url, whose configured counterpart is read from the configuration's
     * auth-code field rather than a field of a similar name.
     */
    public static final Map<String, String> thirdH5Urls = new HashMap<String, String>() {
        {
            put("DEV", "http://test.cgi.news.example/");
            put("TEST", "http://gzcgi.news.example:818/");
            put("PREVIEW", "http://pre.cgi.news.example/");
            put("RELEASE", "https://cgi.news.example/");
            put("MKRELEASE", "https://cgi.news.example/");
        }
    };
    /**
     * Set once by getInstance. The private constructor makes that the only way to obtain an
     * instance.
     */
    private static ApiUrlProvider instance;
    /**
     * Configuration from ConfigManager, replaced by loadUrlConfig. It may be null, and every
     * getter checks for that before reading a field.
     */
    private UrlConfigBean urlConfig;
    /**
     * Per-service result caches, all static and starting at null. A getter recomputes only when
     * its field is null or empty (TextUtils.isEmpty), so an empty string is treated as not yet
     * resolved.
     */
    private static String mainApiUrl = null;
    private static String apiUrl = null;
    private static String restUrl = null;
    private static String thirdH5Url = null;
    private static String translateUrl = null;
    private static String mwmUrl = null;
    /**
     * These two are public, so outside code can assign them. getDomainConfigUrl and
     * getMaintenanceUrl then return the assigned value as long as it is non-empty.
     */
    public static String domainConfigUrl = null;
    public static String maintenanceUrl = null;
    private static String uploadUrl = null;
    private static String lifeUrl = null;
    private static String inviteShareUrl = null;
    private static String verificationUrl = null;
    private static String topicUrl = null;
    /**
     * Collect endpoints per build type. They are declared above collectUrls because static
     * initializers run in textual order. If they came later, that map's initializer would store
     * nulls.
     */
    public static String devCollectUrl = "http://203.0.113.10:9094/api/FrontCollect/Entry?/ums";
    public static String testCollectUrl = "http://gzcollect.news.example:818/api/FrontCollect/Entry?/ums";
    public static String previewCollectUrl = "http://203.0.113.20:9094/api/FrontCollect/Entry?/ums";
    public static String releaseCollectUrl = "http://collect.news.example/api/FrontCollect/Entry?/ums";
    private static String collectUrl = null;
    private static String customerServiceUrl = null;
    private static String reportUrl = null;
    /**
     * MKRELEASE reuses the release collect address rather than having its own.
     */
    public static final Map<String, String> collectUrls = new HashMap<String, String>() {
        {
            put("DEV", ApiUrlProvider.devCollectUrl);
            put("TEST", ApiUrlProvider.testCollectUrl);
            put("PREVIEW", ApiUrlProvider.previewCollectUrl);
            put("RELEASE", ApiUrlProvider.releaseCollectUrl);
            put("MKRELEASE", ApiUrlProvider.releaseCollectUrl);
        }
    };
    /**
     * Values carry no trailing slash, and getLifeUrl never adds one. A path built on getLifeUrl or
     * getWebBaseUrl has to supply its own leading separator.
     */
    public static final Map<String, String> lifeUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://192.168.1.121:8181");
            put("TEST", "http://gzlife.news.example:818");
            put("PREVIEW", "http://pre.life.news.example");
            put("RELEASE", "https://life.news.example");
            put("MKRELEASE", "https://mklife.news.example");
        }
    };
    /**
     * Read directly by getNonlivingUrl, with no cache, configuration or preference override
     * involved.
     */
    public static final Map<String, String> nonlivingUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://192.168.1.121:8080");
            put("TEST", "http://gznonliving.news.example:818");
            put("PREVIEW", "https://prenonliving.news.example");
            put("RELEASE", "https://nonliving.news.example");
            put("MKRELEASE", "https://mknonliving.news.example");
        }
    };
    /**
     * Fallback for getTopicUrl. Entries already end in "/", and the getter takes them as-is.
     */
    public static final Map<String, String> topicUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://gznonliving.news.example:818/newSpecial/");
            put("TEST", "http://gznonliving.news.example:818/newSpecial/");
            put("PREVIEW", "http://prenonliving.news.example/newSpecial/");
            put("RELEASE", "https://nonliving.news.example/newSpecial/");
            put("MKRELEASE", "https://mknonliving.news.example/newSpecial/");
        }
    };
    /**
     * Each value is a full endpoint path, not a base, and getVerificationUrl returns it without
     * adding a slash.
     */
    public static final Map<String, String> verificationUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://gzverification.news.example:818/verificationCode");
            put("TEST", "http://gzverification.news.example:818/verificationCode");
            put("PREVIEW", "http://preverification.news.example/verificationCode");
            put("RELEASE", "https://verification.news.example/verificationCode");
            put("MKRELEASE", "https://verification.news.example/verificationCode");
        }
    };
    /**
     * Hosts without a trailing slash. getDomainConfigUrl and getMaintenanceUrl append a path that
     * starts with "/", so host plus path gives exactly one separator.
     */
    public static final Map<String, String> serviceUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://203.0.113.30:8090");
            put("TEST", "http://gzserviceurl.news.example:818");
            put("PREVIEW", "http://pre.serviceurl.news.example");
            put("RELEASE", "http://serviceurl.news.example");
            put("MKRELEASE", "http://serviceurl.news.example:818");
        }
    };
    /**
     * Released build types point at an invitation page path rather than a bare host. The others
     * are plain hosts.
     */
    public static final Map<String, String> inviteShareUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://task.t.news.example");
            put("TEST", "http://gzsharenews.news.example:818");
            put("PREVIEW", "http://pre.sharenews.news.example");
            put("RELEASE", "https://newskh.example/m/invitation");
            put("MKRELEASE", "https://newskh.example/m/invitation");
        }
    };
    /**
     * Cache for getWaterFestivalUrl, whose build-type fallback is the activityUrls table below.
     */
    private static String waterFestivalUrl = null;
    public static final Map<String, String> activityUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://203.0.113.30:9101/activity");
            put("TEST", "http://gzactivity.news.example:818/api");
            put("PREVIEW", "http://pre.activity.news.example/api");
            put("RELEASE", "http://activity.news.example/api");
            put("MKRELEASE", "http://activity.news.example/api");
        }
    };
    /**
     * Consulted only outside released builds. getTranslateUrl never reads the configuration or a
     * preference.
     */
    public static final Map<String, String> translateUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://test.translate.news.example");
            put("TEST", "http://gztranslate.news.example:818");
            put("PREVIEW", "http://pre.translate.news.example");
            put("RELEASE", "http://translate.news.example");
            put("MKRELEASE", "http://translate.news.example");
        }
    };
    /**
     * Each value holds a %s slot for an author id, filled by a format call on the address
     * getUserClaimUrl returns.
     */
    public static final Map<String, String> userClaimUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://gznonliving.news.example:818/userclaim?authorId=%s");
            put("TEST", "http://gznonliving.news.example:818/userclaim?authorId=%s");
            put("PREVIEW", "https://prenonliving.news.example/userclaim?authorId=%s");
            put("RELEASE", "https://nonliving.news.example/userclaim?authorId=%s");
            put("MKRELEASE", "https://nonliving.news.example/userclaim?authorId=%s");
        }
    };
    private static String userClaimUrl = null;
    /**
     * Read only by the static getMwmUrl, which needs no instance.
     */
    public static final Map<String, String> mwmUrls = new HashMap<String, String>() {
        {
            put("DEV", "http://gzmwm.news.example:818");
            put("TEST", "http://gzmwm.news.example:818");
            put("PREVIEW", "https://premwm.news.example");
            put("RELEASE", "https://mwm.news.example");
            put("MKRELEASE", "https://mwm.news.example");
        }
    };

    /**
     * Private so that getInstance, which also loads the configuration, is the only way to
     * construct the provider.
     */
    private ApiUrlProvider() {
    }

    /**
     * The first call creates the instance and runs loadUrlConfig before returning it. Instance
     * getters can therefore assume the configuration lookup has happened, though its result may
     * still be null.
     */
    public static ApiUrlProvider getInstance() {
        if (instance == null) {
            instance = new ApiUrlProvider();
            instance.loadUrlConfig();
        }
        return instance;
    }

    /**
     * Resolves only from mwmUrls by build type, so released builds also use the table entry for
     * their build type, e.g. "RELEASE" gives the release row. The first non-empty result is cached
     * in mwmUrl.
     */
    public static String getMwmUrl() {
        if (TextUtils.isEmpty(mwmUrl)) {
            mwmUrl = mwmUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
        }
        return mwmUrl;
    }

    /**
     * Replaces the configuration object but leaves every cached address untouched. reloadUrls
     * follows this call with explicit overwrites.
     */
    private void loadUrlConfig() {
        this.urlConfig = ConfigManager.getUrlConfig();
    }

    /**
     * Stores a value under a key such as "key_api_url", which the getters read as a non-release
     * override. A getter that has already cached its address keeps returning the old value,
     * because the cache is checked before the preference.
     */
    public static void saveUrlSetting(Context context, String key, String value) {
        SpUtils.putString(context, key, value);
    }

    /**
     * Adds "/" only when it is missing: "host" becomes "host/" while "host/" is unchanged. This
     * lets "api/" or "rest/" be appended without a doubled or missing separator. It dereferences
     * its argument, and every caller passes a value already checked non-empty.
     */
    private String appendSlash(String str) {
        return !str.endsWith("/") ? str + "/" : str;
    }

    /**
     * Precedence for the main API base: in released builds, configuration then a fixed address.
     * Otherwise the "key_api_url_port" preference, then configuration, then mainUrls by build
     * type. Every branch but the table lookup passes through appendSlash.
     */
    public String getMainApiUrl() {
        if (TextUtils.isEmpty(mainApiUrl)) {
            // Released builds never consult the preference, so a saved "key_api_url_port" value
            // has no effect there.
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getMainApi())) {
                    mainApiUrl = "https://api.news.example/";
                } else {
                    mainApiUrl = appendSlash(this.urlConfig.getMainApi());
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_api_url_port"))) {
                mainApiUrl = appendSlash(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_api_url_port"));
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getMainApi())) {
                    mainApiUrl = mainUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    mainApiUrl = appendSlash(this.urlConfig.getMainApi());
                }
            }
        }
        return mainApiUrl;
    }

    public String getApiUrl() {
        if (TextUtils.isEmpty(apiUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getMainApi())) {
                    apiUrl = "https://api.news.example/api/";
                } else {
                    apiUrl = appendSlash(this.urlConfig.getMainApi()) + "api/";
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_api_url"))) {
                apiUrl = appendSlash(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_api_url"));
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getMainApi())) {
                    apiUrl = apiUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    apiUrl = appendSlash(this.urlConfig.getMainApi()) + "api/";
                }
            }
        }
        return apiUrl;
    }

    /**
     * The collect address is taken verbatim in every branch, with no appendSlash, since its values
     * carry a path and query string. The release fallback is the public releaseCollectUrl field.
     */
    public String getCollectUrl() {
        if (TextUtils.isEmpty(collectUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getCollectApi())) {
                    collectUrl = releaseCollectUrl;
                } else {
                    collectUrl = this.urlConfig.getCollectApi();
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_behaviour_url"))) {
                collectUrl = SpUtils.getString(ValvazaApplication2.getAppContext(), "key_behaviour_url");
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getCollectApi())) {
                    collectUrl = collectUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    collectUrl = this.urlConfig.getCollectApi();
                }
            }
        }
        return collectUrl;
    }

    /**
     * Both fallback branches use the same fixed chat address. Unlike the other services,
     * non-release builds have no build-type table here; they fall back to that fixed address too.
     */
    public String getCustomerServiceUrl() {
        if (TextUtils.isEmpty(customerServiceUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getCustomerService())) {
                    customerServiceUrl = "https://pc87.pechatshop.com/chat/Hotline/channel.jsp?cid=YOUR_CHAT_ID&cnfid=YOUR_CONFIG_ID&j=YOUR_ACCOUNT_ID&s=1";
                } else {
                    customerServiceUrl = this.urlConfig.getCustomerService();
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_online_service_url"))) {
                customerServiceUrl = SpUtils.getString(ValvazaApplication2.getAppContext(), "key_online_service_url");
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getCustomerService())) {
                    customerServiceUrl = "https://pc87.pechatshop.com/chat/Hotline/channel.jsp?cid=YOUR_CHAT_ID&cnfid=YOUR_CONFIG_ID&j=YOUR_ACCOUNT_ID&s=1";
                } else {
                    customerServiceUrl = this.urlConfig.getCustomerService();
                }
            }
        }
        return customerServiceUrl;
    }

    /**
     * Uses neither the configuration nor a preference. Released builds get a fixed address; others
     * join serviceUrls with the config-file path. If the build type is absent from the table,
     * string concatenation produces "null" followed by the path instead of throwing.
     */
    public String getDomainConfigUrl() {
        if (TextUtils.isEmpty(domainConfigUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                domainConfigUrl = "https://serviceurl.news.example/app/static/config/domain.1.0.json";
            } else {
                domainConfigUrl = serviceUrls.get(ValvazaApplication.Companion.getApplication().getBuildType()) + "/app/static/config/domain.1.0.json";
            }
        }
        return domainConfigUrl;
    }

    /** The base of the app's web pages (the life site), as the web screens name it. */
    public static String getWebBaseUrl() {
        // Goes through getInstance, so calling it before anything else still loads the
        // configuration first.
        return getInstance().getLifeUrl();
    }

    /**
     * Standard precedence, keyed by the "key_h5_url" preference and the configuration's life
     * field. Values are returned without slash normalisation.
     */
    public String getLifeUrl() {
        if (TextUtils.isEmpty(lifeUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getLife())) {
                    lifeUrl = "https://life.news.example";
                } else {
                    lifeUrl = this.urlConfig.getLife();
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_h5_url"))) {
                lifeUrl = SpUtils.getString(ValvazaApplication2.getAppContext(), "key_h5_url");
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getLife())) {
                    lifeUrl = lifeUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    lifeUrl = this.urlConfig.getLife();
                }
            }
        }
        return lifeUrl;
    }

    /**
     * Keys mostly match the preference keys the getters read, so one string selects both the
     * service and its override. A null, empty or unrecognised key returns null, which leaves the
     * caller without a base address. Each key is printed to standard output first.
     */
    @Override
    @Nullable
    public String getBaseUrl(@Nullable String url) {
        System.out.println(" BaseUrlProvider  " + url);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A string switch calls hashCode and equals on url, which would throw on null. The isEmpty
        // check above returns early for that case.
        switch (url) {
            case "key_api_url":
                return getApiUrl();
            case "key_rest_url":
                return getRestUrl();
            case "key_behaviour_url":
                return getCollectUrl();
            case "key_upload_url":
                return getUploadUrl();
            case "key_invite_friend_share_url":
                return getInviteShareUrl();
            case "key_h5_url":
                return getLifeUrl();
            case "key_verification_url":
                return getVerificationUrl();
            case "key_topic_url":
                return getTopicUrl();
            case "key_third_h5_url":
                return getThirdH5Url();
            case "key_online_service_url":
                return getCustomerServiceUrl();
            // This key is a path rather than a "key_" string, and it equals the path
            // getMaintenanceUrl appends to the service host.
            case "/app/static/config/isUnderMaintenance.1.0.json":
                return getMaintenanceUrl();
            case "key_report_service_url":
                return getReportUrl();
            case "key_water_festival_url":
                return getWaterFestivalUrl();
            case "key_api_url_port":
                return getMainApiUrl();
            default:
                return null;
        }
    }

    /**
     * Standard precedence, keyed by "key_invite_friend_share_url". Values are returned without
     * slash normalisation.
     */
    public String getInviteShareUrl() {
        if (TextUtils.isEmpty(inviteShareUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getInviteShare())) {
                    inviteShareUrl = "https://newskh.example/m/invitation";
                } else {
                    inviteShareUrl = this.urlConfig.getInviteShare();
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_invite_friend_share_url"))) {
                inviteShareUrl = SpUtils.getString(ValvazaApplication2.getAppContext(), "key_invite_friend_share_url");
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getInviteShare())) {
                    inviteShareUrl = inviteShareUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    inviteShareUrl = this.urlConfig.getInviteShare();
                }
            }
        }
        return inviteShareUrl;
    }

    /**
     * Recomputed on every call with no caching, so it always reflects the current build type.
     */
    public String getNonlivingUrl() {
        return nonlivingUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
    }

    /**
     * Different precedence from the other getters: a configured report address is used in any
     * build. Without one, the released flag picks between two fixed hosts. No preference is read,
     * although getBaseUrl routes "key_report_service_url" here.
     */
    public String getReportUrl() {
        if (TextUtils.isEmpty(reportUrl)) {
            UrlConfigBean urlConfigBean = this.urlConfig;
            if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getReport())) {
                if (ValvazaApplication.Companion.getApplication().getReleased()) {
                    reportUrl = "http://collect.news.example";
                } else {
                    reportUrl = "http://gzcollect.news.example:818";
                }
            } else {
                reportUrl = this.urlConfig.getReport();
            }
        }
        return reportUrl;
    }

    /**
     * Mirrors getApiUrl with the "rest/" suffix. A "key_rest_url" override is only
     * slash-normalised and gets no "rest/" appended.
     */
    public String getRestUrl() {
        if (TextUtils.isEmpty(restUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getMainApi())) {
                    restUrl = "https://rest.news.example/rest/";
                } else {
                    restUrl = appendSlash(this.urlConfig.getMainApi()) + "rest/";
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_rest_url"))) {
                restUrl = appendSlash(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_rest_url"));
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getMainApi())) {
                    restUrl = restUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    restUrl = appendSlash(this.urlConfig.getMainApi()) + "rest/";
                }
            }
        }
        return restUrl;
    }

    /**
     * Built like getDomainConfigUrl, with the maintenance-status file path, so it too yields
     * "null" plus the path for a build type missing from serviceUrls.
     */
    public String getMaintenanceUrl() {
        if (TextUtils.isEmpty(maintenanceUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                maintenanceUrl = "http://serviceurl.news.example/app/static/config/isUnderMaintenance.1.0.json";
            } else {
                maintenanceUrl = serviceUrls.get(ValvazaApplication.Companion.getApplication().getBuildType()) + "/app/static/config/isUnderMaintenance.1.0.json";
            }
        }
        return maintenanceUrl;
    }

    /**
     * The configured value comes from the auth-code field and is slash-normalised, as is a
     * "key_third_h5_url" override.
     */
    public String getThirdH5Url() {
        if (TextUtils.isEmpty(thirdH5Url)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getAuthCode())) {
                    thirdH5Url = "https://cgi.news.example/";
                } else {
                    thirdH5Url = appendSlash(this.urlConfig.getAuthCode());
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_third_h5_url"))) {
                thirdH5Url = appendSlash(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_third_h5_url"));
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getAuthCode())) {
                    thirdH5Url = thirdH5Urls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    thirdH5Url = appendSlash(this.urlConfig.getAuthCode());
                }
            }
        }
        return thirdH5Url;
    }

    /**
     * Standard precedence, keyed by "key_topic_url". No slash normalisation is applied, and
     * reloadUrls never refreshes this cache.
     */
    public String getTopicUrl() {
        if (TextUtils.isEmpty(topicUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getTopic_url())) {
                    topicUrl = "https://nonliving.news.example/newSpecial/";
                } else {
                    topicUrl = this.urlConfig.getTopic_url();
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_topic_url"))) {
                topicUrl = SpUtils.getString(ValvazaApplication2.getAppContext(), "key_topic_url");
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getTopic_url())) {
                    topicUrl = topicUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    topicUrl = this.urlConfig.getTopic_url();
                }
            }
        }
        return topicUrl;
    }

    /**
     * Released builds always get the fixed address. Other builds use translateUrls, with no
     * configuration or override step.
     */
    public String getTranslateUrl() {
        if (TextUtils.isEmpty(translateUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                translateUrl = "http://translate.news.example";
            } else {
                translateUrl = translateUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
            }
        }
        return translateUrl;
    }

    /**
     * Every branch ends in "/", either through appendSlash or because the fixed and table values
     * already carry one.
     */
    public String getUploadUrl() {
        if (TextUtils.isEmpty(uploadUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getUploadFile())) {
                    uploadUrl = "http://upfile.news.example/";
                } else {
                    uploadUrl = appendSlash(this.urlConfig.getUploadFile());
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_upload_url"))) {
                uploadUrl = appendSlash(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_upload_url"));
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getUploadFile())) {
                    uploadUrl = uploadUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    uploadUrl = appendSlash(this.urlConfig.getUploadFile());
                }
            }
        }
        return uploadUrl;
    }

    public String getMainUrl() {
        return getApiUrl().replace("api/", "");
    }

    /**
     * Returns a template, not a finished address; the %s slot still needs an author id. No
     * configuration or override is consulted.
     */
    public String getUserClaimUrl() {
        if (TextUtils.isEmpty(userClaimUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                userClaimUrl = "https://nonliving.news.example/userclaim?authorId=%s";
            } else {
                userClaimUrl = userClaimUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
            }
        }
        return userClaimUrl;
    }

    /**
     * Standard precedence, keyed by "key_verification_url". The result is a full endpoint path
     * returned as stored.
     */
    public String getVerificationUrl() {
        if (TextUtils.isEmpty(verificationUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getVerification_url())) {
                    verificationUrl = "https://verification.news.example/verificationCode";
                } else {
                    verificationUrl = this.urlConfig.getVerification_url();
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_verification_url"))) {
                verificationUrl = SpUtils.getString(ValvazaApplication2.getAppContext(), "key_verification_url");
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getVerification_url())) {
                    verificationUrl = verificationUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    verificationUrl = this.urlConfig.getVerification_url();
                }
            }
        }
        return verificationUrl;
    }

    public String getWaterFestivalUrl() {
        if (TextUtils.isEmpty(waterFestivalUrl)) {
            if (ValvazaApplication.Companion.getApplication().getReleased()) {
                UrlConfigBean urlConfigBean = this.urlConfig;
                if (urlConfigBean == null || TextUtils.isEmpty(urlConfigBean.getMainApi())) {
                    waterFestivalUrl = "http://activity.news.example/api";
                } else {
                    waterFestivalUrl = appendSlash(this.urlConfig.getMainApi());
                }
            } else if (!TextUtils.isEmpty(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_water_festival_url"))) {
                waterFestivalUrl = appendSlash(SpUtils.getString(ValvazaApplication2.getAppContext(), "key_water_festival_url"));
            } else {
                UrlConfigBean urlConfigBean2 = this.urlConfig;
                if (urlConfigBean2 == null || TextUtils.isEmpty(urlConfigBean2.getMainApi())) {
                    waterFestivalUrl = activityUrls.get(ValvazaApplication.Companion.getApplication().getBuildType());
                } else {
                    waterFestivalUrl = appendSlash(this.urlConfig.getMainApi());
                }
            }
        }
        return waterFestivalUrl;
    }

    /**
     * Reloads the configuration and overwrites only caches whose configured field is non-empty;
     * other caches keep their earlier values. It ignores the released flag and preference
     * overrides, so in non-release builds a configured value replaces an override a getter had
     * chosen. Topic, water-festival, domain, maintenance, translate, user-claim and mwm caches are
     * not touched.
     */
    public void reloadUrls() {
        loadUrlConfig();
        if (this.urlConfig != null && !TextUtils.isEmpty(this.urlConfig.getMainApi())) {
            mainApiUrl = appendSlash(this.urlConfig.getMainApi());
            apiUrl = appendSlash(this.urlConfig.getMainApi()) + "api/";
        }
        if (this.urlConfig != null && !TextUtils.isEmpty(this.urlConfig.getMainApi())) {
            restUrl = appendSlash(this.urlConfig.getMainApi()) + "rest/";
        }
        // The upload address is slash-normalised here just as in getUploadUrl, so reloaded and
        // lazily computed values have the same shape.
        if (this.urlConfig != null && !TextUtils.isEmpty(this.urlConfig.getUploadFile())) {
            uploadUrl = appendSlash(this.urlConfig.getUploadFile());
        }
        if (this.urlConfig != null && !TextUtils.isEmpty(this.urlConfig.getLife())) {
            lifeUrl = this.urlConfig.getLife();
        }
        if (this.urlConfig != null && !TextUtils.isEmpty(this.urlConfig.getVerification_url())) {
            verificationUrl = this.urlConfig.getVerification_url();
        }
        if (this.urlConfig != null && !TextUtils.isEmpty(this.urlConfig.getInviteShare())) {
            inviteShareUrl = this.urlConfig.getInviteShare();
        }
        // The third-party page base is refreshed from the auth-code field, matching getThirdH5Url.
        if (this.urlConfig != null && !TextUtils.isEmpty(this.urlConfig.getAuthCode())) {
            thirdH5Url = appendSlash(this.urlConfig.getAuthCode());
        }
        if (this.urlConfig != null && !TextUtils.isEmpty(this.urlConfig.getCustomerService())) {
            customerServiceUrl = this.urlConfig.getCustomerService();
        }
        if (this.urlConfig != null && !TextUtils.isEmpty(this.urlConfig.getReport())) {
            reportUrl = this.urlConfig.getReport();
        }
        // Collect and report addresses are copied verbatim, with no appendSlash, as in their
        // getters.
        if (this.urlConfig != null && !TextUtils.isEmpty(this.urlConfig.getCollectApi())) {
            collectUrl = this.urlConfig.getCollectApi();
        }
    }
}

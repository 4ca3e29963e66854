/*
 * Builds web page URLs for the "life", topic and nonliving sections from the base addresses held
 * by ApiUrlProvider, and opens most of them in LifeItemActivity. Some methods only return a URL
 * string. Others map numeric or string type codes to a path and launch the page, and do nothing
 * when the code has no mapping. The dynamic and video openers differ in which LifeItemActivity
 * launch method they use and what extras they pass: a view position, a news id, a query string
 * with source or batch number, or a JSON-serialized share dialog bean. Each call reads the base
 * URL from the ApiUrlProvider singleton at that moment.
 */
package com.valvaza.news.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctutils.ClientUtils;

public class LifeNavigator {
    /**
     * 服务器url拼接
     */
    public static String getUrlWithId(int id, String path) {
        // The id and path are placed after the invite-share base URL. For example, id 42 and path
        // "detail" give base + "/42/detail" followed by the client URL suffix.
        return String.format(ApiUrlProvider.getInstance().getInviteShareUrl() + "/%d/%s", id, path + ClientUtils.getUrlSuffix());
    }
    public static String getBaseUrl() {
        return ApiUrlProvider.getInstance().getLifeUrl();
    }

    public static String getWithdrawSetUrl() {
        return ApiUrlProvider.getInstance().getLifeUrl() + "/wallet/withdraw/paySet";
    }

    public static String getPrizeWheelsUrl(int count) {
        return ApiUrlProvider.getInstance().getLifeUrl() + "/integral/prizeWheels?count=" + count;
    }

    public static String getCoinDoublingUrl() {
        return ApiUrlProvider.getInstance().getLifeUrl() + "/integral/coinDoubling";
    }

    public static String getProfileUrl(Long memberId) {
        // The member id goes directly after the topic base URL with no separator added here, and
        // the current device id is appended as a query parameter.
        return ApiUrlProvider.getInstance().getTopicUrl() + memberId + "?device_id=" + DeviceSession.deviceId;
    }

    /**
     * Returns the text after the last '/' only if it parses as an int, otherwise "0".
     */
    public static String parseTrailingId(String url) {
        if (!TextUtils.isEmpty(url)) {
            // With no '/', lastIndexOf returns -1, so the whole string is tested. For example,
            // ".../item/123" gives "123". ".../item/abc", "12?x=1" and values beyond int range all
            // give "0".
            String id = url.substring(url.lastIndexOf("/") + 1);
            try {
                // The parsed value is discarded. The call only serves as a check that the text is
                // numeric.
                Integer.valueOf(id);
                return id;
            } catch (Exception e) {
                return "0";
            }
        }
        return "0";
    }

    public static void openTort(Context context, String memberId, String tortId, String commandId) {
        // The three ids are joined as path segments, giving nonliving base + "/tort/" + memberId +
        // "/" + tortId + "/" + commandId.
        LifeItemActivity.launchSimple(context, String.format(ApiUrlProvider.getInstance().getNonlivingUrl() + "/tort/%s/%s/%s"
                , memberId, tortId, commandId));
    }

    public static void openCancellation(Context context, long memberId) {
        LifeItemActivity.launchSimple(context, ApiUrlProvider.getInstance().getNonlivingUrl() + "/applyForCancellation?memberId=" + memberId);
    }

    public static void openGraphicVerification(Context context) {
        LifeItemActivity.launchSimple(context, ApiUrlProvider.getInstance().getNonlivingUrl() + "/graphicVerification");
    }

    /**
     * Type codes 1, 2, 3, 4, 7 and 8 each select a detail path. Any other code leaves url empty,
     * so nothing is launched.
     */
    public static void openDetailByType(Context context, int type, String id) {
        String url = "";
        if (type == 1) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/liveDetail/" + id;
        } else if (type == 2) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/discountsDetail/" + id;
        } else if (type == 3) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/recruitDetail/" + id;
        } else if (type == 4) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/typesList/merParticulars/" + id;
        } else if (type == 7) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/houseDetail/" + id;
        } else if (type == 8) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/askHelpIndex/askHelpDetatil/" + id;
        }
        // Position -1 and the "Life" tag are passed for all of these detail pages.
        if (!TextUtils.isEmpty(url)) LifeItemActivity.launchWithPosition(context, url, -1, "Life");
    }

    /**
     * commentsType 为 2 时打开评论详情, 否则打开 objectId 对应详情
     */
    public static void openCommentTarget(Context context, int type, long objectId, long commentId, int subtype, int commentsType) {
        // Chooses a comment page when commentsType is 2, for types that have one (1, 5, 7 and 8),
        // and otherwise the object's detail page. Types 2 and 3 always open the object. Type 4 and
        // unknown types open nothing. For type 5, only subtypes 11 and 12 map to a page. For
        // example, type 7 with commentsType 2 and commentId 9 gives
        // "/houseDetail/housecomDetail/9".
        String url = "";
        if (type == 1) {
            if (commentsType == 2) {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/liveDetail/commentDetail/" + commentId;
            } else {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/liveDetail/" + objectId;
            }
        } else if (type == 2) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/discountsDetail/" + objectId;
        } else if (type == 3) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/recruitDetail/" + objectId;
        } else if (type == 5) {
            if (subtype == 11) {
                if (commentsType == 2) {
                    // Subtypes 11 and 12 share this comment URL, which carries the parent objectId
                    // as a query parameter. They differ only in the object page: a dynamic detail
                    // or a video.
                    url = ApiUrlProvider.getInstance().getLifeUrl() + "/dynamics/dycommentDetail/" + commentId + "?objectId=" + objectId;
                } else {
                    url = ApiUrlProvider.getInstance().getLifeUrl() + "/dynamicsDetail/" + objectId;
                }
            } else if (subtype == 12) {
                if (commentsType == 2) {
                    url = ApiUrlProvider.getInstance().getLifeUrl() + "/dynamics/dycommentDetail/" + commentId + "?objectId=" + objectId;
                } else {
                    url = ApiUrlProvider.getInstance().getLifeUrl() + "/dynamicsVedio/" + objectId;
                }
            }
        } else if (type == 7) {
            if (commentsType == 2) {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/houseDetail/housecomDetail/" + commentId;
            } else {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/houseDetail/" + objectId;
            }
        } else if (type == 8) {
            if (commentsType == 2) {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/askHelpIndex/askHelpDetatil/askcommentDetatil/" + commentId;
            } else {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/askHelpIndex/askHelpDetatil/" + objectId;
            }
        }
        if (!url.equals(""))
            LifeItemActivity.launchSimple(context, url);
    }

    /**
     * firstId 为 5 时按 twoId 打开 detailId 对应详情, 否则按 firstId 打开 objectId 对应详情
     */
    public static void openDetailByCode(Context context, String firstId, String twoId, String objectId, String detailId, int tabIndex) {
        // Codes are compared as strings, so firstId must be non-null. twoId is read only when
        // firstId is "5".
        String url = "";

        // Code "5" means the actual type is in twoId and the page id is detailId. The other codes
        // use objectId directly. For example, firstId "5", twoId "7" and detailId "30" give
        // "/houseDetail/30".
        if (firstId.equals("5")) {
            if (twoId.equals("1")) {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/liveDetail/" + detailId;
            } else if (twoId.equals("2")) {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/discountsDetail/" + detailId;
            } else if (twoId.equals("3")) {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/recruitDetail/" + detailId;
            } else if (twoId.equals("7")) {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/houseDetail/" + detailId;
            } else if (twoId.equals("4")) {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/typesList/merParticulars/" + detailId;
            } else if (twoId.equals("8")) {
                url = ApiUrlProvider.getInstance().getLifeUrl() + "/askHelpIndex/askHelpDetatil/" + detailId;
            }

        } else if (firstId.equals("1")) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/liveDetail/" + objectId;
        } else if (firstId.equals("2")) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/discountsDetail/" + objectId;
        } else if (firstId.equals("3")) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/recruitDetail/" + objectId;
        } else if (firstId.equals("7")) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/houseDetail/" + objectId;
        } else if (firstId.equals("4")) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/typesList/merParticulars/" + objectId;
        } else if (firstId.equals("8")) {
            url = ApiUrlProvider.getInstance().getLifeUrl() + "/askHelpIndex/askHelpDetatil/" + objectId;
        }
        // tabIndex is passed as the launch position. An unmatched code opens nothing.
        if (!url.equals(""))
            LifeItemActivity.launchWithPosition(context, url, tabIndex, "Life");
    }

    public static void openDynamicDetail(Context context, long dynamicId, int source, boolean isFullscreen) {
        // The source code is added as a query parameter, for example dynamicId 15 and source 3
        // give base + "/dynamicsDetail/15?source=3". The launch uses position -1.
        LifeItemActivity.launchWithComment(context, String.format("%s/dynamicsDetail/%d?source=%d",
                ApiUrlProvider.getInstance().getLifeUrl(),
                dynamicId, source),
                isFullscreen, "Dynamic", -1);
    }

    @Deprecated
    public static void openDynamicDetailDeprecated(Context context, long dynamicId, boolean isHasShareBtn, int viewPosition) {
        // This path has no source query parameter. The dynamic id is also passed separately as the
        // news id.
        LifeItemActivity.launchWithNewsId(context, ApiUrlProvider.getInstance().getLifeUrl() + "/dynamicsDetail/" + dynamicId, isHasShareBtn, "Dynamic", viewPosition, dynamicId);
    }

    public static void openDynamicDetailByKey(Context context, String dynamicId, boolean isHasShareBtn, int source) {
        // Takes the dynamic id as a string key, so it is formatted with %s rather than %d.
        LifeItemActivity.launchWithComment(context, String.format("%s/dynamicsDetail/%s?source=%d",
                ApiUrlProvider.getInstance().getLifeUrl(),
                dynamicId, source),
                isHasShareBtn, "Dynamic", -1);
    }

    public static void openDynamicDetailWithBatch(Context context, long dynamicId, boolean isHasShareBtn, int viewPosition, String batchNo, int source) {
        // The batch number goes into the query before source. For example, 15, "b1" and 3 give
        // "/dynamicsDetail/15?batchNo=b1&source=3". String.format writes a null batchNo as "null".
        LifeItemActivity.launchWithNewsId(context, String.format("%s/dynamicsDetail/%d?batchNo=%s&source=%d",
                ApiUrlProvider.getInstance().getLifeUrl(),
                dynamicId, batchNo, source),
                isHasShareBtn, "Dynamic", viewPosition, dynamicId);
    }

    public static void openDynamicDetailWithShare(Context context, long dynamicId, boolean isHasShareBtn, int viewPosition, MoreDialogBean moreDialogBean, int source) {
        // The share dialog bean is serialized with fastjson so that it can be passed to the
        // activity as a single string.
        LifeItemActivity.launchWithMoreDialog(context, String.format("%s/dynamicsDetail/%d?source=%d",
                ApiUrlProvider.getInstance().getLifeUrl(),
                dynamicId, source),
                isHasShareBtn, "Dynamic", viewPosition, dynamicId, JSON.toJSONString(moreDialogBean));
    }

    public static void openDynamicDetailWithBatchShare(Context context, long dynamicId, boolean isHasShareBtn, int viewPosition, MoreDialogBean moreDialogBean, String batchNo, int source) {
        // Combines the batch query from the batch opener with the serialized share bean from the
        // share opener.
        LifeItemActivity.launchWithMoreDialog(context, String.format("%s/dynamicsDetail/%d?batchNo=%s&source=%d",
                ApiUrlProvider.getInstance().getLifeUrl(),
                dynamicId, batchNo, source),
                isHasShareBtn, "Dynamic", viewPosition, dynamicId, JSON.toJSONString(moreDialogBean));
    }

    public static void openDynamicDetailSourced(Context context, long dynamicId, boolean isHasShareBtn, int viewPosition, int source) {
        // Same URL shape as openDynamicDetail, but launched through the news-id path with the
        // caller's position and share-button flag.
        LifeItemActivity.launchWithNewsId(context, String.format("%s/dynamicsDetail/%d?source=%d",
                ApiUrlProvider.getInstance().getLifeUrl(),
                dynamicId, source),
                isHasShareBtn, "Dynamic", viewPosition, dynamicId);
    }

    public static void openVideoByKey(Context context, String videoId, boolean isHasShareBtn, int viewPosition, boolean isFullscreen) {
        // Video pages use the "/dynamicsVedio/" path and the horizontal launcher, which also takes
        // the fullscreen flag.
        LifeItemActivity.launchHorizontal(context, ApiUrlProvider.getInstance().getLifeUrl() + "/dynamicsVedio/" + videoId, isHasShareBtn, "Dynamic", viewPosition,isFullscreen);
    }

    public static void openVideoById(Context context, long videoId, boolean isHasShareBtn, int viewPosition,boolean isFullscreen) {
        // The numeric video id is passed again as the news id.
        LifeItemActivity.launchHorizontalWithNewsId(context, ApiUrlProvider.getInstance().getLifeUrl() + "/dynamicsVedio/" + videoId, isHasShareBtn, "Dynamic", viewPosition,isFullscreen, videoId);
    }
    public static void openVideoDefault(Context context, String videoId, boolean isHasShareBtn, boolean isFullscreen) {
        // Same as openVideoByKey with position fixed at -1.
        LifeItemActivity.launchHorizontal(context, ApiUrlProvider.getInstance().getLifeUrl() + "/dynamicsVedio/" + videoId, isHasShareBtn, "Dynamic", -1,isFullscreen);
    }
}

/*
 * Part of the backend stand-in (see StubServer): the per-endpoint rules over the record store. Paths are those of
 * the app's Retrofit interfaces with their base-URL prefix taken off, and the hand-built URLs of ApiUrlProvider.
 */
package com.valvaza.news.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

/**
 * Holds the exact-path route table over the shared record store; answer() picks a handler, runs
 * the session checks, and wraps the handler's result in the app's JSON envelope (state, error_msg,
 * page_count, result), or serves a plain page or file when no route matches.
 */
class Rules {
    /**
     * Paths under "app/static" skip the uuid and signature checks in answer() and come back as the
     * bare result JSON, without the state/result envelope.
     */
    static final String DOMAIN_CONFIG = "app/static/config/domain.1.0.json";
    static final String MAINTENANCE = "app/static/config/isUnderMaintenance.1.0.json";
    /** BaseBean states: token rejected (BasePresenter asks welcome again), login needed (HttpResult). */
    static final int TOKEN_REJECTED = 1703, UNKNOWN_UUID = 1701, LOGIN_NEEDED = 1010, FAILED = 0;

    /**
     * Supplies baseUrl(), which every absolute link in the answers is built from, and
     * signatureOk(), which answer() asks before each checked route.
     */
    private final StubServer server;
    /**
     * All records live here as JsonObjects; handlers change them in place (counts, coins,
     * member_id on sessions), so a change is seen by every later request.
     */
    final StubServer.Store db;
    /**
     * One handler per exact path. Because route() puts into this map, a later registration of the
     * same path replaces the earlier one, so the order of calls in the constructor decides which
     * handler a path ends up with.
     */
    private final Map<String, Function<StubServer.Req, Object>> routes = new HashMap<>();
    /**
     * Used only for the four-digit SMS codes.
     */
    private final Random random = new Random();

    /** An answer with a state other than 1. */
    static class Fail extends RuntimeException {
        /**
         * Goes out as "state" and as the text "error_code" of the error envelope.
         */
        final int state;
        /** The result that such an answer still carries (e.g. the coins of a limited reward), or null. */
        final Object result;

        /**
         * A failure whose envelope carries no result of its own; the session states still get
         * their message as result in answer().
         */
        Fail(int state, String msg) {
            this(state, msg, null);
        }

        /**
         * The message serves as both error_msg and client_msg of the envelope.
         */
        Fail(int state, String msg, Object result) {
            super(msg);
            this.state = state;
            this.result = result;
        }
    }

    /**
     * Registration runs in this order: the main table, then loginRoutes() in the middle of it,
     * then mineRoutes(), videoRoutes() and topicRoutes(). Each later call replaces entries of the
     * same path, and mineRoutes() wraps the login handlers that exist when it runs, so moving
     * these calls changes which handler answers a path.
     */
    Rules(StubServer server, StubServer.Store db) {
        this.server = server;
        this.db = db;
        // start
        route(this::welcome, "home/welcome", "home/open_app", "welcome", "open_app");
        // news lists and details
        route(this::channelList, "news/get_channel_list", "news/v2/get_channel_list", "user/get_user_dynamic_channel");
        // Served through recommendDynamics, which pages by release time and not through page().
        route(this::recommendDynamics, "news/dynamics/get_recommend_dynamics");
        // Every video news (news_type 3) as a list item, in any language, paged by page() newest
        // first.
        route(r -> page(r, videos()), "news/v2/get_recommend_vlogs");
        // video: the videos related to one, without it; VideoApi's beans (VideoRecommend, VideoRelated) hold them in
        // "list", the paged call of VideoRecommendApiService (relevantId, no pageIndex) takes the plain list
        route(r -> { List<JsonObject> l = videos(); long id = newsId(r); l.removeIf(o -> num(o, "news_id") == id);
                    return r.path.endsWith("relevantVideoByPage/list") && r.param("pageIndex") == null ? page(r, l) : obj("list", page(r, l)); },
                "news/video/recommend/list", "news/video/relevantVideoByPage/list", "news/get_video_related_list");
        // news() falls back from the news records to the short videos, so one handler answers both
        // detail paths; detail() tells them apart by the newsId field.
        route(this::detail, "news/get_news_detail", "small_video/get_video_detail");
        route(this::related, "news/get_related_list");
        // Both paths read the same favorite mark: news/is_collection answers a boolean,
        // life/isCollected answers 1 or 0.
        route(r -> marked("favorite", user(r), newsId(r)), "news/is_collection");
        route(r -> marked("favorite", user(r), newsId(r)) ? 1 : 0, "life/isCollected");
        route(this::praiseInfo, "news/praise_info");
        // count() raises the stored click_count and answers the new value; an unknown id fails in
        // news() with "not found".
        route(r -> count(news(r), "click_count", 1), "news/update_video_playtimes");
        // start: the news of the device's language newer than its last list request (channelList notes its time on the session)
        route(r -> { JsonObject s = session(r); long seen = s == null ? 0 : num(s, "list_time"); int n = 0;
                for (JsonObject o : db.all("news")) if (inLanguage(o, r) && num(o, "release_timestamp") > seen) n++;
                return obj("count", n); }, "news/get_refresh_tip");
        // One handler for both paths; vote() stores a vote only on the submit path and answers the
        // tallies on both.
        route(this::vote, "news/get_news_vote", "news/submit_news_vote");
        route(this::postVideo, "news/video/post");
        // news-feed: a dynamic's like and unlike (MineJavaApi.doLike view_id/is_like, NewsApiService.doLike objectId/isLike)
        route(r -> toggle(r, "praise", !"false".equals(r.param("is_like", "isLike"))), "life/like");
        // news-feed: the follow channel (FollowChannel) and the friends it suggests (RecommendFriendListEntity: the other
        // members, less blocked ones, with the asker's relationship to each)
        route(this::followFeed, "news/feed/list");
        // Removes members that carry a risk_reason and the asker's own record. A logged-out
        // session has member_id 0, so then only a user with member_id 0 would be left out as
        // "self".
        route(r -> { JsonObject s = session(r); List<JsonObject> l = new ArrayList<>(db.all("users"));
                    l.removeIf(u -> u.has("risk_reason") || s != null && str(u, "member_id").equals(str(s, "member_id")));
                    return page(r, relationViews(user(r), l)); },
                "relationship/recommend");
        // channels
        route(r -> obj("video_channels", StubServer.GSON.toJsonTree(filter(db.all("channels"), "is_video", "1"))), "channel/get_video_channel_list"); // video: VideoChannel's shape
        // myChannels() picks its answer by the path prefix: "channel/" gives the channels not
        // chosen, "user/" the chosen ones.
        route(this::myChannels, "user/get_my_channel_list", "channel/get_recommend_channel_list");
        route(this::updateChannels, "user/update_my_channel_list");
        // toggles
        route(r -> toggle(r, "praise", true), "action/praise", "live/like");
        route(r -> toggle(r, "praise", false), "action/cancel_praise");
        route(r -> toggle(r, "favorite", true), "action/add_favorite", "small_video/action/add_collection");
        route(r -> toggle(r, "favorite", false), "action/cancel_favorite", "small_video/action/cancel_collection");
        // A missing isCollect adds the favorite; only "false" removes it. toggle() answers
        // LOGIN_NEEDED for favorites when logged out.
        route(r -> toggle(r, "favorite", !"false".equals(r.param("isCollect"))), "life/collect");
        // The "live/tread" entry here is replaced by videoRoutes() as well.
        route(r -> toggle(r, "tread", true), "action/add_tread", "live/tread");
        route(r -> toggle(r, "tread", false), "action/cancel_tread");
        route(r -> toggle(r, "dislike", true), "action/add_like_no");
        // comments
        route(this::addComment, "action/add_review", "small_video/add_small_video_review", "live/add_live_review");
        route(this::comments, "action/get_review_list", "action/get_review", "action/get_sub_review",
                "small_video/get_small_video_review_list", "live/get_live_review_list");
        // deleteComment() removes only the caller's own comment.
        route(this::deleteComment, "action/delete_review", "small_video/delete_small_video_review", "live/delete_live_review");
        // the news-feed (dynamic) comments, at the relative URLs of comment.helper.ActivityBackHelper
        route(this::feedComments, "dynamics/comment/add", "dynamics/comment/delete", "dynamics/comment/praise",
                "dynamics/comment/list", "dynamics/comment/child_list");
        // comment area: the report reasons and reports of a comment's more menu (NewsMenuApi)
        route(r -> filter(db.all("report_reasons"), "objectType", String.valueOf(r.longParam(1, "type"))), "report/get_report_reason_list");
        // The report stores the whole param map as text; db.add gives back the record, so the
        // answer is "ok".
        route(r -> db.add("reports", obj("user", user(r), "body", r.params.toString(), "time", System.currentTimeMillis())) != null ? "ok" : "", "report/add_report");
        // lives
        route(r -> page(r, db.all("lives")), "live/list");
        // live/detail stays here; live/asyn_detail is replaced by the count view in videoRoutes().
        route(r -> must(db.find("lives", "id", r.param("id", "live_id", "liveId"))), "live/detail", "live/asyn_detail");
        // live/status is replaced by the multi-id version in videoRoutes().
        route(r -> must(db.find("lives", "id", r.param("id", "live_id", "liveId"))).get("status"), "live/status");
        // search
        route(this::search, "search/news");
        // A missing keyword matches every page, as match() treats null as the empty string.
        route(r -> page(r, match(db.all("pages"), r.param("keyword"), "title", "body")), "search/life");
        route(r -> obj("data", page(r, match(db.all("topics"), r.param("keyword"), "specialName", "summary"))), "search/special_subject");
        // The first "count" topics (10 by default) in the store's order; nothing is sorted by heat
        // here.
        route(r -> top(db.all("topics"), (int) r.longParam(10, "count")), "search/hot_special_subject");
        route(this::history, "search/history");
        route(this::guessWords, "search/get_guess_words", "search/guess_words");
        // Both paths answer the stored search types as they are.
        route(r -> db.all("search_types"), "search/get_search_type", "search/type_list");
        // login
        route(this::smsCode, "home/get_verify_code");
        // home/login ends at codeLogin, which falls back to this handler when no verifyCode is
        // sent, and user/bind_mobile ends at bindMobile; only home/register stays here.
        route(this::login, "home/login", "home/register", "user/bind_mobile");
        // Replaced by appThirdPartyLogin, which calls this handler when the request has no
        // member_type.
        route(this::thirdPartyLogin, "home/third_party_login");
        // A logged-out request fails with LOGIN_NEEDED in me(); pub() leaves out the third-party
        // ids.
        route(r -> obj("Member", pub(me(r))), "user/get_member_info");
        // me() runs before unreadMessages, so a logged-out badge request fails with LOGIN_NEEDED
        // and never counts.
        route(r -> obj("state", 1, "nick_name", str(me(r), "nick_name"), "message_count", unreadMessages(r)), "user/get_message_count");
        route(this::hotEvents, "user/get_promotional_list");
        // Must come after the login entries above, whose paths it replaces, and before
        // mineRoutes(), which wraps what it leaves.
        loginRoutes();
        // tasks and coins
        route(this::signIn, "mission/sign_in");
        route(this::readCoin, "mission/get_read_coin");
        route(this::readLimit, "mission/read_msg", "system/read_config");
        route(this::readTimer, "mission/readTimer");
        route(this::tasks, "mission/index");
        route(this::wallet, "mission/current_amount");
        // credit() answers the coins given, or 0 when the task is unknown or its daily limit is
        // reached; 0 is still a success here.
        route(r -> credit(me(r), "watch_advise"), "mission/watch_advise");
        route(r -> "ok", "mission/popup/complete_index_popup");
        // the latest withdrawals, newest first, in WithdrawnItem's names with each member's name and picture
        route(r -> { List<JsonObject> l = new ArrayList<>();
                for (JsonObject w : db.all("withdrawals")) { JsonObject u = must(db.find("users", "member_id", str(w, "member_id")));
                    l.add(obj("id", num(w, "id"), "memberId", num(u, "member_id"), "nickname", str(u, "nick_name"), "headImg", str(u, "head_img"),
                            "amount", w.get("amount").getAsDouble(), "created_time", num(w, "created_time"))); }
                return page(r, l); }, "shop/wallet/withdraw/show_withdrawors");
        // invite
        route(this::checkInvite, "mission/invitation/check_device_invite_permit", "user/input_invitation_code");
        // InviteFriendShare's names: a text share is the title followed by the app's invite link; the picture is the member's
        route(r -> obj("title", str(me(r), "nick_name") + " invites you: ", "content", "Join me and enter my invite code " + str(me(r), "invite_code"),
                "imageUrl", str(me(r), "head_img")), "mission/invitation/get_share_Copywriting");
        // "list" holds one page of the invited members, while "total" counts all of them.
        route(r -> obj("list", StubServer.GSON.toJsonTree(page(r, invited(me(r)))), "total", invited(me(r)).size()), "mentor/relationship/friendList");
        route(this::inviteMethods, "mentor/relationship/methodList");
        // hand-built URLs
        route(r -> domainConfig(), DOMAIN_CONFIG);
        // The first maintenance record is the answer; an empty collection throws from get(0).
        route(r -> db.all("maintenance").get(0), MAINTENANCE);
        // mvvm-common services: relationships, tags, short videos, login extras, reports, messages, life, topics
        route(r -> relations(r, true), "relationship/follow_list");
        route(r -> relations(r, false), "relationship/fans_list");
        // must() fails the search with "not found" when no keyword is sent.
        route(r -> page(r, relationViews(user(r), match(db.all("users"), must(r.param("keyword")), "nick_name", "member_name"))), "relationship/search");
        // An int from relationship(): 0 none, 1 the asker follows, 2 the member follows the asker,
        // 3 both.
        route(r -> relationship(user(r), r.longParam(0, "memberId", "member_id")), "relationship/get_relationship");
        route(this::tags, "tag/get_tag_list", "tag/update_user_tag");
        route(this::postShortVideo, "small_video/post");
        // The list and recommend paths answer the same visible videos, paged newest first by
        // releaseTime.
        route(r -> page(r, visibleVideos(user(r))), "small_video/list", "small_video/recommend_list");
        route(r -> videoLog(r, "play"), "small_video/history_list");
        // last_time 0 (or absent) starts from the newest; a positive value keeps only videos
        // released before it.
        route(r -> page(r, videosOf(num(me(r), "member_id"), r.longParam(0, "last_time"))), "small_video/my_list");
        route(r -> page(r, videosOf(r.longParam(0, "member_id"), r.longParam(0, "last_time"))), "small_video/member_list");
        // The removal matches both the id and the asking author, so another member's video is
        // never deleted; when nothing matched the call fails.
        route(r -> { long author = num(me(r), "member_id"), id = newsId(r);
                if (!db.all("short_videos").removeIf(v -> num(v, "newsId") == id && num(v, "authorId") == author)) throw new Fail(FAILED, "no such video of yours");
                return "ok"; },
                "small_video/delete");
        route(r -> videoLog(r, "favorite"), "small_video/collect_list");
        route(r -> removeLog(r, "play"), "small_video/delete_history");
        route(r -> removeLog(r, "favorite"), "small_video/action/cancel_collection_batch");
        // The path ending decides: cancel_praise clears the mark, praise sets it.
        route(r -> toggle(r, "praise", !r.path.endsWith("cancel_praise")), "small_video/action/praise", "small_video/action/cancel_praise");
        route(r -> toggle(r, "dislike", true), "small_video/action/dislike");
        route(r -> toggle(r, "block", true), "small_video/action/block_author");
        route(this::playShortVideo, "small_video/play");
        route(this::searchShortVideos, "small_video/search");
        // Reasons for the asked objectType (1 by default); the comment variant below always uses
        // type "2".
        route(r -> filter(db.all("report_reasons"), "objectType", String.valueOf(r.longParam(1, "objectType"))), "complaint/reason_list");
        route(r -> filter(db.all("report_reasons"), "objectType", "2"), "complaint/comment_reason_list");
        route(r -> db.add("reports", obj("user", user(r), "body", r.params.toString(), "time", System.currentTimeMillis())) != null ? "ok" : "", "complaint/add", "complaint/add_report");
        route(r -> db.all("channels"), "channel/get_default_channel_list");
        // Same storage as the generic upload, answered as a one-item UploadResultEntity list.
        route(r -> uploadResults(r), "upload/file");
        // The version is the number of entrance cards, so it changes whenever a card is added or
        // removed.
        route(r -> obj("version", db.all("entrance_cards").size(), "data", withLifeLinks(db.all("entrance_cards"))), "life/entrance_list");
        // Always an empty list.
        route(r -> new JsonArray(), "life/tip_count");
        // Reading the list stamps messages_read with now, so unreadMessages() counts only messages
        // newer than this read.
        route(r -> { List<JsonObject> l = messages(r); me(r).addProperty("messages_read", System.currentTimeMillis()); // read now
                return obj("message_list", StubServer.GSON.toJsonTree(page(r, l))); }, "message/common_list");
        route(r -> obj("message_list", StubServer.GSON.toJsonTree(page(r, db.all("system_messages")))), "message/system_list");
        route(this::postDynamic, "news/dynamics/post");
        // The flag is 1 when the store accepted the record.
        route(r -> obj("flag", db.add("collect", obj("body", r.params.toString())) != null ? 1 : 0), "FrontCollect/Entry");
        // The body is not kept; the answer only echoes its length in bytes.
        route(r -> obj("size", r.body.length), "errorLog/uploadZip");
        // core-api: the paths of the Java API interfaces (LoginApi, MainApi, CgiApi, PushApi, ShareApi, UpLoad2AliApi, ReleaseApi)
        route(r -> must(r.param("code")) != null ? "ok" : null, "home/check_verify_code"); // RSA-encrypted picture code: no private key here
        // The entrance shows only when a page record with path "smallEntrance" exists, and links
        // to that page on this server.
        route(r -> { JsonObject p = db.find("pages", "path", "smallEntrance"); return p == null ? obj("show", false)
                : obj("show", true, "image", "img/entrance.png", "url", server.baseUrl() + "smallEntrance"); }, "life/small_entrance");
        // the home page asks it logged out too: shown then (1; the home hides it on the day it was closed, a tap asks to log in)
        route(r -> { JsonObject s = session(r), u = s == null ? null : db.find("users", "member_id", str(s, "member_id"));
                return u == null ? 1 : invited(u).isEmpty() ? 0 : 1; }, "mentor/relationship/small_entrance");
        // Echoes the code; a missing or empty code fails with state 4013.
        route(r -> { if (r.param("code") == null || r.param("code").isEmpty()) throw new Fail(4013, "no code"); return r.param("code"); }, "cgi/get_code");
        // Removing the uuid's old entries first keeps one pushId per device uuid.
        route(r -> { String uuid = must(r.param("uuid")); db.all("push_ids").removeIf(o -> uuid.equals(str(o, "uuid")));
                db.add("push_ids", obj("uuid", uuid, "pushId", must(r.param("pushId")))); return "ok"; }, "push/touch_push");
        route(r -> count(news(r), "share_count", 1), "action/share_news");
        // Both paths store the file the same way; the mark/no-mark difference is not kept.
        route(this::uploadList, "upload/aliyun/upload_file", "upload/aliyun/upload_file_no_mark");
        // The stored release is a copy of the JSON body with its kind taken from the last path
        // segment, e.g. "life/release/tip_off" gives "tip_off", and the poster's member_id; a
        // non-object body gives a record with just those two fields.
        route(r -> { JsonObject o = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().deepCopy() : new JsonObject();
                o.addProperty("kind", r.path.substring(r.path.lastIndexOf('/') + 1)); o.addProperty("member_id", num(me(r), "member_id"));
                db.add("releases", o); return "ok"; }, "life/release/ad", "life/release/seek_help", "life/release/tip_off", "life/release/message");
        // publish: ForwardApi's forwards (a dynamic of the member quoting the item; isPublishComment 1 also comments on it)
        route(this::forward, "forward/news", "forward/vlog", "forward/dynamic");
        // These three run last so their entries replace any earlier ones of the same path, e.g.
        // videoRoutes() for live/asyn_detail, live/status, live/like and live/tread.
        mineRoutes();
        videoRoutes();
        topicRoutes();
    }

    /** video: a live's counts and the caller's marks (VideoLiveDetailCount), the lives' states, like and tread by flag. */
    private void videoRoutes() {
        // Each call raises the live's stored clickCount and answers the new value; favoriteCount
        // is always 0. relationship is 1 when the caller follows the live's authorId, and member
        // is null when no user has that id.
        route(r -> { JsonObject l = must(db.find("lives", "id", r.param("id", "live_id", "liveId")));
                String who = user(r); long id = num(l, "id"); JsonObject u = db.find("users", "member_id", str(l, "authorId"));
                return obj("clickCount", count(l, "clickCount", 1), "commentCount", commentsOf(String.valueOf(id)).size(), "favoriteCount", 0,
                        "treadCount", num(l, "tread_count"), "likeCount", num(l, "praise_count"), "like", marked("praise", who, id),
                        "tread", marked("tread", who, id), "relationship", marked("follow", who, num(l, "authorId")) ? 1 : 0,
                        "member", u == null ? null : obj("id", num(u, "member_id"), "headImg", str(u, "head_img"), "memberName", str(u, "member_name"),
                                "nickName", str(u, "nick_name"), "isCertification", 0, "mediaStatus", 0)); }, "live/asyn_detail");
        // The ids come comma-separated, and ids with no live are skipped. Example: "3, 9" with
        // only live 3 stored gives one entry, {id 3, status}.
        route(r -> { List<JsonObject> l = new ArrayList<>();
                for (String id : must(r.param("ids")).split(",")) { JsonObject v = db.find("lives", "id", id.trim());
                    if (v != null) l.add(obj("id", num(v, "id"), "status", num(v, "status"))); }
                return l; }, "live/status");
        // Any value of "like" other than "false", including none, likes.
        route(r -> toggle(r, "praise", !"false".equals(r.param("like"))), "live/like");
        route(r -> toggle(r, "tread", !"false".equals(r.param("tread"))), "live/tread");
    }

    /**
     * Registers one handler under several paths; an existing entry of a path is replaced.
     */
    private void route(Function<StubServer.Req, Object> f, String... paths) {
        for (String p : paths) routes.put(p, f);
    }

    /**
     * life and report drop the last character of the base URL, its trailing slash, as the other
     * entries append paths straight onto it; collectApi keeps its "?/ums" tail as a literal
     * string.
     */
    JsonObject domainConfig() {
        String base = server.baseUrl();
        return obj("mainApi", base, "collectApi", base + "api/FrontCollect/Entry?/ums", "uploadFile", base + "upload/",
                "life", base.substring(0, base.length() - 1), "customerService", base + "help", "inviteShare", base + "invitation",
                "report", base.substring(0, base.length() - 1), "authCode", base, "topic_url", base + "topic/",
                "verification_url", base + "verificationCode");
    }

    /**
     * Order of work: find the handler, check the uuid and the signature, run it, then build the
     * envelope. The envelope is built after the handler because page() sets r.pageCount while the
     * handler runs.
     */
    StubServer.Reply answer(StubServer.Req r) {
        Function<StubServer.Req, Object> f = routes.get(r.path);
        // The exact table wins; byPattern() is asked only for paths not registered there.
        if (f == null) f = byPattern(r);
        // With no handler, the path is served as a file, picture or web page; the memberId param
        // fills a page's member placeholders.
        if (f == null) return page(r.path, r.param("memberId"));
        try {
            // The welcome and open_app paths skip the checks because they are how a device gets
            // its session; any path containing those words skips them, matched by contains().
            if (!r.path.startsWith("app/static") && !r.path.contains("welcome") && !r.path.contains("open_app")) {
                String uuid = r.header("uuid");
                // Only a uuid that is present and unknown fails; a request with no uuid header
                // goes on to the handler, which treats it as logged out.
                if (uuid != null && !uuid.isEmpty() && db.find("sessions", "uuid", uuid) == null) {
                    throw new Fail(UNKNOWN_UUID, "unknown uuid");
                }
                if (!server.signatureOk(r)) throw new Fail(TOKEN_REJECTED, "bad token");
            }
            Object result = f.apply(r);
            // Static config answers are the bare result JSON, with no state or page_count.
            if (r.path.startsWith("app/static")) return new StubServer.Reply(200, "application/json", StubServer.GSON.toJson(result));
            // page_count is whatever page() left on the request, 0 or the default for handlers
            // that do not page.
            JsonObject out = obj("state", 1, "error_msg", "", "client_msg", "", "page_count", r.pageCount);
            out.add("result", StubServer.GSON.toJsonTree(result));
            // the seed's media paths (img/..., video/...) become URLs of this server
            return new StubServer.Reply(200, "application/json; charset=utf-8", StubServer.GSON.toJson(out)
                    .replace("\"img/", "\"" + server.baseUrl() + "img/").replace("\"video/", "\"" + server.baseUrl() + "video/"));
        } catch (Fail e) {
            // A failure still answers HTTP 200; the app reads the outcome from state and
            // error_code.
            JsonObject out = obj("state", e.state, "error_msg", e.getMessage(), "client_msg", e.getMessage(), "error_code", String.valueOf(e.state));
            // core: the session errors carry their message as result too (GsonResponseConverter then throws ApiException)
            if (e.state == LOGIN_NEEDED || e.state == UNKNOWN_UUID || e.state == TOKEN_REJECTED) out.addProperty("result", e.getMessage());
            if (e.result != null) out.add("result", StubServer.GSON.toJsonTree(e.result));
            return json(out);
        }
    }

    /** Paths with ids in them, the upload URL, and the follow calls. */
    private Function<StubServer.Req, Object> byPattern(StubServer.Req r) {
        String p = r.path;
        // Example: "small_video/review/praise/12/-1" splits so that s[3] is "12" and s[4] is "-1".
        // The id is put into the params before the handler runs because toggle() reads target_id,
        // and only "1" praises.
        if (p.matches("(small_video|live)/review/praise/\\d+/-?\\d+")) { // a short video's comment: 1 praises, -1 cancels
            String[] s = p.split("/");
            r.params.put("target_id", s[3]);
            return q -> toggle(q, "praise", "1".equals(s[4]));
        }
        // Any POST under "upload" that is not an exact route stores its body as a file.
        if (p.startsWith("upload") && "POST".equals(r.method)) return this::upload;
        // The last segment is lowercased, so the word tests below ignore case.
        String last = p.substring(p.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        // Examples: "add_follow" follows, "cancel_follow" and "unfollow" unfollow; names
        // containing "list" are left out so follow lists are not taken as toggles.
        if (last.contains("follow") && !last.contains("list")) {
            return q -> toggle(q, "follow", !(last.contains("cancel") || last.startsWith("un")));
        }
        if (last.contains("invit") && last.contains("code")) return this::checkInvite;
        if (last.contains("welcome") || last.contains("open_app")) return this::welcome;
        // Examples of matches: "action_logs", "upload_log", "read_log_batch". Only the path and
        // the body size are stored, not the body.
        if ("POST".equals(r.method) && last.matches(".*log(s)?|.*_log_.*|upload_?log.*")) { // the action-log uploads
            return q -> obj("stored", db.add("logs", obj("path", q.path, "size", q.body.length, "time", System.currentTimeMillis())) != null);
        }
        return null;
    }

    /** Non-API paths: uploaded files, article bodies and the plain web pages of the seed (with the values of the link's member). */
    private StubServer.Reply page(String path, String memberId) {
        JsonObject file = db.find("files", "path", path);
        // The content was stored as an ISO-8859-1 string, which maps each byte to one char, so
        // decoding it back gives the uploaded bytes unchanged.
        if (file != null) return new StubServer.Reply(200, "application/octet-stream", file.get("content").getAsString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        if (path.startsWith("img/")) return image(path);
        // 13 is the length of "news/content/", so the rest of the path is the news_id.
        if (path.startsWith("news/content/")) {
            JsonObject n = db.find("news", "news_id", path.substring(13));
            if (n != null) return html(n.get("title").getAsString(), str(n, "content"));
        }
        String last = path.substring(path.lastIndexOf('/') + 1).trim();
        // Example: "dynamicsDetail/42" looks up news 42 and then short video 42; "liveDetail/5"
        // looks up live 5 first.
        if (last.matches("\\d+")) { // the life pages of a record: /dynamicsDetail/<id>, /liveDetail/<id>, ...
            JsonObject rec = db.find(path.startsWith("liveDetail") ? "lives" : "news", path.startsWith("liveDetail") ? "id" : "news_id", last);
            if (rec == null) rec = db.find("short_videos", "newsId", last);
            if (rec != null) return html(str(rec, "title"), "<p>" + str(rec, "summary") + "</p>" + str(rec, "content"));
        }
        // A seed page is matched by the last path segment alone, so "help" and "a/b/help" give the
        // same page.
        JsonObject pg = db.find("pages", "path", last);
        if (pg != null) return html(pg.get("title").getAsString(), "<p>" + withMember(pg.get("body").getAsString(), memberId) + "</p>");
        StubServer.log("not served: " + path);
        return new StubServer.Reply(404, "text/plain", "not found: " + path);
    }

    /**
     * A page's {coins}, {change} (his coins in money, as mission/current_amount counts them), {rate} (coins a dollar)
     * and {bill} (his coin records): of the member whose id LifeItemActivity adds to the link.
     */
    private String withMember(String body, String memberId) {
        // Without a member, or with an unknown one, coins are 0 and the bill is empty.
        JsonObject u = memberId == null ? null : db.find("users", "member_id", memberId);
        long coins = u == null ? 0 : num(u, "coins");
        // The rate is money per coin from the first settings record. Example: rate 0.001 and 2500
        // coins give {change} "2.50" and {rate} 1000.
        double rate = db.all("settings").get(0).get("coin_rate").getAsDouble();
        StringBuilder bill = new StringBuilder();
        // One line per coin record of the member, titled by its task's title, or by the task code
        // when the task no longer exists.
        for (JsonObject o : u == null ? new ArrayList<JsonObject>() : filter(db.all("coin_log"), "member_id", memberId)) {
            JsonObject t = db.find("tasks", "code", str(o, "task"));
            bill.append("<br>").append(str(o, "day")).append(' ').append(t == null ? str(o, "task") : str(t, "title")).append(" +").append(num(o, "coins"));
        }
        return body.replace("{coins}", String.valueOf(coins)).replace("{change}", String.format(Locale.ROOT, "%.2f", coins * rate))
                .replace("{rate}", String.valueOf(Math.round(1 / rate))).replace("{bill}", bill.toString());
    }

    /** A plain placeholder picture, its colour taken from its name. */
    private static StubServer.Reply image(String path) {
        // Drawn with java.awt at 64 by 48 pixels; each request is a new PNG.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        // The hue comes from the low 8 bits of the path's hash, so one path always gets the same
        // colour and different paths mostly differ.
        g.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 48);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            // Writing to an in-memory stream; any IOException is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return new StubServer.Reply(200, "image/png", out.toByteArray());
    }

    /**
     * src="img/ becomes src="/img/ so pictures resolve from the server root even on nested pages
     * such as news/content/7.
     */
    private static StubServer.Reply html(String title, String body) {
        return new StubServer.Reply(200, "text/html; charset=utf-8",
                "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body.replace("src=\"img/", "src=\"/img/") + "</body></html>");
    }

    /**
     * Error envelopes only; a failure still goes out with HTTP 200.
     */
    private static StubServer.Reply json(JsonObject o) {
        return new StubServer.Reply(200, "application/json; charset=utf-8", StubServer.GSON.toJson(o));
    }

    // ---- sessions, users and the token ----

    private Object welcome(StubServer.Req r) {
        // A missing or unknown uuid gets a fresh logged-out session here instead of UNKNOWN_UUID,
        // because answer() skips the checks on this path.
        JsonObject s = db.find("sessions", "uuid", r.header("uuid"));
        if (s == null) s = newSession(0);
        // The splash reads the navigation backgrounds and font colours unchecked; the start-page ads are the seed's, and
        // the interest tags are offered to a device that has not chosen any (tag/update_user_tag keeps the choice)
        long member = num(s, "member_id");
        // The tag lookup uses the same user key as user() (member:<id> or uuid:<uuid>), so it
        // finds the choice that tag/update_user_tag stored.
        JsonObject w = obj("uuid", str(s, "uuid"), "token", str(s, "token"), "mission_actived", true, "is_open_news", true,
                "openInterestTags", db.find("user_tags", "user", member > 0 ? "member:" + member : "uuid:" + str(s, "uuid")) == null ? 1 : 0,
                "start_page_bg", withLifeLinks(db.all("start_pages")), "navigation_page_bg", obj("images_url", "", "images_zh_url", "",
                        "images_km_url", "", "images_en_us", ""),
                "sys_font_color", obj("zh_Hans", 0, "km_KH", 0, "en_US", 0));
        // core: the ad switches that ADManager reads (WelcomeBean.ad_settings)
        if (!db.all("ad_settings").isEmpty()) w.add("ad_settings", db.all("ad_settings").get(0));
        return w;
    }

    /**
     * Both uuid and token are random 32-character hex strings with the dashes removed; member 0
     * marks a logged-out session.
     */
    private JsonObject newSession(long memberId) {
        return db.add("sessions", obj("uuid", UUID.randomUUID().toString().replace("-", ""),
                "token", UUID.randomUUID().toString().replace("-", ""), "member_id", memberId));
    }

    /** The session of the request's uuid; a "token" param, where the app sends one, must be its token. */
    private JsonObject session(StubServer.Req r) {
        // The token param is optional, but when sent it must match, so a stale token fails with
        // TOKEN_REJECTED even on routes that allow logged-out use.
        JsonObject s = db.find("sessions", "uuid", r.header("uuid"));
        String token = r.param("token", "api_token");
        if (s != null && token != null && !token.equals(str(s, "token"))) throw new Fail(TOKEN_REJECTED, "bad token");
        return s;
    }

    /** Who toggles: the member, or the device's uuid when logged out. */
    private String user(StubServer.Req r) {
        // Three key forms: "member:12", "uuid:<session uuid>" for a session with member 0, and
        // "device:<device_id header>" without a session; a missing header gives "device:null" by
        // string concatenation.
        JsonObject s = session(r);
        if (s == null) return "device:" + r.header("device_id");
        // member_id 0 is how a session stays logged out: newSession(0) and user/logout both set
        // it.
        long m = s.get("member_id").getAsLong();
        return m > 0 ? "member:" + m : "uuid:" + str(s, "uuid");
    }

    /** The logged-in member, else LOGIN_NEEDED. */
    JsonObject me(StubServer.Req r) {
        // The session's member_id is looked up as text because find() matches by value; member 0
        // finds no user and so fails.
        JsonObject s = session(r);
        JsonObject u = s == null ? null : db.find("users", "member_id", s.get("member_id").getAsString());
        if (u == null) throw new Fail(LOGIN_NEEDED, "please log in");
        return u;
    }

    /**
     * Keeps one code per phone by removing the old one first. The code is zero-padded, e.g. 7
     * gives "0007", and written to the server log.
     */
    private Object smsCode(StubServer.Req r) {
        String phone = must(r.param("phone", "mobile", "phone_number"));
        String code = String.format("%04d", random.nextInt(10000));
        db.all("sms").removeIf(o -> phone.equals(str(o, "phone")));
        db.add("sms", obj("phone", phone, "code", code));
        StubServer.log("SMS code for " + phone + ": " + code);
        return "sent";
    }

    /**
     * The code is taken only after it matched, so a wrong try leaves it usable; a new phone gets a
     * new user.
     */
    private Object login(StubServer.Req r) {
        String phone = must(r.param("phone", "mobile", "phone_number"));
        String code = r.param("code", "verify_code", "verification_code", "sms_code");
        JsonObject sent = db.find("sms", "phone", phone);
        if (sent == null || code == null || !code.equals(str(sent, "code"))) throw new Fail(FAILED, "wrong verification code");
        db.all("sms").remove(sent); // a code is accepted once
        JsonObject u;
        // On this path the phone goes to the logged-in member instead of logging in; me() fails
        // when nobody is logged in.
        if (r.path.equals("user/bind_mobile")) {
            u = me(r);
            u.addProperty("mobile", phone);
            return pub(u);
        }
        u = db.find("users", "mobile", phone);
        if (u == null) u = newUser(obj("mobile", phone, "mobile_area_code", r.param("area_code", "areaCode", "mobile_area_code")), r);
        return loggedIn(u, r);
    }

    private Object thirdPartyLogin(StubServer.Req r) {
        // The key joins platform and id, e.g. "google:abc"; with no platform param it is
        // "null:abc". When several users hold the key, the last one in the store wins.
        String id = must(r.param("third_id", "openid", "open_id", "third_token", "access_token", "id_token", "token"));
        String key = r.param("third_type", "type", "platform") + ":" + id;
        JsonObject u = null;
        for (JsonObject o : db.all("users")) {
            if (o.has("third_ids") && o.getAsJsonArray("third_ids").contains(new JsonPrimitive(key))) u = o;
        }
        if (u == null) {
            JsonArray ids = new JsonArray();
            ids.add(key);
            JsonObject n = obj("nick_name", r.param("nick_name", "nickname", "name"));
            n.add("third_ids", ids);
            u = newUser(n, r);
        }
        return loggedIn(u, r);
    }

    /**
     * Takes the next member id and fills id, member_id, member_name, invite code and 0 coins. The
     * invite code is id*7919+1000 in base 36, uppercased with a "U" prefix: id 1 gives 8919,
     * "U6VR". The mapping is one-to-one, so ids never share a code.
     */
    private JsonObject newUser(JsonObject u, StubServer.Req r) {
        long id = db.nextId("users", "member_id");
        u.addProperty("member_id", id);
        u.addProperty("id", id);
        // A missing or JSON-null nick becomes "User<id>", and member_name copies whichever nick is
        // kept.
        if (!u.has("nick_name") || u.get("nick_name").isJsonNull()) u.addProperty("nick_name", "User" + id);
        u.addProperty("member_name", str(u, "nick_name"));
        u.addProperty("invite_code", "U" + Long.toString(id * 7919 + 1000, 36).toUpperCase(Locale.ROOT));
        u.addProperty("coins", 0);
        return db.add("users", u);
    }

    /** A login issues a new uuid and token bound to the member. */
    /** The device's session (its uuid header) now belongs to the member: the app keeps its uuid and token at login. */
    private JsonObject loggedIn(JsonObject u, StubServer.Req r) {
        // Only without a session is a new one made; otherwise the device's existing uuid and token
        // now belong to the member.
        JsonObject s = db.find("sessions", "uuid", r.header("uuid"));
        if (s == null) s = newSession(u.get("member_id").getAsLong());
        s.addProperty("member_id", u.get("member_id").getAsLong());
        JsonObject out = pub(u);
        out.addProperty("uuid", str(s, "uuid"));
        out.addProperty("token", str(s, "token"));
        return out;
    }

    /**
     * A deep copy with third_ids removed; the stored user record keeps them.
     */
    private static JsonObject pub(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("third_ids");
        return o;
    }

    // ---- invite and coins ----

    private Object checkInvite(StubServer.Req r) {
        // Input is uppercased because the codes are stored uppercase, so "u6vr" finds "U6VR".
        String code = must(r.param("code", "invite_code", "invitation_code"));
        JsonObject inviter = db.find("users", "invite_code", code.toUpperCase(Locale.ROOT));
        if (inviter == null) throw new Fail(FAILED, "invalid invite code");
        // The invitation paths only look the inviter up; nothing is recorded.
        if (r.path.startsWith("mission/invitation/")) return obj("headImg", str(inviter, "head_img"), "nickName", str(inviter, "nick_name"));
        JsonObject u = me(r);
        // Both records come from the store, so the identity test means the member entered their
        // own code.
        if (inviter == u) throw new Fail(FAILED, "this is your own invite code");
        if (u.has("inviter_id")) throw new Fail(FAILED, "an invite code is already entered");
        // Recording inviter_id is what makes the member count in invited() and marks the group-3
        // invite task as done in tasks().
        u.addProperty("inviter_id", inviter.get("member_id").getAsLong());
        // The inviter is paid under the "invite" task; the answer shows the invitee's coins, which
        // this call does not change.
        credit(inviter, "invite");
        return obj("coins", num(u, "coins"), "inviter", str(inviter, "nick_name"));
    }

    private Object signIn(StubServer.Req r) {
        JsonObject u = me(r);
        // 0 means the sign_in task's daily limit is reached or the task does not exist; either way
        // the sign-in fails.
        int got = credit(u, "sign_in");
        if (got == 0) throw new Fail(FAILED, "already signed in today");
        return got;
    }

    private Object readCoin(StubServer.Req r) {
        JsonObject u = me(r);
        long id = newsId(r);
        String day = LocalDate.now().toString();
        // A member is paid for a given news at most once a day, checked on the coin log's target
        // before the daily limit.
        for (JsonObject o : db.all("coin_log")) {
            if (str(o, "member_id").equals(str(u, "member_id")) && "read".equals(str(o, "task"))
                    && day.equals(str(o, "day")) && String.valueOf(id).equals(str(o, "target"))) {
                throw new Fail(FAILED, "coins already given for this news");
            }
        }
        int got = credit(u, "read", String.valueOf(id));
        // Here 0 means the read task's daily count is reached, answered with the app's limit code.
        if (got == 0) throw new Fail(40116, "read task limit reached today"); // NewsReadCoinsTask: 40116 TASK_LIMIT
        return got;
    }

    /** Credits the task's coins unless the member has reached the task's daily limit (0: no limit); gives what it credited. */
    int credit(JsonObject u, String task) {
        return credit(u, task, "");
    }

    /**
     * Unknown task gives 0. Example: daily_limit 5 with five coin records today gives 0;
     * daily_limit 0 never stops paying.
     */
    private int credit(JsonObject u, String task, String target) {
        JsonObject t = db.find("tasks", "code", task);
        if (t == null) return 0;
        String day = LocalDate.now().toString();
        int limit = t.get("daily_limit").getAsInt();
        // The limit counts coin-log records for the task today, not coins.
        int done = doneToday(u, task, day);
        if (limit > 0 && done >= limit) return 0;
        int coins = t.get("coins").getAsInt();
        pay(u, task, day, target, coins);
        return coins;
    }

    /** Adds the coins to the member and logs them (coin_log) under the task. */
    private void pay(JsonObject u, String task, String day, String target, long coins) {
        // The coins go on the user record and the log entry is what doneToday(), wallet() and the
        // {bill} page count from.
        u.addProperty("coins", num(u, "coins") + coins);
        db.add("coin_log", obj("member_id", str(u, "member_id"), "task", task, "day", day, "target", target, "coins", coins));
    }

    /**
     * Days are LocalDate.now() text in the server's zone, so "today" resets at the server's
     * midnight.
     */
    private int doneToday(JsonObject u, String task, String day) {
        int n = 0;
        for (JsonObject o : db.all("coin_log")) {
            if (str(o, "member_id").equals(str(u, "member_id")) && task.equals(str(o, "task")) && day.equals(str(o, "day"))) n++;
        }
        return n;
    }

    /** TaskInfoItem groups by the tasks' "group": 2 the seven sign-in days, 3 the new user's tasks, 4 the daily tasks. */
    private Object tasks(StubServer.Req r) {
        JsonObject u = me(r);
        String today = LocalDate.now().toString();
        JsonArray a = new JsonArray();
        for (int group = 2; group <= 4; group++) {
            JsonArray defs = new JsonArray();
            // Reset per group, so groups 3 and 4 always report continuousCount 0 and isComplete 0.
            int days = 0, signedToday = 0;
            for (JsonObject t : db.all("tasks")) {
                if (num(t, "group") != group) continue;
                int done = doneToday(u, str(t, "code"), today), limit = t.get("daily_limit").getAsInt();
                if (group == 2) { // a define a day: the days signed in so far are done
                    signedToday = done;
                    // Counts every sign_in record the member ever got, consecutive or not.
                    // Example: three sign-ins make days 1 to 3 done of the seven; continuousCount
                    // stops at 7.
                    for (JsonObject o : db.all("coin_log")) if (str(o, "member_id").equals(str(u, "member_id")) && "sign_in".equals(str(o, "task"))) days++;
                    // Each group-2 task gives seven definitions with ids 101 to 107, one per day.
                    for (int d = 1; d <= 7; d++) defs.add(define(100 + d, t, d <= days ? 1 : 0, 1, d <= days));
                } else {
                    // In group 3, bind_phone is done when the member has a mobile and every other
                    // task when an inviter was entered; in group 4 a task is done at its daily
                    // limit, and a limit of 0 is never done.
                    boolean finished = group == 3 ? ("bind_phone".equals(str(t, "code")) ? !str(u, "mobile").isEmpty() : u.has("inviter_id"))
                            : limit > 0 && done >= limit;
                    defs.add(define(t.get("id").getAsInt(), t, done, limit, finished));
                }
            }
            JsonObject o = obj("taskType", group, "continuousCount", Math.min(days, 7), "permitOperate", 1, "isComplete", signedToday > 0 ? 1 : 0);
            o.add("defineList", defs);
            a.add(o);
        }
        return a;
    }

    private static JsonObject define(int id, JsonObject t, int done, int limit, boolean finished) {
        return obj("id", id, "coin", t.get("coins").getAsInt(), "taskName", str(t, "title"), "desc", str(t, "desc"), "executeCount", done,
                "limitCount", limit, "isCoin", 1, "amount", 0, "intervalTime", 0, "status", finished ? 1 : 0, "remark", "");
    }

    /**
     * Logged out: state 2 and readCount 0, never the limit error; logged in at the day's limit:
     * 40116.
     */
    private Object readLimit(StubServer.Req r) {
        JsonObject t = must(db.find("tasks", "code", "read"));
        JsonObject s = session(r);
        JsonObject u = s == null ? null : db.find("users", "member_id", s.get("member_id").getAsString());
        int done = u == null ? 0 : doneToday(u, "read", LocalDate.now().toString());
        int limit = t.get("daily_limit").getAsInt();
        if (u != null && done >= limit) throw new Fail(40116, "read task limit reached today"); // news-detail area: TASK_LIMIT, not a closed task
        // The box coin range is fixed at the task's coins on both ends.
        JsonObject o = obj("id", t.get("id").getAsInt(), "type", (int) r.longParam(1, "newsType"), "needTime", setting("read_seconds"), "upLimitTime", limit,
                "state", u == null ? 2 : 1, "readCount", done,
                "boxCoinDownLimit", t.get("coins").getAsInt(), "boxCoinUpLimit", t.get("coins").getAsInt());
        // mine: system/read_config also carries the task switches (SystemConfig's names: bindMobile, noviceGift, ...)
        if (r.path.startsWith("system/")) for (Map.Entry<String, JsonElement> e : db.all("system_config").get(0).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /**
     * LOGIN_NEEDED when logged out; status turns 0 once the day's read count reaches the limit.
     */
    private Object readTimer(StubServer.Req r) {
        JsonObject t = must(db.find("tasks", "code", "read"));
        JsonObject u = me(r);
        int done = doneToday(u, "read", LocalDate.now().toString());
        int limit = t.get("daily_limit").getAsInt();
        return obj("coin", t.get("coins").getAsInt(), "intervalTime", setting("read_seconds"), "limitCount", limit, "status", done >= limit ? 0 : 1);
    }

    /**
     * Example: 1500 coins at rate 0.001 give amount 1.5 and rate 1000. totalIncome adds every
     * coin-log record of the member, so it can differ from the current coins.
     */
    private Object wallet(StubServer.Req r) {
        JsonObject u = me(r);
        double rate = db.all("settings").get(0).get("coin_rate").getAsDouble();
        long earned = 0;
        for (JsonObject o : db.all("coin_log")) if (str(o, "member_id").equals(str(u, "member_id"))) earned += num(o, "coins");
        return obj("coin", num(u, "coins"), "amount", num(u, "coins") * rate, "rate", 1 / rate, "totalIncome", earned * rate); // rate: coins a dollar
    }

    private Object hotEvents(StubServer.Req r) {
        // page() sorts by the numeric created_time before the copies below turn it into text.
        List<JsonObject> p = page(r, db.all("hot_events"));
        // Deep copies keep the stored events numeric for later sorting; only this path's answer
        // shows the time as text.
        if (r.path.equals("activity/list")) { // HotEventActivity shows created_time as it comes: the time as text
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject e : p) { JsonObject c = e.deepCopy(); c.addProperty("created_time", time(num(e, "created_time"))); shown.add(c); }
            p = shown;
        }
        return obj("data_list", StubServer.GSON.toJsonTree(p), "page_count", r.pageCount, "page_index", r.longParam(1, "page_index"),
                "record_count", db.all("hot_events").size(), "activity_latest_time", 0, "activity_latest_timestamp", 0);
    }

    /**
     * Members whose inviter_id equals this member's id, as pub() copies.
     */
    private List<JsonObject> invited(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : filter(db.all("users"), "inviter_id", str(u, "member_id"))) l.add(pub(o));
        return l;
    }

    private Object inviteMethods(StubServer.Req r) {
        JsonObject u = me(r);
        // must() fails the call when no "invite" task exists. dollar is the task's coins times the
        // coin rate, sent as text.
        int coin = must(db.find("tasks", "code", "invite")).get("coins").getAsInt();
        int n = invited(u).size();
        return obj("code", str(u, "invite_code"), "inviteNums", n, "inviteCoin", coin, "coin", coin, "rewardType", 2, // 2: in coins
                "dollar", String.valueOf(coin * db.all("settings").get(0).get("coin_rate").getAsDouble()), "list", new JsonArray());
    }

    /**
     * Reads an int from the first settings record; a missing name throws.
     */
    private int setting(String name) {
        return db.all("settings").get(0).get(name).getAsInt();
    }

    // ---- news ----

    private Object channelList(StubServer.Req r) {
        // Channel 1, the default, and anything below it lists every channel; a larger id keeps
        // that channel only.
        long channel = r.longParam(1, "channel_id", "channelId");
        String who = user(r);
        JsonObject s = session(r);
        // Stamped on every list request, logged in or not, so the refresh tip counts only news
        // released after the last list.
        if (s != null) s.addProperty("list_time", System.currentTimeMillis()); // start: the refresh tip counts from here
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : db.all("news")) {
            if (channel > 1 && n.get("channel_id").getAsLong() != channel) continue;
            if (!inLanguage(n, r)) continue;
            if (r.longParam(0, "isVideo", "is_video") == 1 && n.get("news_type").getAsInt() != 3) continue;
            if (marked("dislike", who, n.get("news_id").getAsLong())) continue;
            // news-feed: loading more goes on from the last card's release time (NewsListFragment.onLoadMoreRequested
            // sends lastReleaseTime), and from the last stream item's (dynamic's) index when the page holds one
            long before = r.longParam(-1, "lastReleaseTime");
            // Only a load-more (action 2) of a non-video list with a lastReleaseTime drops news
            // released at or after it.
            if (r.longParam(1, "action") == 2 && r.longParam(0, "is_video") != 1 && before > 0
                    && n.get("release_timestamp").getAsLong() >= before) continue;
            l.add(item(n));
            l.get(l.size() - 1).addProperty("is_praise", marked("praise", who, n.get("news_id").getAsLong())); // news-feed: the row's like
            // video: the video list's VideoNews keeps "index" in an int, in seconds
            if (r.longParam(0, "is_video") == 1) l.get(l.size() - 1).addProperty("index", n.get("release_timestamp").getAsLong() / 1000);
        }
        // page() sorts by release_timestamp, and with action 2 and an index param also drops items
        // whose index is not below it.
        return page(r, l);
    }

    /**
     * news-feed: recommended dynamics (news_type 5, in RecommendDynamicListEntity's names), the asked one (dynamicId) first,
     * then newest first, ten at a time; the next page goes on after the relevantId (release time) of the last one shown.
     */
    private Object recommendDynamics(StubServer.Req r) {
        // The first page (relevantId 0) holds every dynamic, the asked one included; later pages
        // keep only dynamics older than relevantId and leave the asked one out.
        long after = r.longParam(0, "relevantId"), asked = r.longParam(0, "dynamicId");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : db.all("news")) {
            long t = n.get("release_timestamp").getAsLong();
            if (num(n, "news_type") != 5 || after > 0 && (t >= after || num(n, "news_id") == asked)) continue;
            JsonObject u = db.find("users", "member_id", str(n, "member_id"));
            l.add(obj("id", n.get("news_id").getAsLong(), "member_id", n.get("member_id").getAsLong(), "nick_name", str(n, "member_name"),
                    "head_img_url", u == null ? "" : str(u, "head_img"), "content", dynamicText(n),
                    "release_timestamp", t, "relevantId", t, "praise_count", n.get("praise_count").getAsInt(),
                    "review_count", commentsOf(str(n, "news_id")).size(), "relationship", 2, "thumbs", n.get("thumbs"),
                    "account_certification_desc", ""));
        }
        // false sorts before true, so the asked dynamic comes first, then the rest by release
        // time, newest first.
        l.sort(Comparator.comparing((JsonObject o) -> num(o, "id") != asked)
                .thenComparing(Comparator.comparingLong((JsonObject o) -> o.get("relevantId").getAsLong()).reversed()));
        return new ArrayList<>(l.subList(0, Math.min(10, l.size())));
    }

    /**
     * news-feed: the follow channel, items of the authors whom the asker follows, newest first, ten at a time; action 2
     * goes on before releaseTime. item_type is FollowListAdapter's row: 4099 news, 4112 gallery, 4101 video, 4097 dynamic;
     * a forward's is by what it forwards (4096 + forwarded()'s action type, 4113 a gallery), with the original* fields.
     */
    private Object followFeed(StubServer.Req r) {
        String who = user(r);
        // Only a load-more (action 2) uses releaseTime; other requests start from the newest.
        long before = r.longParam(1, "action") == 2 ? r.longParam(0, "releaseTime") : 0;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : db.all("news")) {
            long id = num(n, "news_id"), t = num(n, "release_timestamp");
            // Follow marks are keyed by the author's member_id, so news without a member_id (read
            // as 0) is shown only to followers of member 0.
            if (!marked("follow", who, num(n, "member_id")) || (before > 0 && t >= before)) continue;
            JsonObject o = item(n);
            int type = (int) num(n, "news_type");
            // Example: a gallery (type 2) gives 4112, a video 4101, a dynamic 4097, anything else
            // 4099.
            o.addProperty("item_type", type == 2 ? 4112 : type == 3 ? 4101 : type == 5 ? 4097 : 4099);
            o.addProperty("id", id);
            o.addProperty("author", str(n, "member_name"));
            o.addProperty("memberId", num(n, "member_id"));
            o.addProperty("is_praise", marked("praise", who, id) ? 1 : 0);
            if (type == 5) o.addProperty("content", dynamicText(n)); // a forward's remark
            // A forward replaces the row type: 4096 + action_type, e.g. 4100 for forwarded news
            // and 4098 for a forwarded dynamic; a forwarded gallery gives 4113. When the forwarded
            // item is gone, originalNewsType reads 0 and the sum is kept.
            if (n.has("forward_object_id")) {
                forwarded(o, str(n, "forward_kind"), str(n, "forward_object_id"));
                o.addProperty("item_type", num(o, "originalNewsType") == 2 ? 4113 : 4096 + num(o, "action_type"));
                o.addProperty("duration", num(o, "video_duration")); // a forwarded video's length
            }
            l.add(o);
        }
        // Sorted after all rows are built, then cut to ten.
        l.sort(Comparator.comparingLong((JsonObject o) -> num(o, "release_timestamp")).reversed());
        return obj("feedList", StubServer.GSON.toJsonTree(l.subList(0, Math.min(10, l.size()))));
    }

    /** A list item of the feed (ChannelListBean3_5's names). */
    private JsonObject item(JsonObject n) {
        // A deep copy, so removing content and adding the list fields never touches the stored
        // news.
        JsonObject o = n.deepCopy();
        if (num(n, "content_type") != 2) o.remove("content"); // news-feed: a dynamic (content_type 2) shows its text in the list
        o.addProperty("item_id", n.get("news_id").getAsLong());
        o.addProperty("item_type", n.get("news_type").getAsInt());
        // index is the release time in milliseconds, which page() compares on load-more.
        o.addProperty("index", n.get("release_timestamp").getAsLong());
        o.addProperty("release_time", time(n.get("release_timestamp").getAsLong()));
        o.addProperty("review_count", commentsOf(str(n, "news_id")).size());
        galleryCount(o, n);
        // show_type 2 links to this server's news/content page, which page() serves as HTML; both
        // spellings of the key get the same URL.
        if (num(n, "show_type") == 2) { // an external-link article: OuterChainActivity's page (NewsRouter reads sourceUrl, NewsListFragment source_url)
            o.addProperty("sourceUrl", server.baseUrl() + "news/content/" + str(n, "news_id"));
            o.addProperty("source_url", str(o, "sourceUrl"));
        }
        o.addProperty("author", str(n, "member_name")); // video: VideoNews' (and ChannelListBean3_5's) author and play count
        o.addProperty("play_count", num(n, "click_count"));
        return o;
    }

    /** start: the news is in the request's language (its "lan" header, English when none); seed news without "lan" are English. */
    private static boolean inLanguage(JsonObject n, StubServer.Req r) {
        // Only the language part of the header counts: "zh-Hans" gives "zh", "en-US" gives "en".
        String lan = r.header("lan") == null ? "en" : r.header("lan").split("-")[0];
        return lan.equals(n.has("lan") ? str(n, "lan") : "en");
    }

    /**
     * Every video news in the store's order; language and dislikes are not filtered here.
     */
    private List<JsonObject> videos() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : db.all("news")) if (n.get("news_type").getAsInt() == 3) l.add(item(n));
        return l;
    }

    /** Newest first; by page number (1-based) and size, or after the "index" of the last item when loading more. */
    List<JsonObject> page(StubServer.Req r, List<JsonObject> all) {
        // Sorted by the first of these fields that the first record has; later records are assumed
        // to carry it too.
        List<JsonObject> l = new ArrayList<>(all);
        for (String f : new String[]{"release_timestamp", "review_timestamp", "releaseTime", "created_time"}) {
            if (!l.isEmpty() && l.get(0).has(f)) {
                l.sort(Comparator.comparingLong((JsonObject o) -> o.get(f).getAsLong()).reversed());
                break;
            }
        }
        // The page size defaults to 10 when none of these names is sent.
        int size = (int) r.longParam(10, "page_size", "pageSize", "size", "limit");
        long index = r.longParam(0, "index", "lastIndex");
        // Rounds up: 23 items at size 10 give 3 pages. Stored on the request so answer() can put
        // it in the envelope.
        r.pageCount = (l.size() + size - 1) / size;
        // Load-more by index only on action 2: items without an index or at or above it go, then
        // one page from the top.
        if (index > 0 && r.longParam(1, "action") == 2) {
            l.removeIf(o -> !o.has("index") || o.get("index").getAsLong() >= index);
            return new ArrayList<>(l.subList(0, Math.min(size, l.size())));
        }
        // Pages count from 1: page 3 at size 10 starts at 20; 0 or a negative page starts at 0,
        // past the end gives an empty list.
        int from = (int) Math.max(0, (r.longParam(1, "page_index", "pageIndex", "pageNum", "page", "pageNo") - 1) * size);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private JsonObject news(StubServer.Req r) {
        // Looked up as text, so the id must equal the stored news_id, or a short video's newsId,
        // exactly.
        long id = newsId(r);
        JsonObject n = db.find("news", "news_id", String.valueOf(id));
        if (n == null) n = db.find("short_videos", "newsId", String.valueOf(id));
        return must(n);
    }

    private long newsId(StubServer.Req r) {
        // 0 when none of these names is sent.
        return r.longParam(0, "news_id", "newsId", "objectId", "target_id", "video_id", "videoId", "id");
    }

    private Object detail(StubServer.Req r) {
        JsonObject n = news(r);
        String who = user(r);
        long id = newsId(r);
        // Short videos carry newsId, news carry news_id; the short-video answer uses ShortVideo's
        // camelCase names and skips the history and comment preview below.
        if (n.has("newsId")) { // a short video (ShortVideo's names)
            JsonObject o = n.deepCopy();
            count(n, "playCount", 1);
            o.addProperty("isPraise", marked("praise", who, id));
            o.addProperty("isFavorite", marked("favorite", who, id));
            o.addProperty("relationship", marked("follow", who, num(n, "authorId")) ? 1 : 0);
            o.addProperty("reviewCount", commentsOf(String.valueOf(id)).size());
            o.addProperty("shareLink", server.baseUrl() + "news/content/" + id);
            return o;
        }
        count(n, "click_count", 1);
        // Removing the old entry first keeps one history entry per user and news, now the latest.
        db.all("history").removeIf(h -> who.equals(str(h, "user")) && id == h.get("news_id").getAsLong());
        db.add("history", obj("user", who, "news_id", id, "time", System.currentTimeMillis()));
        JsonObject o = n.deepCopy();
        o.addProperty("url", server.baseUrl() + "news/content/" + id);
        o.addProperty("release_time", time(num(n, "release_timestamp")));
        o.addProperty("share_link", server.baseUrl() + "news/content/" + id);
        o.addProperty("author", str(n, "member_name"));
        o.addProperty("play_count", num(n, "click_count")); // video: VideoDetail's play count
        o.addProperty("is_praise", marked("praise", who, id));
        o.addProperty("is_favorite", marked("favorite", who, id));
        o.addProperty("relationship", marked("follow", who, num(n, "member_id")) ? 1 : 0);
        o.addProperty("is_tread", marked("tread", who, id)); // video: VideoDetail's dislike state
        List<JsonObject> c = commentsOf(String.valueOf(id));
        o.addProperty("review_count", c.size());
        // Only a gallery (news_type 2) gets images, one per thumb, all sharing the news summary as
        // description.
        if (num(n, "news_type") == 2 && n.has("thumbs")) { // a gallery's pictures (NewsGalleryBean.images)
            JsonArray images = new JsonArray();
            for (JsonElement t : n.getAsJsonArray("thumbs")) images.add(obj("image_url", t.getAsString(), "image_desc", str(n, "summary")));
            o.add("images", images);
        }
        List<JsonObject> views = new ArrayList<>();
        // The first three top-level comments in the store's order, each with the caller's marks.
        for (JsonObject x : top(c, 3)) views.add(view(x, who));
        o.add("review_list", obj("record_count", c.size(), "data_list", StubServer.GSON.toJsonTree(views)));
        return o;
    }

    private Object related(StubServer.Req r) {
        JsonObject n = news(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : db.all("news")) {
            // Same channel_id, the asked news left out by identity; unsorted and unpaged.
            if (o != n && o.get("channel_id").equals(n.get("channel_id"))) l.add(item(o));
        }
        return l;
    }

    private Object praiseInfo(StubServer.Req r) {
        JsonObject n = news(r);
        return obj("is_praise", marked("praise", user(r), newsId(r)), "praise_count", num(n, "praise_count"));
    }

    /** The guess words: the tags of the most read news, once each. */
    private Object guessWords(StubServer.Req r) {
        // Sorted by click_count, highest first; each tags string is kept whole and offered once,
        // and empty ones are skipped.
        List<JsonObject> words = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        List<JsonObject> news = new ArrayList<>(db.all("news"));
        news.sort((a, b) -> Long.compare(num(b, "click_count"), num(a, "click_count")));
        for (JsonObject n : news) {
            String tag = str(n, "tags");
            if (!tag.isEmpty() && seen.add(tag)) words.add(obj("search_content", tag));
        }
        return obj("guess_words", StubServer.GSON.toJsonTree(words));
    }

    private Object history(StubServer.Req r) {
        String who = user(r);
        List<JsonObject> l = new ArrayList<>();
        // Each match goes to the front, so the list comes out in the reverse of the store's order;
        // entries of deleted news are skipped.
        for (JsonObject h : db.all("history")) {
            JsonObject n = db.find("news", "news_id", str(h, "news_id"));
            if (who.equals(str(h, "user")) && n != null) {
                JsonObject o = item(n);
                o.addProperty("read_time", h.get("time").getAsLong());
                o.addProperty("nick_name", str(n, "member_name")); // mine: HistoryAdapter's author
                l.add(0, o);
            }
        }
        return l;
    }

    private Object vote(StubServer.Req r) {
        long id = newsId(r);
        String who = user(r);
        if (r.path.endsWith("submit_news_vote")) {
            // The key joins voter and news, e.g. "member:3|42", so one voter votes once per news.
            if (db.find("votes", "key", who + "|" + id) != null) throw new Fail(FAILED, "already voted");
            db.add("votes", obj("key", who + "|" + id, "news_id", id, "option", r.param("option_id", "optionId", "option")));
        }
        Map<String, Integer> counts = new HashMap<>();
        // Tallies by option text over every vote of the news, the one just stored included.
        for (JsonObject v : db.all("votes")) if (v.get("news_id").getAsLong() == id) counts.merge(str(v, "option"), 1, Integer::sum);
        return obj("news_id", id, "is_vote", db.find("votes", "key", who + "|" + id) != null, "counts", StubServer.GSON.toJsonTree(counts));
    }

    private Object postVideo(StubServer.Req r) {
        JsonObject u = me(r);
        long id = db.nextId("news", "news_id");
        // Channel 4 unless sent; a missing title falls back to the content, and when neither is
        // sent must() fails the post.
        JsonObject n = obj("news_id", id, "channel_id", r.longParam(4, "channel_id", "channelId"), "news_type", 3,
                "title", must(r.param("title", "content")), "summary", r.param("content", "title"),
                "video_url", r.param("video_url", "videoUrl", "url"), "member_id", num(u, "member_id"),
                "member_name", str(u, "nick_name"), "release_timestamp", System.currentTimeMillis(), "click_count", 0, "praise_count", 0);
        n.add("thumbs", new JsonArray());
        if (r.param("thumbs") != null) n.getAsJsonArray("thumbs").add(r.param("thumbs")); // publish: the uploaded cover
        return item(db.add("news", n));
    }

    /** An upload as UpLoad2AliApi answers it: a list of one UploadResultEntity. */
    private Object uploadList(StubServer.Req r) {
        // upload() stores the body; the same URL fills each image field and videoPath.
        JsonObject u = (JsonObject) upload(r);
        String url = str(u, "url");
        JsonArray a = new JsonArray();
        a.add(obj("originalImage", url, "standardImage", url, "compressionImage", url, "videoPath", url, "size", num(u, "size")));
        return a;
    }

    private Object upload(StubServer.Req r) {
        // A random prefix keeps names unique; the client's filename stays at the end, "file" when
        // none is sent.
        String name = "files/" + UUID.randomUUID().toString().replace("-", "") + "-" + (r.param("filename") == null ? "file" : r.param("filename"));
        // Stored as ISO-8859-1 text so page() can turn it back into the same bytes.
        db.add("files", obj("path", name, "content", new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1)));
        return obj("url", server.baseUrl() + name, "path", name, "size", r.body.length);
    }

    private Object myChannels(StubServer.Req r) {
        String who = user(r);
        JsonObject mine = db.find("my_channels", "user", who);
        List<JsonObject> my = new ArrayList<>(), other = new ArrayList<>();
        for (JsonObject c : db.all("channels")) {
            // With no saved choice every channel counts as chosen, so the recommended list is
            // empty.
            boolean in = mine == null || mine.getAsJsonArray("ids").contains(c.get("channel_id"));
            (in ? my : other).add(c);
        }
        return r.path.startsWith("channel/") ? obj("recommend_channels", withLifeLinks(other))
                : obj("my_channels", withLifeLinks(my)); // a web channel's (channel_type 1) link is a page of this server
    }

    private Object updateChannels(StubServer.Req r) {
        JsonArray ids = new JsonArray();
        // The body may be the array itself or an object whose first entry holds it; anything else
        // stores an empty choice.
        JsonElement list = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().entrySet().iterator().next().getValue() : r.json;
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                // Elements are plain ids or objects with channel_id, else channelId.
                JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get(e.getAsJsonObject().has("channel_id") ? "channel_id" : "channelId") : e;
                ids.add(new JsonPrimitive(id.getAsLong()));
            }
        }
        String who = user(r);
        // The user's old choice is removed first, so each user keeps one.
        db.all("my_channels").removeIf(o -> who.equals(str(o, "user")));
        JsonObject o = obj("user", who);
        o.add("ids", ids);
        db.add("my_channels", o);
        return "ok";
    }

    private Object search(StubServer.Req r) {
        String k = must(r.param("keyword", "key_word", "keywords"));
        List<JsonObject> l = new ArrayList<>();
        int type = (int) r.longParam(1, "type");
        for (JsonObject n : match(db.all("news"), k, "title", "summary", "tags", "content")) {
            // search area's tabs (SearchPagerAdapter): 1 every kind, 0 news (no videos or dynamics), 2 dynamics, 3 videos
            long kind = num(n, "news_type");
            // Example: type 0 skips videos (3) and dynamics (5), type 2 keeps only dynamics, type
            // 3 only videos, type 1 keeps all.
            if (type == 0 && (kind == 3 || kind == 5) || type == 2 && kind != 5 || type == 3 && kind != 3) continue;
            JsonObject i = item(n);
            if (!i.has("tags")) i.addProperty("tags", ""); // the result rows split the tags of every item (search area)
            l.add(i);
        }
        List<JsonObject> p = page(r, l);
        // record_count is the number of all matches, not of this page.
        return obj("record_count", l.size(), "analysis", k, "data_list", StubServer.GSON.toJsonTree(p));
    }

    // ---- toggles and comments ----

    boolean marked(String kind, String user, long target) {
        return db.find("marks", "key", kind + "|" + user + "|" + target) != null;
    }

    /** Sets or clears the user's mark and keeps the target's count; favorites and follows need a login. */
    private Object toggle(StubServer.Req r, String kind, boolean on) {
        // Called only for its LOGIN_NEEDED failure; the member it finds is not used.
        if (kind.equals("favorite") || kind.equals("follow")) me(r);
        String who = user(r);
        // Follows and blocks target a member id, everything else a content or comment id, so the
        // param names differ.
        long target = kind.equals("follow") || kind.equals("block") ? r.longParam(0, "member_id", "memberId", "author_id", "authorId", "target_id", "userId", "id")
                : r.longParam(0, "target_id", "review_id", "reviewId", "news_id", "newsId", "objectId", "view_id", "live_id", "liveId", "id");
        if (target == 0) throw new Fail(FAILED, "no target");
        String key = kind + "|" + who + "|" + target;
        boolean was = marked(kind, who, target);
        // Setting an existing mark or clearing a missing one changes nothing, so repeated calls do
        // not drift the counts.
        if (on && !was) db.add("marks", obj("key", key, "kind", kind, "user", who, "target", target, "time", System.currentTimeMillis()));
        if (!on && was) db.all("marks").removeIf(o -> key.equals(str(o, "key")));
        // Only a real change moves a count, and blocks keep none. Follows count only on users
        // (their follow_count), the other kinds only on the first of news, comments, short videos
        // and lives that holds the id, so an id shared by a news and a comment counts on the news.
        if (on != was && !kind.equals("block")) {
            String[][] lists = {{"news", "news_id"}, {"comments", "review_id"}, {"short_videos", "newsId"}, {"lives", "id"}, {"users", "member_id"}};
            for (String[] l : lists) {
                JsonObject t = db.find(l[0], l[1], String.valueOf(target));
                if (t == null || (l[0].equals("users") != kind.equals("follow"))) continue;
                // A camelCase field (praiseCount on short videos) is used when present, else
                // kind_count, e.g. praise_count or tread_count.
                count(t, t.has(kind + "Count") ? kind + "Count" : kind + "_count", on ? 1 : -1);
                break;
            }
        }
        return on ? 1 : 0;
    }

    private Object count(JsonObject o, String field, int by) {
        // Never below 0: unliking at 0 keeps 0. Answers the new value.
        o.addProperty(field, Math.max(0, num(o, field) + by));
        return num(o, field);
    }

    private Object addComment(StubServer.Req r) {
        JsonObject u = me(r);
        String content = must(r.param("review_content", "content", "comment", "text"));
        String target = must(r.param("target_id", "news_id", "newsId", "video_id", "videoId", "live_id", "liveId", "object_id"));
        String parent = r.param("parent_id", "parentId", "baseId", "reviewTargetCommentId");
        // A reply names a comment as target; it is stored under the top comment and the same
        // target. Example: answering comment 9, a reply under comment 4 on news 42, stores parent
        // 4 and target 42.
        if ("2".equals(r.param("target_type"))) { // news-detail area: a reply (ParamAddReview type 2) names the comment it answers
            JsonObject answered = must(db.find("comments", "review_id", target));
            parent = str(answered, "parent_id").isEmpty() ? target : str(answered, "parent_id");
            target = str(answered, "target_id");
        }
        // parent_id is null when none is sent; str() reads that as empty, so the comment counts as
        // top-level.
        JsonObject c = obj("review_id", db.nextId("comments", "review_id"), "target_id", target,
                "parent_id", parent, "member_id", num(u, "member_id"),
                "nick_name", str(u, "nick_name"), "member_name", str(u, "nick_name"), "head_img", str(u, "head_img"),
                "review_content", content, "praise_count", 0, "review_timestamp", System.currentTimeMillis(), "path", r.path);
        db.add("comments", c);
        // The comment task pays within its daily limit; failing to pay does not fail the comment.
        credit(u, "comment");
        return view(c, user(r));
    }

    private List<JsonObject> commentsOf(String target) {
        List<JsonObject> l = new ArrayList<>();
        // Only top-level comments: replies, which have a parent_id, are counted and listed through
        // their parent.
        for (JsonObject c : db.all("comments")) if (target.equals(str(c, "target_id")) && str(c, "parent_id").isEmpty()) l.add(c);
        return l;
    }

    /** A comment as Comment.ReviewListBean names it, with the asking user's praise and its replies' count. */
    private JsonObject view(JsonObject c, String who) {
        JsonObject o = c.deepCopy();
        long id = c.get("review_id").getAsLong();
        o.addProperty("is_praise", marked("praise", who, id));
        // is_self compares with the member key only, so a logged-out caller is never the author.
        o.addProperty("is_self", who.equals("member:" + num(c, "member_id")));
        o.addProperty("support_count", num(c, "praise_count"));
        o.addProperty("objectId", str(c, "target_id"));
        // A top-level comment is its own base; a reply points at its parent.
        o.addProperty("baseId", str(c, "parent_id").isEmpty() ? String.valueOf(id) : str(c, "parent_id"));
        o.addProperty("review_time", time(num(c, "review_timestamp")));
        List<JsonObject> replies = filter(db.all("comments"), "parent_id", String.valueOf(id));
        o.addProperty("review_count", replies.size());
        JsonArray shown = new JsonArray(); // news-detail area: the first replies under a comment (ReviewListBean.reply_list)
        // The first two replies in the store's order, as short objects.
        for (JsonObject x : top(replies, 2)) shown.add(obj("review_id", num(x, "review_id"), "nick_name", str(x, "nick_name"), "review_content", str(x, "review_content")));
        o.add("reply_list", shown);
        return o;
    }

    private Object comments(StubServer.Req r) {
        String who = user(r);
        // A single comment by id; an unknown id fails with "not found".
        if (r.path.endsWith("get_review")) return view(must(db.find("comments", "review_id", r.param("id", "review_id"))), who);
        // the replies of a comment: get_sub_review by baseId, or the comment detail's list (target_type 2, the comment's id)
        String parent = r.path.endsWith("get_sub_review") ? must(r.param("baseId", "review_id", "parent_id"))
                : "2".equals(r.param("target_type")) && r.path.equals("action/get_review_list") ? must(r.param("target_id")) : null;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : parent != null ? filter(db.all("comments"), "parent_id", parent)
                : commentsOf(must(r.param("target_id", "news_id", "newsId", "video_id", "videoId", "live_id", "liveId")))) {
            l.add(view(c, who));
        }
        // The sub-review answer is the bare, unpaged list.
        if (r.path.endsWith("get_sub_review")) return l;
        List<JsonObject> p = page(r, l);
        // The same page goes out under review_list and data_list.
        return obj("parentId", 0, "record_count", l.size(), "review_list", StubServer.GSON.toJsonTree(p), "data_list", StubServer.GSON.toJsonTree(p));
    }

    /** The news-feed comments, kept with the others; a reply's parent "0" means none. */
    private Object feedComments(StubServer.Req r) {
        String op = r.path.substring(r.path.lastIndexOf('/') + 1), who = user(r);
        switch (op) {
            case "add": {
                String parent = r.param("parentId");
                // Rewrites the feed names into addComment's; parentId and baseId are removed so
                // addComment's parent lookup sees only a real parent, never "0".
                r.params.put("review_content", must(r.param("commentContent")));
                r.params.put("target_id", must(r.param("objectId")));
                r.params.remove("parentId");
                r.params.remove("baseId");
                if (parent != null && !"0".equals(parent)) r.params.put("parent_id", parent);
                JsonObject v = (JsonObject) addComment(r);
                // Read back from the store by the new id and shown in the feed's names.
                return feed(must(db.find("comments", "review_id", str(v, "review_id"))), who);
            }
            case "delete":
                return deleteComment(r);
            case "praise": {
                r.params.put("target_id", must(r.param("id")));
                // Flips the caller's current praise on the comment id.
                return toggle(r, "praise", !marked("praise", who, r.longParam(0, "id")));
            }
            case "child_list": {
                List<JsonObject> l = new ArrayList<>();
                // The replies of parentId in the store's order; hot and own lists are always
                // empty.
                for (JsonObject c : filter(db.all("comments"), "parent_id", must(r.param("parentId")))) l.add(feed(c, who));
                return obj("childComment", obj("total", String.valueOf(l.size()), "list", StubServer.GSON.toJsonTree(l)),
                        "hotCommentList", new com.google.gson.JsonArray(), "myCommentList", new com.google.gson.JsonArray());
            }
            default: {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : commentsOf(must(r.param("objectId")))) l.add(feed(c, who));
                // The top-level comments of objectId, paged newest first by review_timestamp;
                // total counts them all.
                return obj("pageNum", r.longParam(1, "pageNum"), "total", String.valueOf(l.size()), "list", StubServer.GSON.toJsonTree(page(r, l)));
            }
        }
    }

    /** A comment as NewsFeedComment.ListBean names it. */
    private JsonObject feed(JsonObject c, String who) {
        // A top-level comment shows parentId and baseId "0" and level 1; a reply shows its parent
        // and level 2.
        String id = str(c, "review_id"), parent = str(c, "parent_id");
        return obj("id", id, "commentContent", str(c, "review_content"), "memberId", str(c, "member_id"),
                "nickName", str(c, "nick_name"), "memberName", str(c, "member_name"), "headImg", str(c, "head_img"),
                "objectId", str(c, "target_id"), "parentId", parent.isEmpty() ? "0" : parent, "baseId", parent.isEmpty() ? "0" : parent,
                "commentLevel", parent.isEmpty() ? 1 : 2, "sourceType", 5, "supportCount", num(c, "praise_count"),
                "childCount", filter(db.all("comments"), "parent_id", id).size(), "releaseTime", num(c, "review_timestamp"),
                "isSupport", marked("praise", who, Long.parseLong(id)) ? "1" : "0");
    }

    private Object deleteComment(StubServer.Req r) {
        JsonObject u = me(r);
        JsonObject c = must(db.find("comments", "review_id", r.param("review_id", "reviewId", "id")));
        // Only the author may delete; the record alone is removed, and its replies stay in the
        // store.
        if (num(c, "member_id") != num(u, "member_id")) throw new Fail(FAILED, "not your comment");
        db.all("comments").remove(c);
        return "ok";
    }

    // ---- mvvm-common services ----

    /** 0 none, 1 who follows the member, 2 the member follows who, 3 both (FollowRelation's states). */
    private int relationship(String who, long memberId) {
        boolean following = marked("follow", who, memberId);
        // Only a member key can be followed back. Example: "member:3" asking about member 8, with
        // both follow marks, gives 1 + 2 = 3.
        boolean fan = who.startsWith("member:") && marked("follow", "member:" + memberId, Long.parseLong(who.substring(7)));
        return (following ? 1 : 0) + (fan ? 2 : 0);
    }

    private List<JsonObject> relationViews(String who, List<JsonObject> users) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : users) {
            long id = num(u, "member_id");
            // followTime is the time of the asker's own follow mark, 0 when there is none.
            JsonObject mark = db.find("marks", "key", "follow|" + who + "|" + id);
            l.add(obj("memberId", id, "relationship", relationship(who, id), "followTime", mark == null ? 0 : num(mark, "time"),
                    "nickName", str(u, "nick_name"), "headImg", str(u, "head_img"), "memberIntroduction", str(u, "member_introduction"),
                    "fans", num(u, "follow_count"), "isCertification", 0));
        }
        return l;
    }

    /** Whom the member (memberId, else the asking user) follows, or who follows the member. */
    private Object relations(StubServer.Req r, boolean follows) {
        long m = r.longParam(0, "memberId", "member_id");
        // Without memberId the asker's own key is used, which may be a uuid or device key.
        String of = m > 0 ? "member:" + m : user(r);
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject k : filter(db.all("marks"), "kind", "follow")) {
            // Follows: the targets of the member's marks; fans: the member keys that mark this
            // member. Fans that follow logged out cannot be turned into users and are left out.
            JsonObject u = follows ? (of.equals(str(k, "user")) ? db.find("users", "member_id", str(k, "target")) : null)
                    : (of.equals("member:" + str(k, "target")) && str(k, "user").startsWith("member:") ? db.find("users", "member_id", str(k, "user").substring(7)) : null);
            if (u != null) users.add(u);
        }
        // Relationships are shown from the asker's view, even when listing another member's
        // follows.
        return page(r, relationViews(user(r), users));
    }

    /** The tags with the user's choice; update_user_tag first stores the chosen ids (tagIds, comma-separated). */
    private Object tags(StubServer.Req r) {
        String who = user(r);
        if (r.path.endsWith("update_user_tag")) {
            db.all("user_tags").removeIf(o -> who.equals(str(o, "user")));
            // Stored between commas, e.g. ",3,7,", so the contains test below matches ",7," and
            // not ",17,".
            db.add("user_tags", obj("user", who, "ids", "," + must(r.param("tagIds", "tag_ids")) + ","));
            return "ok";
        }
        JsonObject mine = db.find("user_tags", "user", who);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : db.all("tags")) {
            JsonObject o = t.deepCopy();
            o.addProperty("selected", mine != null && str(mine, "ids").contains("," + str(t, "id") + ","));
            l.add(o);
        }
        return l;
    }

    /** Short videos less those the user disliked or whose author the user blocked. */
    private List<JsonObject> visibleVideos(String who) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : db.all("short_videos")) {
            if (!marked("dislike", who, num(v, "newsId")) && !marked("block", who, num(v, "authorId"))) l.add(v);
        }
        return l;
    }

    /** The author's short videos released before lastTime (the last one shown; 0: from the newest). */
    private List<JsonObject> videosOf(long author, long lastTime) {
        List<JsonObject> l = new ArrayList<>();
        // A video without releaseTime reads as 0 and is kept whenever a lastTime is given.
        for (JsonObject v : db.all("short_videos")) if (num(v, "authorId") == author && (lastTime == 0 || num(v, "releaseTime") < lastTime)) l.add(v);
        return l;
    }

    private Object postShortVideo(StubServer.Req r) {
        JsonObject u = me(r);
        // The id is the larger of the next short-video and next news ids, so it is not the id of
        // an existing news; news() looks in the news first and toggle() counts on the first
        // collection that holds an id.
        JsonObject v = obj("newsId", Math.max(db.nextId("short_videos", "newsId"), db.nextId("news", "news_id")), "newsType", 8,
                "title", must(r.param("title", "content", "summary")), "summary", r.param("content", "summary", "title"),
                "videoUrl", r.param("videoUrl", "video_url", "url"), "memberId", num(u, "member_id"), "authorId", num(u, "member_id"),
                "memberName", str(u, "nick_name"), "author", str(u, "nick_name"), "headImgUrl", str(u, "head_img"), "duration", r.longParam(0, "duration", "videoDuration"),
                "praiseCount", 0, "playCount", 0, "reviewCount", 0, "releaseTime", System.currentTimeMillis());
        JsonArray thumbs = new JsonArray();
        if (r.param("coverUrl", "cover", "thumb", "coverImg") != null) thumbs.add(r.param("coverUrl", "cover", "thumb", "coverImg"));
        v.add("thumbs", thumbs);
        // Answers the new id as a number.
        return db.add("short_videos", v).get("newsId").getAsLong();
    }

    private Object playShortVideo(StubServer.Req r) {
        JsonObject v = must(db.find("short_videos", "newsId", String.valueOf(newsId(r))));
        String who = user(r);
        // One play entry per user and video: an earlier one is removed, so a replay moves the
        // video to the top of the history.
        db.all("video_logs").removeIf(o -> "play".equals(str(o, "kind")) && who.equals(str(o, "user")) && str(o, "id").equals(str(v, "newsId")));
        db.add("video_logs", obj("kind", "play", "user", who, "id", num(v, "newsId"), "time", System.currentTimeMillis()));
        // Answers the raised play count.
        return count(v, "playCount", 1);
    }

    /** The user's played (history) or favorite short videos, newest first, before lastTime (0: from the newest). */
    private Object videoLog(StubServer.Req r, String kind) {
        String who = user(r);
        long before = r.longParam(0, "lastTime", "lastReleaseTime");
        List<JsonObject> l = new ArrayList<>();
        // History comes from video_logs, favorites from the favorite marks; marks whose target is
        // not a short video, such as favorite news, are skipped.
        List<JsonObject> log = kind.equals("play") ? filter(db.all("video_logs"), "kind", "play") : filter(db.all("marks"), "kind", "favorite");
        for (JsonObject o : log) {
            long time = kind.equals("play") ? num(o, "time") : num(o, "time");
            JsonObject v = db.find("short_videos", "newsId", str(o, kind.equals("play") ? "id" : "target"));
            // lastTime 0 starts from the newest; otherwise entries at or after it are dropped.
            if (v == null || !who.equals(str(o, "user")) || (before > 0 && time >= before)) continue;
            JsonObject x = v.deepCopy();
            x.addProperty(kind.equals("play") ? "hisId" : "collectId", num(v, "newsId"));
            x.addProperty(kind.equals("play") ? "createTime" : "collectDate", time);
            l.add(x);
        }
        l.sort(Comparator.comparingLong((JsonObject o) -> num(o, kind.equals("play") ? "createTime" : "collectDate")).reversed());
        // One page, 10 by default; pageSize or limit sets it.
        return top(l, (int) r.longParam(10, "pageSize", "limit"));
    }

    private Object removeLog(StubServer.Req r, String kind) {
        String who = user(r);
        // Ids come comma-separated and are trimmed; an unknown id removes nothing.
        for (String id : must(r.param("ids")).split(",")) {
            if (kind.equals("play")) {
                db.all("video_logs").removeIf(o -> who.equals(str(o, "user")) && id.trim().equals(str(o, "id")));
            } else {
                db.all("marks").removeIf(o -> ("favorite|" + who + "|" + id.trim()).equals(str(o, "key")));
            }
        }
        return "ok";
    }

    /**
     * The short videos found by a search in SearchShortVideo's names (data_list), newest first. The search list
     * (ShortVideoListFragment into ShortVideoSearchListViewModel.loadKeywordVideos) sends its page size, 8, as offset
     * and its page number (from 1) as limit.
     */
    private Object searchShortVideos(StubServer.Req r) {
        String who = user(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : match(visibleVideos(who), must(r.param("keyword")), "title", "summary")) {
            long id = num(v, "newsId"), author = num(v, "authorId");
            JsonObject x = obj("news_id", id, "news_type", num(v, "newsType"), "title", str(v, "title"), "summary", str(v, "summary"),
                    "video_url", str(v, "videoUrl"), "author", str(v, "memberName"), "author_id", author, "member_id", author,
                    "member_name", str(v, "memberName"), "head_img_url", str(v, "headImgUrl"), "duration", num(v, "duration"),
                    "play_count", num(v, "playCount"), "up_count", num(v, "praiseCount"), "review_count", commentsOf(String.valueOf(id)).size(),
                    "release_timeStamp", num(v, "releaseTime"), "is_praise", marked("praise", who, id), "relationship", relationship(who, author),
                    "share_link", server.baseUrl() + "news/content/" + id);
            x.add("thumbs", v.has("thumbs") ? v.get("thumbs") : new JsonArray());
            l.add(x);
        }
        l.sort(Comparator.comparingLong((JsonObject o) -> num(o, "release_timeStamp")).reversed());
        // Example: offset 8 and limit 2 give size 8 and from 8, so results 9 to 16; a start past
        // the end gives an empty list.
        int size = (int) r.longParam(8, "offset"), from = (int) Math.min(l.size(), (r.longParam(1, "limit") - 1) * size);
        return obj("data_list", StubServer.GSON.toJsonTree(l.subList(from, Math.min(l.size(), from + size))));
    }

    /** One UploadResultEntity for the uploaded file: a picture's URLs, or a video's path. */
    private Object uploadResults(StubServer.Req r) {
        JsonObject f = (JsonObject) upload(r);
        String url = str(f, "url");
        // A video by the name's extension, in any case; the URL ends with the client's filename.
        boolean video = url.matches("(?i).*\\.(mp4|3gp|mov|m4v)$");
        JsonArray a = new JsonArray();
        a.add(obj("originalImage", video ? "" : url, "standardImage", video ? "" : url, "compressionImage", video ? "" : url,
                "width", 0, "height", 0, "videoPath", video ? url : "", "videoDuration", 0, "size", num(f, "size")));
        return a;
    }

    /** Mine's message badge: the member's messages newer than his last look at the list. */
    private int unreadMessages(StubServer.Req r) {
        // messages_read reads 0 until the message list is first opened, so every message counts as
        // unread before that.
        long seen = num(me(r), "messages_read");
        int n = 0;
        for (JsonObject m : messages(r)) if (num(m, "msg_time") > seen) n++;
        return n;
    }

    /** Comments by others on the user's news and on the user's comments, newest first. */
    private List<JsonObject> messages(StubServer.Req r) {
        JsonObject u = me(r);
        String mine = str(u, "member_id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db.all("comments")) {
            if (mine.equals(str(c, "member_id"))) continue;
            // A top-level comment must be on the member's news; a reply must answer one of the
            // member's comments. Comments on lives or short videos find no news and are left out.
            JsonObject on = str(c, "parent_id").isEmpty() ? db.find("news", "news_id", str(c, "target_id")) : db.find("comments", "review_id", str(c, "parent_id"));
            if (on == null || !mine.equals(str(on, "member_id"))) continue;
            // mine (job 50): a comment or reply row in the names of the app's Message (msg_type 3)
            JsonObject n = db.find("news", "news_id", str(c, "target_id"));
            // the commented item's type, as NotificationActivity opens it: 0 news, 5 a dynamic (11 its detail page), 1 a live
            int source = n == null ? 1 : num(n, "news_type") == 5 ? 5 : 0;
            l.add(obj("msg_type", 3, "source_type", source, "dynamic_type", source == 5 ? 11 : 0, "member_id", num(c, "member_id"), "action_nick_name", str(c, "nick_name"),
                    "action_head_img", str(c, "head_img"), "msg_content", str(c, "review_content"), "msg_time", num(c, "review_timestamp"),
                    "news_id", n == null ? 0 : num(n, "news_id"), "news_type", n == null ? 1 : num(n, "news_type"), "news_title", n == null ? "" : str(n, "title"),
                    "review_id", num(c, "review_id"), "object_id", n == null ? 0 : num(n, "news_id"),
                    "relationship", marked("follow", "member:" + mine, num(c, "member_id")) ? 1 : 0));
        }
        return l;
    }

    private Object postDynamic(StubServer.Req r) {
        JsonObject u = me(r);
        // The type defaults to 4; a missing text fails the post in must().
        JsonObject n = obj("news_id", db.nextId("news", "news_id"), "channel_id", r.longParam(0, "channel_id", "channelId"), "news_type", r.longParam(4, "type"),
                "title", must(r.param("content", "title")), "summary", r.param("content"), "member_id", num(u, "member_id"),
                "member_name", str(u, "nick_name"), "release_timestamp", System.currentTimeMillis(), "click_count", 0, "praise_count", 0);
        JsonArray thumbs = new JsonArray();
        if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("imageList")) {
            for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("imageList")) {
                // Picture entries are upload results (their standardImage) or plain URLs.
                thumbs.add(e.isJsonObject() && e.getAsJsonObject().has("standardImage") ? e.getAsJsonObject().get("standardImage") : e);
            }
        }
        n.add("thumbs", thumbs);
        // Answers the new news id as text.
        return String.valueOf(db.add("news", n).get("news_id").getAsLong());
    }

    // ---- topics area: the hot-topics tab's feeds (TopicListEntity's names) ----

    private void topicRoutes() {
        route(this::topicPosts, "special_subject/list", "special_subject/city_list");
        // hotEvents() turns created_time into text on this path.
        route(this::hotEvents, "activity/list"); // mcthotevent's HotEventApi
        // job 43: the outside translation service (TranslateApi), from the seed's phrases in the languages' codes
        route(r -> { JsonObject p = db.find("phrases", must(r.param("from")), must(r.param("text")));
                if (p == null || str(p, r.param("to")).isEmpty()) throw new Fail(FAILED, "No translation for this text");
                return str(p, r.param("to")); }, "translate/text");
        // Banners of the asked sourceType (1 when absent), with their links made absolute.
        route(r -> withLifeLinks(filter(db.all("banners"), "sourceType", String.valueOf(r.longParam(1, "sourceType")))), "life/banner_list");
    }

    /** Copies of the records whose relative life links ("url", "link", also in "entrance") are URLs of this server's pages. */
    private JsonElement withLifeLinks(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        for (JsonObject o : records) {
            JsonObject c = o.deepCopy();
            for (String f : new String[]{"url", "link"}) {
                String link = str(c, f);
                // Relative links get the base URL and lose one leading slash: "/pages/a" becomes
                // base + "pages/a". Links with a scheme and plain numbers stay as they are.
                if (!link.isEmpty() && !link.matches("\\w+:.*|\\d+")) c.addProperty(f, server.baseUrl() + link.replaceFirst("^/", ""));
            }
            if (c.has("entrance")) {
                List<JsonObject> inner = new ArrayList<>();
                for (JsonElement e : c.getAsJsonArray("entrance")) inner.add(e.getAsJsonObject());
                // Nested entrance records are copied and rewritten the same way, one level per
                // recursion.
                c.add("entrance", withLifeLinks(inner));
            }
            out.add(c);
        }
        return out;
    }

    /**
     * The posts of the topics (the news their news_ids name, and every dynamic, news_type 5), each with its topics;
     * type 1 by heat (clicks), else newest first; type 3 only the posts of topics that have a city. A newsId (the
     * release time of the last post shown) asks for the page after that post.
     */
    private Object topicPosts(StubServer.Req r) {
        int type = (int) r.longParam(1, "type");
        String who = user(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : db.all("news")) {
            JsonArray topics = new JsonArray();
            for (JsonObject t : db.all("topics")) {
                if (type == 3 && !t.has("city")) continue;
                if (t.has("news_ids") && t.getAsJsonArray("news_ids").contains(n.get("news_id"))) {
                    topics.add(obj("id", num(t, "id"), "title", str(t, "specialName"), "showHeatValue", num(t, "totalClick")));
                }
            }
            // News with no topic is shown only when it is a dynamic and the type is not 3; type 3
            // needs a topic that has a city.
            if (topics.size() == 0 && (type == 3 || num(n, "news_type") != 5)) continue;
            long id = num(n, "news_id"), author = num(n, "member_id");
            JsonObject u = db.find("users", "member_id", String.valueOf(author));
            JsonObject o = obj("id", id, "news_id", id, "news_type", num(n, "news_type"), "title", str(n, "title"),
                    "summary", str(n, "summary"), "author", str(n, "member_name"), "author_id", author,
                    "head_img_url", u == null ? "" : str(u, "head_img"), "accountCertificationDesc", "", "release_timestamp", num(n, "release_timestamp"),
                    "praise_count", num(n, "praise_count"), "review_count", commentsOf(String.valueOf(id)).size(),
                    "is_praise", marked("praise", who, id) ? 1 : 0, "relationship", relationship(who, author),
                    "share_link", server.baseUrl() + "news/content/" + id, "showHeatValue", num(n, "click_count"),
                    "is_approve", n.has("is_approve") ? num(n, "is_approve") : 1, "vedioPath", str(n, "video_url"), "duration", num(n, "duration"), "play_count", num(n, "click_count"));
            o.add("thumbs", n.has("thumbs") ? n.get("thumbs") : new JsonArray());
            galleryCount(o, n);
            o.add("topicList", topics);
            l.add(o);
        }
        // Type 1 sorts by the news click_count, carried as showHeatValue; other types sort by
        // release time, newest first.
        l.sort(Comparator.comparingLong((JsonObject o) -> num(o, type == 1 ? "showHeatValue" : "release_timestamp")).reversed());
        String after = r.param("newsId");
        if (after != null && !after.isEmpty()) {
            // Finds the post whose release time, as text, equals newsId, and goes on after it; an
            // unknown value finds none and gives an empty page.
            int at = 0;
            while (at < l.size() && !str(l.get(at), "release_timestamp").equals(after)) at++;
            l = l.subList(Math.min(l.size(), at + 1), l.size());
        }
        return new ArrayList<>(l.subList(0, Math.min(10, l.size())));
    }

    /** A forward: the member's dynamic (type 5) with the remark, quoting the forwarded item. */
    private Object forward(StubServer.Req r) {
        JsonObject u = me(r);
        String remark = r.param("remark") == null ? "" : r.param("remark"), target = must(r.param("objectId"));
        JsonObject n = obj("news_id", db.nextId("news", "news_id"), "channel_id", 0, "news_type", 5, "title", remark, "summary", remark,
                "member_id", num(u, "member_id"), "member_name", str(u, "nick_name"), "release_timestamp", System.currentTimeMillis(),
                "click_count", 0, "praise_count", 0, "forward_object_id", target, "originalNewsTitle", r.param("title"),
                "forward_kind", r.path.substring(r.path.indexOf('/') + 1)); // news, vlog or dynamic: where the forwarded item is
        n.add("thumbs", new JsonArray());
        db.add("news", n);
        // The remark also becomes a top-level comment on the forwarded item, only when
        // isPublishComment is "1" and the remark is not empty.
        if ("1".equals(r.param("isPublishComment")) && !remark.isEmpty()) {
            db.add("comments", obj("review_id", db.nextId("comments", "review_id"), "target_id", target, "member_id", num(u, "member_id"),
                    "nick_name", str(u, "nick_name"), "member_name", str(u, "nick_name"), "head_img", str(u, "head_img"),
                    "review_content", remark, "praise_count", 0, "review_timestamp", System.currentTimeMillis()));
        }
        return "ok";
    }

    // ---- helpers ----

    /** A dynamic's text: its content, or its title where it has none (a forward's remark). */
    private static String dynamicText(JsonObject n) {
        // Presence decides, so an empty stored content is still chosen over the title.
        return str(n, n.has("content") ? "content" : "title");
    }

    /** A gallery row's count of pictures (gallery_image_count), which the lists show beside its cover. */
    private static void galleryCount(JsonObject o, JsonObject n) {
        // Only galleries (news_type 2) with thumbs get the count.
        if (num(n, "news_type") == 2 && n.has("thumbs")) o.addProperty("gallery_image_count", n.getAsJsonArray("thumbs").size());
    }

    private static List<JsonObject> filter(List<JsonObject> l, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        // Compares text: str() gives "" for missing or null fields, and a number matches its
        // written form, e.g. 3 matches "3".
        for (JsonObject o : l) if (value.equals(str(o, field))) out.add(o);
        return out;
    }

    private static List<JsonObject> match(List<JsonObject> l, String keyword, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        // A null keyword becomes "", which every field contains, so every record matches.
        String k = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        for (JsonObject o : l) {
            for (String f : fields) {
                // A record is added once, at its first matching field.
                if (str(o, f).toLowerCase(Locale.ROOT).contains(k)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    private static List<JsonObject> top(List<JsonObject> l, int n) {
        // A new list of at most n records from the front, in the given order.
        return new ArrayList<>(l.subList(0, Math.min(n, l.size())));
    }

    private static String time(long millis) {
        // UTC, cut to minutes: Instant.toString() gives the ISO form, the first 16 characters are
        // date and hour:minute, and the "T" becomes a space.
        return java.time.Instant.ofEpochMilli(millis).toString().substring(0, 16).replace('T', ' ');
    }

    // ---- login: the bodies of the app's LoginApiService (areaCode, mobile and verifyCode apart) ----

    private static final int PWD_WRONG = 10704, NOT_REGISTERED = 40012;
    /**
     * Paid by bindMobile straight through pay(), outside the task table and its daily limits; also
     * shown by novice_info and check_mission_status.
     */
    private static final long BIND_PHONE_COINS = 100;

    /**
     * Runs after the main table, so each of these paths is answered here; mineRoutes() later wraps
     * three of them.
     */
    private void loginRoutes() {
        // VerifyCodeBean: the code request answers an object
        route(r -> obj("sent", smsCode(r)), "home/get_verify_code");
        route(this::codeLogin, "home/login");
        route(this::pwdLogin, "home/pwd_login");
        route(this::findPwd, "home/find_pwd");
        // Checks the code without taking it, so the following login or password change can still
        // use it.
        route(r -> { sentCode(r, false); return "ok"; }, "home/check_sms_code");
        route(this::bindMobile, "user/bind_mobile", "user/risk_bind_mobile");
        route(this::setPwd, "user/set_pwd");
        route(this::appThirdPartyLogin, "home/third_party_login");
        route(this::bindPhoneCoins, "mission/check_mission_status");
        route(this::bindMobileCoin, "mission/bind_mobile_coin");
        route(r -> obj("isCoin", 1, "coin", BIND_PHONE_COINS, "amount", "0"), "user/novice_info");
    }

    /**
     * The code sent to "areaCode mobile" (the app asks for a code with that phone); taken once used. LoginApi's
     * find_pwd (the password change) sends the mobile alone: then the code sent to it under any area code.
     */
    private void sentCode(StubServer.Req r, boolean take) {
        // Example: stored phone "855 12345678" matches areaCode 855 with mobile 12345678; without
        // an areaCode any code stored for " 12345678" matches, and the last one found wins.
        String mobile = must(r.param("mobile")), area = r.param("areaCode");
        JsonObject sent = null;
        for (JsonObject s : db.all("sms")) {
            if (str(s, "phone").equals(area + " " + mobile) || area == null && str(s, "phone").endsWith(" " + mobile)) sent = s;
        }
        if (sent == null || !str(sent, "code").equals(r.param("verifyCode"))) throw new Fail(FAILED, "wrong verification code");
        if (take) db.all("sms").remove(sent);
    }

    private JsonObject userByMobile(StubServer.Req r) {
        // The mobile and the optional area code go to memberOf().
        return memberOf(r.param("mobile"), r.param("areaCode"));
    }

    private Object codeLogin(StubServer.Req r) {
        // Without verifyCode the older body names are used through login().
        if (r.param("verifyCode") == null) return login(r);
        // The code is taken before the member is looked up, so a code is used up even when it
        // makes the account.
        sentCode(r, true);
        JsonObject u = userByMobile(r);
        if (u != null) return loggedIn(u, r);
        JsonObject first = loggedIn(newUser(obj("mobile", r.param("mobile"), "mobile_area_code", r.param("areaCode")), r), r);
        first.addProperty("is_first_login", true); // the login made the account (LoginManager2: statusFirstLogin)
        return first;
    }

    /** The password arrives AES-encrypted with the app's key, and is kept and compared as it came. */
    private Object pwdLogin(StubServer.Req r) {
        JsonObject u = userByMobile(r);
        String pwd = r.param("pwd");
        // Compares the stored text, so the value set by find_pwd or set_pwd must arrive in the
        // same form.
        if (u == null || pwd == null || !pwd.equals(str(u, "pwd"))) throw new Fail(PWD_WRONG, "wrong phone number or password");
        return loggedIn(u, r);
    }

    private Object findPwd(StubServer.Req r) {
        // The code is checked and taken before the account lookup, so an unregistered number still
        // uses it up.
        sentCode(r, true);
        JsonObject u = userByMobile(r);
        if (u == null) throw new Fail(NOT_REGISTERED, "this phone number is not registered");
        u.addProperty("pwd", must(r.param("pwd")));
        return "ok";
    }

    private Object bindMobile(StubServer.Req r) {
        JsonObject u = me(r);
        sentCode(r, true);
        JsonObject other = userByMobile(r);
        // Binding another member's number fails; binding one's own number again passes.
        if (other != null && other != u) throw new Fail(FAILED, "this phone number is bound to another account");
        boolean first = !u.has("mobile") || str(u, "mobile").isEmpty();
        u.addProperty("mobile", r.param("mobile"));
        u.addProperty("mobile_area_code", r.param("areaCode"));
        // The reward goes once per account, on its first phone; the mobile is the coin-log target
        // that bindMobileCoin matches.
        if (first && !u.has("bind_phone_rewarded")) {
            u.addProperty("bind_phone_rewarded", true);
            pay(u, "bind_phone", LocalDate.now().toString(), r.param("mobile"), BIND_PHONE_COINS);
        }
        return "ok";
    }

    private Object setPwd(StubServer.Req r) {
        String pwd = r.param("pwd");
        // The text "null" is refused as well as a missing or empty password.
        if (pwd == null || pwd.isEmpty() || pwd.equals("null")) throw new Fail(FAILED, "password required");
        me(r).addProperty("pwd", pwd);
        return "ok";
    }

    /** The coins that binding a phone still pays this member; 40104 once it has been paid, or when he has a phone (it pays a first one). */
    private Object bindPhoneCoins(StubServer.Req r) {
        // A member who already has a phone gets 40104 even without a reward on record.
        if (me(r).has("bind_phone_rewarded") || !str(me(r), "mobile").isEmpty()) throw new Fail(40104, "the phone binding reward has been received");
        return BIND_PHONE_COINS;
    }

    /**
     * The binding success page's reward (BindingPhoneSuccessActivity): the coins that binding the member's phone (the one
     * he has now) paid; 40115 with none when it paid nothing (the reward is paid once, to a member's first phone). The
     * coin goes as a text: the page shows it as it comes.
     */
    private Object bindMobileCoin(StubServer.Req r) {
        JsonObject u = me(r);
        for (JsonObject o : db.all("coin_log")) {
            // Matches the coin record whose target is the current mobile, so after a change of
            // number it finds none and answers 40115.
            if (str(o, "member_id").equals(str(u, "member_id")) && "bind_phone".equals(str(o, "task")) && str(o, "target").equals(str(u, "mobile"))) {
                return obj("coin", String.valueOf(num(o, "coins")));
            }
        }
        throw new Fail(40115, "the phone binding reward has reached its limit", obj("coin", "0"));
    }

    /** ParamThreeLogin: the account id is in email or member_name, the platform in member_type. */
    private Object appThirdPartyLogin(StubServer.Req r) {
        // Without member_type the older names are used through thirdPartyLogin().
        if (r.param("member_type") == null) return thirdPartyLogin(r);
        String id = must(r.param("email", "member_name"));
        String key = r.param("member_type") + ":" + id;
        for (JsonObject o : db.all("users")) {
            if (o.has("third_ids") && o.getAsJsonArray("third_ids").contains(new JsonPrimitive(key))) return loggedIn(o, r);
        }
        JsonArray ids = new JsonArray();
        ids.add(key);
        String nick = r.param("nick_name");
        // A nickname that starts with "http" is replaced by member_name.
        JsonObject n = obj("nick_name", nick == null || nick.startsWith("http") ? r.param("member_name") : nick);
        n.add("third_ids", ids);
        return loggedIn(newUser(n, r), r);
    }

    static String str(JsonObject o, String f) {
        // Missing fields and JSON null both give "", and numbers come back as text.
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    static long num(JsonObject o, String f) {
        // Missing fields and JSON null give 0.
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsLong() : 0;
    }

    private static <T> T must(T o) {
        // Turns any missing value into a FAILED answer with "not found", which answer() sends as
        // state 0.
        if (o == null) throw new Fail(FAILED, "not found");
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Pairs of name and value; each value goes through Gson, so null becomes JSON null and
        // numbers, booleans and JsonElements keep their kind.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    // ---- mine: the user's head, favorites, history, sign-in state, invitation code, logout ----

    private void mineRoutes() {
        // a member that the store marks blocked (its risk_reason) is refused at login with the risk code, 107911, which
        // the login page answers with the account-error page (mvvm/module/login/UserErrorInfoActivity)
        for (String p : new String[]{"home/get_verify_code", "home/login", "home/pwd_login"}) {
            // Takes the handler loginRoutes() left for the path; the wrapper checks the risk first
            // and then calls it.
            Function<StubServer.Req, Object> login = routes.get(p);
            // The phone is read as the code request sends it ("855 12345678") or as a bare mobile
            // with its areaCode.
            route(r -> { JsonObject u = memberOf(r.param("mobile", "phone", "phone_number"), r.param("areaCode"));
                if (u != null && u.has("risk_reason")) throw new Fail(107911, str(u, "risk_reason"));
                return login.apply(r); }, p);
        }
        route(this::userInfo, "user/get_user_info");
        // Logout keeps the session's uuid and token and only sets member 0, so the device stays
        // known.
        route(r -> { JsonObject s = session(r); if (s != null) s.addProperty("member_id", 0); return "ok"; }, "user/logout");
        route(this::favoriteList, "action/get_favorite_list");
        // favorite_ids are news ids, comma-separated; unknown ids remove nothing.
        route(r -> unmark(r, "favorite", r.param("favorite_ids")), "action/delete_favorites");
        route(r -> { List<JsonObject> h = readHistory(r);
            // withId() adds id on the page copies item() made, not on the stored news.
            return obj("record_count", h.size(), "data_list", StubServer.GSON.toJsonTree(withId(page(r, h)))); }, "action/get_history_list");
        // Removes the caller's entries whose news id is in the list, compared as text.
        route(r -> { String who = user(r); List<String> ids = java.util.Arrays.asList(must(r.param("ids")).split(","));
            db.all("history").removeIf(h -> who.equals(str(h, "user")) && ids.contains(str(h, "news_id"))); return "ok"; }, "action/delete_history");
        // news-feed: SignInTips' names; logged out not signed in (the feed's tips then ask to log in)
        route(r -> { JsonObject s = session(r), u = s == null ? null : db.find("users", "member_id", str(s, "member_id"));
                // Logged out, or a session with no user, reads as not signed in; a missing sign_in
                // task fails with "not found".
                return obj("isComplete", u != null && doneToday(u, "sign_in", LocalDate.now().toString()) > 0 ? 1 : 0,
                        "coin", num(must(db.find("tasks", "code", "sign_in")), "coins")); }, "mission/sign_in_info");
        // checkInvite runs first, so a bad or repeated code fails before anything is paid; then
        // the invitee gets the invite_code task's coins, stored as invite_reward for
        // get_code_coin.
        route(r -> { checkInvite(r); JsonObject u = me(r); u.addProperty("invite_reward", credit(u, "invite_code")); return "ok"; },
                "user/input_invitation_code"); // the app reads a text here
        route(r -> obj("coin", num(me(r), "invite_reward")), "mission/invitation/get_code_coin");
        route(this::minePage, "user/mine_page");
        route(r -> "ok", "user/recommend_click");
        // start: the newest version of the seed, its file on this server
        route(r -> { JsonObject v = db.all("versions").get(db.all("versions").size() - 1).deepCopy();
                v.addProperty("down_load_url", server.baseUrl() + str(v, "down_load_url")); return v; }, "system/get_version");
        // start: the seed's pop-ups of the asked place (LifeBannerEntity's names; DialogType's tags), and the push-article
        // pop-up's article: the newest of the request's language with a picture
        route(r -> { List<JsonObject> l = new ArrayList<>();
                // Popups whose lifeBannerType.popUpPosition equals the position param, as text.
                for (JsonObject o : db.all("popups")) if (str(o.getAsJsonObject("lifeBannerType"), "popUpPosition").equals(r.param("position"))) l.add(o);
                return withLifeLinks(l); }, "life/popup_list");
        route(r -> { JsonObject n = null;
                // The newest news of the request's language with at least one picture; none gives
                // mission 0.
                for (JsonObject o : db.all("news")) if (inLanguage(o, r) && o.has("thumbs") && o.getAsJsonArray("thumbs").size() > 0
                        && (n == null || num(o, "release_timestamp") > num(n, "release_timestamp"))) n = o;
                return n == null ? obj("mission", 0) : obj("mission", 1, "url", n.getAsJsonArray("thumbs").get(0).getAsString(), "title", str(n, "title")); },
                "news/get_push_article");
        // mine pages: the seed's ad icon texts in AdIconEntity's nesting (a category's typeList, a rating's ratingList),
        // the new user's reward, a user's articles and posts, the we-media application
        route(r -> { JsonArray l = new JsonArray(); Map<String, JsonArray> lists = new HashMap<>();
            // Groups by category, then by category and rating; the first record of each makes its
            // group, so groups follow the store's order. Example: records (1,2), (1,2), (1,3) give
            // one category with ratings 2 and 3, the first holding two texts.
            for (JsonObject o : db.all("ad_icons")) {
                JsonArray types = lists.computeIfAbsent(str(o, "category"), k -> { JsonArray a = new JsonArray();
                    JsonObject c = obj("category", num(o, "category")); c.add("typeList", a); l.add(c); return a; });
                lists.computeIfAbsent(str(o, "category") + "/" + str(o, "rating"), k -> { JsonArray a = new JsonArray();
                    JsonObject t = obj("rating", num(o, "rating")); t.add("ratingList", a); types.add(t); return a; })
                        .add(obj("sort", num(o, "sort"), "advertisingContent", str(o, "advertisingContent")));
            }
            return l; }, "life/ad_icon");
        // The sign_in task's coins; a missing task fails with "not found".
        route(r -> { JsonObject t = must(db.find("tasks", "code", "sign_in")); return obj("isCoin", 1, "coin", num(t, "coins"), "amount", "0"); }, "mission/novice_info");
        route(r -> obj("status", str(me(r), "mobile").isEmpty() ? 0 : 1), "mission/bind_mobile_status");
        // member_id 0 when absent, so only news without a member lists.
        route(r -> { long m = r.longParam(0, "member_id"); List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : filter(db.all("news"), "member_id", String.valueOf(m))) l.add(item(n));
            return obj("list", StubServer.GSON.toJsonTree(page(r, l))); }, "user/article_list");
        // my_dynamic_list needs a login; member_dynamic_list takes member_id and fails on an
        // unknown member.
        route(r -> userDynamics(r.path.endsWith("my_dynamic_list") ? me(r) : must(db.find("users", "member_id", String.valueOf(r.longParam(0, "member_id"))))),
                "user/my_dynamic_list", "user/member_dynamic_list");
        // A member who never applied gets 4050201; after save_apply the status is 0.
        route(r -> { JsonObject a = db.find("media_applies", "member_id", str(me(r), "member_id")); if (a == null) throw new Fail(4050201, "not applied");
            return num(a, "status"); }, "media/is_apply"); // 1 approved, 0 under review, -1 refused
        // Replaces the member's earlier application; a non-object body stores just member_id and
        // status.
        route(r -> { JsonObject u = me(r); db.all("media_applies").removeIf(a -> str(a, "member_id").equals(str(u, "member_id")));
            JsonObject a = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().deepCopy() : new JsonObject();
            a.addProperty("member_id", num(u, "member_id")); a.addProperty("status", 0); db.add("media_applies", a); return "ok"; }, "media/save_apply");
        // stubs area: the works manager's notices (NoticeListEntity's names), the latest first, ten a page
        route(r -> { List<JsonObject> l = new ArrayList<>(db.all("notices")); java.util.Collections.reverse(l);
            return obj("list", StubServer.GSON.toJsonTree(page(r, l))); }, "media/notice_list");
    }

    /** The member of a phone: "areaCode mobile" as a code request sends it, or the mobile and its area code. */
    private JsonObject memberOf(String phone, String area) {
        // A null phone gives no member. Example: "855 12345678" matches by area and mobile;
        // "12345678" with areaCode 855, or with none, matches by mobile.
        for (JsonObject u : phone == null ? new ArrayList<JsonObject>() : db.all("users")) {
            String mobile = str(u, "mobile"), at = str(u, "mobile_area_code");
            if (!mobile.isEmpty() && (phone.equals(at + " " + mobile) || phone.equals(mobile) && (area == null || area.equals(at)))) return u;
        }
        return null;
    }

    /** A user's posts (news of theirs) in UserDynamicBean's names. */
    private Object userDynamics(JsonObject u) {
        JsonArray l = new JsonArray();
        for (JsonObject n : filter(db.all("news"), "member_id", str(u, "member_id"))) {
            // action_type 5 for an uploaded video and 1 for other posts; a forward overwrites it
            // in forwarded().
            JsonObject d = obj("title", str(n, "title"), "news_id", num(n, "news_id"), "news_type", num(n, "news_type"), "member_id", num(u, "member_id"),
                    "action_type", num(n, "news_type") == 3 ? 5 : 1, // UserDynamicAdapter's rows: 4096 + 1 a post, + 5 an uploaded video
                    "member_name", str(u, "member_name"), "head_img", str(u, "head_img"), "dynamic_content", str(n, "title"),
                    "dynamic_id", num(n, "news_id"), "review_content", str(n, "title")); // the text that a share or forward of the row quotes
            if (n.has("thumbs")) d.add("dynamic_thumbArr", n.get("thumbs")); // publish: a post's text and pictures
            if (n.has("forward_object_id")) forwarded(d, str(n, "forward_kind"), str(n, "forward_object_id"));
            l.add(d);
        }
        JsonObject o = obj("member_name", str(u, "member_name"), "nick_name", str(u, "nick_name"), "head_img", str(u, "head_img"));
        o.add("dynamic_list", l);
        return o;
    }

    /**
     * A forward's row: its action type (+ 2 a dynamic, + 4 news, + 6 a video, + 8 a vlog forwarded) and the forwarded
     * item in the original* names; originalState 0 when it is gone.
     */
    private void forwarded(JsonObject d, String kind, String id) {
        boolean vlog = kind.equals("vlog");
        JsonObject o = vlog ? db.find("short_videos", "newsId", id) : db.find("news", "news_id", id);
        // A gone item keeps type 0, so a forwarded non-vlog, non-dynamic item reads as news (4).
        long type = o == null ? 0 : num(o, vlog ? "newsType" : "news_type");
        d.addProperty("action_type", vlog ? 8 : kind.equals("dynamic") ? 2 : type == 3 ? 6 : 4);
        d.addProperty("originalNewsId", Long.parseLong(id));
        d.addProperty("originalState", o == null ? 0 : 1);
        if (o == null) return;
        // Items without a title, such as dynamics, show their content.
        String title = str(o, "title").isEmpty() ? str(o, "content") : str(o, "title");
        JsonArray thumbs = o.has("thumbs") ? o.getAsJsonArray("thumbs") : new JsonArray();
        d.addProperty("originalNewsType", type);
        d.addProperty("originalShowType", num(o, "show_type"));
        d.addProperty("originalNewsTitle", title);
        d.addProperty("originalNewsAuthor", str(o, vlog ? "memberName" : "member_name"));
        d.addProperty("originalReviewCount", commentsOf(id).size());
        // item() is called only to build the external-link URL.
        if (num(o, "show_type") == 2) d.addProperty("originalSourceUrl", str(item(o), "sourceUrl"));
        d.add("originalNewsThumbs", thumbs);
        d.addProperty("thumb", thumbs.size() > 0 ? thumbs.get(0).getAsString() : "");
        d.addProperty("video_duration", num(o, "duration"));
    }

    /**
     * The Mine tab's configuration: the tasks as hot tasks, the coin entrances on with the seed's pages on this server,
     * the seed's games, its Mine banners (sourceType 3, DialogType.ME's place) and its Discover entries.
     */
    private Object minePage(StubServer.Req r) {
        JsonArray missions = new JsonArray();
        // Every task becomes a hot task with type = its id and the description "+coins".
        for (JsonObject t : db.all("tasks")) missions.add(obj("type", num(t, "id"), "name", str(t, "title"), "description", "+" + num(t, "coins")));
        // The first mine_page record holds the relative page paths of the three coin entrances,
        // which are all on.
        JsonObject pages = db.all("mine_page").get(0), entrance = obj("coinMall", 1, "coinDouble", 1, "coinLottery", 1);
        for (String k : new String[]{"coinMallUrl", "coinDoubleUrl", "coinLotteryUrl"}) entrance.addProperty(k, server.baseUrl() + str(pages, k));
        JsonObject mission = obj("state", 1, "functionEntrance", entrance);
        mission.add("missionList", missions);
        JsonObject o = obj("game", obj("state", db.all("games").isEmpty() ? 0 : 1, "gameList", withLifeLinks(db.all("games"))), "recommentDesc", "");
        o.add("mission", mission);
        o.add("banner", withLifeLinks(filter(db.all("banners"), "sourceType", "3")));
        o.add("recommend", withLifeLinks(db.all("mine_recommend")));
        return o;
    }

    /** The head of the Mine tab and of a user page (target_id, else the logged-in user) in UserCountInfo's names. */
    private Object userInfo(StubServer.Req r) {
        String target = r.param("target_id");
        // An unknown target_id fails with "not found"; without one the caller must be logged in.
        JsonObject u = target == null ? me(r) : must(db.find("users", "member_id", target));
        String key = "member:" + str(u, "member_id");
        int fans = 0, follows = 0;
        for (JsonObject m : db.all("marks")) {
            if (!"follow".equals(str(m, "kind"))) continue;
            // Fans are follow marks on this member, follows are marks made by the member key;
            // logged-out follows count as fans too.
            if (str(m, "target").equals(str(u, "member_id"))) fans++;
            if (key.equals(str(m, "user"))) follows++;
        }
        JsonObject s = session(r);
        // A logged-out session gives "member:0", which only matches marks made by member 0.
        String me = s == null ? "" : "member:" + s.get("member_id").getAsString();
        return obj("memberId", num(u, "member_id"), "nickName", str(u, "nick_name"), "headImg", str(u, "head_img"),
                "followNum", follows, "fansNum", fans, "worksNum", filter(db.all("news"), "member_id", str(u, "member_id")).size(),
                "relationshipStatus", marked("follow", me, num(u, "member_id")) ? 1 : 0);
    }

    /** The user's favorite news, newest first, each with favorite_id (the news id, which a delete sends). */
    private Object favoriteList(StubServer.Req r) {
        // Called only for its LOGIN_NEEDED failure.
        me(r);
        String who = user(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : db.all("marks")) {
            // Only favorite marks on news count; favorite short videos are left out.
            JsonObject n = "favorite".equals(str(m, "kind")) && who.equals(str(m, "user")) ? db.find("news", "news_id", str(m, "target")) : null;
            if (n == null) continue;
            JsonObject o = item(n);
            o.addProperty("favorite_id", num(n, "news_id"));
            o.addProperty("nick_name", str(n, "member_name")); // FavoriteAdapter's author
            // Put at the front, so the marks come out in the reverse of the store's order before
            // page() sorts them newest first by release time.
            l.add(0, o);
        }
        return obj("favorite_list", StubServer.GSON.toJsonTree(page(r, l)));
    }

    private Object unmark(StubServer.Req r, String kind, String ids) {
        String who = user(r);
        List<String> keys = new ArrayList<>();
        // Each id becomes a mark key of this user, e.g. "favorite|member:3|42".
        for (String id : must(ids).split(",")) keys.add(kind + "|" + who + "|" + id.trim());
        db.all("marks").removeIf(o -> keys.contains(str(o, "key")));
        return "ok";
    }

    /**
     * history() builds an ArrayList of records, so the unchecked cast holds.
     */
    @SuppressWarnings("unchecked")
    private List<JsonObject> readHistory(StubServer.Req r) {
        return (List<JsonObject>) history(r);
    }

    private static List<JsonObject> withId(List<JsonObject> l) {
        // Changes the given records in place; the callers pass copies.
        for (JsonObject o : l) o.addProperty("id", num(o, "news_id"));
        return l;
    }
}

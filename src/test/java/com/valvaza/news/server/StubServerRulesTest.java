/*
 * Exercises the stub server's request rules in-process: each test builds requests with the helpers
 * below and hands them straight to Rules.answer, then reads the JSON or page text that comes back.
 * The helpers chain as the app does. login asks for an SMS code, reads it back from the store's
 * sms table and posts it, and the uuid it gets is sent as a header on later member calls. Some
 * tests add rows to rules.db first so the answers rest on known data. JUnit makes a new instance
 * per test, so every test gets a freshly seeded server, stopped after it.
 */
package com.valvaza.news.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

public class StubServerRulesTest {
    /**
     * Built from a newly seeded store for every test and started on port 0, so no rows added by
     * one test reach another.
     */
    private final StubServer server = new StubServer(StubServer.Store.seed()).start(0);
    /**
     * Tests reach the rules and their store, rules.db, through this field, with no HTTP round
     * trip.
     */
    private final Rules rules = server.rules;

    @After
    public void stop() {
        // Runs after each test, so each started server is stopped even when an assertion fails.
        server.stop();
    }

    /**
     * Returns the whole JSON answer, state and result included; a null body means GET, and any
     * other body, even an empty string, means POST.
     */
    private JsonObject call(String uuid, String path, String query, String body) {
        StubServer.Req r = StubServer.Req.of(body == null ? "GET" : "POST", path, query, body);
        // Left off when uuid is null, as for a first welcome or a login.
        if (uuid != null) r.headers.put("uuid", uuid);
        return rules.answer(r).json();
    }

    /**
     * Logs the phone in with the app's two calls and returns the uuid the login answer issues; the
     * code is read from the store instead of an SMS.
     */
    private String login(String phone) {
        call(null, "/api/home/get_verify_code", "phone=" + phone, null);
        return call(null, "/api/home/login", null, "{\"phone\":\"" + phone + "\",\"code\":\"" + lastCode(phone) + "\"}")
                .getAsJsonObject("result").get("uuid").getAsString();
    }

    private String lastCode(String phone) {
        // Reads the code field of the sms row for this phone, so the phone must match exactly as
        // the rules stored it (see bind).
        return Rules.str(rules.db.find("sms", "phone", phone), "code");
    }

    @Test
    public void feedPagesByNumberAndByIndexAndFiltersByChannel() {
        // Channel 1 with page_size 3: the first page holds 3 rows and the answer's page_count is
        // 3.
        JsonObject p1 = call(null, "/api/news/v2/get_channel_list", "channelId=1&page_size=3", null);
        assertEquals(3, p1.getAsJsonArray("result").size());
        assertEquals(3, p1.get("page_count").getAsInt());
        // action=2 with the index of the page's last row asks for the rows after it, the first of
        // which is news 103.
        long last = p1.getAsJsonArray("result").get(2).getAsJsonObject().get("index").getAsLong();
        JsonObject more = call(null, "/api/news/v2/get_channel_list", "channelId=1&page_size=3&action=2&index=" + last, null);
        assertEquals(103, more.getAsJsonArray("result").get(0).getAsJsonObject().get("news_id").getAsLong());
        // The older endpoint takes channel_id rather than channelId and returns 3 rows for channel
        // 3.
        assertEquals(3, call(null, "/api/news/get_channel_list", "channel_id=3", null).getAsJsonArray("result").size());
    }

    /** Job 14: a followed member's forward is the row of what it forwards, with the remark and the quoted original. */
    @Test
    public void aFollowedMembersForwardIsARowOfWhatItForwardsWithItsRemarkAndOriginal() {
        // The test relies on memberId 3 being the second phone's member, so after the follow the
        // first member follows the one who forwards.
        String dara = login("012345678"), sokha = login("098765432");
        call(dara, "/api/relationship/follow", null, "{\"memberId\":3}");
        call(sokha, "/api/forward/news", null, "{\"objectId\":101,\"remark\":\"Look at the boats\"}");
        // The forward is expected as the first row of the follower's feed asked with action=1.
        JsonObject row = call(dara, "/api/news/feed/list", "action=1", null).getAsJsonObject("result").getAsJsonArray("feedList").get(0).getAsJsonObject();
        // 4100 is the item_type the test expects for a forward row; content carries the remark
        // while originalNewsId and originalNewsTitle quote news 101.
        assertEquals(4100, row.get("item_type").getAsInt());
        assertEquals("Look at the boats", row.get("content").getAsString());
        assertEquals(101, row.get("originalNewsId").getAsLong());
        assertEquals("River festival opens in the capital", row.get("originalNewsTitle").getAsString());
    }

    /** The texts and counts that rows show: a gallery's pictures (job 9), a dynamic's title in search (46) and in Works, where forwarding the row quotes it (72). */
    @Test
    public void rowsCarryTheGalleryCountAndTheDynamicsText() {
        // The third row of channel 2 is a gallery whose picture count is 3.
        assertEquals(3, call(null, "/api/news/get_channel_list", "channel_id=2", null).getAsJsonArray("result").get(2).getAsJsonObject().get("gallery_image_count").getAsInt());
        String text = "Morning run by the river with friends.";
        // Search type 2 with keyword morning finds the dynamic, whose text shows as title.
        assertEquals(text, call(null, "/rest/search/news", "keyword=morning&type=2", null).getAsJsonObject("result")
                .getAsJsonArray("data_list").get(0).getAsJsonObject().get("title").getAsString());
        // The same text shows as review_content of the fourth entry in the second phone's own
        // dynamic list.
        assertEquals(text, call(login("098765432"), "/api/user/my_dynamic_list", null, null).getAsJsonObject("result")
                .getAsJsonArray("dynamic_list").get(3).getAsJsonObject().get("review_content").getAsString());
    }

    /** Job 16: the recommended dynamics are dynamics only, the tapped one first, each with its text. */
    @Test
    public void recommendedDynamicsAreDynamicsTheAskedOneFirstWithTheirText() {
        // An extra dynamic (news_type 5) by member 2 gives the recommendations a second item to
        // put after the asked one.
        rules.db.add("news", Rules.obj("news_id", 150, "news_type", 5, "title", "Lunch by the river", "member_id", 2, "release_timestamp", 1765900000000L, "praise_count", 0));
        JsonArray l = call(null, "/api/news/dynamics/get_recommend_dynamics", "dynamicId=120&relevantId=0", null).getAsJsonArray("result");
        // Only the two dynamics come back: 120 first, then the added 150, each with its text in
        // content.
        assertEquals(2, l.size());
        assertEquals("Morning run by the river with friends.", l.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("Lunch by the river", l.get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void smsCodeIsAcceptedOnceForItsPhone() {
        call(null, "/api/home/get_verify_code", "phone=011", null);
        String code = lastCode("011");
        // Worked sequence: the code posted with another phone gets state 0, with its own phone
        // state 1, and the same code a second time state 0 again, so one use consumes it.
        assertEquals(0, call(null, "/api/home/login", null, "{\"phone\":\"022\",\"code\":\"" + code + "\"}").get("state").getAsInt());
        assertEquals(1, call(null, "/api/home/login", null, "{\"phone\":\"011\",\"code\":\"" + code + "\"}").get("state").getAsInt());
        assertEquals(0, call(null, "/api/home/login", null, "{\"phone\":\"011\",\"code\":\"" + code + "\"}").get("state").getAsInt());
    }

    @Test
    public void memberCallsNeedTheUuidIssuedAtLogin() {
        // A uuid the server never issued gets UNKNOWN_UUID, a guest uuid from welcome gets
        // LOGIN_NEEDED, and only a uuid from login reads the member.
        assertEquals(Rules.UNKNOWN_UUID, call("forged", "/api/user/get_member_info", null, null).get("state").getAsInt());
        String guest = call(null, "/api/home/welcome", null, null).getAsJsonObject("result").get("uuid").getAsString();
        assertEquals(Rules.LOGIN_NEEDED, call(guest, "/api/user/get_member_info", null, null).get("state").getAsInt());
        JsonObject me = call(login("012345678"), "/api/user/get_member_info", null, null);
        assertEquals("Dara", me.getAsJsonObject("result").getAsJsonObject("Member").get("nick_name").getAsString());
    }

    @Test
    public void signatureIsCheckedAsApiSignerSigns() {
        // Built without start(), since signatureOk is checked on the request object alone; signKey
        // k is the key mixed into each token.
        StubServer s = new StubServer(StubServer.Store.seed());
        s.signKey = "k";
        StubServer.Req r = StubServer.Req.of("GET", "/api/news/get_news_detail", "news_type=1&news_id=101", null);
        r.headers.put("uuid", "u");
        r.headers.put("server_time", "30000");
        // Expected token: the path without /api, then the query pairs sorted by name (news_id=101
        // before news_type=1), then key, uuid and timeStamp; the uppercase hex passes, so letter
        // case doesn't matter.
        r.headers.put("token", StubServer.md5("/news/get_news_detailnews_id=101&news_type=1&key=k&uuid=u&timeStamp=2").toUpperCase());
        assertTrue(s.signatureOk(r));
        // Same form but signing news_id=102, which the request doesn't carry, so the check fails.
        r.headers.put("token", StubServer.md5("/news/get_news_detailnews_id=102&news_type=1&key=k&uuid=u&timeStamp=2"));
        assertEquals(false, s.signatureOk(r));
        // For a POST the pairs come from the JSON body, sorted the same way (review_content before
        // target_id); with no uuid header the uuid part is empty.
        StubServer.Req post = StubServer.Req.of("POST", "/api/action/add_review", null, "{\"target_id\":101,\"review_content\":\"Hi\"}");
        post.headers.put("server_time", "30000");
        // server_time 30000 gives the same timeStamp=2 as in the GET above.
        post.headers.put("token", StubServer.md5("/action/add_reviewreview_content=Hi&target_id=101&key=k&uuid=&timeStamp=2"));
        assertTrue(s.signatureOk(post));
    }

    @Test
    public void praiseTogglesPerUser() {
        String a = login("012345678"), b = login("098765432");
        // Worked counts: praising twice by one member and once by another leaves 3; one cancel by
        // the first leaves 2, and the other member still shows is_praise.
        call(a, "/api/action/praise", "target_id=102&target_type=1", null);
        call(a, "/api/action/praise", "target_id=102&target_type=1", null);
        call(b, "/api/action/praise", "target_id=102&target_type=1", null);
        assertEquals(3, call(a, "/api/news/praise_info", "news_id=102", null).getAsJsonObject("result").get("praise_count").getAsInt());
        call(a, "/api/action/cancel_praise", "target_id=102&target_type=1", null);
        JsonObject info = call(a, "/api/news/praise_info", "news_id=102", null).getAsJsonObject("result");
        assertEquals(2, info.get("praise_count").getAsInt());
        assertTrue(call(b, "/api/news/praise_info", "news_id=102", null).getAsJsonObject("result").get("is_praise").getAsBoolean());
    }

    @Test
    public void signInCreditsCoinsOncePerDay() {
        String a = login("098765432");
        // The first sign-in of the day answers with the 10 coins credited as result; a second one
        // the same day gets state 0.
        assertEquals(10, call(a, "/api/mission/sign_in", null, "{}").get("result").getAsInt());
        assertEquals(0, call(a, "/api/mission/sign_in", null, "{}").get("state").getAsInt());
        // The balance of 50 includes that single credit of 10.
        assertEquals(50, call(a, "/api/mission/current_amount", null, null).getAsJsonObject("result").get("coin").getAsInt());
    }

    private void bind(String uuid, String mobile) {
        // In the query the + between area code and number is read as a space, so the code is
        // stored, and looked up, under "855 " plus the number.
        call(uuid, "/api/home/get_verify_code", "phone=855+" + mobile, null);
        // Binding posts area code and number apart, with the code read back from the store.
        call(uuid, "/api/user/bind_mobile", null, "{\"areaCode\":\"855\",\"mobile\":\"" + mobile + "\",\"verifyCode\":\"" + lastCode("855 " + mobile) + "\"}");
    }

    @Test
    public void theBindingSuccessPageGetsTheCoinsTheBindingPaidAndTheLimitOnceItIsPaid() {
        // A third-party login makes an account with no phone, so its first binding is the one that
        // pays.
        String a = call(null, "/api/home/third_party_login", null, "{\"member_type\":\"qq\",\"email\":\"qq-1\"}").getAsJsonObject("result").get("uuid").getAsString();
        bind(a, "76543210");
        // The success page after the first binding reads the 100 coins it paid.
        assertEquals(100, call(a, "/api/mission/bind_mobile_coin", null, "{}").getAsJsonObject("result").get("coin").getAsInt());
        bind(a, "76543211"); // another phone: the reward is paid once
        JsonObject limited = call(a, "/api/mission/bind_mobile_coin", null, "{}");
        // Once the reward is paid the answer's state is 40115 with 0 coins, though a different
        // phone was bound.
        assertEquals(40115, limited.get("state").getAsInt());
        assertEquals(0, limited.getAsJsonObject("result").get("coin").getAsInt());
        // the check before a binding tells a member who has a phone (Dara's from the seed) that it pays nothing
        assertEquals(40104, call(login("012345678"), "/api/mission/check_mission_status", null, null).get("state").getAsInt());
    }

    @Test
    public void walletPagesShowTheLinksMembersCoinsChangeAndBill() {
        call(login("098765432"), "/api/mission/sign_in", null, "{}");
        // The page asks by memberId, not uuid; member 3 is the second phone's member, whose 50
        // coins after the sign-in show with their change of 0.05.
        assertTrue(rules.answer(StubServer.Req.of("GET", "/wallet", "type=COIN&memberId=3", null)).text.contains("Coins: 50<br>Change: 0.05"));
        // The bill list names the sign-in with its amount.
        assertTrue(rules.answer(StubServer.Req.of("GET", "/billList", "memberId=3", null)).text.contains("Daily sign-in +10"));
    }

    @Test
    public void aCommentsRepliesAreListedByItsIdAndNotAmongTheArticlesComments() {
        String a = login("012345678");
        // target_type 2 makes 401 a comment, so this is a reply to it.
        call(a, "/api/action/add_review", null, "{\"target_id\":401,\"target_type\":2,\"review_content\":\"Thanks\"}");
        // nextId gives the id the next comment would get, so one less is the reply just added.
        long reply = rules.db.nextId("comments", "review_id") - 1;
        // A reply to that reply.
        call(a, "/api/action/add_review", null, "{\"target_id\":" + reply + ",\"target_type\":2,\"review_content\":\"You are welcome\"}");
        JsonObject replies = call(a, "/api/action/get_review_list", "target_id=401&target_type=2&page_index=1", null).getAsJsonObject("result");
        // Both replies count under 401 and carry parent_id 401, the reply to the reply included.
        assertEquals(2, replies.get("record_count").getAsInt());
        for (com.google.gson.JsonElement e : replies.getAsJsonArray("review_list")) assertEquals("401", e.getAsJsonObject().get("parent_id").getAsString());
        // Article 101's own comment count stays at 2, without these replies.
        assertEquals(2, call(a, "/api/action/get_review_list", "target_id=101&target_type=1&page_index=1", null).getAsJsonObject("result").get("record_count").getAsInt());
    }

    /**
     * Returns the news_ids of one search answer joined by single spaces, for example "101 120".
     */
    private String found(String query) {
        StringBuilder ids = new StringBuilder();
        for (com.google.gson.JsonElement e : call(null, "/rest/search/news", query, null).getAsJsonObject("result").getAsJsonArray("data_list")) {
            ids.append(ids.length() > 0 ? " " : "").append(e.getAsJsonObject().get("news_id").getAsLong());
        }
        return ids.toString();
    }

    @Test
    public void searchListsTheKindOfItsTabAndShortVideosInTheNamesTheAppReads() {
        // With keyword river, type 1 finds both items, type 0 only article 101 and type 2 only
        // dynamic 120; type 3 with keyword video finds 106 and 107.
        assertEquals("101 120", found("keyword=river&type=1&pageNum=1"));
        assertEquals("101", found("keyword=river&type=0&pageNum=1"));
        assertEquals("120", found("keyword=river&type=2&pageNum=1"));
        assertEquals("106 107", found("keyword=video&type=3&pageNum=1"));
        // The short-video search answers with news_id and author fields; offset 8 with limit 1
        // returns news 302 and its author.
        JsonObject video = call(null, "/api/small_video/search", "keyword=sunset&offset=8&limit=1", null).getAsJsonObject("result")
                .getAsJsonArray("data_list").get(0).getAsJsonObject();
        assertEquals(302, video.get("news_id").getAsLong());
        assertEquals("Dara", video.get("author").getAsString());
        // With limit 2 and the same offset the list is empty.
        assertEquals(0, call(null, "/api/small_video/search", "keyword=sunset&offset=8&limit=2", null).getAsJsonObject("result")
                .getAsJsonArray("data_list").size());
    }

    @Test
    public void refreshTipCountsTheNewsNewerThanTheDevicesLastListRequest() {
        String guest = call(null, "/api/home/welcome", null, null).getAsJsonObject("result").get("uuid").getAsString();
        // A new device has listed nothing yet, so all 8 counted news are newer than its last list
        // request.
        assertEquals(8, call(guest, "/api/news/get_refresh_tip", null, null).getAsJsonObject("result").get("count").getAsInt());
        // Listing channel 1 records the time of this device's request.
        call(guest, "/api/news/v2/get_channel_list", "channelId=1", null);
        // Right after it nothing is newer, so the count drops to 0.
        assertEquals(0, call(guest, "/api/news/get_refresh_tip", null, null).getAsJsonObject("result").get("count").getAsInt());
        // The +1 keeps the release time after the recorded request even within the same
        // millisecond; the news is in channel 2, yet it counts.
        rules.db.add("news", Rules.obj("news_id", 150, "channel_id", 2, "news_type", 1, "release_timestamp", System.currentTimeMillis() + 1)); // published after it
        assertEquals(1, call(guest, "/api/news/get_refresh_tip", null, null).getAsJsonObject("result").get("count").getAsInt());
    }

    @Test
    public void feedIsInTheRequestsLanguage() {
        // The lan header picks the language: km-KH on channel 1 gives news 140 to 142, en-US on
        // channel 2 gives 101, 102 and 105.
        StubServer.Req km = StubServer.Req.of("GET", "/api/news/v2/get_channel_list", "channelId=1", null);
        km.headers.put("lan", "km-KH");
        assertEquals("[140,141,142]", ids(rules.answer(km).json()));
        StubServer.Req en = StubServer.Req.of("GET", "/api/news/v2/get_channel_list", "channelId=2", null);
        en.headers.put("lan", "en-US");
        assertEquals("[101,102,105]", ids(rules.answer(en).json()));
    }

    /**
     * Formats the news_ids of result as "[a,b,c]"; an empty result gives just "]".
     */
    private static String ids(JsonObject answer) {
        StringBuilder sb = new StringBuilder();
        for (com.google.gson.JsonElement e : answer.getAsJsonArray("result")) sb.append(sb.length() == 0 ? "[" : ",").append(e.getAsJsonObject().get("news_id").getAsLong());
        return sb.append("]").toString();
    }

    @Test
    public void interestTagsAreOfferedUntilTheDeviceHasChosenSome() {
        JsonObject first = call(null, "/api/home/welcome", null, null).getAsJsonObject("result");
        // A first welcome with no uuid issues one and offers the tags with openInterestTags 1.
        assertEquals(1, first.get("openInterestTags").getAsInt());
        String uuid = first.get("uuid").getAsString();
        // The empty body makes this a POST, with tagIds in the query choosing tag 2.
        call(uuid, "/api/tag/update_user_tag", "tagIds=2", "");
        assertEquals(0, call(uuid, "/api/home/welcome", null, null).getAsJsonObject("result").get("openInterestTags").getAsInt());
        // The tag list then marks its entry at index 1 as selected.
        assertTrue(call(uuid, "/api/tag/get_tag_list", null, null).getAsJsonArray("result").get(1).getAsJsonObject().get("selected").getAsBoolean());
    }

    /** The ids of all rows, page after page, each page asked after the release time of the last row shown (jobs 35, 34). */
    private java.util.List<String> pages(String uuid, String path, String query, String time, String id) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        // Empty at first, so the first request ends with the bare parameter, as in "newsId=".
        String after = "";
        // Stops on the first empty page; the cap of 100 ids ends the loop even if pages never run
        // out.
        for (JsonArray page; ids.size() < 100 && (page = call(uuid, path, query + after, null).getAsJsonArray("result")).size() > 0; ) {
            for (com.google.gson.JsonElement e : page) ids.add(e.getAsJsonObject().get(id).getAsString());
            // The next request appends the last row's time field, release_timestamp or releaseTime
            // here.
            after = page.get(page.size() - 1).getAsJsonObject().get(time).getAsString();
        }
        return ids;
    }

    @Test
    public void topicPostsPageOnAfterTheLastPostsReleaseTime() {
        // Twelve posts in channel 3, each released 1 ms before the previous one, so every post has
        // its own time to page after.
        for (int i = 0; i < 12; i++) {
            rules.db.add("news", Rules.obj("news_id", 900 + i, "channel_id", 3, "news_type", 5, "title", "Post " + i, "member_id", 3,
                    "release_timestamp", 1765000000000L - i, "click_count", 0, "praise_count", 0));
        }
        // The time goes in as the value of newsId.
        java.util.List<String> ids = pages(null, "/api/special_subject/list", "type=1&newsId=", "release_timestamp", "news_id");
        assertEquals(ids.size(), new java.util.HashSet<>(ids).size()); // none repeated
        // Every post is reached, and the check above shows none twice.
        for (int i = 0; i < 12; i++) assertTrue(ids.contains(String.valueOf(900 + i)));
    }

    @Test
    public void myShortVideosPageOnBeforeLastTimeWithoutADeletedOne() {
        String dara = login("012345678");
        // Eleven clips for author 2, again 1 ms apart; the test treats member 2 as the first
        // phone's member.
        for (int i = 0; i < 11; i++) rules.db.add("short_videos", Rules.obj("newsId", 900 + i, "authorId", 2, "title", "Clip " + i, "releaseTime", 1765600000000L - i));
        // State 1 confirms deleting clip 905.
        assertEquals(1, call(dara, "/api/small_video/delete", "news_id=905", "{}").get("state").getAsInt());
        java.util.List<String> ids = pages(dara, "/api/small_video/my_list", "last_time=", "releaseTime", "newsId");
        assertEquals(ids.size(), new java.util.HashSet<>(ids).size());
        // The seeded clip 302 and the last added 910 are reached; the deleted 905 is not.
        assertTrue(ids.contains("302") && ids.contains("910") && !ids.contains("905"));
    }
}

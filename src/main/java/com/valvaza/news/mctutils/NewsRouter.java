/*
 * Turns a tapped feed, notification, forward, follow or topic item into a call that opens the
 * matching detail screen. Each public static method reads a numeric news type from its bean,
 * sometimes with a show type, ad open method or dynamic type, then calls one screen's static
 * starter or builds an explicit Intent; no state is kept between calls. Where a method handles
 * them, 1 and 4 open article detail, 2 the gallery, 3 video detail, 5 a dynamic through
 * LifeNavigator, 6 an ad or link card, 8 a short-video screen and 10001 live video, while
 * unmatched types open nothing. Ad cards with show type 3 carry JSON in their ad link, which is
 * parsed and routed again through openNewsByType with source 99. openChannelListItem falls back to
 * openChannelBean, and openNews and openForwardedNews only delegate.
 */
package com.valvaza.news.mctutils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mcthotevent.activity.HotEventDetailActivity;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctlife.entity.ForwardEntity;
import com.valvaza.news.mctnews.detail.activity.NewsDetailActivity;
import com.valvaza.news.mctnews.gallery.activity.NewsGalleryActivity;
import com.valvaza.news.mctvideo.activity.VideoDetailActivity;
import com.valvaza.news.mctvideo.activity.VideoLiveDetailActivity;
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity;
import com.valvaza.news.mvvm.module.hottopics.entity.ClickHelperEntity;
import com.valvaza.news.mvvm.module.news.OuterChainActivity;
import com.valvaza.news.mvvm.module.news.entity.FollowChannelListEntity;
import com.valvaza.news.mvvm.module.shortvideo.MyShortVideoDetailActivity;
import com.valvaza.news.mvvm.module.shortvideo.RecommendShortVideoActivity;
import com.valvaza.news.navigation.LifeNavigator;

/**
 * Has no fields and every router is static, so callers pass the launching Activity on each call
 * and it serves as the context for every start call and Intent.
 */
public class NewsRouter {
    static {
        // Reads ChannelListBean.CHECKING_SUCCESS when this class is loaded
        int checkingSuccess = ChannelListBean.CHECKING_SUCCESS;
    }

    /**
     * Routes a forwarded post by the type and id of the post it forwards, not of the forward
     * itself. finish is honoured differently per branch: types 1 and 4 hand it to
     * NewsDetailActivity.start, 2 hands it to launchAndFinish, 3 and 10001 call activity.finish()
     * here before starting, and 5 and 8 ignore it. Any other type, for example 6, opens nothing
     * and leaves the activity running.
     */
    public static void openForwardEntity(ForwardEntity forwardEntity, Activity activity, boolean finish, int source) {
        long news_id = forwardEntity.getOriginalNewsId();
        switch (forwardEntity.getOriginalNewsType()) {
            case 1:
            case 4:
                NewsDetailActivity.start(activity, news_id,
                        forwardEntity.getOriginalNewsType(),
                        "-1", finish, source);
                break;
            case 3:
                // finish() only schedules the activity to close, so it can still act as the launch
                // context on the next line; with finish set, the caller is closed rather than left
                // under the video screen.
                if (finish) {
                    activity.finish();
                }
                // Author, title and release time come from the forward entity; the null and both
                // -1 arguments are fixed on this path, and the live-video branch below uses the
                // same argument order.
                VideoDetailActivity.start(activity, news_id, null, -1,
                        forwardEntity.getAuthorName(),
                        forwardEntity.getTitle(),
                        forwardEntity.getReleaseTime(), -1, source);
                break;
            case 2:
                // The gallery starter takes the finish flag itself instead of this method
                // finishing the activity.
                NewsGalleryActivity.launchAndFinish(activity, news_id, finish, source);
                break;
            case 10001:
                if (finish) {
                    activity.finish();
                }
                VideoLiveDetailActivity.startVideoLive(activity, news_id, null, -1,
                        forwardEntity.getAuthorName(),
                        forwardEntity.getTitle(),
                        forwardEntity.getReleaseTime(), -1, source);
                break;
            case 8:
                // The true flag is fixed on this route and both finish and source are dropped, so
                // the caller stays open under the short-video screen.
                MyShortVideoDetailActivity.startByNewsId(activity, news_id, true);
                break;
            case 5:
                // Reads the id through the same getter as news_id; the trailing false is fixed and
                // finish is not applied.
                LifeNavigator.openDynamicDetail(activity, forwardEntity.getOriginalNewsId(), source, false);
                break;
            default:
                break;
        }
    }

    /**
     * Opens an item from bare fields, and is the target of every share-link ad branch in this
     * class, which call it with empty author, title and url, release time -1 and source 99. finish
     * is never requested here, so the caller stays open. Only types 1, 2, 3, 4, 8 and 100 open
     * anything; a share link whose type is 5, 6 or 10001 is dropped without any error.
     */
    public static void openNewsByType(Activity activity, int news_type, long news_id,
                                      String author, String title, long release_timestamp,
                                      String url, int source) {
        switch (news_type) {
            case 1:
            case 4:
                // Article and special types share one starter, and news_type is forwarded so the
                // screen receives 1 or 4 as given.
                NewsDetailActivity.start(activity, news_id, news_type, "-1", false, source);
                break;
            case 3:
                VideoDetailActivity.start(activity, news_id, null, -1, author, title,
                        release_timestamp, -1, source);
                break;
            case 2:
                NewsGalleryActivity.launchAndFinish(activity, news_id, false, source);
                break;
            case 100:
                // Type 100 is the only case that reads url, opening it in LifeItemActivity;
                // news_id is ignored for it.
                LifeItemActivity.launchSimple(activity, url);
                break;
            case 8:
                MyShortVideoDetailActivity.startByNewsId(activity, news_id, true);
                break;
            default:
                break;
        }
    }

    /**
     * Entry for items opened from a notification. Types 1 to 4 go to the notification variants of
     * each starter and skip the show-type-2 outer-link check, so they open the native screen even
     * when the item is marked as an outer link. Every other type, including 6, 8 and 10001, is
     * handed to openChannelBean with isFromNotification used as its finish flag.
     */
    public static void openChannelListItem(ChannelListBean channelListBean,
                                           Activity activity,
                                           boolean isFromNotification, int source) {
        switch (channelListBean.getNews_type()) {
            case 3:
                // Only the video branch finishes the current activity itself; for types 1, 2 and 4
                // the flag is passed on and the starter decides.
                if (isFromNotification) {
                    activity.finish();
                }
                VideoDetailActivity.startFromNotification(activity,
                        channelListBean.getNews_id(), null, -1, channelListBean.getAuthor(),
                        channelListBean.getTitle(), channelListBean.getRelease_timestamp(), -1, source);
                break;
            case 1:
            case 4:
                NewsDetailActivity.startFromNotification(activity,
                        channelListBean.getNews_id(),
                        channelListBean.getNews_type(),
                        "-1", isFromNotification, source);
                break;
            case 2:
                NewsGalleryActivity.launchFromNotification(activity, channelListBean.getNews_id(),
                        isFromNotification, source);
                break;
            default:
                // Types 1 to 4 never reach this call, so openChannelBean's outer-link check and
                // switch only ever see the remaining types here.
                openChannelBean(channelListBean, activity, isFromNotification, source);
                break;

        }
    }

    /**
     * Routes a ChannelListBean3_5 feed item; channel_id is the feed's channel as text and
     * isFromPreload is handed to the article and video screens. After the outer-link check the
     * nested ifs act as a switch on news type: for 4, the test newsType != 4 fails, control leaves
     * both outer ifs and reaches the article call at the end, the same spot 1 reaches directly. 2
     * opens the gallery, 3 the video at comments, 6 an ad, 8 short video, and any other type
     * returns without opening anything.
     */
    public static void openChannelBean3_5(ChannelListBean3_5 channelListBean,
                                          Activity activity,
                                          String channel_id,
                                          int source,
                                          boolean isFromPreload) {
        // Either show-type getter equal to 2 marks the item as an outer link; ads (type 6) are
        // excluded so they reach their own branch further down even when show type is 2.
        if (channelListBean.getShow_type() == 2 || channelListBean.getShowType() == 2) {
            if (channelListBean.getNews_type() != 6) {
                // The thumbnail stays empty when the image list is null or empty; otherwise the
                // first image is used, preferring its original URL and falling back to the
                // standard one only when the original is null or empty. The cast requires the
                // list's first element to be an ImageEntity.
                String thumb_url = "";
                if (channelListBean.getImageList() != null && !channelListBean.getImageList().isEmpty()) {
                    ChannelListBean3_5.ImageEntity image = (ChannelListBean3_5.ImageEntity) channelListBean.getImageList().get(0);
                    thumb_url = image.getOriginalImage();
                    if (TextUtils.isEmpty(thumb_url)) {
                        thumb_url = image.getStandardImage();
                    }
                }
                // The news id fills two argument slots, the review count is narrowed to int, and
                // the last three arguments are -1 here, whereas openChannelBean passes the channel
                // id in the last slot.
                OuterChainActivity.Companion.start(activity, channelListBean.getSourceUrl(),
                        channelListBean.getNews_id(),
                        channelListBean.getNews_type(),
                        channelListBean.getNews_id(),
                        thumb_url,
                        channelListBean.getTitle(), channelListBean.getSummary(),
                        (int) channelListBean.getReview_count(), -1, -1, -1);
                // This return keeps an outer link from also being routed by its news type below.
                return;
            }
        }
        int newsType = channelListBean.getNews_type();
        if (newsType != 1) {
            if (newsType != 2) {
                if (newsType == 3) {
                    // channel_id must be decimal integer text here: Integer.valueOf throws
                    // NumberFormatException for anything else, including null or empty, and
                    // nothing in this method catches it. For example "12" gives 12, while "abc"
                    // throws before any screen opens.
                    VideoDetailActivity.startToComment(activity, channelListBean.getNews_id(), null,
                            Integer.valueOf(channel_id),
                            channelListBean.getAuthor(),
                            channelListBean.getTitle(),
                            channelListBean.getRelease_timestamp(),
                            -1, "-", source, isFromPreload);
                    return;
                }
                if (newsType != 4) {
                    if (newsType == 6) {
                        // Show type 2 opens the ad link in HotEventDetailActivity when the open
                        // method is 1, with the title passed both first and last, or through
                        // NavigationUtils.viewWebLink when it is 2; any other method opens
                        // nothing. Only getShow_type() is checked from here on, not getShowType().
                        if (channelListBean.getShow_type() == 2) {//有广告链接
                            if (channelListBean.getAd_open_method() == 1) {
                                HotEventDetailActivity.start(activity,
                                        channelListBean.getTitle(), channelListBean.getSummary()
                                        , channelListBean.getAd_share_pic(),
                                        channelListBean.getAd_link(), channelListBean.getTitle());
                            } else if (channelListBean.getAd_open_method() == 2) {
                                NavigationUtils.viewWebLink(activity, channelListBean.getAd_link());
                            }
                        } else if (channelListBean.getShow_type() == 1) {
                            // Show type 1 opens the ad link as a page in LifeItemActivity.
                            LifeItemActivity.launchSimple(activity, channelListBean.getAd_link());
                        } else if (channelListBean.getShow_type() == 3) {//是分享链接
                            // Show type 3 stores a ShareLinkNews as JSON in the ad link; it is
                            // parsed and re-routed by its own news type and id with source 99. A
                            // parse error is caught and logged and a null result is skipped, so a
                            // bad link opens nothing and the app keeps running.
                            try {
                                ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(channelListBean.getAd_link(), ChannelListBean.ShareLinkNews.class);
                                if (news != null) {
                                    openNewsByType(activity, news.getNewsType(), news.getNewsId(), "", "", -1, "", 99);
                                }
                            } catch (Exception e) {
                                KLog.e(e);
                            }
                        } else if (channelListBean.getShow_type() == 4) {
                            try {
                                ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(channelListBean.getAd_link(), ChannelListBean.ShareLinkNews.class);
                                if (news != null) {
                                    // Show type 4 reads the same JSON but opens the topic list by
                                    // topic id, with the title wrapped in hash marks, so a title
                                    // of Rain becomes #Rain#.
                                    TopicDetailListActivity.Companion.start(activity, news.getTopicId(), "#" + news.getTitle() + "#");
                                }
                            } catch (Exception e) {
                                KLog.e(e);
                            }
                        }
                        // Returns for every ad outcome, including show types not matched above, so
                        // an ad never reaches the article call at the end.
                        return;
                    }
                    if (newsType == 8) {
                        //小视频
                        Intent intent = new Intent();
                        // Builds the Intent directly instead of using a starter; the channel_id
                        // extra is the literal "-1" here, not the channel_id parameter, and the
                        // news id extra is stored with whatever type getNews_id() returns, so the
                        // receiving screen must read it with that same type.
                        intent.setClass(activity, RecommendShortVideoActivity.class);
                        intent.putExtra("news_id", channelListBean.getNews_id());
                        intent.putExtra("source", source);
                        intent.putExtra("channel_id", "-1");
                        activity.startActivity(intent);
                    }
                    // Reached by type 8 after launching and by every unhandled type such as 5 or
                    // 10001, which open nothing on this path.
                    return;
                }
            } else {
                // The gallery gets the channel id as text and finish false, so the feed stays open
                // beneath it.
                NewsGalleryActivity.launchWithChannel(activity, channelListBean.getNews_id(), channel_id, false, source);
                return;
            }
        }
        // Reached only by types 1 and 4; it passes the preload page URL, author and avatar along
        // with the title, and isFromPreload as given.
        NewsDetailActivity.startWithPageToComment(activity, channelListBean.getNews_id(),
                channelListBean.getNews_type(), channel_id, channelListBean.getTitle(),
                channelListBean.getPreload_page_url(),
                channelListBean.getAuthor(), channelListBean.getHead_img_url(), source,
                isFromPreload);
    }

    /**
     * Main feed router for ChannelListBean items, also reached through openNews and
     * openChannelListItem. It first sends show-type-2 non-ads to OuterChainActivity with the thumb
     * and with the channel id as last argument, then switches on news type. The bean's approve
     * flag is forwarded to the gallery, article and video starters. finish is passed on for 1, 2
     * and 4, applied here before starting for 3, 6 and 10001, and ignored for 5 and 8.
     */
    public static void openChannelBean(ChannelListBean channelListBean, Activity activity,
                                       boolean finish, int source) {
        if (channelListBean.getShow_type() == 2 || channelListBean.getShowType() == 2) {
            if (channelListBean.getNews_type() != 6) {//广告不能按照外链的方式来处理
                // Unlike the ChannelListBean3_5 router, the thumbnail comes straight from
                // getThumb() and the review count is passed without a cast.
                OuterChainActivity.Companion.start(activity, channelListBean.getSourceUrl(),
                        channelListBean.getNews_id(),
                        channelListBean.getNews_type(),
                        channelListBean.getNews_id(),
                        channelListBean.getThumb(),
                        channelListBean.getTitle(), channelListBean.getSummary(),
                        channelListBean.getReview_count(), -1, -1, channelListBean.getChannelId());
                return;
            }
        }
        switch (channelListBean.getNews_type()) {
            case 2:
                // channelId + "" and the String.valueOf in the article branch give the same
                // decimal text, so channel 7 becomes "7" in both.
                NewsGalleryActivity.launchWithChannelApprove(activity, channelListBean.getNews_id(), channelListBean.getChannelId() + "", finish, source,channelListBean.getIsApprove());
                break;
            case 1:
            case 4:
                NewsDetailActivity.startWithApprove(activity, channelListBean.getNews_id(),
                        channelListBean.getNews_type(), String.valueOf(channelListBean.getChannelId()), finish, source,channelListBean.getIsApprove());
                break;
            case 3:
                if (finish) {
                    activity.finish();
                }
                VideoDetailActivity.startWithApprove(activity, channelListBean.getNews_id(), null,
                        channelListBean.getChannelId(), channelListBean.getAuthor(), channelListBean.getTitle(),
                        channelListBean.getRelease_timestamp(), -1, source,channelListBean.getIsApprove());
            break;
            case 5:
                // Subtype 12 opens a video; every other subtype, 11 included, opens the dynamic
                // detail by the id as text with source, since the 11 branch and the final else
                // make the same call.
                if (channelListBean.getDynamic_type() == 11) {
                    LifeNavigator.openDynamicDetailByKey(activity, channelListBean.getNews_id() + "", false, source);
                } else if (channelListBean.getDynamic_type() == 12) {
                    // Orientation comes from the size: horizontal unless height exceeds width, so
                    // a square counts as horizontal. For width 720 and height 1280, 1280 > 720
                    // gives false. source is not passed to openVideoDefault.
                    boolean isHorizontal = true;
                    if (channelListBean.getHeight() > channelListBean.getWidth()) {
                        isHorizontal = false;
                    }
                    LifeNavigator.openVideoDefault(activity, channelListBean.getNews_id()+"", false, isHorizontal);
                } else {
                    LifeNavigator.openDynamicDetailByKey(activity, channelListBean.getNews_id() + "", false, source);
                }
                break;
            case 6:
                // The activity is finished before the show type is examined, so when no branch
                // below matches, such as show type 5 or open method 3, the caller closes and
                // nothing new opens.
                if (finish) {
                    activity.finish();
                }
                // Same ad branches as in openChannelBean3_5, read from this bean's getShow_type().
                if (channelListBean.getShow_type() == 2) {//有广告链接
                    if (channelListBean.getAd_open_method() == 1) {
                        HotEventDetailActivity.start(activity,
                                channelListBean.getTitle(), channelListBean.getSummary()
                                , channelListBean.getAd_share_pic(),
                                channelListBean.getAd_link(), channelListBean.getTitle());
                    } else if (channelListBean.getAd_open_method() == 2) {
                        NavigationUtils.viewWebLink(activity, channelListBean.getAd_link());
                    }
                } else if (channelListBean.getShow_type() == 1) {
                    LifeItemActivity.launchSimple(activity, channelListBean.getAd_link());
                } else if (channelListBean.getShow_type() == 3) {//是分享链接
                    try {
                        ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(channelListBean.getAd_link(), ChannelListBean.ShareLinkNews.class);
                        if (news != null) {
                            openNewsByType(activity, news.getNewsType(), news.getNewsId(), "", "", -1, "", 99);
                        }
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                } else if (channelListBean.getShow_type() == 4) {
                    try {
                        ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(channelListBean.getAd_link(), ChannelListBean.ShareLinkNews.class);
                        if (news != null) {
                            TopicDetailListActivity.Companion.start(activity, news.getTopicId(), "#" + news.getTitle() + "#");
                        }
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                }
                break;
            case 8:
                //小视频
                Intent intent = new Intent();
                intent.setClass(activity, RecommendShortVideoActivity.class);
                // The short-video screen gets this bean's channel id as text, unlike the fixed
                // "-1" used for ChannelListBean3_5 items.
                intent.putExtra("news_id", channelListBean.getNews_id());
                intent.putExtra("source", source);
                intent.putExtra("channel_id", channelListBean.getChannelId()+"");
                activity.startActivity(intent);
                break;
            case 10001:  //视频直播
                if (finish) {
                    activity.finish();
                }
                // Live video follows the same finish-then-start order as type 3 and passes the
                // bean's channel id.
                VideoLiveDetailActivity.startVideoLive(activity, channelListBean.getNews_id(), null,
                        channelListBean.getChannelId(), channelListBean.getAuthor(),
                        channelListBean.getTitle(),
                        channelListBean.getRelease_timestamp(), -1, source);
                break;
            default:
                break;
        }
    }

    /**
     * Same routing as openChannelBean, including the outer-link check and the gallery, dynamic,
     * ad, short-video and live branches. Only video and article differ: video opens at comments
     * with channel -1, and articles use getPage_url(); both also receive preload and the approve
     * flag.
     */
    public static void openChannelBeanWithPreload(ChannelListBean channelListBean, Activity activity,
                                       boolean finish, int source, boolean preload) {
        if (channelListBean.getShow_type() == 2 || channelListBean.getShowType() == 2) {
            if (channelListBean.getNews_type() != 6) {//广告不能按照外链的方式来处理
                OuterChainActivity.Companion.start(activity, channelListBean.getSourceUrl(),
                        channelListBean.getNews_id(),
                        channelListBean.getNews_type(),
                        channelListBean.getNews_id(),
                        channelListBean.getThumb(),
                        channelListBean.getTitle(), channelListBean.getSummary(),
                        channelListBean.getReview_count(), -1, -1, channelListBean.getChannelId());
                return;
            }
        }
        switch (channelListBean.getNews_type()) {
            case 2:
                NewsGalleryActivity.launchWithChannelApprove(activity, channelListBean.getNews_id(),channelListBean.getChannelId()+"", finish, source,channelListBean.getIsApprove());
                break;
            case 3:
                if (finish) {
                    activity.finish();
                }
                // The channel is -1 and the "-" argument is fixed, as in the ChannelListBean3_5
                // video call, with preload and the approve flag added.
                VideoDetailActivity.startToCommentWithApprove(activity, channelListBean.getNews_id(),
                        null,
                        -1, channelListBean.getAuthor(),
                        channelListBean.getTitle(),
                        channelListBean.getRelease_timestamp(),
                        -1, "-", source, preload,channelListBean.getIsApprove());
                break;
            case 1:
            case 4:
                // Passes getPage_url() rather than a preload page URL, together with author,
                // avatar, preload and the approve flag.
                NewsDetailActivity.startWithPageAndApprove(activity, channelListBean.getNews_id(),
                        channelListBean.getNews_type(),
                        String.valueOf(channelListBean.getChannelId()),
                        channelListBean.getTitle(),
                        channelListBean.getPage_url(),
                        channelListBean.getAuthor(),
                        channelListBean.getHead_img_url(), source, preload,channelListBean.getIsApprove());
                break;
            case 5:
                if (channelListBean.getDynamic_type() == 11) {
                    LifeNavigator.openDynamicDetailByKey(activity, channelListBean.getNews_id() + "", false, source);
                } else if (channelListBean.getDynamic_type() == 12) {
                    boolean isHorizontal = true;
                    if (channelListBean.getHeight() > channelListBean.getWidth()) {
                        isHorizontal = false;
                    }
                    LifeNavigator.openVideoDefault(activity, channelListBean.getNews_id()+"", false, isHorizontal);
                } else {
                    LifeNavigator.openDynamicDetailByKey(activity, channelListBean.getNews_id() + "", false, source);
                }
                break;
            case 6:
                // As in openChannelBean, finishing happens before the ad branches, whether or not
                // one of them opens a screen.
                if (finish) {
                    activity.finish();
                }
                if (channelListBean.getShow_type() == 2) {//有广告链接
                    if (channelListBean.getAd_open_method() == 1) {
                        HotEventDetailActivity.start(activity,
                                channelListBean.getTitle(), channelListBean.getSummary()
                                , channelListBean.getAd_share_pic(),
                                channelListBean.getAd_link(), channelListBean.getTitle());
                    } else if (channelListBean.getAd_open_method() == 2) {
                        NavigationUtils.viewWebLink(activity, channelListBean.getAd_link());
                    }
                } else if (channelListBean.getShow_type() == 1) {
                    LifeItemActivity.launchSimple(activity, channelListBean.getAd_link());
                } else if (channelListBean.getShow_type() == 3) {//是分享链接
                    try {
                        ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(channelListBean.getAd_link(), ChannelListBean.ShareLinkNews.class);
                        if (news != null) {
                            openNewsByType(activity, news.getNewsType(), news.getNewsId(), "", "", -1, "", 99);
                        }
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                } else if (channelListBean.getShow_type() == 4) {
                    try {
                        ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(channelListBean.getAd_link(), ChannelListBean.ShareLinkNews.class);
                        if (news != null) {
                            TopicDetailListActivity.Companion.start(activity, news.getTopicId(), "#" + news.getTitle() + "#");
                        }
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                }
                break;
            case 8:
                //小视频
                Intent intent = new Intent();
                intent.setClass(activity, RecommendShortVideoActivity.class);
                intent.putExtra("news_id", channelListBean.getNews_id());
                intent.putExtra("source", source);
                intent.putExtra("channel_id", channelListBean.getChannelId()+"");
                activity.startActivity(intent);
                break;
            case 10001:  //视频直播
                if (finish) {
                    activity.finish();
                }
                VideoLiveDetailActivity.startVideoLive(activity, channelListBean.getNews_id(), null,
                        channelListBean.getChannelId(), channelListBean.getAuthor(),
                        channelListBean.getTitle(),
                        channelListBean.getRelease_timestamp(), -1, source);
                break;
            default:
                break;
        }
    }

    /**
     * Routes a hot-topic click helper. finish is never applied, so the caller stays open. Type 8
     * opens MyShortVideoDetailActivity with source rather than the recommend screen, and type 20
     * opens a topic web page built from the news id.
     */
    public static void openClickHelperEntity(ClickHelperEntity clickHelperEntity, Activity activity, String channel_id, int source) {
        // An empty channel_id becomes "0" so the video branch's Integer.valueOf has digits to
        // parse; a null channel_id throws at equals before any routing, and other non-numeric text
        // still throws for type 3.
        channel_id = channel_id.equals("") ? "0" : channel_id;
        switch (clickHelperEntity.getNews_type()) {
            case 1:
            case 4:
                // The article opens with an empty string as page URL, using this helper's title,
                // author and avatar.
                NewsDetailActivity.startWithPage(activity, clickHelperEntity.getNews_id(),
                        clickHelperEntity.getNews_type(),
                        channel_id,
                        clickHelperEntity.getTitle(), "",
                        clickHelperEntity.getAuthor(),
                        clickHelperEntity.getHead_img_url(), source);
                break;
            case 2:
                NewsGalleryActivity.launchWithChannel(activity, clickHelperEntity.getNews_id(), channel_id, false, source);
                break;
            case 3:
                VideoDetailActivity.startWithChannelName(activity, clickHelperEntity.getNews_id(), null,
                        Integer.valueOf(channel_id),
                        clickHelperEntity.getAuthor(),
                        clickHelperEntity.getTitle(),
                        clickHelperEntity.getRelease_timestamp(),
                        -1, "-", source);
                break;
            case 6:
                // The ad branches match the feed routers but read getShowType(), not
                // getShow_type(), and finish nothing.
                if (clickHelperEntity.getShowType() == 2) {//有广告链接
                    if (clickHelperEntity.getAd_open_method() == 1) {
                        HotEventDetailActivity.start(activity,
                                clickHelperEntity.getTitle(), clickHelperEntity.getSummary()
                                , clickHelperEntity.getAd_share_pic(),
                                clickHelperEntity.getAd_link(), clickHelperEntity.getTitle());
                    } else if (clickHelperEntity.getAd_open_method() == 2) {
                        NavigationUtils.viewWebLink(activity, clickHelperEntity.getAd_link());
                    }
                } else if (clickHelperEntity.getShowType() == 1) {
                    LifeItemActivity.launchSimple(activity, clickHelperEntity.getAd_link());
                } else if (clickHelperEntity.getShowType() == 3) {//是分享链接
                    try {
                        ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(clickHelperEntity.getAd_link(), ChannelListBean.ShareLinkNews.class);
                        if (news != null) {
                            openNewsByType(activity, news.getNewsType(), news.getNewsId(), "", "", -1, "", 99);
                        }
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                } else if (clickHelperEntity.getShowType() == 4) {
                    try {
                        ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(clickHelperEntity.getAd_link(), ChannelListBean.ShareLinkNews.class);
                        if (news != null) {
                            TopicDetailListActivity.Companion.start(activity, news.getTopicId(), "#" + news.getTitle() + "#");
                        }
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                }
                break;
            case 8:
                // Passes only the id and source; the short-video screen receives no channel here.
                MyShortVideoDetailActivity.startWithSource(activity, clickHelperEntity.getNews_id(), source);
                break;
            case 20:
                // The URL is the provider's topic base, then the news id, then the device id as a
                // query; for news id 42 it is base + "42?device_id=" + the device id.
                // Concatenation turns a null device id into the text null.
                String topicUrl = ApiUrlProvider.getInstance().getTopicUrl() + clickHelperEntity.getNews_id() + "?device_id=" + DeviceSession.deviceId;
                LifeItemActivity.launchSimple(activity, topicUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Routes an item from a followed channel by the original post's type, id, title and author;
     * the ad branch instead reads this entity's own ad fields and uses getContent() as the
     * summary. channel_id is passed as given with no "0" fallback. Types outside 1, 2, 3, 4, 6 and
     * 8 open nothing.
     */
    public static void openFollowChannelItem(FollowChannelListEntity entity,
                                             Activity activity, String channel_id, int source) {
        switch (entity.getOriginalNewsType()) {
            case 1:
            case 4:
                NewsDetailActivity.startWithPage(activity, entity.getOriginalNewsId(),
                        entity.getOriginalNewsType(),
                        channel_id,
                        entity.getOriginalNewsTitle(), "",
                        entity.getOriginalNewsAuthor(),
                        entity.getHead_img_url(), source);
                break;
            case 2:
                NewsGalleryActivity.launchWithChannel(activity, entity.getOriginalNewsId(), channel_id, false, source);
                break;
            case 3:
                // Throws NumberFormatException before opening when channel_id is empty or not a
                // number.
                VideoDetailActivity.startWithChannelName(activity, entity.getOriginalNewsId(), null,
                        Integer.valueOf(channel_id),
                        entity.getOriginalNewsAuthor(),
                        entity.getOriginalNewsTitle(),
                        entity.getRelease_timestamp(),
                        -1, "-", source);
                break;
            case 6:
                if (entity.getShowType() == 2) {//有广告链接
                    if (entity.getAd_open_method() == 1) {
                        HotEventDetailActivity.start(activity,
                                entity.getOriginalNewsTitle(), entity.getContent()
                                , entity.getAd_share_pic(),
                                entity.getAd_link(), entity.getOriginalNewsTitle());
                    } else if (entity.getAd_open_method() == 2) {
                        NavigationUtils.viewWebLink(activity, entity.getAd_link());
                    }
                } else if (entity.getShowType() == 1) {
                    LifeItemActivity.launchSimple(activity, entity.getAd_link());
                } else if (entity.getShowType() == 3) {//是分享链接
                    try {
                        ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(entity.getAd_link(), ChannelListBean.ShareLinkNews.class);
                        if (news != null) {
                            openNewsByType(activity, news.getNewsType(), news.getNewsId(), "", "", -1, "", 99);
                        }
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                } else if (entity.getShowType() == 4) {
                    try {
                        ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(entity.getAd_link(), ChannelListBean.ShareLinkNews.class);
                        if (news != null) {
                            TopicDetailListActivity.Companion.start(activity, news.getTopicId(), "#" + news.getTitle() + "#");
                        }
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                }
                break;
            case 8:
                //小视频
                Intent intent = new Intent();
                // Unlike openClickHelperEntity, type 8 here goes to the recommend screen, with the
                // caller's channel_id as the extra.
                intent.setClass(activity, RecommendShortVideoActivity.class);
                intent.putExtra("news_id", entity.getOriginalNewsId());
                intent.putExtra("source", source);
                intent.putExtra("channel_id", channel_id);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Same shape as openFollowChannelItem but keyed on the entity's own news type and id rather
     * than the original's, and it forwards preload and the approve flag to the article, gallery
     * and video screens. Its ad branch reads getTitle() and getSummary() instead of the original
     * title and content.
     */
    public static void openFollowChannelItemWithPreload(FollowChannelListEntity entity,
                                             Activity activity, String channel_id, int source, boolean preload) {
        switch (entity.getNews_type()) {
            case 1:
            case 4:
                NewsDetailActivity.startWithPageAndApprove(activity, entity.getNews_id(),
                        entity.getNews_type(),
                        channel_id,
                        entity.getTitle(), "",
                        entity.getAuthor(),
                        entity.getHead_img_url(), source, preload,entity.isApprove());
                break;
            case 2:
                NewsGalleryActivity.launchWithChannelApprove(activity, entity.getNews_id(), channel_id, false, source,entity.isApprove());
                break;
            case 3:
                // The video opens at comments with the numeric channel, so the same
                // NumberFormatException rule applies to channel_id.
                VideoDetailActivity.startToCommentWithApprove(activity, entity.getNews_id(), null,
                        Integer.valueOf(channel_id),
                        entity.getAuthor(),
                        entity.getTitle(),
                        entity.getRelease_timestamp(),
                        -1, "-", source, preload,entity.isApprove());
                break;
            case 6:
                if (entity.getShowType() == 2) {//有广告链接
                    if (entity.getAd_open_method() == 1) {
                        HotEventDetailActivity.start(activity,
                                entity.getTitle(), entity.getSummary()
                                , entity.getAd_share_pic(),
                                entity.getAd_link(), entity.getTitle());
                    } else if (entity.getAd_open_method() == 2) {
                        NavigationUtils.viewWebLink(activity, entity.getAd_link());
                    }
                } else if (entity.getShowType() == 1) {
                    LifeItemActivity.launchSimple(activity, entity.getAd_link());
                } else if (entity.getShowType() == 3) {//是分享链接
                    try {
                        ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(entity.getAd_link(), ChannelListBean.ShareLinkNews.class);
                        if (news != null) {
                            openNewsByType(activity, news.getNewsType(), news.getNewsId(), "", "", -1, "", 99);
                        }
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                } else if (entity.getShowType() == 4) {
                    try {
                        ChannelListBean.ShareLinkNews news = JsonUtils.fromJson(entity.getAd_link(), ChannelListBean.ShareLinkNews.class);
                        if (news != null) {
                            TopicDetailListActivity.Companion.start(activity, news.getTopicId(), "#" + news.getTitle() + "#");
                        }
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                }
                break;
            case 8:
                //小视频
                Intent intent = new Intent();
                intent.setClass(activity, RecommendShortVideoActivity.class);
                intent.putExtra("news_id", entity.getNews_id());
                intent.putExtra("source", source);
                intent.putExtra("channel_id", channel_id);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }


    // The names other screens use for the routes above.

    public static void openNews(ChannelListBean channelListBean, Activity activity, boolean finish, int source) {
        // Behaves exactly as openChannelBean, with the same argument order.
        openChannelBean(channelListBean, activity, finish, source);
    }

    public static void openForwardedNews(ForwardEntity forwardEntity, Activity activity, boolean finish, int source) {
        // Behaves exactly as openForwardEntity, with the same argument order.
        openForwardEntity(forwardEntity, activity, finish, source);
    }
}

package com.valvaza.news.mctutils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valvaza.news.mctchannel.bean.ChannelBean;
import com.valvaza.news.mctdb.ChannelRecord;
import com.valvaza.news.mvvm.common.manager.ADManager;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The channel rules of the lists: the user's channels and the ones that may be added, kept in
 * memory and on the phone (ChannelRecord, per language), and what each channel shows. The default
 * channel is the first fixed one of the user's channels (the first channel if none is fixed): the
 * home page opens on it, it carries the home badge and the sign-in tips, and its list is the
 * recommend list (3_5 endpoint, topic badges, counts). A recommend_type of RECOMMEND_TYPE_DAILY is a
 * fixed daily list, which has no more pages.
 */
public final class AdConfigUtils {
    public static final int RECOMMEND_TYPE_DAILY = 1;

    private static List<ChannelBean> myChannels = new ArrayList<>();
    private static List<ChannelBean> recommendChannels = new ArrayList<>();

    private AdConfigUtils() {
    }

    // ---- the channels kept ----

    public static synchronized void cacheMyChannels(List<ChannelBean> channels) {
        myChannels = channels == null ? new ArrayList<>() : new ArrayList<>(channels);
    }

    public static synchronized void cacheRecommendChannels(List<ChannelBean> channels) {
        recommendChannels = channels == null ? new ArrayList<>() : new ArrayList<>(channels);
    }

    /** The user's channels: those in memory, else those stored for the language. */
    public static synchronized List<ChannelBean> getCachedMyChannels() {
        if (myChannels.isEmpty()) {
            myChannels = toMyChannelBeans(LitePal.findAll(ChannelRecord.class));
        }
        return new ArrayList<>(myChannels);
    }

    public static synchronized List<ChannelBean> getCachedRecommendChannels() {
        if (recommendChannels.isEmpty()) {
            recommendChannels = toRecommendChannelBeans(LitePal.findAll(ChannelRecord.class));
        }
        return new ArrayList<>(recommendChannels);
    }

    /** The user's channels of the language, in tab order. */
    public static List<ChannelBean> toMyChannelBeans(List<ChannelRecord> records) {
        return toBeans(records, true);
    }

    /** The channels of the language that the user may add, in their order. */
    public static List<ChannelBean> toRecommendChannelBeans(List<ChannelRecord> records) {
        return toBeans(records, false);
    }

    private static List<ChannelBean> toBeans(List<ChannelRecord> records, boolean my) {
        List<ChannelRecord> kept = new ArrayList<>();
        int lan = LanguageUtils.getLanguageIndex();
        if (records != null) {
            for (ChannelRecord record : records) {
                if (record.isMy() == my && record.getLanCode() == lan) {
                    kept.add(record);
                }
            }
        }
        Collections.sort(kept, (a, b) -> Integer.compare(a.getSortOrder(), b.getSortOrder()));
        List<ChannelBean> beans = new ArrayList<>();
        for (ChannelRecord record : kept) {
            beans.add(ChannelBean.getChannelBeanFromChannelRecord(record));
        }
        return beans;
    }

    /** Stores the server's channels of the user for the language; true when they differ from the stored ones. */
    public static boolean updateMyChannels(List<ChannelBean> channels) {
        return update(channels, true);
    }

    /** Stores the server's channels that may be added; true when they differ from the stored ones. */
    public static boolean updateRecommendChannels(List<ChannelBean> channels) {
        return update(channels, false);
    }

    private static synchronized boolean update(List<ChannelBean> channels, boolean my) {
        if (channels == null) {
            return false;
        }
        List<ChannelBean> stored = toBeans(LitePal.findAll(ChannelRecord.class), my);
        if (sameChannels(stored, channels)) {
            return false;
        }
        int lan = LanguageUtils.getLanguageIndex();
        LitePal.deleteAll(ChannelRecord.class, "lanCode = ? and my = ?", "" + lan, my ? "1" : "0");
        for (int i = 0; i < channels.size(); i++) {
            ChannelBean c = channels.get(i);
            new ChannelRecord(c.getName(), "" + c.getChannel_id(), my ? i : c.getSort_order(), my, lan,
                    c.getIs_fixed(), c.getRecommend_type(), c.getChannel_type(), c.getLink()).save();
        }
        return true;
    }

    private static boolean sameChannels(List<ChannelBean> a, List<ChannelBean> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            ChannelBean x = a.get(i);
            ChannelBean y = b.get(i);
            if (x.getChannel_id() != y.getChannel_id() || !TextUtils.equals(x.getName(), y.getName())
                    || x.getIs_fixed() != y.getIs_fixed() || x.getRecommend_type() != y.getRecommend_type()
                    || x.getChannel_type() != y.getChannel_type() || !TextUtils.equals(x.getLink(), y.getLink())) {
                return false;
            }
        }
        return true;
    }

    // ---- what a channel shows ----

    private static synchronized ChannelBean defaultChannel() {
        List<ChannelBean> channels = getCachedMyChannels();
        for (ChannelBean channel : channels) {
            if (channel.getIs_fixed() == 1) {
                return channel;
            }
        }
        return channels.isEmpty() ? null : channels.get(0);
    }

    private static int toId(String channelId) {
        try {
            return Integer.parseInt(channelId);
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    public static boolean isDefaultChannel(int channelId) {
        ChannelBean channel = defaultChannel();
        return channel != null && channel.getChannel_id() == channelId;
    }

    /** The home badge shows on the default channel. */
    public static boolean isBadgeChannel(String channelId) {
        return isDefaultChannel(toId(channelId));
    }

    public static boolean isRecommendChannel(String channelId) {
        return isDefaultChannel(toId(channelId));
    }

    /** The recommend list comes from the 3_5 endpoint. */
    public static boolean isChannelList3_5(int channelId) {
        return isDefaultChannel(channelId);
    }

    public static boolean isSignInTipsChannel(String channelName) {
        ChannelBean channel = defaultChannel();
        // the feed passes its channel id (NewsListFragment.loadSignInTips(channelId))
        return channel != null && !TextUtils.isEmpty(channelName) && channelName.equals(String.valueOf(channel.getChannel_id()));
    }

    /** A channel pinned at the front of the user's channels. */
    public static boolean isFixedChannel(String channelId) {
        int id = toId(channelId);
        for (ChannelBean channel : getCachedMyChannels()) {
            if (channel.getChannel_id() == id) {
                return channel.getIs_fixed() == 1;
            }
        }
        return false;
    }

    public static boolean isFixedType(int recommendType) {
        return recommendType == RECOMMEND_TYPE_DAILY;
    }

    public static boolean isDailyRecommend(int recommendType) {
        return recommendType == RECOMMEND_TYPE_DAILY;
    }

    /**
     * Ads go into the lists of real channels (not the pseudo channels with ids of 0 or less) while the app's ad switch
     * (ADManager, from the welcome's ad settings) opens the video list to native ads.
     */
    public static boolean isAdEnabled(int channelNo) {
        return channelNo > 0 && (ADManager.INSTANCE.isAdPositionOpen(ADManager.AdPositionVideoList, ADManager.AdNativeAdmob)
                || ADManager.INSTANCE.isAdPositionOpen(ADManager.AdPositionVideoList, ADManager.AdNativeVideoAdmob));
    }

    /** Whether the video tab's channels changed. */
    public static synchronized boolean isChannelListChanged(List<?> newChannels, List<?> oldChannels) {
        return !JSON.toJSONString(newChannels).equals(JSON.toJSONString(oldChannels));
    }

    /**
     * The live streams show on the first channel of the video tab: of the channels shown, which the tab keeps for the
     * language (VideoFragment.showChannelMore, whether they came from the server or from that copy).
     */
    public static synchronized boolean isLiveChannel(int channelId) {
        String videoChannels = SpUtils.getString(AppUtils.getContext(), "video_channel_bean_json_" + LanguageUtils.getLanguageIndex());
        if (TextUtils.isEmpty(videoChannels)) {
            return false;
        }
        JSONArray channels = JSON.parseArray(videoChannels);
        return !channels.isEmpty() && channels.getJSONObject(0).getIntValue("channel_id") == channelId;
    }
}

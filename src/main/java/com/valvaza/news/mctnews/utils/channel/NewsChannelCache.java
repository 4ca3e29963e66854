package com.valvaza.news.mctnews.utils.channel;

import com.valvaza.news.mctdb.ChannelRecord;
import com.valvaza.news.mctutils.LanguageUtils;

import org.litepal.LitePal;

import java.util.List;

/**
 * The news channels kept on the phone (ChannelRecord), read by type.
 */
public final class NewsChannelCache {

    private NewsChannelCache() {
    }

    /**
     * The name of the kept channel of this type in the current language, "" when none is kept.
     */
    public static String getTypeName(int channelType) {
        List<ChannelRecord> records = LitePal.where("channelType = ? and lanCode = ?",
                String.valueOf(channelType), String.valueOf(LanguageUtils.getLanguageIndex())).find(ChannelRecord.class);
        return records.isEmpty() || records.get(0).getName() == null ? "" : records.get(0).getName();
    }
}

package com.valvaza.news.mctchannel.service;

import android.app.IntentService;
import android.content.Intent;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctchannel.bean.ChannelBean;
import com.valvaza.news.mctdb.ChannelRecord;
import com.valvaza.news.mctutils.AdConfigUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends the user's channel list of the current language, in its stored order (ChannelRecord, as
 * AdConfigUtils reads it for the tabs), to
 * the server (user/update_my_channel_list). HomeFragment and the channel manager start it after an
 * edit, and again when the network comes back.
 */
public class UpdateChannelService extends IntentService {

    public UpdateChannelService() {
        super("UpdateChannelService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<ChannelBean> mine = AdConfigUtils.toMyChannelBeans(LitePal.findAll(ChannelRecord.class));
        if (mine == null || mine.isEmpty()) {
            return;
        }
        try {
            JSONArray channels = new JSONArray();
            for (int i = 0; i < mine.size(); i++) {
                JSONObject channel = new JSONObject();
                channel.put("channel_id", mine.get(i).getChannel_id());
                channel.put("sort", i);
                channels.put(channel);
            }
            JSONObject body = new JSONObject();
            body.put("channels", channels);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
            ApiManager.getInstance().getNewsApi().updateChannel(requestBody).blockingFirst();
        } catch (JSONException | RuntimeException e) {
            // The list stays stored; the next start sends it again.
            e.printStackTrace();
        }
    }
}

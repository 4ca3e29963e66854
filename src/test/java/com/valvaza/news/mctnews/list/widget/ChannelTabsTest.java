/*
 * Parses a two-channel list from JSON with Gson and backs a ViewPager with a minimal adapter whose
 * page titles come from that list. An XColorTrackTabLayout is given the same list and a listener
 * that records each callback as a string, and is then tied to the pager. Tapping the second tab
 * twice must give a click that moves the pager, then a reselect that carries the channel id rather
 * than the position.
 */
package com.valvaza.news.mctnews.list.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.valvaza.news.mctchannel.bean.MyChannelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home tabs: the server's channel list becomes one tab a channel; a tap on the open tab asks to refresh it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelTabsTest {

    @Test
    public void serverChannelsBecomeTabsAndATapOnTheOpenTabAsksForARefresh() {
        // The second channel has id 3 at position 1, so the recorded "refresh 3" can only come
        // from the id, never from the position.
        MyChannelBean bean = new Gson().fromJson("{\"my_channel_list\":[{\"channel_id\":1,\"channel_name\":\"Recommend\",\"is_fixed\":1},"
                + "{\"channel_id\":3,\"channel_name\":\"Sports\"}]}", MyChannelBean.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The adapter only has to meet the PagerAdapter contract with empty views; getPageTitle is
        // what the tabs show as text.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return bean.getMy_channels().size(); }
            @Override public boolean isViewFromObject(View v, Object o) { return v == o; }
            @Override public Object instantiateItem(ViewGroup c, int p) { View v = new View(activity); c.addView(v); return v; }
            @Override public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
            @Override public CharSequence getPageTitle(int p) { return bean.getMy_channels().get(p).getName(); }
        });
        XColorTrackTabLayout tabs = new XColorTrackTabLayout(activity);
        List<String> calls = new ArrayList<>();
        tabs.setColorTabListener(new XColorTrackTabLayout.ColorTabListener() {
            // The click handler moves the pager itself, so after the first tap tab 1 is the open
            // tab and the second tap counts as a reselect.
            @Override public void onTabClick(int position) { calls.add("click " + position); pager.setCurrentItem(position); }
            @Override public void onTabReselect(int channelId, int position) { calls.add("refresh " + channelId); }
        });
        tabs.setChannelList(bean.getMy_channels());
        tabs.setupWithViewPager(pager);
        // The tab layout's first child is the strip with one view per tab, so strip index equals
        // tab position.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals("Sports", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        strip.getChildAt(1).performClick();
        // Order matters: the click must come first and the refresh second, with nothing else
        // recorded.
        assertEquals("[click 1, refresh 3]", calls.toString());
        assertEquals(1, pager.getCurrentItem());
    }
}

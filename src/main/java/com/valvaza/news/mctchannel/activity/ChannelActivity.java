/*
 * Builds the channel editor from the cached channel lists and uses ChannelInfoPresenter to fill in
 * server data only where it does not overwrite what is shown or edited. It publishes the result
 * when the screen closes. Every exit goes through finish, whose publishResult nulls the adapter
 * afterwards, so later calls and presenter replies no longer touch the lists. selectPosition stays
 * -1 unless a channel was tapped, and the adapter's changed flag decides whether anything is
 * stored.
 */
package com.valvaza.news.mctchannel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.channel.drag.ChannelDragCallback;
import com.valvaza.news.channel.presenter2.ChannelInfoPresenter;
import com.valvaza.news.channel.view2.MyChannelView;
import com.valvaza.news.events.ChannelChooseEvent;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctchannel.adapter.ChannelEditAdapter;
import com.valvaza.news.mctchannel.bean.ChannelBean;
import com.valvaza.news.mctchannel.bean.MyChannelBean;
import com.valvaza.news.mctchannel.bean.RecommendChannelBean;
import com.valvaza.news.mctchannel.service.UpdateChannelService;
import com.valvaza.news.mctdb.ChannelRecord;
import com.valvaza.news.mctnews.detail.model.MainSmallEntrance;
import com.valvaza.news.mctutils.AdConfigUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.common.data.model.MemberUserInfo;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel manager of the home page: the user's channels (the first fixedChannelSize pinned)
 * above the channels that may be added. Tapping a channel opens it; in edit mode channels are
 * removed by a tap and reordered by dragging; channels below are added by a tap. On leaving, a
 * changed list is stored (ChannelRecord, the channel cache), sent to the server by
 * UpdateChannelService, and given to HomeFragment by a ChannelChooseEvent.
 */
public class ChannelActivity extends BaseActivity<ChannelInfoPresenter> implements MyChannelView, ChannelEditAdapter.Listener {

    private static final String EXTRA_POSITION = "current_position";
    private static final String EXTRA_CHANNEL_ID = "current_channel_id";
    private static final String EXTRA_FIXED_SIZE = "fixed_channel_size";

    private RecyclerView rvChannels;
    private ChannelEditAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Id of the channel that was open on the home page when this screen started; -1 when the extra
     * is absent.
     */
    private int currentChannelId;
    /**
     * Index in the user's channels of a tapped channel, or -1 while none was tapped.
     */
    private int selectPosition = -1;

    public static void start(Activity activity, int currentPosition, int currentChannelId, int fixedChannelSize) {
        Intent intent = new Intent(activity, ChannelActivity.class);
        intent.putExtra(EXTRA_POSITION, currentPosition);
        intent.putExtra(EXTRA_CHANNEL_ID, currentChannelId);
        intent.putExtra(EXTRA_FIXED_SIZE, fixedChannelSize);
        activity.startActivity(intent);
    }

    @Override
    protected ChannelInfoPresenter createPresenter() {
        return new ChannelInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void initView() {
        super.initView();
        currentChannelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1);
        int fixedSize = getIntent().getIntExtra(EXTRA_FIXED_SIZE, 0);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        rvChannels = findViewById(R.id.rv_channels);
        // Copies, so the adapter's adds, removes and moves change its own lists rather than the
        // cached ones until publishResult stores them.
        List<ChannelBean> mine = new ArrayList<>(AdConfigUtils.getCachedMyChannels());
        List<ChannelBean> others = new ArrayList<>(AdConfigUtils.getCachedRecommendChannels());
        adapter = new ChannelEditAdapter(mine, others, fixedSize, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // Title rows take all 4 columns and each channel takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                return type == ChannelEditAdapter.TYPE_MY_TITLE || type == ChannelEditAdapter.TYPE_OTHER_TITLE ? 4 : 1;
            }
        });
        rvChannels.setLayoutManager(layoutManager);
        rvChannels.setAdapter(adapter);
        // The drag callback gets the same pinned count as the adapter.
        ChannelDragCallback callback = new ChannelDragCallback();
        callback.setFixedItemCount(fixedSize);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvChannels);
    }

    @Override
    public void initData() {
        super.initData();
        // Recommendations always come after the user's channels: with an empty cache,
        // loadMyChannel runs first and showMyChannels then asks for them.
        if (adapter.getMyChannels().isEmpty()) {
            presenter.loadMyChannel();
        } else {
            presenter.loadRecommendChannel();
        }
    }

    @Override
    public void onChannelOpen(int myPosition) {
        // finish publishes this position, so the home page switches to the tapped channel.
        selectPosition = myPosition;
        finish();
    }

    @Override
    public void onEditToggle(boolean editing) {
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and closes the screen only on a second press.
        if (adapter != null && adapter.isEditing()) {
            adapter.setEditing(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Publishing here covers the close button, back and a channel tap, which all end in
        // finish.
        publishResult();
        super.finish();
    }

    private void publishResult() {
        if (adapter == null) {
            return;
        }
        List<ChannelBean> mine = adapter.getMyChannels();
        boolean changed = adapter.isChanged();
        if (changed) {
            AdConfigUtils.cacheMyChannels(mine);
            AdConfigUtils.cacheRecommendChannels(adapter.getOtherChannels());
            saveChannelRecords(mine, adapter.getOtherChannels());
            SpUtils.putLong(AppUtils.getAppContext(), "channel_cache_time", 0L);
            startService(new Intent(this, UpdateChannelService.class));
        }
        int position = selectPosition;
        // Example: channels with ids 5, 7 and 9, and currentChannelId 9; after removing 5 the list
        // is 7, 9 and position becomes 1. If 9 itself was removed, no id matches and position
        // stays 0.
        if (position == -1 && changed) {
            // Keeps the channel that was open, or the first one when it was removed.
            position = 0;
            for (int i = 0; i < mine.size(); i++) {
                if (mine.get(i).getChannel_id() == currentChannelId) {
                    position = i;
                }
            }
        }
        // With nothing changed and no channel tapped, no event is posted and the home page keeps
        // its state.
        if (changed || position != -1) {
            // The event carries its own list object rather than the adapter's list.
            EventBus.getDefault().post(new ChannelChooseEvent(changed, new ArrayList<>(mine), position));
        }
        // A second finish finds no adapter and returns early, and showMyChannels and
        // showRecommendChannels also leave the lists alone then.
        adapter = null;
    }

    /** Stores both lists for the current language, as HomeFragment does. */
    private void saveChannelRecords(List<ChannelBean> mine, List<ChannelBean> others) {
        // Records of the current language are replaced as a whole: the user's channels get their
        // list index as sort order and flag true, while the others keep their own sort_order with
        // flag false.
        LitePal.deleteAll(ChannelRecord.class, "lanCode = ?", "" + LanguageUtils.getLanguageIndex());
        for (int i = 0; i < mine.size(); i++) {
            ChannelBean c = mine.get(i);
            new ChannelRecord(c.getName(), "" + c.getChannel_id(), i, true, LanguageUtils.getLanguageIndex(), c.getIs_fixed(), c.getRecommend_type(), c.getChannel_type(), c.getLink()).save();
        }
        for (ChannelBean c : others) {
            new ChannelRecord(c.getName(), "" + c.getChannel_id(), c.getSort_order(), false, LanguageUtils.getLanguageIndex(), c.getIs_fixed(), c.getRecommend_type(), c.getChannel_type(), c.getLink()).save();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showMyChannels(MyChannelBean bean) {
        // The server list only fills an empty list, so cached channels are not replaced by it.
        if (adapter != null && adapter.getMyChannels().isEmpty()) {
            adapter.getMyChannels().addAll(bean.getMy_channels());
            adapter.notifyDataSetChanged();
        }
        presenter.loadRecommendChannel();
    }

    @Override
    public void updateMyChannels(MyChannelBean bean) {
        showMyChannels(bean);
    }

    @Override
    public void showRecommendChannels(RecommendChannelBean bean) {
        // Once the user has changed anything the reply is ignored, so it cannot undo an add or a
        // remove.
        if (adapter == null || adapter.isChanged()) {
            return;
        }
        List<ChannelBean> others = adapter.getOtherChannels();
        others.clear();
        // Channels the user already has are left out by id, so no channel appears in both
        // sections.
        for (ChannelBean c : bean.getRecommend_channels()) {
            boolean mine = false;
            for (ChannelBean m : adapter.getMyChannels()) {
                mine |= m.getChannel_id() == c.getChannel_id();
            }
            if (!mine) {
                others.add(c);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoChannel() {
    }

    @Override
    public void showSmallEntrance(MainSmallEntrance entrance) {
    }

    @Override
    public void showMemberInfo(MemberUserInfo data) {
    }

    @Override
    public void setSelectedTab(int position) {
    }
}

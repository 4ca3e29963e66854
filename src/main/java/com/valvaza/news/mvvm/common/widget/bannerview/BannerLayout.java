/*
 * Drives a horizontal RecyclerView that snaps card by card as a banner. A scroll listener keeps
 * currentIndex on the card the scroll settled on. While autoPlaying is on, playTask advances
 * currentIndex by one and reposts itself every INTERVAL_MS. restart cancels and reschedules
 * playTask and is called on data change, on toggling auto-play and on attach; detaching only
 * cancels. playTask runs on the main thread through a main-looper Handler.
 */
package com.valvaza.news.mvvm.common.widget.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal banner of cards: a RecyclerView that snaps card by card and, while auto-playing,
 * moves on to the next card every few seconds. The adapter may loop (report more positions than
 * cards); the banner starts in the middle of a looping adapter so it can go both ways.
 */
public class BannerLayout extends FrameLayout {

    private static final long INTERVAL_MS = 4000;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlaying;
    private int itemCount;
    private int currentIndex;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (autoPlaying && adapter != null && adapter.getItemCount() > 1) {
                // Clamped to the adapter's last position, so a non-looping banner stays on its
                // last card while the task keeps reposting. With 3 positions the index goes 0, 1,
                // 2, 2.
                currentIndex = Math.min(currentIndex + 1, adapter.getItemCount() - 1);
                recyclerView.smoothScrollToPosition(currentIndex);
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only a fully visible card updates the index; if none is, the previous value
                    // is kept.
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (first != RecyclerView.NO_POSITION) {
                        currentIndex = first;
                    }
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Shows the adapter's cards; itemCount is the number of real cards. */
    public void setAdapter(RecyclerView.Adapter<?> adapter, int itemCount) {
        recyclerView.setAdapter(adapter);
        updateData(itemCount);
    }

    /** The cards changed: the banner starts again from the first card. */
    public void updateData(int itemCount) {
        this.itemCount = itemCount;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        int total = adapter.getItemCount();
        // With a looping adapter of 1000 positions and 3 cards, this is 500 - 500 % 3 = 498, a
        // multiple of itemCount near the middle. The first real card shows with room to scroll
        // either way. A non-looping adapter, or itemCount 0, starts at 0, and the itemCount > 0
        // check keeps the modulo from dividing by zero.
        currentIndex = total > itemCount && itemCount > 0 ? (total / 2) - (total / 2) % itemCount : 0;
        recyclerView.scrollToPosition(currentIndex);
        restart();
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        restart();
    }

    private void restart() {
        // Removing first keeps at most one playTask pending, so repeated calls do not stack
        // timers.
        handler.removeCallbacks(playTask);
        // Before attach nothing is posted; onAttachedToWindow calls restart again to start the
        // timer.
        if (autoPlaying && isAttachedToWindow()) {
            handler.postDelayed(playTask, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}

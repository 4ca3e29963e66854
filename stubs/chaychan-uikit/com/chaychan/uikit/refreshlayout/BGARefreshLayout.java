// Stand-in for chaychan UIKitLib (com.github.chaychan:UIKitLib, not served): a vertical layout whose content can be
// pulled down to refresh (the delegate's onBGARefreshLayoutBeginRefreshing is called) and whose RecyclerView asks the
// delegate for more (onBGARefreshLayoutBeginLoadingMore) when scrolled to its end.
package com.chaychan.uikit.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class BGARefreshLayout extends LinearLayout {
    public enum RefreshStatus { IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING }

    private BGANewsRefreshHolder holder;
    private BGARefreshLayoutDelegate delegate;
    private RefreshStatus status = RefreshStatus.IDLE;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;
    private boolean pulling;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGANewsRefreshHolder refreshViewHolder) {
        if (holder != null) removeView(holder.getRefreshHeaderView());
        holder = refreshViewHolder;
        View header = holder.getRefreshHeaderView();
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        header.setVisibility(GONE);
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return status;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (holder == null || child != holder.getRefreshHeaderView()) return child;
        }
        return null;
    }

    private void setHeaderHeight(int height) {
        if (holder == null) return;
        View header = holder.getRefreshHeaderView();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
        header.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private void changeState(RefreshStatus newStatus) {
        status = newStatus;
        if (holder != null) holder.changeToState(newStatus);
    }

    /** Shows the refreshing header and calls the delegate. */
    public void beginRefreshing() {
        if (status == RefreshStatus.REFRESHING) return;
        changeState(RefreshStatus.REFRESHING);
        if (holder != null) setHeaderHeight(holder.getHeaderHeight());
        if (delegate != null) delegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        changeState(RefreshStatus.IDLE);
        setHeaderHeight(0);
    }

    /** Hides the header while a refresh goes on (the list scrolled away from its top). */
    public void hide() {
        if (holder != null) holder.getRefreshHeaderView().setVisibility(GONE);
    }

    /** Shows the header again if a refresh is going on. */
    public void show() {
        if (holder != null && status == RefreshStatus.REFRESHING) holder.getRefreshHeaderView().setVisibility(VISIBLE);
    }

    public void endLoadingMore() {
        loadingMore = false;
    }

    /** Asks the delegate for more when the RecyclerView is scrolled to its end. */
    public void shouldHandleRecyclerViewLoadingMore(RecyclerView recyclerView) {
        // Unlike BGARefreshLayout, which shows its holder's load-more footer while the delegate
        // loads, this stub shows no footer; only the loadingMore flag stops repeat calls until
        // endLoadingMore runs or the delegate returns false.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy <= 0 || loadingMore || status == RefreshStatus.REFRESHING || delegate == null) return;
                if (holder != null && !holder.isLoadingMoreEnabled()) return;
                if (!rv.canScrollVertically(1)) {
                    loadingMore = true;
                    if (!delegate.onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout.this)) loadingMore = false;
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (holder == null || status == RefreshStatus.REFRESHING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                if (ev.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    pulling = true;
                    downY = ev.getY();
                }
                return pulling;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling || holder == null) return super.onTouchEvent(ev);
        int distance = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(distance);
                changeState(distance >= holder.getHeaderHeight() ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (status == RefreshStatus.RELEASE_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefreshing();
                } else {
                    endRefreshing();
                }
                return true;
            default:
                return true;
        }
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}

// Stand-in for chaychan UIKitLib (com.github.chaychan:UIKitLib, not served): the refresh header of a
// BGARefreshLayout, a line of text that tells the pull, release and refreshing states.
package com.chaychan.uikit.refreshlayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class BGANewsRefreshHolder {
    private final Context context;
    private final boolean loadingMoreEnabled;
    private TextView headerView;
    private int backgroundColorRes;
    private String pullDownRefreshText = "Pull down to refresh";
    private String releaseRefreshText = "Release to refresh";
    private String refreshingText = "Refreshing…";

    public BGANewsRefreshHolder(Context context, boolean isLoadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    public void setRefreshViewBackgroundColorRes(int colorRes) {
        backgroundColorRes = colorRes;
        if (headerView != null) headerView.setBackgroundResource(colorRes);
    }

    public void setPullDownRefreshText(String text) {
        pullDownRefreshText = text;
    }

    public void setReleaseRefreshText(String text) {
        releaseRefreshText = text;
    }

    public void setRefreshingText(String text) {
        refreshingText = text;
    }

    /** The header's full height in px. */
    int getHeaderHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
    }

    /**
     * In this stub the header is one TextView built in code at a fixed 50dp height, and a state
     * change only swaps its text, unlike the library's holder, which inflates its own header
     * layout.
     */
    TextView getRefreshHeaderView() {
        if (headerView == null) {
            headerView = new TextView(context);
            headerView.setGravity(Gravity.CENTER);
            if (backgroundColorRes != 0) headerView.setBackgroundResource(backgroundColorRes);
        }
        return headerView;
    }

    void changeToState(BGARefreshLayout.RefreshStatus status) {
        TextView view = getRefreshHeaderView();
        switch (status) {
            case PULL_DOWN: view.setText(pullDownRefreshText); break;
            case RELEASE_REFRESH: view.setText(releaseRefreshText); break;
            case REFRESHING: view.setText(refreshingText); break;
            default: view.setText(null);
        }
    }
}

/*
 * Turns each app bar offset into one of three states and passes both the state and the offset to
 * onStateChanged. onOffsetChanged is final, so subclasses only implement the state callback.
 */
package com.valvaza.news.mctbase.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Hears an app bar's offset together with its state: fully expanded, fully collapsed, or
 * in between (IDLE).
 */
public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        EXPANDED, COLLAPSED, IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        AppBarState state;
        if (verticalOffset == 0) {
            state = AppBarState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = AppBarState.COLLAPSED;
        } else {
            state = AppBarState.IDLE;
        }
        onStateChanged(appBarLayout, state, verticalOffset);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int verticalOffset);
}

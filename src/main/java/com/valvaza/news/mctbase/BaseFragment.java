package com.valvaza.news.mctbase;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * base fragment of the main tabs and of the user page's tabs: a {@link BaseFragment2} (one
 * presenter, a view kept across recreation, first-visible loading) that tells whether it takes
 * the activity's theme when it resumes, sets its listeners once its view is first made, and
 * hears each change of its visibility
 */
public abstract class BaseFragment<T extends BasePresenter> extends BaseFragment2<T> {

    private boolean listenersSet;

    /**
     * true: the tab follows the activity's font theme; tabs that draw their own header over the
     * status bar answer false
     */
    protected boolean isAttachTheme() {
        return true;
    }

    /** sets the listeners of the views, once, after the first view is made */
    public void initListener() {
    }

    /** the fragment came on screen (true) or left it (false) */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!listenersSet) {
            listenersSet = true;
            initListener();
        }
    }

    /** its main tab was selected (true) or left (false) */
    public void onMainTabChanged(boolean currentTab) {
    }

    @Override
    public void setUserVisible(boolean visible) {
        super.setUserVisible(visible);
        onMainTabChanged(visible);
    }

    @Override
    public void onVisibilityChange(boolean isVisibleToUser) {
        super.onVisibilityChange(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }
}

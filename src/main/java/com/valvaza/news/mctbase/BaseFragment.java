package com.valvaza.news.mctbase;

/**
 * base fragment of the main tabs and of the user page's tabs: a {@link BaseFragment2} (one
 * presenter, a view kept across recreation, first-visible loading) that tells whether it takes
 * the activity's theme when it resumes
 */
public abstract class BaseFragment<T extends BasePresenter> extends BaseFragment2<T> {

    /**
     * true: the tab follows the activity's font theme; tabs that draw their own header over the
     * status bar answer false
     */
    protected boolean isAttachTheme() {
        return true;
    }
}

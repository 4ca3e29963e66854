package com.valvaza.news.mctbase;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: knows when the fragment becomes visible to the user (resumed, not
 * hidden, and the selected page of its pager) and tells it through onFirstVisible the first time,
 * onUserVisible later, and the visibility callbacks each time it changes. Also holds the tags
 * that the pages share.
 */
public abstract class BaseConstants extends Fragment implements StatusBarAndBackHandler {

    /** Tag of the comment fragment in a detail page. */
    public static final String COMMENT_FRAGMENT_TAG = "comment_fragment";
    /** Name of the back stack entry of a fragment shown over a page. */
    public static final String BACK_STACK_TAG = "back_stack";
    /** Where a page was opened from, handed on as "key_from_tag". */
    public static String fromTag = "";

    /** True until the fragment has been visible once. */
    protected boolean isFirstVisible = true;
    private boolean userVisible = true;
    private boolean visibleNow;

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(userVisible && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(!hidden && userVisible && isResumed());
    }

    /** Whether the fragment is the selected page of its pager. */
    public void setUserVisible(boolean visible) {
        userVisible = visible;
        dispatchVisible(visible && isResumed() && !isHidden());
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setUserVisible(isVisibleToUser);
    }

    private void dispatchVisible(boolean visible) {
        if (visible == visibleNow) {
            return;
        }
        visibleNow = visible;
        if (visible) {
            checkAutoRefresh(isFirstVisible);
            if (isFirstVisible) {
                isFirstVisible = false;
                onFirstVisible();
            } else {
                onUserVisible();
            }
        }
        onVisibilityChange(visible);
        onUserVisibleChanged(visible);
        onVisibleToUserChanged(visible);
    }

    public boolean isUserVisible() {
        return visibleNow;
    }

    public boolean isFragmentVisible() {
        return visibleNow;
    }

    /** The first time the fragment is visible. */
    protected void onFirstVisible() {
    }

    /** Each time the fragment becomes visible, before onFirstVisible/onUserVisible; a list page may mark itself due for a refresh. */
    public void checkAutoRefresh(boolean firstInit) {
    }

    /** Each later time the fragment becomes visible. */
    public void onUserVisible() {
    }

    public void onVisibilityChange(boolean isVisibleToUser) {
    }

    public void onUserVisibleChanged(boolean visible) {
    }

    public void onVisibleToUserChanged(boolean isVisibleToUser) {
    }

    public Activity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void setFragmentStatusBarColor() {
    }

    @Override
    public boolean onBackPressedHandle() {
        return false;
    }
}

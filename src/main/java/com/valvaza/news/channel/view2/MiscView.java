/*
 * Collects general screen callbacks: dismissing a dialog, toasts, the network error state, a login
 * dialog, hiding the keyboard, and a favorited indicator.
 */
package com.valvaza.news.channel.view2;

import com.valvaza.news.mctbase.BaseView;

public interface MiscView extends BaseView {
    void dismissDialog();

    void hideNetworkError();

    void showLoginDialog();

    void showToast(String msg);

    void showNetworkError();

    void hideKeyboard();

    /** The item is in the favorites. */
    void showFavorited();
}

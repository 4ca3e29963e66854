/*
 * Callbacks a presenter uses to reach its screen on login loss or errors.
 */
package com.valvaza.news.mctbase;

public interface BaseView {

    void onLoginRequired();

    void onError(String errorMsg);
}

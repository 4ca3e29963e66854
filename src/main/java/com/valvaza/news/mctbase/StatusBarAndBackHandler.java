package com.valvaza.news.mctbase;

/** A page of the main screen that sets its own status bar colour and may take the back key. */
public interface StatusBarAndBackHandler {

    void setFragmentStatusBarColor();

    /** @return true if the page handled the back key itself. */
    boolean onBackPressedHandle();
}

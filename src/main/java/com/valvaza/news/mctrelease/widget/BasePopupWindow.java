package com.valvaza.news.mctrelease.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup window whose content a subclass builds in {@link #onCreateView()}; the
 * content is built once, when the window is made, so a subclass may bind its views before
 * showing it.
 */
public abstract class BasePopupWindow {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected PopupWindow mPopupWindow;

    public BasePopupWindow(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPopupWindow = new PopupWindow(onCreateView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
    }

    protected abstract View onCreateView();

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /** Shows the window over the content of the activity that made it. */
    public void show() {
        showAt(Gravity.CENTER, 0, 0);
    }

    public void showAt(int gravity, int offsetX, int offsetY) {
        if (!(mContext instanceof Activity)) return;
        Activity activity = (Activity) mContext;
        if (activity.isFinishing()) return;
        View anchor = activity.getWindow().getDecorView();
        mPopupWindow.showAtLocation(anchor, gravity, offsetX, offsetY);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
    }
}

package com.valvaza.news.mctutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * The soft keyboard: showing, hiding, and screens whose content must shrink above it.
 */
public class KeyboardUtils2 {

    private KeyboardUtils2() {
    }

    public static void showSoftInput(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setupKeyboardBehavior(Activity activity) {
        if (activity == null) return;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * For full-screen (translucent status bar) screens, where adjustResize does not work: the
     * content's height follows the part of the window that the keyboard leaves visible.
     */
    public static void assistActivity(Activity activity) {
        if (activity == null) return;
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) return;
        final View child = content.getChildAt(0);
        final int[] last = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            int usable = r.bottom;
            if (usable == last[0]) return;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int full = child.getRootView().getHeight();
            lp.height = full - usable > full / 4 ? usable : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            last[0] = usable;
        });
    }
}

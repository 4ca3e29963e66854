/*
 * register() wraps a KeyboardListener as an OnKeyboardChangeListener, and watch() adds a
 * global-layout listener to the decor view. On every layout pass that listener measures how far
 * the visible frame's bottom sits above the root height and reports only a change between open and
 * closed. assistActivity() adds its own layout listener to the content view's first child and
 * resizes that child to the visible part of the window. The other three methods act at once and
 * keep no state.
 */
package com.valvaza.news.mctutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * Watches an activity's visible frame to tell when the soft keyboard opens and closes (a frame
 * that shrinks by more than a fifth of the screen means the keyboard is up).
 * The soft keyboard: showing, hiding, and screens whose content must shrink above it.
 */
public class KeyboardUtils {

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public interface OnKeyboardChangeListener {
        void keyboardShow(int height);

        void keyboardHide(int height);
    }

    private KeyboardUtils() {
    }

    public static void register(Activity activity, KeyboardListener listener) {
        watch(activity, new OnKeyboardChangeListener() {
            @Override
            public void keyboardShow(int height) {
                listener.onKeyboardShown(height);
            }

            @Override
            public void keyboardHide(int height) {
                listener.onKeyboardHidden(height);
            }
        });
    }

    public static void setKeyboardChangeListener(Activity activity, OnKeyboardChangeListener listener) {
        watch(activity, listener);
    }

    /**
     * Each call adds another listener, so watching one activity twice reports every change twice.
     */
    private static void watch(Activity activity, OnKeyboardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as false, so a first layout with the keyboard closed reports nothing; the
            // first report is an opening.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screen = root.getRootView().getHeight();
                // With a root height of 2400 and a visible bottom of 1500 the gap is 900, more
                // than 480, so the keyboard counts as shown; a 130 pixel navigation bar alone
                // stays under the fifth.
                int keyboard = screen - r.bottom;
                boolean nowShown = keyboard > screen / 5;
                // Only transitions are reported; on hiding, the height passed is the gap that
                // remains, not the keyboard's height.
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown) listener.keyboardShow(keyboard);
                    else listener.keyboardHide(keyboard);
                }
            }
        });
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
        // Hiding goes by the window token, which any view of the window carries, so the decor view
        // fallback still closes the keyboard.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setupKeyboardBehavior(Activity activity) {
        if (activity == null) return;
        // Replaces the whole soft input mode: the window resizes above the keyboard, and the
        // keyboard stays closed when the screen opens.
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
        // A one-element array, so the lambda can keep the last visible bottom between passes.
        final int[] last = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            int usable = r.bottom;
            // Skipping an unchanged bottom stops requestLayout from setting off a new layout pass
            // each time.
            if (usable == last[0]) return;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int full = child.getRootView().getHeight();
            // With a window of 2400 and a visible bottom of 1500, the 900 pixel gap is more than
            // 600, so the child gets a height of 1500; a closed keyboard gives MATCH_PARENT again.
            lp.height = full - usable > full / 4 ? usable : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            last[0] = usable;
        });
    }
}

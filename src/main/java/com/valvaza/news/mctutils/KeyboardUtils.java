package com.valvaza.news.mctutils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible frame to tell when the soft keyboard opens and closes (a frame
 * that shrinks by more than a fifth of the screen means the keyboard is up).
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

    private static void watch(Activity activity, OnKeyboardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screen = root.getRootView().getHeight();
                int keyboard = screen - r.bottom;
                boolean nowShown = keyboard > screen / 5;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown) listener.keyboardShow(keyboard);
                    else listener.keyboardHide(keyboard);
                }
            }
        });
    }
}

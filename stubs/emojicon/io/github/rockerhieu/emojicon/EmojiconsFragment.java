// Stand-in for Emojicon (io.github.rockerhieu:emojicon; the served 1.4.1 is built on the unserved support library):
// only its RepeatListener is used: held down, a view's click fires again and again.
package io.github.rockerhieu.emojicon;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's EmojiconsFragment, which is a support-library Fragment showing the emoji
 * pager, this stub is no fragment at all: it cannot be created and only carries RepeatListener.
 */
public class EmojiconsFragment {
    private EmojiconsFragment() {
    }

    public static class RepeatListener implements View.OnTouchListener {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final int initialInterval;
        private final int normalInterval;
        private final View.OnClickListener clickListener;
        private View downView;
        private final Runnable repeat = new Runnable() {
            @Override
            public void run() {
                if (downView == null) return;
                handler.postDelayed(this, normalInterval);
                clickListener.onClick(downView);
            }
        };

        public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
            if (clickListener == null) throw new IllegalArgumentException("null runnable");
            if (initialInterval < 0 || normalInterval < 0) throw new IllegalArgumentException("negative interval");
            this.initialInterval = initialInterval;
            this.normalInterval = normalInterval;
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downView = view;
                    handler.removeCallbacks(repeat);
                    handler.postDelayed(repeat, initialInterval);
                    clickListener.onClick(view);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    handler.removeCallbacks(repeat);
                    downView = null;
                    return true;
                default:
                    return false;
            }
        }
    }
}

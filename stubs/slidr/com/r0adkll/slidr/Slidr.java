// Stand-in for Slidr (com.r0adkll:slidr, not served at a fitting version): puts a view in a panel that the user can
// drag away from the configured edge; dragged past a third of its size it closes: the fragment that the view shows is
// popped off the activity's back stack (the activity finishes if that stack is empty).
package com.r0adkll.slidr;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrPosition;

public final class Slidr {
    private Slidr() {
    }

    public static SlidrInterface replace(View oldScreen, SlidrConfig config) {
        ViewGroup parent = (ViewGroup) oldScreen.getParent();
        ViewGroup.LayoutParams params = oldScreen.getLayoutParams();
        int index = parent != null ? parent.indexOfChild(oldScreen) : -1;
        if (parent != null) parent.removeView(oldScreen);
        Panel panel = new Panel(oldScreen.getContext(), oldScreen, config.getPosition());
        if (parent != null) parent.addView(panel, index, params);
        return panel;
    }

    private static final class Panel extends FrameLayout implements SlidrInterface {
        private final View content;
        private final SlidrPosition position;
        private final int touchSlop;
        private boolean locked;
        private float downX, downY;
        private boolean dragging;

        Panel(Context context, View content, SlidrPosition position) {
            super(context);
            this.content = content;
            this.position = position;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public void lock() {
            locked = true;
        }

        @Override
        public void unlock() {
            locked = false;
        }

        /** The drag distance toward closing, along the configured axis (negative: the wrong way). */
        private float distance(MotionEvent ev) {
            float dx = ev.getX() - downX, dy = ev.getY() - downY;
            switch (position) {
                case RIGHT: return -dx;
                case TOP: return dy;
                case BOTTOM: return -dy;
                case VERTICAL: return Math.abs(dy);
                case HORIZONTAL: return Math.abs(dx);
                default: return dx;
            }
        }

        private boolean vertical() {
            return position == SlidrPosition.TOP || position == SlidrPosition.BOTTOM || position == SlidrPosition.VERTICAL;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (locked) return false;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && distance(ev) > touchSlop) {
                dragging = true;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (locked) return super.onTouchEvent(ev);
            // no child took the touch: the panel follows the gesture itself until it is a drag
            if (!dragging) return onInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
            float d = Math.max(0, distance(ev));
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    move(d);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    int size = vertical() ? getHeight() : getWidth();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && size > 0 && d > size / 3f) {
                        post(this::close);
                    } else {
                        move(0);
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void move(float d) {
            switch (position) {
                case RIGHT: content.setTranslationX(-d); break;
                case TOP: case VERTICAL: content.setTranslationY(d); break;
                case BOTTOM: content.setTranslationY(-d); break;
                default: content.setTranslationX(d);
            }
        }

        /**
         * Slid away: a replaced fragment view goes back in its place and its fragment is popped off the activity's
         * back stack (with none there, or outside a FragmentActivity, the activity finishes).
         */
        private void close() {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                int index = parent.indexOfChild(this);
                ViewGroup.LayoutParams params = getLayoutParams();
                parent.removeView(this);
                removeView(content);
                move(0);
                parent.addView(content, index, params);
            }
            Activity activity = activityOf(getContext());
            if (activity instanceof FragmentActivity && ((FragmentActivity) activity).getSupportFragmentManager().getBackStackEntryCount() > 0) {
                ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
            } else if (activity != null) {
                activity.finish();
            }
        }

        private static Activity activityOf(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) return (Activity) context;
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}

// Stand-in for StateView (com.github.nukc.stateview, not served): an invisible view injected into a container
// that shows an empty, retry or loading layout over the content, or hides them to show the content.
package com.github.nukc.stateview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class StateView extends View {
    /** The type ids handed to OnInflateListener. */
    public static final int EMPTY = 0;
    public static final int RETRY = 1;
    public static final int LOADING = 2;

    private final int[] resources = new int[3];
    private final View[] views = new View[3];
    private OnRetryClickListener retryClickListener;
    private OnClickListener emptyClickListener;
    private OnInflateListener inflateListener;

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    public static StateView inject(Activity activity) {
        return inject((ViewGroup) activity.findViewById(android.R.id.content));
    }

    public static StateView inject(View view) {
        if (view instanceof ViewGroup) return inject((ViewGroup) view);
        return inject((ViewGroup) view.getParent());
    }

    /** Adds the StateView to the container; a LinearLayout or ScrollView in a parent is first wrapped in a FrameLayout. */
    public static StateView inject(ViewGroup parent) {
        ViewGroup host = parent;
        if ((parent instanceof LinearLayout || parent instanceof ScrollView) && parent.getParent() instanceof ViewGroup) {
            ViewGroup grand = (ViewGroup) parent.getParent();
            int index = grand.indexOfChild(parent);
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            grand.removeViewAt(index);
            FrameLayout wrapper = new FrameLayout(parent.getContext());
            wrapper.addView(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            grand.addView(wrapper, index, lp);
            host = wrapper;
        }
        StateView stateView = new StateView(parent.getContext());
        host.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void setEmptyResource(int layoutRes) {
        resources[EMPTY] = layoutRes;
    }

    public void setRetryResource(int layoutRes) {
        resources[RETRY] = layoutRes;
    }

    public void setLoadingResource(int layoutRes) {
        resources[LOADING] = layoutRes;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        retryClickListener = listener;
    }

    public void setEmptyClickListener(OnClickListener listener) {
        emptyClickListener = listener;
        if (views[EMPTY] != null) views[EMPTY].setOnClickListener(listener);
    }

    public void setOnInflateListener(OnInflateListener listener) {
        inflateListener = listener;
    }

    public void showContent() {
        for (View v : views) if (v != null) v.setVisibility(GONE);
    }

    public View showEmpty() {
        return show(EMPTY);
    }

    public View showRetry() {
        return show(RETRY);
    }

    public View showLoading() {
        return show(LOADING);
    }

    private View show(int type) {
        View view = views[type];
        if (view == null) view = inflate(type);
        for (View v : views) if (v != null && v != view) v.setVisibility(GONE);
        if (view != null) {
            view.setVisibility(VISIBLE);
            view.bringToFront();
        }
        return view;
    }

    private View inflate(int type) {
        ViewGroup parent = (ViewGroup) getParent();
        // With no layout set for the type, this stub inflates nothing and show returns null, so
        // nothing is shown and the other state views stay hidden; the StateView library instead
        // falls back to its own built-in empty, retry and loading layouts.
        if (parent == null || resources[type] == 0) return null;
        View view = LayoutInflater.from(getContext()).inflate(resources[type], parent, false);
        // In a LinearLayout that could not be wrapped (no parent yet) the view goes first and fills it.
        int index = parent instanceof LinearLayout ? 0 : parent.indexOfChild(this);
        parent.addView(view, index, parent instanceof LinearLayout
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : getLayoutParams());
        view.setClickable(true); // blocks taps from reaching the content under it
        if (type == RETRY) {
            view.setOnClickListener(v -> {
                if (retryClickListener == null) return;
                showLoading();
                retryClickListener.onRetryClick();
            });
        } else if (type == EMPTY && emptyClickListener != null) {
            view.setOnClickListener(emptyClickListener);
        }
        views[type] = view;
        if (inflateListener != null) inflateListener.onInflate(type, view);
        return view;
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public interface OnInflateListener {
        void onInflate(int viewType, View view);
    }
}

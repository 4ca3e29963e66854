package com.valvaza.news.mctbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tabs that tells its OnTabSelectedListeners which tab was selected, left or
 * tapped again. Subclasses draw the tabs and report the taps through the dispatch methods.
 */
public class XTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its position in the row. */
    public static class Tab {
        private final int position;

        public Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    private final List<OnTabSelectedListener> tabSelectedListeners = new ArrayList<>();

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !tabSelectedListeners.contains(listener)) {
            tabSelectedListeners.add(listener);
        }
    }

    /** Tells the listeners that the tab at oldPosition was left for the one at newPosition. */
    protected void dispatchTabSelected(int oldPosition, int newPosition) {
        for (OnTabSelectedListener listener : new ArrayList<>(tabSelectedListeners)) {
            listener.onTabUnselected(new Tab(oldPosition));
            listener.onTabSelected(new Tab(newPosition));
        }
    }

    protected void dispatchTabReselected(int position) {
        for (OnTabSelectedListener listener : new ArrayList<>(tabSelectedListeners)) {
            listener.onTabReselected(new Tab(position));
        }
    }
}

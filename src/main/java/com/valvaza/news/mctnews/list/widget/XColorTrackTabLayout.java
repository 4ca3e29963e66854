/*
 * Keeps its own strip of TextView tabs, rebuilt from the pager adapter's titles in
 * setupWithViewPager, with selectPosition as the single selected index. Every change of selection
 * (a pager page change, a tap, setCurrentItem) goes through select, which recolours and marks the
 * tabs and scrolls the chosen tab toward the centre. Taps report through ColorTabListener. With no
 * listener set, a tap moves the pager; with one, the tap marks the tab and fires the callbacks but
 * does not move the pager itself. Channel ids for reselect come from a separate channel list,
 * matched by position.
 */
package com.valvaza.news.mctnews.list.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.valvaza.news.mctbase.widget.XTabLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvaza.news.mctchannel.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of channel tabs bound to a ViewPager: one tab per page, titled by the pager's
 * page titles; the selected tab takes the selected colour. Tapping a tab reports a click (or a
 * reselect when it is the current tab), a long press reports a long click (the channel menu), and
 * paging the pager moves the selection.
 */
public class XColorTrackTabLayout extends XTabLayout {

    /** The callers implement the callbacks they need; the others do nothing. */
    public interface ColorTabListener {
        default void onTabClick(int position) {
        }

        default void onTabLongClick(int position) {
        }

        /** A tap on the current tab; channelId is that of the tab's channel, or -1. */
        default void onTabReselect(int channelId, int position) {
        }

        default void onTabReselected(int position) {
        }

        /**
         * value is the channel id from channelIdAt, the same number onTabReselect receives.
         */
        default void onTabReselected(int position, int value) {
        }

        default void onTabSelected(int position) {
        }

        default void onTabUnselected(int position) {
        }

        /**
         * Called with an offset of 0 once the pager settles, giving the settled page.
         */
        default void onTabScrolled(int position, int positionOffsetPixels) {
        }
    }

    /**
     * Holds the tab views in page order; tabs mirrors its children for access by index.
     */
    private final LinearLayout tabStrip;
    /**
     * Same order as the pager's pages, so index i is page i.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private ColorTabListener colorTabListener;
    /**
     * Untyped. Only ChannelBean entries yield an id; anything else reads as -1.
     */
    private List<?> channelList = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * May lie outside the tabs' range, in which case no tab is coloured as selected.
     */
    private int selectPosition;
    private int fixedChannelSize;
    private int tabPaddingStart;
    private int tabPaddingEnd;
    private String parentChannel;
    /**
     * Fixed colours; neither has a setter.
     */
    private int selectedColor = Color.parseColor("#E8453C");
    private int normalColor = Color.parseColor("#333333");

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Swipes only update the tabs, and no ColorTabListener selection callback fires for
            // them.
            select(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && colorTabListener != null && viewPager != null) {
                colorTabListener.onTabScrolled(viewPager.getCurrentItem(), 0);
            }
        }
    };

    public XColorTrackTabLayout(Context context) {
        this(context, null);
    }

    public XColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the strip be as wide as all its tabs together.
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setColorTabListener(ColorTabListener listener) {
        this.colorTabListener = listener;
    }

    public void setTabPadding(int start, int end) {
        // Stored so that tabs added later by setupWithViewPager get the same padding, while the
        // existing tabs are updated now.
        this.tabPaddingStart = start;
        this.tabPaddingEnd = end;
        for (TextView tab : tabs) {
            tab.setPadding(start, 0, end, 0);
        }
    }

    /** The channels behind the tabs, in page order; their ids are reported on reselect. */
    public void setChannelList(List<?> channels) {
        // null is kept as an empty list, and channelIdAt then gives -1 for every tab.
        this.channelList = channels == null ? new ArrayList<>() : channels;
    }

    /** The number of pinned channels at the front (kept for the channel menu). */
    public void setFixedChannelSize(int fixedChannelSize) {
        this.fixedChannelSize = fixedChannelSize;
    }

    public int getFixedChannelSize() {
        return fixedChannelSize;
    }

    /** The tab selected when the pager is bound. */
    public void setSelectPosition(int position) {
        // Read by setupWithViewPager, so it only affects the first selection if set before that
        // call.
        this.selectPosition = position;
    }

    /** The page name under which tab clicks are recorded. */
    public void setmParentChannel(String parentChannel) {
        this.parentChannel = parentChannel;
    }

    public String getmParentChannel() {
        return parentChannel;
    }

    public int getSelectedTabPosition() {
        return selectPosition;
    }

    public void setupWithViewPager(ViewPager pager) {
        // Detaches from the previous pager first, so its page changes stop driving these tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabStrip.removeAllViews();
        tabs.clear();
        // With no pager or no adapter, the strip stays empty, viewPager still holds the new value,
        // and no page listener is added.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        // Tabs are built once from the adapter's current count, so later adapter changes need
        // another call. A null title becomes an empty tab.
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        pager.addOnPageChangeListener(pageListener);
        // An out-of-range start falls back to the first tab: 5 pages with selectPosition 7 select
        // 0. A negative value passes through unchanged. The pager's own page is not set here.
        if (selectPosition >= tabs.size()) {
            selectPosition = 0;
        }
        select(selectPosition);
    }

    private void addTab(int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.setPadding(tabPaddingStart, 0, tabPaddingEnd, 0);
        // position is captured when the tab is built and stays tied to that page.
        tab.setOnClickListener(v -> onTabTapped(position));
        tab.setOnLongClickListener(v -> {
            if (colorTabListener != null) {
                colorTabListener.onTabLongClick(position);
            }
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
        tabs.add(tab);
        tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void onTabTapped(int position) {
        // Dispatched before any ColorTabListener callback, whether or not a listener is set.
        if (position == selectPosition) {
            dispatchTabReselected(position);
        } else {
            dispatchTabSelected(selectPosition, position);
        }
        // Without a listener, a tap moves both the tabs and the pager.
        if (colorTabListener == null) {
            setCurrentItem(position);
            return;
        }
        if (position == selectPosition) {
            // Tapping the current tab fires all three reselect forms, the channel-id form first,
            // and leaves the selection unchanged.
            colorTabListener.onTabReselect(channelIdAt(position), position);
            colorTabListener.onTabReselected(position);
            colorTabListener.onTabReselected(position, channelIdAt(position));
            return;
        }
        // Read before select overwrites selectPosition, so onTabUnselected receives the previously
        // selected tab.
        int old = selectPosition;
        // Marks the tab only; on this path the pager is not moved.
        select(position);
        colorTabListener.onTabUnselected(old);
        colorTabListener.onTabClick(position);
        colorTabListener.onTabSelected(position);
    }

    private int channelIdAt(int position) {
        // Bounds and type are both checked: position 3 with only 2 channels, or an entry that is
        // not a ChannelBean, gives -1.
        if (position >= 0 && position < channelList.size() && channelList.get(position) instanceof ChannelBean) {
            return ((ChannelBean) channelList.get(position)).getChannel_id();
        }
        return -1;
    }

    /** Selects the tab and its page. */
    public void setCurrentItem(int position) {
        select(position);
        // Skips setting the page the pager already shows. When the page does change, the pager's
        // onPageSelected calls select again with the same position.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    private void select(int position) {
        selectPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == position ? selectedColor : normalColor);
            tabs.get(i).setSelected(i == position);
        }
        // Out-of-range positions, including -1, leave every tab in the normal colour and scroll
        // nothing.
        if (position >= 0 && position < tabs.size()) {
            View tab = tabs.get(position);
            // Centres the tab: left 600 and width 100 in a 400-wide view scroll to 600 - 150 =
            // 450, while left 50 near the start gives -100, clamped to 0. The scroll is posted, so
            // the positions are read later rather than during this call.
            post(() -> smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0));
        }
    }
}

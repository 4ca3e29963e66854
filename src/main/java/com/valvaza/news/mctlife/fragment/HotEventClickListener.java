/*
 * Handles taps on the auto-scrolling hot-event text in the life home fragment. It looks up the
 * tapped item in the list given at construction and opens it through NavigationUtils.openNews,
 * passing the item's redirect, link, page, news and share fields.
 */
package com.valvaza.news.mctlife.fragment;

import com.socks.library.KLog;
import com.valvaza.news.mcthotevent.entity.HotEvent;
import com.valvaza.news.mctlife.widget.AutoScrollTextView;
import com.valvaza.news.mctutils.NavigationUtils;

import java.util.List;

class HotEventClickListener implements AutoScrollTextView.OnItemClickListener {

    final LifeHomeFragment fragment;
    /**
     * Raw list held by reference; each element is cast to HotEvent.DataListBean only when it is
     * tapped.
     */
    final List items;

    HotEventClickListener(LifeHomeFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemClick(int position) {
        try {
            // With an empty list a tap does nothing.
            if (!items.isEmpty()) {
                HotEvent.DataListBean dataListBean = (HotEvent.DataListBean) items.get(position);
                // When native_redirect is 0 and page_type is 4, the title is blanked before
                // opening, so openNews receives ""; this changes the shared item, so later taps on
                // it also pass "".
                if (dataListBean.getNative_redirect() == 0 && dataListBean.getPage_type() == 4) {
                    dataListBean.setTitle("");
                }
                NavigationUtils.openNews(fragment.activity,
                        dataListBean.getNative_redirect(), dataListBean.getLink(),
                        dataListBean.getPage_type(), dataListBean.getOpen_method(),
                        dataListBean.getNews_type(), dataListBean.getNews_id(),
                        dataListBean.getTitle(), dataListBean.getShare_title(),
                        dataListBean.getDescription(), dataListBean.getShare_pic_url(),
                        false);
            }
        } catch (Exception e) {
            // Any exception, including an out-of-range position or a failed cast, is logged with
            // KLog and does not propagate to the caller.
            KLog.e(e);
        }
    }
}

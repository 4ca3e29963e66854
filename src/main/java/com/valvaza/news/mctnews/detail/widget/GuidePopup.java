package com.valvaza.news.mctnews.detail.widget;

import android.app.Activity;
import android.content.Context;

/**
 * The home page's guide (pull to refresh, slide between channels): a GuideDialog opened from a
 * fragment's context.
 */
public class GuidePopup extends GuideDialog {

    public interface GuidePopupListener {
        void onClick();
    }

    public GuidePopup(Context context, GuidePopupListener listener) {
        super((Activity) context, (Runnable) listener::onClick);
    }
}

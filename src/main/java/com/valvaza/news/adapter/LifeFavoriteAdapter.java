/*
 * Reuses BaseHistoryAdapter unchanged for the favorites list.
 */
package com.valvaza.news.adapter;

import android.content.Context;

public class LifeFavoriteAdapter extends BaseHistoryAdapter {

    public LifeFavoriteAdapter(Context context) {
        super(context);
    }
}

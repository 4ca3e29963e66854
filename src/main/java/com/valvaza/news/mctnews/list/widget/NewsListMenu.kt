package com.valvaza.news.mctnews.list.widget

/**
 * The item menu of a feed list, as its page hears it.
 */
class NewsListMenu {

    interface OnNewsListListener {
        /** The item the menu was opened on has gone from the list. */
        fun onSelectedItemRemoved()
    }
}

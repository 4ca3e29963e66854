/*
 * Holds the payloads for search actions. Each nested data class carries the mutable fields of one
 * action, and its companion object holds that action's name string plus any integer codes its
 * fields expect.
 */
package com.valvaza.news.mvvm.common.behaviour

class SearchActionValue {

    data class GuessSearch(var value: Int) {
        companion object {
            const val ACTION_NAME = "search_guess"
            const val ACTION_NEWS = 1 //文章
            const val ACTION_SUBJECT = 2 //专题
            const val ACTION_USER = 3 //用户
        }
    }

    /**
     * ENTRANCE_GUESS_USER is the named code for entrance; to has no named codes and is set freely.
     */
    data class SearchUser(var entrance: Int, var to: Int) {
        companion object {
            const val ACTION_NAME = "search_user"
            const val ENTRANCE_GUESS_USER = 1
        }
    }

    data class SearchUserFollow(var author_id: Int) {
        companion object {
            const val ACTION_NAME = "search_user_follow"
        }
    }

    /**
     * value should be one of the tab codes below, numbered from ALL = 1 up to USER = 8.
     */
    data class ReadedNewsTab(var value: Int) {
        companion object {
            const val ACTION_NAME = "search_readed_news_tab"

            const val ALL = 1
            const val ARTICLE = 2
            const val VIDEO = 3
            const val VLOG = 4
            const val GALLERY = 5
            const val SUBJECT = 6
            const val TOPIC = 7
            const val USER = 8
        }
    }

}

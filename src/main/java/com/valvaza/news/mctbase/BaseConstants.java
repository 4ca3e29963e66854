package com.valvaza.news.mctbase;

public final class BaseConstants {

    /** Tag of the comment fragment in a detail page. */
    public static final String COMMENT_FRAGMENT_TAG = "comment_fragment";
    /** Name of the back stack entry of a fragment shown over a page. */
    public static final String BACK_STACK_TAG = "back_stack";
    /** Where a page was opened from, handed on as "key_from_tag". */
    public static String fromTag = "";

    private BaseConstants() {
    }
}

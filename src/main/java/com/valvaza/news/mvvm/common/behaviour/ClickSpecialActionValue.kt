package com.valvaza.news.mvvm.common.behaviour

/**
 * Action value of "clickIntoSpecialDetail" when a special is opened from a list item: entrance is
 * the kind of item (5 topic card, 6 ad linking to a special).
 */
data class ClickSpecialActionValue(var entrance: Int = 0)

package com.valvaza.news.mvvm.module.shortvideo.param

/** A praise added (isAddPraise) or cancelled on the list item at position. */
data class AddOrCancelParam(val isAddPraise: Boolean, val position: Int)

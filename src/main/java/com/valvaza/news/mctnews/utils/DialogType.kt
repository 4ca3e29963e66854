package com.valvaza.news.mctnews.utils

/**
 * The places where the pop-up banners and novice dialogs show; tag is the popUpPosition that the
 * server gives each banner and asks for.
 */
enum class DialogType(val tag: Int) {
    NEWS(1),
    VIDEO(2),
    ME(3),
    USERDYNAMIC(4),
    NEW_REGISTER(5)
}

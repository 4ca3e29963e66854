/*
 * The six places a guide popup can show its arrow.
 */
package com.valvaza.news.mctbase.widget

/**
 * 引导弹窗箭头的显示位置
 */

enum class ArrowPosition {
    LEFT_TOP, RIGHT_TOP, MIDDLE_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, MIDDLE_BOTTOM
}

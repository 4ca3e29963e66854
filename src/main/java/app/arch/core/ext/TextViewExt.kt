package app.arch.core.ext

import android.widget.TextView
import com.valvaza.news.mctutils.FontSizeUtils

/** Sizes a list title to the font size the user chose in the settings. */
fun TextView.applyTextStyle() {
    FontSizeUtils.setTitleSize(this, FontSizeUtils.getFontSizeValue(context))
}

package app.arch.core.ext

import android.widget.TextView
import com.valvaza.news.mctutils.FontSizeUtils
import com.valvaza.news.mctutils.FontSizeUtils2

/** Sizes a list title to the font size the user chose in the settings. */
fun TextView.applyTextStyle() {
    FontSizeUtils.setTitleSize(this, FontSizeUtils2.getFontSizeValue(context))
}

/*
 * An empty LinearLayout subclass whose JvmOverloads constructor serves both code and XML
 * inflation.
 */
package com.valvaza.news.mctnews.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class NewsTaskCompleteView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs)

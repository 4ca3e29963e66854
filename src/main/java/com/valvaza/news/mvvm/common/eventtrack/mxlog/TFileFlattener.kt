/*
 * Lays out each XLog entry as date and level/tag on one line, then the message on its own line.
 */
package com.valvaza.news.mvvm.common.eventtrack.mxlog

import com.elvishew.xlog.flattener.PatternFlattener

class TFileFlattener : PatternFlattener(DEFAULT_PATTERN) {

    companion object {
        private const val DEFAULT_PATTERN = "{d} {l}/{t}\n{m}\n"
    }
}

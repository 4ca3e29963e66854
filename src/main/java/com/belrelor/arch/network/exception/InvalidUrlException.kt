package com.belrelor.arch.network.exception

import android.text.TextUtils

/**
 * The message embeds the url, or a fixed marker when it is null or empty.
 */
class InvalidUrlException(url: String) : RuntimeException("You've configured an invalid url : ${if (TextUtils.isEmpty(url)) "EMPTY_OR_NULL_URL" else url}")

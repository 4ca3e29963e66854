/*
 * Carries a string ad id. JvmOverloads lets Java callers leave out position, which is then null.
 */
package com.valvaza.news.mvvm.common.behaviour

data class AdActionValueString @JvmOverloads constructor(
        val ad_id: String?,
        val position: Int? = null
)

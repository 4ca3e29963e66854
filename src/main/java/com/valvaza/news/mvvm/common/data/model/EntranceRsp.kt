/*
 * Gson maps the JSON keys version and data to a number and a card list.
 */
package com.valvaza.news.mvvm.common.data.model

import com.google.gson.annotations.SerializedName

data class EntranceRsp(
        @SerializedName("version")
        var version: Int,
        @SerializedName("data")
        var data: List<EntranceCard>
)

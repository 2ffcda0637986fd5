/*
 * Holds one month label with its dates; Gson fills dateList from the DateList key.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class AvailableMonthModel (
    @SerializedName("DateList") val dateList: List<AvailableDateModel>,
    val month: String
)

/*
 * Pairs a month string with the month entries offered for picking, each listing its dates.
 */
package com.mimevex.xiangkucun.bean

data class AvailableTripDateModel(
    val month: String,
    val monthPickers: List<AvailableMonthModel>
)

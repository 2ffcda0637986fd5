package com.mimevex.xiangkucun.bean

/**
 * Equality and hashCode cover month and every entry of DateList, compared element by element.
 */
data class AvailableMonthModel (
    val DateList: List<AvailableDateModel>,
    val month: String
)

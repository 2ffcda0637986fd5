/*
 * Describes one calendar date both as a string and as year, month and day numbers, with a state
 * code.
 */
package com.mimevex.xiangkucun.bean

data class AvailableDateModel(
        val date: String,
        val day: Int,
        val month: Int,
        val state: Int,
        val year: Int)

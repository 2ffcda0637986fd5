/*
 * Date helpers in the device's default time zone: a day as yyyy-MM-dd text and the seconds left in
 * the current day.
 */
package com.mimevex.xiangkucun.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateHelper {
    fun getDate(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    /** Seconds left until midnight. */
    fun getRemainSecondsOneDay(): Long {
        // Tomorrow at 00:00:00.000; at 23:59:30.400 the difference is 29 600 ms, and integer
        // division gives 29.
        val midnight = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return (midnight.timeInMillis - System.currentTimeMillis()) / 1000
    }
}

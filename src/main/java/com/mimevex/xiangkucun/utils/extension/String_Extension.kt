/*
 * Parses date strings with SimpleDateFormat into a Date or a Calendar, returning null when parsing
 * throws, and checks a mobile number's format with a regex.
 */
package com.mimevex.xiangkucun.utils.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

fun String.toCalendar(): Calendar? {
    return try {
        // Only the date part is read, so the Calendar is set to midnight of that day in the
        // default time zone.
        val date = SimpleDateFormat("yyyy-MM-dd").parse(this)
        if (date == null) {
            null
        } else {
            val calendar = Calendar.getInstance()
            if (calendar == null) {
                null
            } else {
                calendar.time = date
                calendar
            }
        }
    } catch (e: Exception) {
        null
    }
}

fun String.toDate(): Date? {
    return this.toDate("yyyy-MM-dd HH:mm:ss")
}

fun String.toDate(format: String): Date? {
    return try {
        SimpleDateFormat(format).parse(this) ?: return null
    } catch (e: Exception) {
        null
    }
}


/**
 * 手机号码格式校验
 */
fun String.isMobile(): Boolean {
    // Matches exactly 11 digits that start with 1 followed by a digit from 3 to 9.
    val regex = "^(1[3-9])\\d{9}$"
    return Pattern.compile(regex).matcher(this).matches()
}

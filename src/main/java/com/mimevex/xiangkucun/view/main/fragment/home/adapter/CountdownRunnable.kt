/*
 * Runnable that writes a fixed remaining time into three text views, each zero-padded to two
 * digits. For example, 5 hours, 7 minutes and 0 seconds shows 05, 07 and 00, while 123 hours
 * prints in full.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.view.View
import android.widget.TextView

import com.mimevex.xiangkucun.R

class CountdownRunnable(private val view: View,private val syHour: Long,
                        private val syMinute:Long,private val sySecond:Long) : Runnable {
    override fun run() {
        view.findViewById<TextView>(R.id.tvHour).text = String.format("%02d", syHour)
        view.findViewById<TextView>(R.id.tvMinute).text = String.format("%02d",syMinute)
        view.findViewById<TextView>(R.id.tvSecond).text = String.format("%02d",sySecond)
    }
}

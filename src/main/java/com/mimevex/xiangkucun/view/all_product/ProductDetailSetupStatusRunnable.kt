/*
 * Writes one countdown snapshot into the detail screen's day, hour, minute and second text views;
 * it touches views, so it must run on the UI thread.
 */
package com.mimevex.xiangkucun.view.all_product

import android.widget.TextView
import com.mimevex.xiangkucun.R

class ProductDetailSetupStatusRunnable(
    private val activity: ProductDetailActivity,
    private val day: Int,
    private val hour: Int,
    private val minute: Int,
    private val second: Int
) : Runnable {
    override fun run() {
        activity.findViewById<TextView>(R.id.tvDay).text = day.toString()
        // Hours, minutes and seconds are zero-padded to two digits (5 becomes "05"), while days
        // are shown unpadded.
        activity.findViewById<TextView>(R.id.tvHour).text = String.format("%02d", hour)
        activity.findViewById<TextView>(R.id.tvMinute).text = String.format("%02d", minute)
        activity.findViewById<TextView>(R.id.tvSecond).text = String.format("%02d", second)
    }
}

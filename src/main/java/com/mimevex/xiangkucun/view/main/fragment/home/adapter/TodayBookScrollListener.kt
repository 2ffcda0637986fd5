/*
 * Pager listener that shows the current today-book page as a one-based number in
 * tvTodayBookCurrent, with updates made only from onPageScrolled.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.mimevex.xiangkucun.R

class TodayBookScrollListener(private val view: View): ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * While dragging, position is the page at the left edge, so a backward swipe changes the
     * number as soon as it starts and a forward swipe only when it finishes.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        view.findViewById<TextView>(R.id.tvTodayBookCurrent).text = (position + 1).toString()
    }

    override fun onPageSelected(position: Int) {
    }
}

/*
 * Pager listener that keeps the tvTodayBookCurrent counter one-based; for example, page index 2
 * shows "3". The counter is updated from scroll callbacks, so the state and selection callbacks do
 * nothing.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.mimevex.xiangkucun.R

class TodayBookPageListener (private val view: View): ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        view.findViewById<TextView>(R.id.tvTodayBookCurrent).text = (position + 1).toString()
    }

    override fun onPageSelected(position: Int) {
    }
}

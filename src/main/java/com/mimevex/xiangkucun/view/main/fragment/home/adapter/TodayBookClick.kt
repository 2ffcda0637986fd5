/*
 * Click handler that opens TodayBookActivity from the context of the view captured at construction
 * rather than the clicked view.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.view.View

import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.view.all_product.TodayBookActivity

class TodayBookClick(private val view: View): Function1<View, Unit> {
    override fun invoke(it: View) {
        view.context.startNewActivity(TodayBookActivity::class.java)
    }
}

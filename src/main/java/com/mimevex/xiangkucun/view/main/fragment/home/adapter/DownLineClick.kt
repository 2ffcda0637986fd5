/*
 * Click handler that starts DownLineActivity from the context of the view given at construction;
 * the clicked view argument is ignored.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.view.View

import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.view.all_product.DownLineActivity

class DownLineClick(private val view: View) : Function1<View, Unit> {
    override fun invoke(it: View) {
        view.context.startNewActivity(DownLineActivity::class.java)
    }
}

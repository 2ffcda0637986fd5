package com.mimevex.xiangkucun.listener

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the previous one passed is at least MIN_DELAY ms old, so a quick
 * double tap acts once.
 */
abstract class OnSingleClickListener : View.OnClickListener {
    private var lastClickTime: Long? = null

    override fun onClick(v: View) {
        val now = SystemClock.uptimeMillis()
        val last = lastClickTime
        if (last != null && now - last < MIN_DELAY) return
        lastClickTime = now
        onSingleClick(v)
    }

    abstract fun onSingleClick(v: View)

    companion object {
        const val MIN_DELAY = 500L
    }
}

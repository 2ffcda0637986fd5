/*
 * Counts clicks in a sliding window of time ms and calls onMultiClick once clickNum of them fall
 * inside it, then starts counting again.
 */
package com.mimevex.xiangkucun.listener

import android.os.SystemClock
import android.view.View

/**
 * Fires once clickNum clicks have landed within time ms.
 */
abstract class OnMultiClickListener(private val clickNum: Int = 2, private val time: Long = 1000) : View.OnClickListener {
    private val clicks = ArrayList<Long>()

    override fun onClick(v: View) {
        val now = SystemClock.uptimeMillis()
        clicks.add(now)
        // A click exactly time ms old stays in the window.
        clicks.removeAll { now - it > time }
        if (clicks.size >= clickNum) {
            clicks.clear()
            onMultiClick(v)
        }
    }

    abstract fun onMultiClick(v: View)
}

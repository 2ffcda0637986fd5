/*
 * On a finger lift, finds the URLSpan under the touch and hands its URL to a subclass's
 * onLinkClick instead of opening it; other touch actions keep the standard handling.
 */
package com.mimevex.xiangkucun.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Hands a tapped link's URL to onLinkClick instead of opening it.
 */
abstract class TextViewLinkHandler : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)
        val layout = widget.layout ?: return true
        // Converts the touch point to layout coordinates: padding is removed and scroll is added,
        // so a scrolled view still maps to the right character.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()?.let { onLinkClick(it.url) }
        return true
    }

    abstract fun onLinkClick(url: String?)
}

/*
 * Watches every layout pass of the activity's decor view and compares the visible frame height
 * with the last recorded one. A drop or rise of more than 200 pixels is reported as the keyboard
 * showing or hiding, with the difference as the height.
 */
package com.mimevex.xiangkucun.listener

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Tells when the soft keyboard shows or hides, from the change of the window's visible height.
 */
class SoftKeyBoardListener private constructor(activity: Activity, private val listener: OnSoftKeyBoardChangeListener) {
    private val rootView: View = activity.window.decorView
    private var visibleHeight = 0

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val height = r.height()
            when {
                visibleHeight == 0 -> visibleHeight = height
                // For example, a baseline of 1800 followed by 1000 calls keyBoardShow(800) and
                // makes 1000 the new baseline.
                visibleHeight - height > 200 -> {
                    listener.keyBoardShow(visibleHeight - height)
                    visibleHeight = height
                }
                height - visibleHeight > 200 -> {
                    listener.keyBoardHide(height - visibleHeight)
                    visibleHeight = height
                }
            }
        }
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    companion object {
        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            // The instance is not kept here; the layout listener registered in init refers to it.
            SoftKeyBoardListener(activity, listener)
        }
    }
}

/*
 * Adds View helpers: data-binding adapters that toggle visibility, setters that wrap a click
 * callback in OnSingleClickListener or OnMultiClickListener, screen size read from the activity's
 * default display, and a lookup of the Activity behind a Context.
 */
package com.mimevex.xiangkucun.utils.extension

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.BindingAdapter
import com.mimevex.xiangkucun.listener.OnMultiClickListener
import com.mimevex.xiangkucun.listener.OnSingleClickListener

@BindingAdapter("isInvisible")
fun View.setIsInvisible(isInvisible: Boolean) {
    // INVISIBLE keeps the view's layout space, unlike the isGone adapter below, which uses GONE.
    visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
}

@BindingAdapter("isGone")
fun View.setIsGone(isGone: Boolean) {
    visibility = if (isGone) View.GONE else View.VISIBLE
}

fun View.setOnSingleClickListener(onClick: (v: View) -> Unit) {
    setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            onClick(v)
        }
    })
}

fun View.setOnSingleClickListener(onSingleClickListener: OnSingleClickListener) {
    setOnClickListener(onSingleClickListener)
}

/**
 * A null listener still installs a wrapper, and clicks then do nothing.
 */
fun View.setOnSingleClickListener(onClickListener: View.OnClickListener?) {
    setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            onClickListener?.onClick(v)
        }
    })
}

fun View.setOnDoubleClickListener(onClick: (v: View) -> Unit) {
    setOnClickListener(object : OnMultiClickListener() {
        override fun onMultiClick(v: View) {
            onClick(v)
        }
    })
}

/**
 * time defaults to 1000 and is passed together with clickNum to OnMultiClickListener.
 */
fun View.setOnMultiClickListener(clickNum: Int, time: Long = 1000, onClick: (v: View) -> Unit) {
    setOnClickListener(object : OnMultiClickListener(clickNum, time) {
        override fun onMultiClick(v: View) {
            onClick(v)
        }
    })
}

//获取屏幕高度
val Activity.windowHeight: Int
    get() = windowManager?.defaultDisplay?.height ?: 0

//获取屏幕宽度
val Activity.windowWidth: Int
    get() = windowManager?.defaultDisplay?.width ?: 0

/**
 * The JvmName gives Java callers the name windowWidthOf for this function.
 */
@JvmName("windowWidthOf")
fun getWindowWidth(activity: Activity): Int = activity.windowWidth

/**
 * Unwraps at most one level, matching only an androidx ContextThemeWrapper whose base context is
 * an Activity; any other Context returns null.
 */
fun Context.toActivity(): Activity? {
    return when (this) {
        is Activity -> {
            this
        }

        is ContextThemeWrapper -> {
            this.baseContext as? Activity
        }

        else -> null
    }
}

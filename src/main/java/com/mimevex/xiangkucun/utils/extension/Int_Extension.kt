package com.mimevex.xiangkucun.utils.extension

import android.content.res.Resources

/**
 * dp to px, by the screen's density.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

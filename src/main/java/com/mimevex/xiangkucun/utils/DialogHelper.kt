/*
 * Keeps at most one loading dialog: showLoading hides any dialog already shown before making its
 * own, and hideLoading dismisses it and forgets it.
 */
package com.mimevex.xiangkucun.utils

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.mimevex.xiangkucun.utils.extension.toActivity

/**
 * The one loading dialog: shown over the context's activity, hidden by hideLoading.
 */
object DialogHelper {
    private var dialog: Dialog? = null

    fun showLoading(context: Context) {
        val activity = context.toActivity() ?: return
        // A finishing activity gets no dialog, and any earlier dialog stays as it is.
        if (activity.isFinishing) return
        hideLoading()
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    fun hideLoading() {
        // Dismissal is skipped when the owner activity, if set, is destroyed; the reference is
        // dropped either way, so the activity is not held.
        dialog?.let { if (it.isShowing && it.ownerActivity?.isDestroyed != true) it.dismiss() }
        dialog = null
    }
}

/*
 * Shared dialog callback that does nothing when the dialog invokes it.
 */
package com.mimevex.xiangkucun.view.all_product

import com.afollestad.materialdialogs.MaterialDialog

object ProductDetailNoOpDialogCallback : (MaterialDialog) -> Unit {
    override fun invoke(p1: MaterialDialog) {
    }
}

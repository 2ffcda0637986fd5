/*
 * Result callback that, on success, shows a SafeguardDialog built from the returned list;
 * getOrThrow cannot throw there because isSuccess is checked first.
 */
package com.mimevex.xiangkucun.view.all_product

import com.mimevex.xiangkucun.bean.SafeguardModel
import com.mimevex.xiangkucun.view.dialog.SafeguardDialog

class ProductDetailSafeguardCallback(private val activity: ProductDetailActivity) :
    (Result<List<SafeguardModel>>) -> Unit {
    override fun invoke(it: Result<List<SafeguardModel>>) {
        if (it.isSuccess) SafeguardDialog.Builder(activity, it.getOrThrow()).create().show()
    }
}

/*
 * Result callback for a subscribe request that shows a success toast; a failed result is ignored
 * without any message.
 */
package com.mimevex.xiangkucun.view.all_product

import com.mimevex.xiangkucun.utils.extension.showToast

internal class ProductDetailBookCallback (private val activity: ProductDetailActivity): (Result<String?>) -> Unit{
    override fun invoke(it: Result<String?>) {
        if (it.isSuccess) activity.showToast("订阅成功")
    }
}

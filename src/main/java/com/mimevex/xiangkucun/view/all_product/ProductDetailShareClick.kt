/*
 * Click handler that opens the share dialog for the current product using the activity's product
 * URL.
 */
package com.mimevex.xiangkucun.view.all_product

import android.view.View
import com.mimevex.xiangkucun.bean.product.ProductDetailModel
import com.mimevex.xiangkucun.view.dialog.ShareDialog

class ProductDetailShareClick(
    private val activity: ProductDetailActivity,
    private val productDetailModel: ProductDetailModel
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // The brand is wrapped in 【】 in front of the product name.
        val shareTitle = "【${productDetailModel.brandName}】${productDetailModel.name}"
        val fxwa = productDetailModel.FXWA
        val productUrl = activity.productUrl
        // Falls back to an empty image URL when the product has no images.
        val imageUrl = productDetailModel.imgs.firstOrNull() ?: ""


        ShareDialog.Builder(activity, shareTitle, fxwa, productUrl, imageUrl).create().show()
    }
}

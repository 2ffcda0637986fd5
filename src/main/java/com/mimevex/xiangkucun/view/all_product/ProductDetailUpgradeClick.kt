/*
 * Upgrade click handler that prefers the product's own upgradeUrl and asks the server only when
 * that is null or empty.
 */
package com.mimevex.xiangkucun.view.all_product

import android.view.View
import com.mimevex.xiangkucun.bean.product.ProductDetailModel
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.view.base.WebViewActivity

class ProductDetailUpgradeClick(private val productDetailModel: ProductDetailModel, private val activity: ProductDetailActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        val upgradeUrl = productDetailModel.upgradeUrl
        if (upgradeUrl?.isNotEmpty() == true) {
            var webUrl = upgradeUrl
            // Relative paths get the web base prepended, e.g. "/up" becomes webUrl + "/up".
            if (!webUrl.contains("http")) {
                webUrl = com.mimevex.xiangkucun.utils.URLUtil.webUrl + webUrl
            }
            WebViewActivity.newInstance(activity, webUrl)
            // Returning here skips the server request once a local address was opened.
            return
        }
        // The server's answer goes to ProductDetailUpgradeCallback, which applies the same
        // prefixing.
        XKCApiService.toUpgrade(activity, ProductDetailUpgradeCallback(activity))
    }
}

/*
 * Result callback for the upgrade-address request: on success it opens the returned address in the
 * web view.
 */
package com.mimevex.xiangkucun.view.all_product

import com.mimevex.xiangkucun.view.base.WebViewActivity

class ProductDetailUpgradeCallback(private val activity: ProductDetailActivity) :
    (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        if (result.isSuccess) {
            var webUrl = result.getOrThrow()
            // Addresses without "http" are treated as relative and prefixed with the web base URL.
            if (!webUrl.contains("http")) {
                webUrl = com.mimevex.xiangkucun.utils.URLUtil.webUrl + webUrl
            }
            WebViewActivity.newInstance(activity, webUrl)
        }
    }
}

package com.mimevex.xiangkucun.view.all_product.adapter

import com.mimevex.xiangkucun.bean.product.ProductDetailModel
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.ProductListAdapter
import com.mimevex.xiangkucun.view.weight.XKCWebView

/**
 * The recommended products under the detail page's last section, as product rows. Holds the
 * detail model the page shows; the list has no further pages.
 */
class ProductDetailAdapter : ProductListAdapter() {
    var xkcWebView: XKCWebView? = null

    var productDetailModel: ProductDetailModel? = null
        set(value) {
            field = value
            clear()
            addProducts(value?.Recommends ?: emptyList())
            state = FooterState.nomore
        }
}

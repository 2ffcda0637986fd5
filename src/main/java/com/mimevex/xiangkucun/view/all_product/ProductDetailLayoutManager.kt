/*
 * Vertical linear layout manager whose list never scrolls by itself, because canScrollVertically
 * always returns false.
 */
package com.mimevex.xiangkucun.view.all_product

import androidx.recyclerview.widget.LinearLayoutManager

class ProductDetailLayoutManager(private val activity: ProductDetailActivity) :
    LinearLayoutManager(activity) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}

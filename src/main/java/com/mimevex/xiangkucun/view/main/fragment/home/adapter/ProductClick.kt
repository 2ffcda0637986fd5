/*
 * Click handler bound to one product that opens its detail screen by product ID, using the context
 * of the view that was clicked.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.view.View

import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity

class ProductClick(private val product: ProductModel) : (View) -> Unit {
    override fun invoke(view: View) {
        ProductDetailActivity.newInstance(view.context, product.ID)
    }
}

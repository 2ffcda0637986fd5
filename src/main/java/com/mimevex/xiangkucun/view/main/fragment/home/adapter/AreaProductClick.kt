/*
 * Click handler that opens the all-products screen for one area's ID, with an empty string as the
 * last argument, using the context of the view given at construction.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.view.View

import com.mimevex.xiangkucun.bean.AreaProductModel
import com.mimevex.xiangkucun.view.all_product.AllProductActivity

class AreaProductClick(private val view: View, private val areaProduct: AreaProductModel) : (View) -> Unit {
    override fun invoke(it: View) {
        AllProductActivity.newInstance(view.context,areaProduct.ID,"")
    }
}

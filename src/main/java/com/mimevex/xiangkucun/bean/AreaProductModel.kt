/*
 * Groups a named list of products, which Gson fills from the "List" and "Name" keys. Each instance
 * lazily creates one adapter that is refreshed with the current list whenever it is read.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.HomeLinearProductAdapter

data class AreaProductModel(
        val ID: String,
        @SerializedName("List") val list: List<ProductModel>,
        @SerializedName("Name") val name: String
){
    /**
     * Not a constructor property, so it is left out of equals, hashCode and copy; a copied
     * instance starts with no adapter.
     */
    private var productAdapter : HomeLinearProductAdapter? = null

    /**
     * Each read pushes list into the adapter again, so the same adapter instance is returned on
     * every call.
     */
    val adapter : HomeLinearProductAdapter get() {
        if (productAdapter == null) {
            productAdapter = HomeLinearProductAdapter()
        }
        productAdapter?.products = list
        return productAdapter!!
    }
}
